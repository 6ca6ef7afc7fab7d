// Stand-in for WiEngine's FadeOut (the engine is not served by any registry): alpha from 255 to 0.
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {
	public static FadeOut make(float duration) {
		FadeOut a = new FadeOut();
		a.duration = duration;
		return a;
	}

	@Override
	public void update(float t) {
		target.setAlpha(Math.round(255 * (1 - t)));
	}
}
