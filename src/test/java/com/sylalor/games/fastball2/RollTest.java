/*
 * Each test places one or a few tiles in level one's layer before the roll. It then steps the
 * clock in hundredths of a second, reading the ball's private fields and the WiEngine effect log
 * to see how the ball meets them. enterLevel runs before each test, so every test starts in play
 * state 2 on level one.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.types.WYPoint;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

/** The rules the roll rests on (job 9), with tiles laid in the level before the roll. */
public class RollTest extends GameTestCase {
	@Before
	public void atTheStartOfLevelOne() {
		enterLevel(null);
	}

	private int ballState() {
		return (Integer) field(game, "MyBallState");
	}

	/**
	 * Counts exact log lines, so each count shows how often an effect fired.
	 */
	private int effects(String name) {
		return Collections.frequency(logs("WiEngine"), "Effect: " + name);
	}

	@Test
	public void aStarScoresTwentyFiveOnce() {
		level().setTileAt(3, 4, 6);
		roll();
		float before = state().getCurrentScore();
		// Steps until the star's effect first appears, keeping the score from the frame before, so
		// the gain covers that frame only: 25 for the star plus under 2 of rolling score.
		while (effects("star_collect") == 0) {
			before = state().getCurrentScore();
			advance(0.01);
		}
		float gained = state().getCurrentScore() - before;
		assertTrue(gained >= 25 && gained < 27);
		advance(0.5);
		// One effect after a further half second shows the star scores once; the tile ends at
		// scale 2.
		assertEquals(1, effects("star_collect"));
		assertEquals(2, level().tileAt(4, 6).getScaleX(), 0);
	}

	@Test
	public void aPadThrowsALongJumpTwiceAsHigh() {
		level().setTileAt(12, 3, 7);
		roll();
		float highest = 0;
		// Records the jump offset only while the ball state reads 2, stopping when play leaves
		// state 1 or the ball passes x 250.
		while (playState() == 1 && ballX() < 250) {
			advance(0.01);
			if (ballState() == 2)
				highest = Math.max(highest, (Float) field(game, "MyBallJumpOffset"));
		}
		assertEquals(1, effects("ball_long_jump"));
		assertTrue(highest > 170);
	}

	@Test
	public void aSignTurnsTheBallAndLeavingByTheStartCompletesTheLevel() {
		level().setTileAt(20, 6, 6);
		roll();
		// The direction reads 0 until the sign turns the ball; from then x falls, and play
		// completes with the ball left of 0.
		while ((Integer) field(game, "MyBallMoveDirection") == 0)
			advance(0.01);
		assertEquals(1, effects("direction_sign"));
		float x = ballX();
		advance(0.2);
		assertTrue(ballX() < x);
		waitForPlayState(3);
		assertTrue(ballX() < 0);
	}

	@Test
	public void rampsSpeedTheBallUpToTwiceAndBackDown() {
		level().setTileAt(0, 8, 6);
		level().setTileAt(23, 2, 6);
		level().setTileAt(22, 9, 6);
		roll();
		// Between the ramps the multiplier is 2, so 0.1 s moves the ball about 48 units, within 4;
		// past x 440 it is back to 1.
		while (ballX() < 250)
			advance(0.01);
		assertEquals(2, (Float) field(game, "MyBallSpeedMultiplier"), 0);
		float x = ballX();
		advance(0.1);
		assertEquals(48, ballX() - x, 4);
		while (ballX() < 440)
			advance(0.01);
		assertEquals(1, (Float) field(game, "MyBallSpeedMultiplier"), 0);
		assertTrue(effects("ball_speed_up") > 0);
		assertTrue(effects("ball_speed_down") > 0);
	}

	@Test
	public void theBallFallsIntoAGapAndCrashesOnTheMapBottom() {
		level().setTileAt(0, 5, 7);
		roll();
		// Ball state 3 is reached before x 190, and the crash comes with the ball's y above 208.
		while (ballState() != 3)
			advance(0.01);
		assertTrue(ballX() < 190);
		waitForPlayState(4);
		assertTrue(((WYPoint) field(game, "MyBallPosition")).y > 208);
	}

	@Test
	public void aFloorOfBlocksCarriesTheBallAndABlockAtASheetRowsEndStopsItAsTheOthersDo() {
		level().setTileAt(8, 8, 6);
		roll();
		waitForPlayState(4);
		// The ball rolls over the floor of blocks and crashes at about x 245, within 4.
		assertEquals(245, ballX(), 4);
	}

	@Test
	public void aMovingBlockCrashesTheBallHalfATileIn() {
		level().setTileAt(15, 5, 6);
		roll();
		waitForPlayState(4);
		// The crash comes at about x 160, within 6.
		assertEquals(160, ballX(), 6);
	}
}
