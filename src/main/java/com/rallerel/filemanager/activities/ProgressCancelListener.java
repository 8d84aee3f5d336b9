/*
 * Runs when the user cancels a cancelable progress dialog. It drops all pending tasks, closes the
 * dialog and clears it, and cancels the search task with interruption if one is set and not yet
 * cancelled.
 */
package com.rallerel.filemanager.activities;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    ProgressCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.progressTasks.clear();
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        if (this.activity.searchTask != null && !this.activity.searchTask.isCancelled()) {
            this.activity.searchTask.cancel(true);
        }

    }
}
