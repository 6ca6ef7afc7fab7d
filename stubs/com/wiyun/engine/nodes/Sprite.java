// Stand-in for WiEngine's Sprite (the engine is not served by any registry): a texture, or a
// rectangle of it, as a node of that size.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	protected WYRect textureRect;

	public static Sprite make(Texture2D texture) {
		return make(texture, WYRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite sprite = new Sprite();
		sprite.init(rect);
		return sprite;
	}

	protected void init(WYRect rect) {
		textureRect = rect;
		width = rect.size.width;
		height = rect.size.height;
	}
}
