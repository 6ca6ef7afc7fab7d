package com.sylalor.games.fastball2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the game under Robolectric as Android starts it, on a landscape screen, and lets the
 * engine play the advert, the splash and the main menu, printing the log as it comes. Run it with
 * the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class StartGame {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(FastBallActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}
}
