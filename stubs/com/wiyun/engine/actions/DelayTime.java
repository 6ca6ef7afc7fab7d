// Stand-in for WiEngine's DelayTime (the engine is not served by any registry).
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	public static DelayTime make(float duration) {
		DelayTime a = new DelayTime();
		a.duration = duration;
		return a;
	}

	@Override
	public void update(float t) {
	}
}
