/*
 * Forwards a click on an action bar item to the activity's handleMenuItem, using the item id fixed
 * when render created the listener.
 */
package com.rallerel.filemanager.ui;

import android.view.View;

import com.rallerel.filemanager.activities.BaseActivity;

class ItemClickListener implements View.OnClickListener {

	final ActionBar actionBar;
	private final int itemId;
	private final BaseActivity activity;

	ItemClickListener(ActionBar actionBar, BaseActivity activity, int itemId) {
		this.actionBar = actionBar;
		this.activity = activity;
		this.itemId = itemId;
	}

	public void onClick(View v) {
		activity.handleMenuItem(itemId);
	}

}
