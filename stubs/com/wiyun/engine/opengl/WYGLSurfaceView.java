// Stand-in for WiEngine's WYGLSurfaceView (the engine is not served by any registry): the view the
// engine would render into. It hands the Director its Context and passes it the touches.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		super(context);
		Director.getInstance().attachView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().dispatchTouch(event);
	}
}
