/*
 * Drives the more-apps auto-scroll: on message 1 it simulates a right D-pad press on the gallery
 * to step to the next image, then redraws the dots; it ignores other messages.
 */
package com.rallerel.filemanager.adamw.activities;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class MessageHandler extends Handler {
	final MoreAppsListActivity activity;
	
	MessageHandler(MoreAppsListActivity activity) {
		super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
            activity.gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            activity.setupDots(false);
			break;
		}
	}
}
