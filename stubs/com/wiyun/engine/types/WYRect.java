// Stand-in for WiEngine's WYRect (the engine is not served by any registry): origin is the bottom-left corner.
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public static WYRect make(WYPoint origin, WYSize size) {
		WYRect r = new WYRect();
		r.origin = origin;
		r.size = size;
		return r;
	}

	public static WYRect make(float x, float y, float width, float height) {
		return make(WYPoint.make(x, y), WYSize.make(width, height));
	}

	public static WYRect makeZero() {
		return make(0, 0, 0, 0);
	}
}
