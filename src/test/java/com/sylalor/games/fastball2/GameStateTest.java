/*
 * Writes preferences before launch and reads them back through GameState to pin the load rules.
 * Without a SettingsVersion key the saved values are ignored and the defaults stay. With one, any
 * missing key reads as zero, except current levels, which read as one. Scores are kept per level
 * and summed per pack.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The saved settings' rules that every job rests on. */
public class GameStateTest extends GameTestCase {
	@Test
	public void withoutASavedVersionTheDefaultsStay() {
		// Each value differs from its default, so the asserts show the saved ones were not read.
		prefs().edit().putInt("HighestLevel", 9).putInt("TokenCount", 0).putFloat("GameDifficulty", 208).commit();
		launch();
		assertEquals(1, state().getHighestLevel());
		assertEquals(1, state().getTokenCount());
		assertEquals(240, state().getGameDifficulty(), 0);
	}

	@Test
	public void savedSettingsWithMissingKeysFallToZeroAndCurrentLevelsToOne() {
		prefs().edit().putFloat("SettingsVersion", 1).putInt("CurrentThemeIndex", 1).commit();
		launch();
		assertEquals(0, state().getHighestLevel());
		assertEquals(0, state().getHighestLevel2());
		assertEquals(0, state().getTokenCount());
		assertEquals(0, state().getGameDifficulty(), 0);
		assertEquals(1, state().getCurrentLevel());
		assertEquals(1, state().getCurrentLevel3());
		assertEquals("futuristic", state().getCurrentTheme());
	}

	@Test
	public void scoresAreSummedPerPack() {
		// Pack one's keys have no suffix, packs two and three end in 2 and 3; level 60 of pack one
		// counts toward the total only.
		prefs().edit().putFloat("ProgressiveLevel1Score", 10).putFloat("ProgressiveLevel2Score", 20)
				.putFloat("ProgressiveLevel60Score", 1).putFloat("ProgressiveLevel1Score2", 5)
				.putFloat("ProgressiveLevel25Score2", 7).putFloat("ProgressiveLevel20Score3", 3).commit();
		launch();
		state().setCurrentLevel(2);
		// Only levels below the current one count: at level 2 that is level 1's 10, while the
		// total 10 + 20 + 1 = 31 takes every key of the pack.
		assertEquals(10, state().GetScoreTillCurrentLevel(), 0);
		assertEquals(31, state().GetTotalScore(), 0);
		state().setLevelPack(2);
		state().setCurrentLevel2(25);
		// At level 25 of pack two only level 1's 5 lies below; the pack's total is 5 + 7 = 12, and
		// pack three's is its single 3.
		assertEquals(5, state().GetScoreTillCurrentLevel(), 0);
		assertEquals(12, state().GetTotalScore(), 0);
		state().setLevelPack(3);
		assertEquals(3, state().GetTotalScore(), 0);
	}
}
