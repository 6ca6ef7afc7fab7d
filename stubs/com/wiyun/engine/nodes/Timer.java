// Stand-in for WiEngine's Timer (the engine is not served by any registry): calls its selector
// every given number of frames, with the seconds elapsed since its last call.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
	private final TargetSelector selector;
	private final int frames;
	private int frameCount;
	private float elapsed;

	public Timer(TargetSelector selector, int frames) {
		this.selector = selector;
		this.frames = frames;
	}

	void tick(float delta) {
		elapsed += delta;
		if (++frameCount >= frames) {
			selector.invoke(elapsed);
			frameCount = 0;
			elapsed = 0;
		}
	}
}
