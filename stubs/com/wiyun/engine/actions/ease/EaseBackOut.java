// Stand-in for WiEngine's EaseBackOut (the engine is not served by any registry).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseBackOut extends EaseAction {
	private static final float OVERSHOOT = 1.70158f;

	private EaseBackOut(IntervalAction action) {
		super(action);
	}

	public static EaseBackOut make(IntervalAction action) {
		return new EaseBackOut(action);
	}

	@Override
	protected float ease(float t) {
		return (t - 1) * (t - 1) * ((OVERSHOOT + 1) * (t - 1) + OVERSHOOT) + 1;
	}
}
