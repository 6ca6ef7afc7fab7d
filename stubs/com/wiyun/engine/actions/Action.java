// Stand-in for WiEngine's Action (the engine is not served by any registry): something a node runs
// over the Director's frames.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class Action {
	protected Node target;

	/** Memory is managed by the JVM here, so this only hands the action back. */
	public Action autoRelease() {
		return this;
	}

	public void start(Node target) {
		this.target = target;
	}

	/** Advances the action by the seconds elapsed since the last frame. */
	public abstract void step(float delta);

	public abstract boolean isDone();
}
