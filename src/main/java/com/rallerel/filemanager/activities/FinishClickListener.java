/*
 * Dialog button handler that finishes the activity. which is not checked, so every button it is
 * attached to closes the activity.
 */
package com.rallerel.filemanager.activities;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishClickListener(MainActivity activity) {
        this.activity= activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
