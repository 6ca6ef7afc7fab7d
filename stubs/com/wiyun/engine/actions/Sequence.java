// Stand-in for WiEngine's Sequence (the engine is not served by any registry): runs its actions one
// after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private FiniteTimeAction[] actions;
	private int current;
	private boolean started;
	private float begin;

	public static Sequence make(FiniteTimeAction... actions) {
		Sequence a = new Sequence();
		a.actions = actions;
		for (FiniteTimeAction action : actions)
			a.duration += action.getDuration();
		return a;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		current = 0;
		started = false;
		begin = 0;
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		while (current < actions.length) {
			FiniteTimeAction action = actions[current];
			if (!started) {
				action.start(target);
				started = true;
			}
			float d = action.getDuration();
			if (now < begin + d) {
				action.update((now - begin) / d);
				return;
			}
			action.update(1);
			begin += d;
			current++;
			started = false;
		}
	}
}
