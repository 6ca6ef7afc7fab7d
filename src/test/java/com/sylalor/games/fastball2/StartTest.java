/*
 * Launches the activity and steps the clock to check the window setup, the screen scaling and the
 * timing of the advert and splash scenes that lead to the main menu. The advert scene runs about
 * four seconds, the splash about three more. The banner stays hidden throughout. Music starts with
 * the splash only if the saved settings allow it.
 */
package com.sylalor.games.fastball2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Jobs 1 to 3: the launch, the advert screen and the splash. */
public class StartTest extends GameTestCase {
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void launchOpensTheEngineViewFullScreenAndScalesTheDesignToTheWindow() {
		// A saved token count read back at launch shows the settings load before any scene runs.
		saved().putInt("TokenCount", 3).commit();
		launch();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.mGLView.isAttachedToWindow());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertTrue(logs("OpenFeint").contains("initialize: " + FastBallActivity.gameName));
		// 1280x720 pixels: the 320-unit design height fills the height, the 480-unit width is centred
		assertEquals(320f / 720, Utils.MyDP, 1e-6);
		// 480 units times 720/320 gives 1080 pixels, leaving (1280 - 1080) / 2 = 100 pixels on the
		// left.
		assertEquals(1080, Utils.MyScreenRect.size.width, 1e-3);
		assertEquals(100, Utils.MyScreenRect.origin.x, 1e-3);
		assertEquals(3, state().getTokenCount());
		advance(0.1);
		assertTrue(scene() instanceof AdvertScene);
	}

	@Test
	public void advertIsRevealedHeldAndCoveredThenTheSplashFollows() {
		launch();
		advance(0.1);
		ColorLayer cover = field(scene(), "MyFadeLayer");
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		// The cover is clear by 0.6 s and still clear at 3.4 s, opaque by about 4 s, and the
		// splash follows within the next tenth of a second.
		advance(0.5);
		assertEquals(0, cover.getAlpha());
		advance(2.8);
		assertEquals(0, cover.getAlpha());
		advance(0.62);
		assertEquals(255, cover.getAlpha());
		assertTrue(scene() instanceof AdvertScene);
		advance(0.1);
		assertTrue(scene() instanceof SplashScene);
	}

	@Test
	public void splashStartsTheMenuMusicAndEndsInTheMainMenu() {
		launch();
		advance(4.2);
		assertTrue(scene() instanceof SplashScene);
		// The menu music starts during the splash, and about three seconds later the menu runs.
		assertTrue(AudioManager.isBackgroundPlaying());
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		advance(3.1);
		assertTrue(scene() instanceof MenuScene);
		assertTrue(logs("WiEngine").contains("Music: menu"));
	}

	@Test
	public void splashPlaysEachOfItsThreeLogoAnimations() {
		launch();
		Set<String> seen = new HashSet<String>();
		// Builds up to 40 splashes until all three logo animations have been seen. Each is told
		// apart by the logo's state when built: alpha 0, scale 0, or an x left of the screen. An
		// unknown state shows as "?".
		for (int i = 0; i < 40 && seen.size() < 3; i++) {
			SplashScene splash = new SplashScene(activity);
			Node logo = field(splash, "MyLogoSprite");
			seen.add(logo.getAlpha() == 0 ? "fade" : logo.getScaleX() == 0 ? "bounce" : logo.getPositionX() < 0 ? "roll" : "?");
			// As the advert screen hands on to the splash
			Director.getInstance().replaceScene(splash);
			advance(3.1);
			assertTrue(scene() instanceof MenuScene);
		}
		assertEquals(new HashSet<String>(Arrays.asList("fade", "bounce", "roll")), seen);
	}

	@Test
	public void noMusicPlaysWhenMusicIsOff() {
		// With music off in the saved settings, no menu music is either playing or logged.
		saved().putBoolean("PlayMusic", false).commit();
		launchToMenu();
		assertFalse(AudioManager.isBackgroundPlaying());
		assertFalse(logs("WiEngine").contains("Music: menu"));
	}
}
