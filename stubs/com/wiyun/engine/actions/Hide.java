// Stand-in for WiEngine's Hide (the engine is not served by any registry).
package com.wiyun.engine.actions;

public class Hide extends InstantAction {
	public static Hide make() {
		return new Hide();
	}

	@Override
	protected void perform() {
		target.setVisible(false);
	}
}
