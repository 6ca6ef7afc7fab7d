/*
 * Plays a short logo animation and then hands control to the menu scene. The constructor hides the
 * ad view, drops cached textures, starts menu music when the game state allows it, builds the logo
 * sprite and picks one of three animations at random. Each animation is a sequence that ends in a
 * CallFunc naming AnimationFinished, so that method runs only after the visible motion. It then
 * hides the logo and replaces this scene with a MenuScene built on the same activity.
 */
package com.sylalor.games.fastball2;

import android.app.Activity;
import android.view.View;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.actions.ease.EaseBackIn;
import com.wiyun.engine.actions.ease.EaseBackOut;
import com.wiyun.engine.actions.ease.EaseSineOut;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;

import java.util.Random;

public class SplashScene extends Scene {

	/**
	 * Cast from the constructor's Activity argument, so passing any other Activity type throws
	 * ClassCastException during construction.
	 */
	private FastBallActivity mainActivity;
	private Sprite MyLogoSprite;

	public SplashScene(Activity activity) {
		super();

		// We'll need a reference to the main Activity for things like
		// preferences etc
		mainActivity = (FastBallActivity) activity;

		// Hide the ad overlay for the splash screen
		mainActivity.changeAdViewVisibility(View.INVISIBLE);

		// Remove all the textures from memory we're not using anymore
		TextureManager.getInstance().removeAllTextures();

		if (GameState.getInstance().getPlayMusic()) {

			// Starts the menu music if it's enabled
			AudioManager.playBackgroundMusic(R.raw.menu, 3, -1);
		}

		// Create the logo sprite
		MyLogoSprite = Utils.spriteFromPNGFile("klik_splash");

		// Choose a random animation
		int MySplashType = (new Random().nextInt(3)); // 0-2

		// Starts null, but nextInt(3) only yields 0, 1 or 2 and every case assigns it, so
		// runAction below always gets an action.
		FiniteTimeAction MySplashAction = null;

		// The string has to match the public method AnimationFinished below, so keep the two names
		// in step; it sits last in each sequence so the scene change waits for the animation.
		CallFunc AnimationCompleted = (CallFunc) CallFunc.make(this, "AnimationFinished").autoRelease();

		switch (MySplashType) {
		case 0:
			// Fade
			MyLogoSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(240), Utils.AdjustResolutionY(160)));
			// Alpha starts at zero so the one-second FadeIn begins from invisible; the sequence
			// lasts 1 + 1 + 1 = 3 seconds before the callback.
			MyLogoSprite.setAlpha(0);

			MySplashAction = (FiniteTimeAction) Sequence.make((FiniteTimeAction) FadeIn.make(1f).autoRelease(),
					(FiniteTimeAction) DelayTime.make(1.0f).autoRelease(), (FiniteTimeAction) FadeOut.make(1f)
							.autoRelease(), AnimationCompleted).autoRelease();
			break;

		case 1:
			// Bounce
			MyLogoSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(240), Utils.AdjustResolutionY(160)));
			// Zero scale hides the logo until ZoomInAction grows it to 1; the whole bounce lasts
			// 0.5 + 1 + 0.5 + 0.1 = 2.1 seconds.
			MyLogoSprite.setScaleX(0);
			MyLogoSprite.setScaleY(0);

			IntervalAction ZoomInAction = (IntervalAction) ScaleTo.make(0.5f, MyLogoSprite.getScale(), 1).autoRelease();

			IntervalAction ZoomOutAction = (IntervalAction) ScaleTo.make(0.5f, 1, 0).autoRelease();

			MySplashAction = Sequence.make((FiniteTimeAction) EaseBackOut.make(ZoomInAction).autoRelease(),
					(FiniteTimeAction) DelayTime.make(1.0f).autoRelease(),
					(FiniteTimeAction) EaseBackIn.make(ZoomOutAction).autoRelease(),
					(FiniteTimeAction) DelayTime.make(0.1f).autoRelease(), AnimationCompleted);
			break;

		case 2:
			// Roll
			MyLogoSprite.setPosition(WYPoint.make(Utils.AdjustResolutionX(-97), Utils.AdjustResolutionY(160)));

			RotateBy RollAction = RotateBy.make(1.0f, 360);
			EaseSineOut EaseRollAction = EaseSineOut.make(RollAction);

			// Read back after setPosition so the MoveTo starts exactly where the logo was placed.
			float startX = MyLogoSprite.getPositionX();
			float startY = MyLogoSprite.getPositionY();

			MoveTo MyMoveAction1 = MoveTo.make(1.0f, startX, startY, Utils.AdjustResolutionX(240),
					Utils.AdjustResolutionY(160));
			EaseSineOut MyMoveAction = EaseSineOut.make(MyMoveAction1);

			// Spawn runs the one-second roll and move together, so this case totals 1 + 1 + 1 = 3
			// seconds.
			FiniteTimeAction MyCombinedAction = (FiniteTimeAction) Spawn.make(EaseRollAction, MyMoveAction)
					.autoRelease();

			MySplashAction = (FiniteTimeAction) Sequence.make(MyCombinedAction,
					(FiniteTimeAction) DelayTime.make(1.0f).autoRelease(),
					(FiniteTimeAction) FadeOut.make(1f).autoRelease(), AnimationCompleted).autoRelease();
			break;
		}

		// Run the action
		addChild(MyLogoSprite);
		MyLogoSprite.runAction(MySplashAction);

		// Make sure we're within any black-bars left on scaled screens
		if (Utils.MyDP != 1) {
			this.setClipRect(Utils.MyScreenRect);
		}

		// Once it's started we can release it safely
		autoRelease(true);
	}

	public void AnimationFinished() {

		MyLogoSprite.setVisible(false);

		// We've moved to the menu now
		Director.getInstance().replaceScene(new MenuScene(mainActivity));
	}
}
