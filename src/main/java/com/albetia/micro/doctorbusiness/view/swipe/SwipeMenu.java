package com.albetia.micro.doctorbusiness.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项左滑后露出的菜单，由SwipeMenuCreator添加菜单项
 */
public class SwipeMenu {

	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
