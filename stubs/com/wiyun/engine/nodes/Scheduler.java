// Stand-in for WiEngine's Scheduler (the engine is not served by any registry): the timers the
// Director runs on every frame, whatever the scene.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	private final List<Timer> timers = new ArrayList<Timer>();

	public static Scheduler getInstance() {
		return instance;
	}

	public void schedule(Timer timer) {
		if (!timers.contains(timer))
			timers.add(timer);
	}

	public void unschedule(Timer timer) {
		timers.remove(timer);
	}

	void tick(float delta) {
		for (Timer timer : new ArrayList<Timer>(timers))
			if (timers.contains(timer))
				timer.tick(delta);
	}

	void clear() {
		timers.clear();
	}
}
