/*
 * Keeps the more-apps activity's currentPosition in step with the gallery selection and redraws
 * the page dots on each change; clearing the selection does nothing.
 */
package com.rallerel.filemanager.adamw.activities;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MoreAppsListActivity activity;
	
	ItemSelectedListener(MoreAppsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemSelected(AdapterView parent, View view, int 
			position, long id) {
		activity.currentPosition = position;
		activity.setupDots(false);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
