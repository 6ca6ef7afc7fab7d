// Stand-in for WiEngine's EaseBackIn (the engine is not served by any registry).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseBackIn extends EaseAction {
	private static final float OVERSHOOT = 1.70158f;

	private EaseBackIn(IntervalAction action) {
		super(action);
	}

	public static EaseBackIn make(IntervalAction action) {
		return new EaseBackIn(action);
	}

	@Override
	protected float ease(float t) {
		return t * t * ((OVERSHOOT + 1) * t - OVERSHOOT);
	}
}
