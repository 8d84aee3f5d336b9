/*
 * Forwards a click on the action bar's title area to the activity: it sends android.R.id.home when
 * the bar is in home-as-up mode and 0 otherwise.
 */
package com.rallerel.filemanager.ui;

import android.view.View;

import com.rallerel.filemanager.activities.BaseActivity;

class HomeClickListener implements View.OnClickListener {

	final ActionBar actionBar;
	private final BaseActivity activity;

	HomeClickListener(ActionBar actionBar, BaseActivity activity) {
		this.actionBar = actionBar;
		this.activity = activity;
	}

	public void onClick(View v) {

		// The flag is read on every click, so calling setHomeAsUp after render changes the id sent
		// without rendering again.
		if (actionBar.homeAsUp)
		{
			activity.handleMenuItem(android.R.id.home);
		}
		else
		{
			activity.handleMenuItem(0);
		}
	}

}
