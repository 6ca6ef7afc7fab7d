// Stand-in for WiEngine's MoveTo (the engine is not served by any registry).
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYPoint;

public class MoveTo extends IntervalAction {
	private float startX, startY, endX, endY;

	public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
		MoveTo a = new MoveTo();
		a.duration = duration;
		a.startX = startX;
		a.startY = startY;
		a.endX = endX;
		a.endY = endY;
		return a;
	}

	@Override
	public void update(float t) {
		target.setPosition(WYPoint.make(startX + (endX - startX) * t, startY + (endY - startY) * t));
	}
}
