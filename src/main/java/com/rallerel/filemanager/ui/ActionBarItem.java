/*
 * Holds the data for one ActionBar button. render reads its id, icon, scale, tint, labels and
 * visibility flags, and setDescription returns the item so the call can be chained after
 * construction.
 */
package com.rallerel.filemanager.ui;

import android.view.View;

public class ActionBarItem {
	public int id;
	public String label;
	public String altLabel = null;
	public int iconRes;
	public boolean enabled = false;
	public boolean visible = false;
	public boolean showText = false;
	public String description = "";
	public double scale = 1;
	public boolean tinted = true;
	public View customView = null;

	/**
	 * This constructor leaves visible false, so render skips the item until the field is set.
	 */
	public ActionBarItem() {

	}

	public ActionBarItem(int id, String label, int resImgId, boolean enabled, boolean visible,
			boolean showText) {
		this.id = id;
		this.label = label;
		this.iconRes = resImgId;
		this.enabled = enabled;
		this.visible = visible;
		this.showText = showText;
	}

	public ActionBarItem setDescription(String description) {
		this.description = description;
		return this;
	}
}
