// Stand-in for WiEngine's SpriteEx (the engine is not served by any registry): a sprite whose
// texture rectangle can change, as a tile of a TMX layer is.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class SpriteEx extends Sprite {
	public static SpriteEx make(Texture2D texture, WYRect rect) {
		SpriteEx sprite = new SpriteEx();
		sprite.init(rect);
		return sprite;
	}

	public WYRect getTextureRect() {
		return WYRect.make(textureRect.origin.x, textureRect.origin.y, textureRect.size.width, textureRect.size.height);
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
	}
}
