/*
 * Hosts the game: builds a full-screen layout with the engine's GL view and a banner ad over it,
 * sets up the achievement and leaderboard service, derives screen scaling values into Utils, loads
 * saved settings and starts the engine on AdvertScene. Scenes call back into it to show or reload
 * the ad, post scores and achievements, open a browser and show the pause and unlock dialogs. Each
 * call that touches Android views is posted with runOnUiThread, because views may only be changed
 * on the UI thread. Lifecycle methods pause, resume and end the Director, and settings are saved
 * on destroy and on the Back key.
 */
package com.sylalor.games.fastball2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

public class FastBallActivity extends Activity implements AdListener {

	protected WYGLSurfaceView mGLView;
	protected AdView adView;

	/**
	 * Public so other code can read it; this class only writes it, in onFailedToReceiveAd.
	 */
	public float AdTimer = 0;

	static {
		// The native libraries load when the class initialises, before onCreate makes any engine
		// call.
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wisound");
	}

	static final String adMobKey = "YOUR_ADMOB_PUBLISHER_ID";

	static final String gameName = "FastBall 2";
	static final String gameKey = "YOUR_OPENFEINT_GAME_KEY";
	static final String gameSecret = "YOUR_OPENFEINT_GAME_SECRET";
	static final String gameID = "FastBall 2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// use "media" tone
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		RelativeLayout rl = new RelativeLayout(this);
		setContentView(rl, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// Create a view for rendering WiEngine
		mGLView = new WYGLSurfaceView(this);
		// The GL view is added first, so the ad view added later is drawn on top of it.
		rl.addView(
				mGLView,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		// Create the ad
		adView = new AdView(this, AdSize.BANNER, adMobKey);
		// The ad starts hidden and appears only when a caller of changeAdViewVisibility shows it.
		adView.setVisibility(View.INVISIBLE);
		// The listener is registered before loadAd, so a failure of this first request reaches
		// onFailedToReceiveAd.
		adView.setAdListener(this);
		adView.loadAd(new AdRequest());
		// Attach the ad to the layout
		adView.setGravity(Gravity.TOP | Gravity.RIGHT);
		rl.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey,
				gameSecret, gameID);
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
		});

		// Hide the FPS value
		Director.getInstance().setDisplayFPS(false);

		// Set how much FPS you want for the game
		Director.getInstance().setMaxFrameRate(60);

		// Calculate DP
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WYSize MyWindowSize = Director.getInstance().getWindowSize();
		
		// Scale factor relative to a 320-high design: a window 320 high gives 1, and taller
		// windows give less than 1. The engine's default density is multiplied by this factor.
		float MyDP = (320 / MyWindowSize.height);
		Director.setDefaultInDensity(metrics.scaledDensity * MyDP);
	
		Utils.MyDP = MyDP;
		// The clip rect is the centred design area: full height and width 480 / MyDP. With a 533 x
		// 320 window, MyDP is 1, the width is 480 and origin.x is (533 - 480) / 2, about 26.
		Utils.MyScreenRect.size.height = MyWindowSize.height; 
		Utils.MyScreenRect.size.width = 480 / MyDP; 
		Utils.MyScreenRect.origin.y = 0;
		Utils.MyScreenRect.origin.x = (MyWindowSize.width - Utils.MyScreenRect.size.width) / 2;

		// LoadSettings reads preferences through the Director's context.
		GameState.getInstance().LoadSettings();

		// This is the last step, so the scaling values and settings are ready before the first
		// scene is built.
		goToAdvertScene();
	}

	/**
	 * Callable from engine code; the change is posted to the UI thread, where Android views must
	 * be touched.
	 */
	public void changeAdViewVisibility(final int visibility) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}

	public void ReloadAd() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adView.loadAd(new AdRequest());
			}
		});

	}

	/**
	 * Only posts a garbage-collection request to the UI thread, and the VM may ignore it.
	 */
	public void ReleaseMemory() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.gc();
			}
		});
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// on a network error, delay the retry through AdTimer instead of reloading at once
		if (error != AdRequest.ErrorCode.NETWORK_ERROR)
			adView.loadAd(new AdRequest());
		else
			AdTimer = 30;
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	/**
	 * The unlock runs asynchronously. Success is ignored, and a failure shows a short Toast,
	 * posted through runOnUiThread so it is built on the UI thread whatever thread runs the
	 * callback.
	 */
	public void unlockAchievementWithId(final String achievmentId) {
		Achievement a = new Achievement(achievmentId);
		a.unlock(new Achievement.UnlockCB() {
			public void onSuccess(boolean newUnlock) {
			}

			public void onFailure(final String exceptionMessage) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								FastBallActivity.this,
								"Error (" + exceptionMessage
										+ ") unlocking achievement.",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		});
	}

	/**
	 * Submits scoreValue with no display text. As in unlockAchievementWithId, only a failure is
	 * reported, as a Toast on the UI thread.
	 */
	public void setScoreForLeaderboardWithId(final String leaderboardId,
			long scoreValue) {
		Score s = new Score(scoreValue, null);
		Leaderboard l = new Leaderboard(leaderboardId);
		s.submitTo(l, new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
			}

			public void onFailure(final String exceptionMessage) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								FastBallActivity.this,
								"Error (" + exceptionMessage + ") posting score.",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	public void goToAdvertScene() {
		// runWithScene starts the Director with its first scene; later switches use replaceScene,
		// as AdvertScene does.
		Director.getInstance().runWithScene(new AdvertScene(this));
	}

	public void openBrowser(String BrowserURL) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserURL));
		startActivity(browserIntent);
	}

	/**
	 * Builds a pause dialog with Resume, Use token and Exit, and scene must be a GameScene because
	 * the token and exit paths cast it. In each confirmation, No or Back calls showPauseMenu
	 * again, which builds a fresh dialog and pauses the engine again. Yes dismisses the pause
	 * dialog and hands off to the GameScene without calling resumeUI.
	 */
	public void showPauseMenu(final Scene scene) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Context context = Director.getInstance().getContext();

				final AlertDialog alertDialog = new AlertDialog.Builder(context)
						.create();
				alertDialog.setTitle("Paused");
				alertDialog.setMessage("");
				alertDialog.setButton("Resume", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Director.getInstance().resumeUI();
					}
				});
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Director.getInstance().resumeUI();
					}
				});

				alertDialog.setButton2("Use token", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("id button = " + which);

						final AlertDialog myAlert = new AlertDialog.Builder(
								Director.getInstance().getContext()).create();
						myAlert.setTitle("Use Token Confirmation!");
						myAlert.setMessage("You are going to use a token to skip the current level. Are you sure?");
						myAlert.setButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
										GameScene gScene = (GameScene) scene;
										gScene.completeLevelUsingToken();
									}
								});

						myAlert.setButton2("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										showPauseMenu(scene);
									}
								});
						myAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								showPauseMenu(scene);
							}
						});
						myAlert.show();
					}
				});
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.setButton3("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final AlertDialog myAlert = new AlertDialog.Builder(
								Director.getInstance().getContext()).create();
						myAlert.setTitle("Exit Game Confirmation!");
						myAlert.setMessage("Are you sure you want to exit the current game?");
						myAlert.setButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
										GameScene gScene = (GameScene) scene;
										gScene.exitGame();
									}
								});
						myAlert.setButton2("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										showPauseMenu(scene);
									}
								});
						myAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								showPauseMenu(scene);
							}
						});
						myAlert.show();
					}

				});

				alertDialog.show();
				// getButton returns a button only after show() has created the dialog's views, so
				// this check must follow show(). With a token count of zero, Use token is greyed
				// out.
				if (GameState.getInstance().getTokenCount() == 0) {
					alertDialog.getButton(AlertDialog.BUTTON2)
							.setEnabled(false);
				}
				// Engine UI is paused once the dialog is up. Only "Resume", or Back on this dialog,
				// calls resumeUI.
				Director.getInstance().pauseUI();
			}
		});

	}

	/**
	 * Shows the message with a single Ok button that calls FadeInGameFinished on scene, which must
	 * be a GameScene. The engine is neither paused nor resumed here.
	 */
	public void showUnlockDialog(final Scene scene, final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Context context = Director.getInstance().getContext();

				final AlertDialog alertDialog = new AlertDialog.Builder(context)
						.create();
				alertDialog.setTitle("Unlocked!");
				alertDialog.setMessage(message);
				alertDialog.setIcon(R.drawable.icon);
				alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						GameScene gScene = (GameScene) scene;
						gScene.FadeInGameFinished();
					}
				});

				alertDialog.show();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses and resumes the Director together with the activity.
		Director.getInstance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	public void onDestroy() {
		// Settings are saved first, while the Director and its context are still alive, since
		// SaveSettings reads preferences through that context and end() follows.
		GameState.getInstance().SaveSettings();
		// Remove the ad
		adView.destroy();
		Director.getInstance().end();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back saves settings and is then handed to the GL view, so the engine decides what Back
		// does and the activity's own Back handling is skipped. All other keys take the default
		// path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			GameState.getInstance().SaveSettings();
			return mGLView.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
