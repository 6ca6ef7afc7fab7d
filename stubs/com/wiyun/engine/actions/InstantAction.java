// Stand-in for WiEngine's InstantAction (the engine is not served by any registry): an action
// that takes no time and acts once.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class InstantAction extends FiniteTimeAction {
	private boolean done;

	@Override
	public void start(Node target) {
		super.start(target);
		done = false;
	}

	@Override
	public void step(float delta) {
		update(1);
	}

	@Override
	public void update(float t) {
		if (!done) {
			done = true;
			perform();
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	protected abstract void perform();
}
