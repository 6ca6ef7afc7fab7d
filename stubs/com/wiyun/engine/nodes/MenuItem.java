// Stand-in for WiEngine's MenuItem (the engine is not served by any registry): a tappable child of a Menu.
package com.wiyun.engine.nodes;

public abstract class MenuItem extends Node {
	/** Called when a tap on the item ends on it. */
	public abstract void activate();
}
