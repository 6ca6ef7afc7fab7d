// Stand-in for WiEngine's ScaleBy (the engine is not served by any registry): multiplies the scale.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleBy extends IntervalAction {
	private float by;
	private float startX, startY;

	public static ScaleBy make(float duration, float by) {
		ScaleBy a = new ScaleBy();
		a.duration = duration;
		a.by = by;
		return a;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		startX = target.getScaleX();
		startY = target.getScaleY();
	}

	@Override
	public void update(float t) {
		target.setScaleX(startX * (1 + (by - 1) * t));
		target.setScaleY(startY * (1 + (by - 1) * t));
	}
}
