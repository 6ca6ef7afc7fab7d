// Stand-in for WiEngine's EaseAction (the engine is not served by any registry): runs an action
// along an eased time curve.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

public abstract class EaseAction extends IntervalAction {
	private IntervalAction action;

	protected EaseAction(IntervalAction action) {
		this.action = action;
		duration = action.getDuration();
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public void update(float t) {
		action.update(ease(t));
	}

	protected abstract float ease(float t);
}
