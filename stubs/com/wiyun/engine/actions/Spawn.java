// Stand-in for WiEngine's Spawn (the engine is not served by any registry): runs its actions together.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Spawn extends IntervalAction {
	private FiniteTimeAction[] actions;

	public static Spawn make(FiniteTimeAction... actions) {
		Spawn a = new Spawn();
		a.actions = actions;
		for (FiniteTimeAction action : actions)
			a.duration = Math.max(a.duration, action.getDuration());
		return a;
	}

	@Override
	public void start(Node target) {
		super.start(target);
		for (FiniteTimeAction action : actions)
			action.start(target);
	}

	@Override
	public void update(float t) {
		float now = t * duration;
		for (FiniteTimeAction action : actions) {
			float d = action.getDuration();
			action.update(now >= d ? 1 : now / d);
		}
	}
}
