// Stand-in for WiEngine's TextureManager (the engine is not served by any registry): the textures loaded so far.
package com.wiyun.engine.opengl;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final Map<String, Texture2D> textures = new HashMap<String, Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	public void removeAllTextures() {
		textures.clear();
	}

	Texture2D get(String path) {
		return textures.get(path);
	}

	void put(String path, Texture2D texture) {
		textures.put(path, texture);
	}
}
