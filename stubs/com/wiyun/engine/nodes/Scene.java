// Stand-in for WiEngine's Scene (the engine is not served by any registry): the root node the
// Director runs; a touch-enabled scene gets the view's touches.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	private boolean touchEnabled;

	public Scene() {
		WYSize size = Director.getInstance().getWindowSize();
		width = size.width;
		height = size.height;
		anchorX = 0;
		anchorY = 0;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Drawing would be limited to the rectangle; nothing is drawn here. */
	public void setClipRect(WYRect rect) {
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}
}
