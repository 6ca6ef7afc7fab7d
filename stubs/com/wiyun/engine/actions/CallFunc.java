// Stand-in for WiEngine's CallFunc (the engine is not served by any registry): calls a method by name.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends InstantAction {
	private final TargetSelector selector;

	private CallFunc(TargetSelector selector) {
		this.selector = selector;
	}

	public static CallFunc make(Object target, String selector) {
		return new CallFunc(new TargetSelector(target, selector, null));
	}

	public static CallFunc make(TargetSelector selector) {
		return new CallFunc(selector);
	}

	@Override
	protected void perform() {
		selector.invoke(0);
	}
}
