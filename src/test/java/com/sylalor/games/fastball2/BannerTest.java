/*
 * Checks when the banner loads, counting each load by its log line, against an AdView whose every
 * load fails with a network error. A first load happens at launch. A network error waits about
 * thirty seconds before the next load, while any other error reloads at once. Leaving the level
 * for the menu hides the banner again.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.google.ads.AdRequest;

import org.junit.Test;

import java.util.Collections;

/** Job 13: the banner. There is no ad server here, so every load fails with a network error. */
public class BannerTest extends GameTestCase {
	/**
	 * Matches the exact message AdView.loadAd logs, so any change to that wording turns every
	 * count to zero.
	 */
	private static int loads() {
		return Collections.frequency(logs("AdMob"), "loadAd: no ad server, NETWORK_ERROR");
	}

	@Test
	public void theBannerShowsDuringPlayAndIsReloadedThirtySecondsAfterANetworkError() {
		enterLevel(null);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
		assertEquals(1, loads());
		advance(29);
		assertEquals(1, loads());
		advance(1.5);
		assertEquals(2, loads());
		assertTrue(activity.AdTimer > 28);

		// The tap at (140, 302) opens the pause dialog; its neutral button asks to confirm the
		// exit and the positive button confirms it.
		tap(140, 302);
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(MenuScene.class);
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void otherErrorsReloadAtOnce() {
		launch();
		activity.onFailedToReceiveAd(activity.adView, AdRequest.ErrorCode.NO_FILL);
		assertEquals(2, loads());
	}
}
