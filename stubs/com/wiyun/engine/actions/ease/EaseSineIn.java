// Stand-in for WiEngine's EaseSineIn (the engine is not served by any registry).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseSineIn extends EaseAction {
	private EaseSineIn(IntervalAction action) {
		super(action);
	}

	public static EaseSineIn make(IntervalAction action) {
		return new EaseSineIn(action);
	}

	@Override
	protected float ease(float t) {
		return 1 - (float) Math.cos(t * Math.PI / 2);
	}
}
