/*
 * Walks the main menu's layers by tapping the scene's own nodes, found by field name, and checks
 * their visibility, the saved settings and the level chosen. Each layer change slides for about a
 * second, so most taps are followed by advance(1.1) before the next layer is touched. A tap while
 * the main layer is still moving is dropped, and locked packs ignore taps too.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wiyun.engine.nodes.MenuItemToggle;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

/** Jobs 4 to 8: the main menu, settings, options, help and the way into play. */
public class MenuTest extends GameTestCase {
	private MenuScene menu;

	/**
	 * Reads from the menu the test holds, which after a theme change is no longer the running
	 * scene.
	 */
	private Node node(String name) {
		return field(menu, name);
	}

	@Test
	public void mainMenuRollsTheBallInSlidesUpAndIgnoresTapsWhileMoving() {
		launch();
		waitFor(MenuScene.class);
		menu = (MenuScene) scene();
		// At 1.6 s the ball has rolled in to x 360 but the main layer is still sliding, so the
		// Play tap is dropped: the layer ends at y -40 and no click effect is logged.
		advance(1.6);
		assertEquals(360, node("MyMenuBall").getPositionX(), 0.01);
		assertTrue(node("MyMainMenuLayer").hasRunningAction());
		tap("MyPlayButton");
		advance(0.4);
		assertEquals(-40, node("MyMainMenuLayer").getPositionY(), 0.01);
		assertFalse(logs("WiEngine").contains("Effect: menu_click"));

		// The same tap after the slide has ended leads into the game at level 1.
		tap("MyPlayButton");
		waitFor(GameScene.class);
		assertEquals(1, state().getCurrentLevel());
	}

	@Test
	public void settingsAreSavedAtOnceAndAThemeChangeRebuildsTheMenu() {
		menu = launchToMenu();
		tap("MyOptionsButton");
		advance(1.1);
		tap("MySettingsButton");
		advance(1.1);

		// Each toggle writes its preference at once: music stops and starts with it, and
		// difficulty steps from the default 240 to 272 and then to 208.
		tap("MyMusicYesNoToggle");
		assertFalse(AudioManager.isBackgroundPlaying());
		assertFalse(prefs().getBoolean("PlayMusic", true));
		tap("MyMusicYesNoToggle");
		assertTrue(AudioManager.isBackgroundPlaying());
		assertTrue(prefs().getBoolean("PlayMusic", false));
		tap("MySoundYesNoToggle");
		assertFalse(prefs().getBoolean("PlaySound", true));
		tap("MyDifficultyToggle");
		assertEquals(272, prefs().getFloat("GameDifficulty", 0), 0);
		tap("MyDifficultyToggle");
		assertEquals(208, prefs().getFloat("GameDifficulty", 0), 0);
		tap("MyThemeToggle");
		assertEquals(1, prefs().getInt("CurrentThemeIndex", 0));

		// Back after a theme change builds a new menu scene in the new theme, its theme toggle on
		// index 1, futuristic.
		tap("MySettingsBackButton");
		advance(1.1);
		assertNotSame(menu, scene());
		MenuItemToggle theme = field(scene(), "MyThemeToggle");
		assertEquals(1, theme.getSelectedIndex());
		assertEquals("futuristic", state().getCurrentTheme());
	}

	@Test
	public void settingsBackWithoutAThemeChangeReturnsToOptions() {
		menu = launchToMenu();
		tap("MyOptionsButton");
		advance(1.1);
		tap("MySettingsButton");
		advance(1.1);
		// Two taps bring the theme back to index 0, cartoon, so Back returns to the options layer
		// of the same scene.
		tap("MyThemeToggle");
		tap("MyThemeToggle");
		tap("MySettingsBackButton");
		advance(1.1);
		assertSame(menu, scene());
		assertTrue(node("MyOptionsMenu").isVisible());
		assertFalse(node("MySettingsLayer").isVisible());
		assertEquals("cartoon", state().getCurrentTheme());
	}

