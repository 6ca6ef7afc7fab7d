/*
 * Shows a full-screen advert image between app start and the splash scene, and hides the banner ad
 * while it is up. A black layer covers the image. The layer fades out over 0.5 s, stays clear for
 * 3 s, fades back in over 0.5 s, and after a further 0.05 s the FadeInFinished callback swaps in
 * SplashScene, about 4.05 s in all.
 */
package com.sylalor.games.fastball2;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class AdvertScene extends Scene {

	private Sprite MyAdvertSprite;
	private ColorLayer MyFadeLayer;
	private FastBallActivity mainActivity;
	private Boolean IsTapped;

	public AdvertScene(Activity activity) {
		setTouchEnabled(true);

		IsTapped = false;

		mainActivity = (FastBallActivity) activity;
		mainActivity.changeAdViewVisibility(View.INVISIBLE);

		MyAdvertSprite = Utils.spriteFromPNGFile("advert_image");

		WYSize winSize = Director.getInstance().getWindowSize();
		
		MyFadeLayer = ColorLayer.make(WYColor4B.make(0, 0, 0, 255));
		MyAdvertSprite.setPosition(WYPoint.make(winSize.width / 2,
				winSize.height / 2));
		MyFadeLayer.setPosition(WYPoint.make(0, 0));
		addChild(MyAdvertSprite, 0);
		// Z-order 1 puts the black layer above the image at 0, so the fades first reveal and then
		// cover it.
		addChild(MyFadeLayer, 1);

		FiniteTimeAction MyFadeOutAction = (FiniteTimeAction) FadeOut.make(0.5f).autoRelease();
		FiniteTimeAction MyDelayAction = (FiniteTimeAction) DelayTime.make(3).autoRelease(); 
		FiniteTimeAction MyFadeInAction = (FiniteTimeAction) FadeIn.make(0.5f).autoRelease(); 
		FiniteTimeAction MyDelay2Action = (FiniteTimeAction) DelayTime.make(0.05f).autoRelease(); 

		// The callback is looked up by this name string, so FadeInFinished must keep this exact
		// name and stay public.
		CallFunc MyFadeInFinishedAction = (CallFunc) CallFunc
				.make(this, "FadeInFinished").autoRelease();

		MyFadeLayer.runAction((Action) Sequence.make(MyFadeOutAction,MyDelayAction,MyFadeInAction,MyDelay2Action,MyFadeInFinishedAction)
				.autoRelease());
		
		// MyDP is 1 only when the window is 320 high (see FastBallActivity), so any other screen
		// is clipped to the centred 480-wide area.
		if (Utils.MyDP != 1.0f)
			setClipRect(Utils.MyScreenRect);

		autoRelease(true);

	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return true;
	}

	public void FadeInFinished() {
		Director.getInstance().replaceScene(new SplashScene(mainActivity));
	}
}
