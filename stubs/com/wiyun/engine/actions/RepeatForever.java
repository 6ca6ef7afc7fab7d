// Stand-in for WiEngine's RepeatForever (the engine is not served by any registry).
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private IntervalAction action;
	private float elapsed;

	public static RepeatForever make(IntervalAction action) {
		RepeatForever a = new RepeatForever();
		a.action = action;
		return a;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
		elapsed = 0;
	}

	@Override
	public void step(float delta) {
		float d = action.getDuration();
		elapsed += delta;
		while (elapsed >= d) {
			action.update(1);
			action.start(target);
			elapsed -= d;
		}
		action.update(elapsed / d);
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
