// Stand-in for WiEngine's RotateBy (the engine is not served by any registry): turns by an angle in degrees.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RotateBy extends IntervalAction {
	private float angle;
	private float startAngle;

	public static RotateBy make(float duration, float angle) {
		RotateBy a = new RotateBy();
		a.duration = duration;
		a.angle = angle;
		return a;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		startAngle = target.getRotation();
	}

	@Override
	public void update(float t) {
		target.setRotation(startAngle + angle * t);
	}
}
