// Stand-in for WiEngine's MenuItemSprite (the engine is not served by any registry): an item with
// an image for each state (the normal one gives its size), calling its selector on its target by name when tapped.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemSprite extends MenuItem {
	private TargetSelector selector;

	public static MenuItemSprite make(Sprite normal, Sprite selected, Sprite disabled) {
		MenuItemSprite item = new MenuItemSprite();
		item.width = normal.width;
		item.height = normal.height;
		return item;
	}

	public static MenuItemSprite make(Sprite normal, Sprite selected, Sprite disabled, Object target, String selector) {
		MenuItemSprite item = make(normal, selected, disabled);
		item.selector = new TargetSelector(target, selector, null);
		return item;
	}

	@Override
	public void activate() {
		if (selector != null)
			selector.invoke(0);
	}
}
