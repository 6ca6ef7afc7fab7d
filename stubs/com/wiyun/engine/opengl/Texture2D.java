// Stand-in for WiEngine's Texture2D (the engine is not served by any registry): a PNG from the
// app's assets, of which only the size is read.
package com.wiyun.engine.opengl;

import com.wiyun.engine.nodes.Director;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final int width;
	private final int height;

	private Texture2D(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Fails as on a device when the asset is missing. */
	public static Texture2D makePNG(String path) {
		Texture2D texture = TextureManager.getInstance().get(path);
		if (texture != null)
			return texture;
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			// A PNG's IHDR chunk, which comes first, holds the width and height at bytes 16 to 23
			DataInputStream data = new DataInputStream(in);
			data.skipBytes(16);
			texture = new Texture2D(data.readInt(), data.readInt());
		} catch (IOException e) {
			throw new IllegalArgumentException("Can't load texture " + path, e);
		}
		TextureManager.getInstance().put(path, texture);
		return texture;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
