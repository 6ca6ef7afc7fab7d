// Stand-in for WiEngine's Director (the engine is not served by any registry; it draws nothing):
// runs the scenes in a frame loop on the main Looper and hands them the view's touches.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

public class Director {
	private static final String TAG = "WiEngine";
	private static Director instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private Scene runningScene;
	private Scene nextScene;
	private long frameMillis = 1000 / 60;
	private long lastFrame;
	private boolean uiPaused;
	private boolean nextDeltaZero;
	private MenuItem pressedItem;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, frameMillis);
			tick();
		}
	};

	public static Director getInstance() {
		if (instance == null)
			instance = new Director();
		return instance;
	}

	/** A new view starts the engine afresh with the view's context. */
	public void attachView(WYGLSurfaceView view) {
		end();
		context = view.getContext();
	}

	public Context getContext() {
		return context;
	}

	/** The screen in pixels. */
	public WYSize getWindowSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return WYSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public Scene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
		start();
	}

	/** The scene takes over at the next frame. */
	public void replaceScene(Scene scene) {
		nextScene = scene;
	}

	/** Nothing is drawn, so there is no frame counter to show. */
	public void setDisplayFPS(boolean display) {
	}

	public void setMaxFrameRate(int fps) {
		frameMillis = 1000 / fps;
	}

	/** Images are not scaled here, so the density is not used. */
	public static void setDefaultInDensity(float density) {
	}

	public void setNextDeltaTimeZero(boolean zero) {
		nextDeltaZero = zero;
	}

	/** The activity's pause: the frame loop stops. */
	public void pause() {
		handler.removeCallbacks(frame);
	}

	public void resume() {
		start();
	}

	/** Holds scene updates, actions and touches while a dialog is up. */
	public void pauseUI() {
		uiPaused = true;
	}

	public void resumeUI() {
		uiPaused = false;
	}

	public void end() {
		handler.removeCallbacks(frame);
		runningScene = null;
		nextScene = null;
		uiPaused = false;
		Scheduler.getInstance().clear();
	}

	/** View coordinates (y down) to engine ones (y up). */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	private void start() {
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, frameMillis);
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		float delta = nextDeltaZero ? 0 : (now - lastFrame) / 1000f;
		lastFrame = now;
		nextDeltaZero = false;
		if (nextScene != null) {
			runningScene = nextScene;
			nextScene = null;
			pressedItem = null;
			Log.i(TAG, "Scene started: " + runningScene.getClass().getSimpleName());
		}
		if (runningScene == null || uiPaused)
			return;
		Scheduler.getInstance().tick(delta);
		runningScene.tick(delta);
	}

	/**
	 * A tap on a visible menu item calls it; other touches go to the scene if it is touch-enabled.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		if (runningScene == null || uiPaused)
			return false;
		WYPoint p = convertToGL(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pressedItem = findItem(runningScene, p, 0, 0);
			if (pressedItem == null && runningScene.isTouchEnabled())
				runningScene.wyTouchesBegan(event);
			break;
		case MotionEvent.ACTION_UP:
			MenuItem item = pressedItem;
			pressedItem = null;
			if (item != null) {
				if (item == findItem(runningScene, p, 0, 0))
					item.activate();
			} else if (runningScene.isTouchEnabled()) {
				runningScene.wyTouchesEnded(event);
			}
			break;
		}
		return true;
	}

	/** The topmost visible item under p; (x, y) is where the node's own coordinates start in the scene. */
	private MenuItem findItem(Node node, WYPoint p, float x, float y) {
		for (int i = node.getChildren().size() - 1; i >= 0; i--) {
			Node child = node.getChildren().get(i);
			if (!child.isVisible())
				continue;
			if (child instanceof MenuItem) {
				WYRect box = child.getBoundingBox();
				float left = x + box.origin.x, bottom = y + box.origin.y;
				if (p.x >= left && p.x <= left + box.size.width && p.y >= bottom && p.y <= bottom + box.size.height)
					return (MenuItem) child;
			} else {
				MenuItem item = findItem(child, p, x + child.getPositionX(), y + child.getPositionY());
				if (item != null)
					return item;
			}
		}
		return null;
	}
}
