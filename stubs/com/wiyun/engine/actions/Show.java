// Stand-in for WiEngine's Show (the engine is not served by any registry).
package com.wiyun.engine.actions;

public class Show extends InstantAction {
	public static Show make() {
		return new Show();
	}

	@Override
	protected void perform() {
		target.setVisible(true);
	}
}