	@Test
	public void optionsShowCreditsUntilATapAndOpenTheDashboard() {
		menu = launchToMenu();
		tap("MyOptionsButton");
		advance(1.1);
		tap("MyCreditsButton");
		advance(1.1);
		assertTrue(node("MyCreditsText").isVisible());
		assertFalse(node("MyOptionsMenu").isVisible());
		// A tap anywhere, here near the top right, dismisses the credits and shows the options
		// menu again.
		tap(400, 300);
		advance(1.1);
		assertFalse(node("MyCreditsText").isVisible());
		assertTrue(node("MyOptionsMenu").isVisible());

		tap("MyOpenFeintButton");
		assertTrue(logs("OpenFeint").contains("Dashboard opened"));
		tap("MyOptionsBackButton");
		advance(1.1);
		assertTrue(node("MyMainMenuLayer").isVisible());
		assertFalse(node("MyOptionsMenu").isVisible());
	}

	@Test
	public void helpShowsInstructionsUntilATapAndOpensTheBrowser() {
		menu = launchToMenu();
		tap("MyHelpButton");
		advance(1.1);
		tap("MyInstructionsButton");
		advance(1.1);
		assertTrue(node("MyInstructionsImage").isVisible());
		tap(400, 300);
		advance(1.1);
		assertFalse(node("MyInstructionsImage").isVisible());
		assertTrue(node("MyHelpMenu").isVisible());

		// The browser intent is only recorded by Robolectric, so its action and data can be read
		// back.
		tap("MyMoreGamesButton");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.gamestudio.example/", browser.getDataString());
		tap("MyHelpBackButton");
		advance(1.1);
		assertTrue(node("MyMainMenuLayer").isVisible());
	}

	@Test
	public void playGoesThroughThePackMenuAndTheLevelPickerIntoTheChosenLevel() {
		// With highest level 2 above current level 3, increase stops at 3 and decrease stops at 1.
		saved().putInt("HighestLevel", 3).putInt("CurrentLevel", 2).commit();
		menu = launchToMenu();
		tap("MyPlayButton");
		advance(1.1);
		assertTrue(node("MyLevelPackLayer").isVisible());
		tap("MyBeginningButton");
		advance(1.1);
		assertTrue(node("MyPlayLayer").isVisible());
		tap("MyIncreaseButton");
		assertEquals(3, state().getCurrentLevel());
		tap("MyIncreaseButton");
		assertEquals(3, state().getCurrentLevel());
		tap("MyDecreaseButton");
		tap("MyDecreaseButton");
		tap("MyDecreaseButton");
		assertEquals(1, state().getCurrentLevel());

		// Leaving and coming back keeps current level 1, so one increase starts level 2, which has
		// been saved as CurrentLevel by the time the game runs.
		tap("MyPlayBackButton");
		advance(1.1);
		assertTrue(node("MyLevelPackLayer").isVisible());
		tap("MyBeginningButton");
		advance(1.1);
		tap("MyIncreaseButton");
		tap("MyStartButton");
		waitFor(GameScene.class);
		assertEquals(1, state().getLevelPack());
		assertEquals(2, prefs().getInt("CurrentLevel", 0));
	}

	@Test
	public void lockedPacksIgnoreTapsAndAnUnlockedPackStartsAtItsFirstLevel() {
		// Highest level 60 leaves pack one unpassed, so both later packs ignore taps and the pack
		// layer stays. Raising it to 61 opens Evolution, which starts at level 1, while Experience
		// stays locked.
		saved().putInt("HighestLevel", 60).putInt("HighestLevel2", 1).commit();
		menu = launchToMenu();
		tap("MyPlayButton");
		advance(1.1);
		tap("MyEvolutionButton");
		tap("MyExperienceButton");
		advance(1.1);
		assertTrue(node("MyLevelPackLayer").isVisible());
		assertEquals(1, state().getLevelPack());

		state().setHighestLevel(61);
		tap("MyLevelPackBackButton");
		advance(1.1);
		tap("MyPlayButton");
		advance(1.1);
		tap("MyExperienceButton");
		tap("MyEvolutionButton");
		waitFor(GameScene.class);
		assertEquals(2, state().getLevelPack());
		assertEquals(1, state().getCurrentLevel2());
	}
}
