/*
 * Plays real levels through the game loop with progress written by saved(), which marks the
 * settings as saved so they load. It checks play states, saved scores, tokens, the achievement and
 * leaderboard log lines, the pause, exit and use-token dialogs, and the end of each of the three
 * packs. The play states seen here are 2 before the roll, 1 while rolling, 4 after a crash, 3 on
 * completion, then 6, or 5 at a pack's end.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Node;

import org.junit.Test;

/** Jobs 9 to 12: a level, its completion, the pause dialog and the end of a pack. */
public class LevelTest extends GameTestCase {
	@Test
	public void aCrashShowsFailedAndRestartsTheLevelAndAJumpOverTheBlockCompletesIt() {
		enterLevel(null);
		assertTrue(((Node) field(game, "MyGetReadyLogo")).isVisible());
		roll();
		advance(0.5);
		// The score grows while the ball rolls; without a jump the level's block then crashes it.
		assertTrue(state().getCurrentScore() > 25);
		waitForPlayState(4);
		assertTrue(logs("WiEngine").contains("Effect: ball_collide"));
		advance(0.6);
		assertTrue(((Node) field(game, "MyFailedLogo")).isVisible());
		waitForPlayState(2);
		// After the failed logo the level restarts from the ball's start x of -16, with the
		// current score back to 0 and the level unchanged.
		assertEquals(-16, ballX(), 0);
		assertEquals(0, state().getCurrentScore(), 0);
		assertEquals(1, state().getCurrentLevel());

		rollAndJumpOverTheBlock();
		waitForPlayState(3);
		assertTrue(((Node) field(game, "MyLevelCompletedLogo")).isVisible());
		waitForPlayState(6);
		assertEquals(2, state().getCurrentLevel());
	}

	@Test
	public void aCompletedLevelSavesItsScoreMovesOnEarnsATokenAndReportsToOpenFeint() {
		// Level 10 of pack one with 100 saved for level 9: the level starts from that total, and
		// passing it first raises the highest level to 11 and the tokens from 1 to 2.
		saved().putInt("HighestLevel", 10).putInt("CurrentLevel", 10).putInt("TokenCount", 1)
				.putFloat("ProgressiveLevel9Score", 100).commit();
		enterLevel("MyBeginningButton");
		assertEquals(100, (Float) field(game, "MyLevelStartScore"), 0);
		completeLevel();

		float score = prefs().getFloat("ProgressiveLevel10Score", 0);
		assertTrue(score > 50);
		assertEquals(11, state().getCurrentLevel());
		assertEquals(11, prefs().getInt("HighestLevel", 0));
		assertEquals(2, prefs().getInt("TokenCount", 0));
		assertTrue(logs("OpenFeint").contains("unlock achievement 401944"));
		// The leaderboard gets the pack's new total as a whole number, the saved 100 plus this
		// level's score, cut down to a long.
		assertTrue(logs("OpenFeint").contains("submit score " + (long) (100 + score) + " to leaderboard 347183"));
	}

	@Test
	public void aTokenIsEarnedOnlyWhenAFifthLevelIsFirstPassed() {
		// Passing level 4 raises the highest level to 5 but earns nothing; passing level 5 next
		// earns the token, as passing level 10 does above.
		saved().putInt("HighestLevel", 4).putInt("CurrentLevel", 4).putInt("TokenCount", 1).commit();
		enterLevel("MyBeginningButton");
		completeLevel();
		assertEquals(5, state().getHighestLevel());
		assertEquals(1, state().getTokenCount());
		completeLevel();
		assertEquals(6, state().getHighestLevel());
		assertEquals(2, state().getTokenCount());
	}

	@Test
	public void aReplayedLevelKeepsTheHighestLevelAndEarnsNoToken() {
		// Level 5 is replayed below the highest level 8, so passing it moves on to 6 but neither
		// raises the highest level nor earns a token.
		saved().putInt("HighestLevel", 8).putInt("CurrentLevel", 5).putInt("TokenCount", 1).commit();
		enterLevel("MyBeginningButton");
		completeLevel();
		assertEquals(6, state().getCurrentLevel());
		assertEquals(8, state().getHighestLevel());
		assertEquals(1, state().getTokenCount());
	}

