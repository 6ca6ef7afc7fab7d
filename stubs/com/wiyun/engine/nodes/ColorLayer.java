// Stand-in for WiEngine's ColorLayer (the engine is not served by any registry): a window-sized
// layer of one colour; its alpha starts at the colour's.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;

public class ColorLayer extends Node {
	public static ColorLayer make(WYColor4B color) {
		ColorLayer layer = new ColorLayer();
		WYSize size = Director.getInstance().getWindowSize();
		layer.width = size.width;
		layer.height = size.height;
		layer.anchorX = 0;
		layer.anchorY = 0;
		layer.setAlpha(color.a);
		return layer;
	}
}
