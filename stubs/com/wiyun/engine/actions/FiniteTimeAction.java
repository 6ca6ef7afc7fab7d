// Stand-in for WiEngine's FiniteTimeAction (the engine is not served by any registry).
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	protected float duration;

	public float getDuration() {
		return duration;
	}

	/** Applies the action at progress t, 0 at its start and 1 at its end. */
	public abstract void update(float t);
}