	@Test
	public void pauseHoldsTheGameUntilResumedAndExitFadesBackToTheMenu() {
		enterLevel(null);
		roll();
		// The ball must stand still while the pause dialog is up and move again once its positive
		// button resumes play.
		tap(140, 302);
		AlertDialog pause = dialog();
		assertEquals("Paused", shadowOf(pause).getTitle());
		float x = ballX();
		advance(0.5);
		assertEquals(x, ballX(), 0);
		click(pause, AlertDialog.BUTTON_POSITIVE);
		advance(0.1);
		assertTrue(ballX() > x);

		tap(140, 302);
		// The neutral button leads to the exit confirmation; its negative button returns to the
		// pause dialog, and the positive one leaves for the menu.
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog confirm = dialog();
		assertEquals("Exit Game Confirmation!", shadowOf(confirm).getTitle());
		click(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Paused", shadowOf(dialog()).getTitle());
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(MenuScene.class);
	}

	@Test
	public void backOnThePauseDialogResumesAndOnAConfirmationReopensIt() {
		enterLevel(null);
		roll();
		tap(140, 302);
		// Back on the pause dialog resumes play, as its positive button does.
		back(dialog());
		float x = ballX();
		advance(0.1);
		assertTrue(ballX() > x);

		tap(140, 302);
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		// Back on the exit confirmation shows the pause dialog again, still up, rather than
		// leaving the level.
		back(dialog());
		assertEquals("Paused", shadowOf(dialog()).getTitle());
		assertTrue(dialog().isShowing());
	}

	/** The device's Back key, pressed while the dialog is up. */
	private static void back(AlertDialog dialog) {
		// Android's Dialog acts on Back when the key is released after a tracked press, so both
		// events are sent; the idle then runs the dialog changes they post.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void useTokenSpendsOneToCompleteTheLevelAndIsDisabledWithNone() {
		enterLevel(null);
		tap(140, 302);
		// Before the roll, the pause dialog's negative button asks to spend a token; yes takes the
		// single default token to 0 and completes the level at once.
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Use Token Confirmation!", shadowOf(dialog()).getTitle());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, prefs().getInt("TokenCount", -1));
		assertEquals(3, playState());
		advance(1.6);
		assertEquals(2, state().getCurrentLevel());

		waitForPlayState(2);
		tap(140, 302);
		// With no token left the button stays on the dialog but is disabled.
		assertFalse(dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
	}

	@Test
	public void theLastLevelOfAPackShowsCongratulationsAndTheUnlockDialogLeadsToTheMenu() {
		// Level 60 is pack one's last: passing it reaches state 5, reports the achievement and
		// unlocks the Evolution pack.
		saved().putInt("HighestLevel", 60).putInt("CurrentLevel", 60).commit();
		enterLevel("MyBeginningButton");
		completeLevel();
		assertEquals(5, playState());
		assertTrue(((Node) field(game, "MyGameCompletedImage")).isVisible());
		assertTrue(logs("OpenFeint").contains("unlock achievement 401984"));
		assertTrue(state().IsEvolutionUnlocked());

		advance(0.5);
		// A tap in the screen's centre after the end image asks for the unlock dialog, whose
		// positive button goes to the menu.
		tap(240, 160);
		AlertDialog unlocked = dialog();
		assertEquals("Unlocked!", shadowOf(unlocked).getTitle());
		assertEquals("You have unlocked the new level pack,'Evolution'.", shadowOf(unlocked).getMessage());
		click(unlocked, AlertDialog.BUTTON_POSITIVE);
		waitFor(MenuScene.class);
	}

	@Test
	public void theSecondPackUnlocksTheThird() {
		// Highest level 61 marks pack one as passed so the Evolution button leads in; pack two
		// ends at level 25 and unlocks pack three.
		saved().putInt("HighestLevel", 61).putInt("HighestLevel2", 25).putInt("CurrentLevel2", 25).commit();
		enterLevel("MyEvolutionButton");
		completeLevel();
		assertTrue(logs("OpenFeint").contains("unlock achievement 616352"));
		assertTrue(state().IsExperienceUnlocked());
		advance(0.5);
		tap(240, 160);
		assertEquals("You have unlocked the new level pack,'Experience'.", shadowOf(dialog()).getMessage());
	}

	@Test
	public void theLastPackEndsWithoutADialog() {
		saved().putInt("HighestLevel", 61).putInt("HighestLevel2", 26).putInt("HighestLevel3", 20)
				.putInt("CurrentLevel3", 20).commit();
		enterLevel("MyExperienceButton");
		completeLevel();
		assertEquals(5, playState());
		assertTrue(logs("OpenFeint").contains("unlock achievement 742362"));
		advance(0.5);
		tap(240, 160);
		// The third pack has no further pack to unlock, so the tap leads straight back to the menu
		// with no dialog.
		assertEquals(null, dialog());
		waitFor(MenuScene.class);
	}
}
