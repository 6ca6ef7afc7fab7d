/*
 * Connects the game to the Swarm service through static methods, each of which runs its Swarm work
 * on the UI thread of the current Cocos2dxActivity. SignInUser initializes Swarm with a login
 * listener. When a user logs in, that listener requests five leaderboards by id and the
 * achievements map, and the callbacks store the results in static fields. ReportScore and
 * ReportAchievement use those stored objects, so they have no effect until the fetches have
 * returned. A notification delegate shows achievement and leaderboard notifications as short
 * toasts.
 */
package com.pelvovik.jni;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmNotification;
import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LeaderBoard {
	/**
	 * The five stored leaderboards. Each is filled by MyLeaderboardCallback for one id and stays
	 * null until that id's fetch returns after login.
	 */
	private static SwarmLeaderboard MyLeaderBoard1 = null;
	private static SwarmLeaderboard MyLeaderBoard2 = null;
	private static SwarmLeaderboard MyLeaderBoard3 = null;
	private static SwarmLeaderboard MyLeaderBoard4 = null;
	private static SwarmLeaderboard MyLeaderBoard5 = null;
	/**
	 * Achievements keyed by integer id, replaced as a whole by gotMap. ReportAchievement does
	 * nothing while this is null.
	 */
	private static Map<Integer, SwarmAchievement> MyAchievements = null;

	// This is the swarm login listener
	static SwarmLoginListener MySwarmLoginListener = new SwarmLoginListener() {
		@Override
		public void loginStarted() {
		}

		@Override
		public void loginCanceled() {
		}

		@Override
		public void userLoggedIn(final SwarmActiveUser user) {
			// Each request answers asynchronously through the same callback, which tells the
			// results apart by leaderboard.id, so the order in which they return does not matter.
			SwarmLeaderboard.getLeaderboardById(4393, MyLeaderboardCallback);
			SwarmLeaderboard.getLeaderboardById(4395, MyLeaderboardCallback);
			SwarmLeaderboard.getLeaderboardById(4397, MyLeaderboardCallback);
			SwarmLeaderboard.getLeaderboardById(4399, MyLeaderboardCallback);			
			SwarmLeaderboard.getLeaderboardById(9129, MyLeaderboardCallback);
			SwarmAchievement.getAchievementsMap(MyAchievementsCallback);
		}

		@Override
		public void userLoggedOut() {
		}
	};

	// This receives the LeaderboardObject
	static SwarmLeaderboard.GotLeaderboardCB MyLeaderboardCallback = new SwarmLeaderboard.GotLeaderboardCB() {
		@Override
		public void gotLeaderboard(SwarmLeaderboard leaderboard) {
			// A null result leaves the stored field unchanged, and an id outside the five
			// requested ones is ignored.
			if (leaderboard != null) {
				switch (leaderboard.id) {
				case 4393:
					MyLeaderBoard1 = leaderboard;
					break;
				case 4395:
					MyLeaderBoard2 = leaderboard;
					break;
				case 4397:
					MyLeaderBoard3 = leaderboard;
					break;
				case 4399:
					MyLeaderBoard4 = leaderboard;
					break;
				case 9129:
					MyLeaderBoard5 = leaderboard;
					break;
				default:
					break;
				}
			}
		}
	};

	static SwarmAchievement.GotAchievementsMapCB MyAchievementsCallback = new SwarmAchievement.GotAchievementsMapCB() {
		@Override
		public void gotMap(Map<Integer, SwarmAchievement> achievements) {
			MyAchievements = achievements;
		}
	};

	/**
	 * This must run first, because login triggers the fetches that ReportScore and
	 * ReportAchievement rely on.
	 */
	public static void SignInUser() {
		// The cast requires the current context to be a Cocos2dxActivity, or a ClassCastException
		// is thrown here.
		Activity MyActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		MyActivity.runOnUiThread(new Runnable() {
			public void run() {
				Swarm.setAllowGuests(true);

				Swarm.setActive((Cocos2dxActivity) Cocos2dxActivity.getContext());

				Swarm.init((Cocos2dxActivity) Cocos2dxActivity.getContext(), 0,
						"YOUR_SWARM_APP_KEY",
						MySwarmLoginListener);

				// Show achievement and leaderboard notifications as toasts
				Swarm.addNotificationDelegate(new SwarmNotificationDelegate() {
						@Override
						public boolean gotNotification(SwarmNotification notification) {
							boolean bHandled = false;

							// Only these two notification types are shown. Any other type, or a
							// null notification, returns false.
							if (notification != null && (notification.type == SwarmNotification.NotificationType.ACHIEVEMENT || notification.type == SwarmNotification.NotificationType.LEADERBOARD)) {
								Context context = Cocos2dxActivity.getContext();

								String msg = notification.getMessage(context);
								String title = notification.getTitle(context);

								Toast toast = Toast.makeText(context, title + " - " + msg, Toast.LENGTH_SHORT);

								// Show the toast at the bottom center
								toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);

								toast.show();

								bHandled = true;
							}

							return bHandled;
						}
				});
			}
		});

	}
	
	/**
	 * Opens Swarm's achievements screen, posted to the UI thread like the other calls.
	 */
	public static void ShowAchievements() {
		Activity MyActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		MyActivity.runOnUiThread(new Runnable() {
			public void run() {
				Swarm.showAchievements();
			}
		});
	}

	/**
	 * Opens Swarm's leaderboards screen on the UI thread.
	 */
	public static void ShowLeaderboard(final String leaderboardId) {
		Activity MyActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		MyActivity.runOnUiThread(new Runnable() {
			public void run() {
				Swarm.showLeaderboards();
			}
		});
	}

	public static void ReportScore(final int score, final String leaderboardId) {
		Activity MyActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		MyActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The id must be a decimal string, or parseInt throws NumberFormatException on the
				// UI thread. For example, "4395" selects MyLeaderBoard2. An unknown id, or a board
				// not yet fetched, drops the score without notice.
				int MyLeaderBoardId = Integer.parseInt(leaderboardId);
				switch (MyLeaderBoardId) {
				case 4393:
					if (MyLeaderBoard1 != null)
						MyLeaderBoard1.submitScore(score);
					break;
				case 4395:
					if (MyLeaderBoard2 != null)
						MyLeaderBoard2.submitScore(score);
					break;
				case 4397:
					if (MyLeaderBoard3 != null)
						MyLeaderBoard3.submitScore(score);
					break;
				case 4399:
					if (MyLeaderBoard4 != null)
						MyLeaderBoard4.submitScore(score);
					break;
				case 9129:
					if (MyLeaderBoard5 != null)
						MyLeaderBoard5.submitScore(score);
					break;
				default:
					break;
				}
			}
		});
	}

	public static void ReportAchievement(final String identifier, final float percent) {
		Activity MyActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

		MyActivity.runOnUiThread(new Runnable() {
			public void run() {
				// For example, identifier "12" unlocks the achievement with key 12. If the map has
				// not arrived or has no such key, nothing happens.
				if (MyAchievements != null) {
					SwarmAchievement achievement = MyAchievements.get(Integer
							.parseInt(identifier));
					if (achievement != null) {
						achievement.unlock();
					}
				}
			}
		});
	}
}
