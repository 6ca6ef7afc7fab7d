// Stand-in for WiEngine's MenuItemToggle (the engine is not served by any registry): shows one of
// its items; a tap selects the next and calls the toggle's selector.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class MenuItemToggle extends MenuItem {
	private MenuItem[] items;
	private TargetSelector selector;
	private int selectedIndex;

	/** The down selector is called as a tap starts; the game passes none. */
	public static MenuItemToggle make(TargetSelector downSelector, TargetSelector upSelector, MenuItem... items) {
		MenuItemToggle toggle = new MenuItemToggle();
		toggle.selector = upSelector;
		toggle.items = items;
		toggle.setSelectedIndex(0);
		return toggle;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		width = items[index].width;
		height = items[index].height;
	}

	@Override
	public void activate() {
		setSelectedIndex((selectedIndex + 1) % items.length);
		if (selector != null)
			selector.invoke(0);
	}
}
