// Stand-in for WiEngine's BitmapFontLabel (the engine is not served by any registry): a line of
// text in a bitmap font, sized by the font.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

public class BitmapFontLabel extends Node {
	private BitmapFont font;

	public static BitmapFontLabel make(BitmapFont font, String text) {
		BitmapFontLabel label = new BitmapFontLabel();
		label.font = font;
		label.setText(text);
		return label;
	}

	public void setText(String text) {
		width = font.measure(text);
		height = font.getLineHeight();
	}
}
