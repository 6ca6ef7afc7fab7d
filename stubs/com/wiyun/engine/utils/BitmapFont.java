// Stand-in for WiEngine's BitmapFont (the engine is not served by any registry): the font file is
// opened from the assets, and text is measured at a fixed line height and character width.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class BitmapFont {
	private static final float LINE_HEIGHT = 24;
	private static final float CHAR_WIDTH = 14;

	/** Fails as on a device when the font file is missing. */
	public static BitmapFont loadFont(String path, boolean antiAlias, int density) {
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			return new BitmapFont();
		} catch (IOException e) {
			throw new IllegalArgumentException("Can't load font " + path, e);
		}
	}

	public float measure(String text) {
		return text.length() * CHAR_WIDTH;
	}

	public float getLineHeight() {
		return LINE_HEIGHT;
	}
}
