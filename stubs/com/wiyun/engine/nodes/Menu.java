// Stand-in for WiEngine's Menu (the engine is not served by any registry): a node holding menu
// items around its position.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;

public class Menu extends Node {
	private static final float DEFAULT_PADDING = 5;

	public static Menu make(MenuItem... items) {
		Menu menu = new Menu();
		menu.anchorX = 0;
		menu.anchorY = 0;
		for (MenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	public void alignItemsVertically() {
		alignItemsVertically(DEFAULT_PADDING);
	}

	/** Stacks the items top to bottom, centred on the menu's position, padding apart. */
	public void alignItemsVertically(float padding) {
		float total = -padding;
		for (Node item : getChildren())
			total += item.getBoundingBox().size.height + padding;
		float top = total / 2;
		for (Node item : getChildren()) {
			float h = item.getBoundingBox().size.height;
			item.setPosition(WYPoint.make(0, top - h / 2));
			top -= h + padding;
		}
	}
}
