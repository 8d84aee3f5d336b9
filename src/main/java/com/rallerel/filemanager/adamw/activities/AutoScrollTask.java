/*
 * Timer task that sends message 1 to the activity's slideHandler, so the gallery step runs on the
 * handler's thread.
 */
package com.rallerel.filemanager.adamw.activities;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
	final MoreAppsListActivity activity;
	
	AutoScrollTask(MoreAppsListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.slideHandler.sendEmptyMessage(1);
	}
}
