// Stand-in for WiEngine's ScaleTo (the engine is not served by any registry).
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private float from, to;

	public static ScaleTo make(float duration, float from, float to) {
		ScaleTo a = new ScaleTo();
		a.duration = duration;
		a.from = from;
		a.to = to;
		return a;
	}

	@Override
	public void update(float t) {
		target.setScaleX(from + (to - from) * t);
		target.setScaleY(from + (to - from) * t);
	}
}
