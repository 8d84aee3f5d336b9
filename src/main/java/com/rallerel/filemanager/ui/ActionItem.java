/*
 * Describes one QuickPopup entry: a title, an icon drawable or icon resource, a click listener, a
 * group name and a type code. QuickPopup.populateActions reads the type code to decide which popup
 * area the entry goes in.
 */
package com.rallerel.filemanager.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionItem {
	private String title;
	private Drawable icon;
	private View.OnClickListener clickListener;
	private String group;
	/**
	 * -1 means untinted, and then the main-bar icon gets a white filter; any other value leaves
	 * the icon as is and greys the title text instead.
	 */
	public int iconTint = -1;
	/**
	 * Scratch flag that populateActions resets and then sets while it groups vertical entries.
	 */
	public boolean rendered = false;
	// 1 = main bar, 2 = title bar icon, 3 = vertical list, 4 = title bar text with icon
	private int type = 1;
	private int iconRes;

	public ActionItem() {
		// An empty group puts a vertical entry into the headerless group.
		group = "";
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Drawable getIcon() {
		return this.icon;
	}
	
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconRes() {
		return this.iconRes;
	}

	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public String getGroup() {
		return this.group;
	}

	public String getTitle() {
		return this.title;
	}
}
