package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.types.WYPoint;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android does on a 480x320 landscape screen and plays it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class GameTestCase {
	protected ActivityController<FastBallActivity> controller;
	protected FastBallActivity activity;
	protected GameScene game;

	@Before
	public void freshProcess() throws Exception {
		// A new process starts with no game state and no music playing
		Field instance = GameState.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AudioManager.stopBackgroundMusic();
		ShadowLog.clear();
	}

	protected FastBallActivity launch() {
		controller = Robolectric.buildActivity(FastBallActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches and waits through the advert and the splash until the main menu has slid in. */
	protected MenuScene launchToMenu() {
		launch();
		waitFor(MenuScene.class);
		advance(2.1);
		return (MenuScene) scene();
	}

	/** From the main menu into the level the progress points at; a pack button leads through the pack menu. */
	protected void enterLevel(String packButton) {
		launchToMenu();
		tap("MyPlayButton");
		if (packButton != null) {
			advance(1.1);
			tap(packButton);
			advance(1.1);
			if (scene() instanceof MenuScene)
				tap("MyStartButton");
		}
		waitFor(GameScene.class);
		game = (GameScene) scene();
		waitForPlayState(2);
	}

	protected int playState() {
		return (Integer) field(game, "MyPlayState");
	}

	protected void waitForPlayState(int playState) {
		for (int i = 0; i < 500 && playState() != playState; i++)
			advance(0.02);
		assertEquals(playState, playState());
	}

	protected float ballX() {
		return ((WYPoint) field(game, "MyBallPosition")).x;
	}

	/** The tap that starts the roll. */
	protected void roll() {
		waitForPlayState(2);
		tap(240, 100);
		waitForPlayState(1);
	}

	/** Rolls, and taps as the ball nears the level's block so that it jumps over it. */
	protected void rollAndJumpOverTheBlock() {
		roll();
		while (ballX() < 176)
			advance(0.01);
		tap(240, 100);
	}

	protected void completeLevel() {
		rollAndJumpOverTheBlock();
		waitForPlayState(3);
		advance(1.6);
	}

	protected TMXLayer level() {
		return field(game, "MyLevelLayer");
	}

	/** Plays on until a scene of the class runs. */
	protected void waitFor(Class<? extends Scene> type) {
		for (int i = 0; i < 200 && !type.isInstance(scene()); i++)
			advance(0.05);
		if (!type.isInstance(scene()))
			throw new AssertionError("No " + type.getSimpleName() + " but " + scene());
	}

	/** The settings as saved on the device, before or after a launch. */
	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Progress as a previous run saved it. */
	protected static SharedPreferences.Editor saved() {
		return prefs().edit().putFloat("SettingsVersion", 1).putFloat("GameDifficulty", 240);
	}

	protected void advance(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	protected Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	protected static GameState state() {
		return GameState.getInstance();
	}

	/** A touch at a point of the 480x320 design (y up), on the engine view. */
	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 320 - y, 0);
		activity.mGLView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger's tap: held down for a few frames, as a player's is. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		advance(0.05);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the running scene's node held in the named field, at its place on the screen. */
	protected void tap(String field) {
		Node node = field(scene(), field);
		float x = 0, y = 0;
		for (Node n = node; n != null; n = n.getParent()) {
			x += n.getPositionX();
			y += n.getPositionY();
		}
		tap(x, y);
	}

	/** The dialog shown last. */
	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A tap on one of a dialog's buttons. */
	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The messages logged under the tag since the test began. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}
}
