// Stand-in for WiEngine's Node (the engine is not served by any registry; it draws nothing): a
// tree of nodes with z order, place, anchor, scale, rotation, alpha and visibility, which runs its
// actions and scheduled selectors on the Director's frames.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node {
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private int zOrder;
	private float x, y;
	protected float anchorX = 0.5f, anchorY = 0.5f;
	protected float width, height;
	private float scaleX = 1, scaleY = 1;
	private float rotation;
	private int alpha = 255;
	private boolean visible = true;
	private final List<Action> actions = new ArrayList<Action>();
	private final List<TargetSelector> scheduled = new ArrayList<TargetSelector>();

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		child.parent = this;
		child.zOrder = z;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
	}

	public void removeChild(Node child, boolean cleanup) {
		children.remove(child);
		child.parent = null;
		if (cleanup)
			child.cleanup();
	}

	private void cleanup() {
		stopAllActions();
		scheduled.clear();
		for (Node child : children)
			child.cleanup();
	}

	public void reorderChild(Node child, int z) {
		children.remove(child);
		addChild(child, z);
	}

	/** The children in z order, lowest first. */
	public List<Node> getChildren() {
		return children;
	}

	public Node getParent() {
		return parent;
	}

	public void setPosition(WYPoint p) {
		x = p.x;
		y = p.y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchorPercent(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The node's rectangle in its parent, its size scaled and placed by its anchor. */
	public WYRect getBoundingBox() {
		float w = width * scaleX, h = height * scaleY;
		return WYRect.make(x - anchorX * w, y - anchorY * h, w, h);
	}

	public void runAction(Action action) {
		action.start(this);
		actions.add(action);
	}

	public void stopAllActions() {
		actions.clear();
	}

	public boolean hasRunningAction() {
		return !actions.isEmpty();
	}

	/** Calls the selector on every frame with the seconds elapsed. */
	public void schedule(TargetSelector selector) {
		scheduled.add(selector);
	}

	public void unschedule(TargetSelector selector) {
		scheduled.remove(selector);
	}

	/** Memory is managed by the JVM here, so this does nothing. */
	public void autoRelease(boolean release) {
	}

	/** One frame: this node's selectors and actions, then its children's. */
	void tick(float delta) {
		for (TargetSelector selector : new ArrayList<TargetSelector>(scheduled))
			selector.invoke(delta);
		for (Action action : new ArrayList<Action>(actions)) {
			if (!actions.contains(action))
				continue;
			action.step(delta);
			if (action.isDone())
				actions.remove(action);
		}
		for (Node child : new ArrayList<Node>(children))
			child.tick(delta);
	}
}
