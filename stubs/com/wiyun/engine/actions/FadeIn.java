// Stand-in for WiEngine's FadeIn (the engine is not served by any registry): alpha from 0 to 255.
package com.wiyun.engine.actions;

public class FadeIn extends IntervalAction {
	public static FadeIn make(float duration) {
		FadeIn a = new FadeIn();
		a.duration = duration;
		return a;
	}

	@Override
	public void update(float t) {
		target.setAlpha(Math.round(255 * t));
	}
}
