/*
 * Drives Android's life-cycle calls through the Robolectric controller to check how the engine and
 * saved progress follow them. Pausing holds the scenes' timing, while Back and leaving the
 * activity write the settings and end the engine. A restart within the test then reloads the
 * progress a completed level saved.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;

import org.junit.Test;

/** Jobs 14 and 15: Android's life cycle, and progress kept across a restart. */
public class LifecycleTest extends GameTestCase {
	@Test
	public void pauseStopsTheEngineAndResumeRestartsIt() {
		launch();
		advance(0.1);
		// Ten seconds pass while paused yet the advert still runs; about four seconds after
		// resuming the splash follows, so the advert's time counts only while resumed.
		controller.pause();
		advance(10);
		assertTrue(scene() instanceof AdvertScene);
		controller.resume();
		advance(4.1);
		assertTrue(scene() instanceof SplashScene);
	}

	@Test
	public void backSavesProgressAndLeavingSavesTheSettingsAndEndsTheEngine() {
		launchToMenu();
		state().setTokenCount(4);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(4, prefs().getInt("TokenCount", 0));

		state().setPlaySound(false);
		// Tearing the activity down writes the in-memory sound setting, destroys the banner and
		// leaves the engine with no running scene.
		controller.pause().stop().destroy();
		assertEquals(false, prefs().getBoolean("PlaySound", true));
		assertTrue(logs("AdMob").contains("destroy"));
		assertNull(Director.getInstance().getRunningScene());
	}

	@Test
	public void progressSurvivesARestartAndTheNextLevelStartsFromTheSavedTotal() throws Exception {
		enterLevel(null);
		completeLevel();
		float levelOne = prefs().getFloat("ProgressiveLevel1Score", 0);
		// These changes live only in GameState until the teardown below writes them.
		state().setCurrentTheme("futuristic");
		state().setGameDifficulty(272);
		controller.pause().stop().destroy();

		// Clears the GameState singleton as a new process would, so every value below comes from
		// the preferences.
		freshProcess();
		enterLevel("MyBeginningButton");
		assertEquals(2, state().getHighestLevel());
		assertEquals(2, state().getCurrentLevel());
		assertEquals(1, state().getTokenCount());
		assertEquals("futuristic", state().getCurrentTheme());
		assertEquals(272, state().getGameDifficulty(), 0);
		// With level 1 done, the pack's total and the start score of level 2 both equal level 1's
		// saved score.
		assertEquals(levelOne, state().GetTotalScore(), 0);
		assertEquals(levelOne, (Float) field(game, "MyLevelStartScore"), 0);
	}
}
