// Stand-in for WiEngine's EaseSineOut (the engine is not served by any registry).
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseSineOut extends EaseAction {
	private EaseSineOut(IntervalAction action) {
		super(action);
	}

	public static EaseSineOut make(IntervalAction action) {
		return new EaseSineOut(action);
	}

	@Override
	protected float ease(float t) {
		return (float) Math.sin(t * Math.PI / 2);
	}
}
