/*
 * Posted to the UI thread by updateProgressMessage and sets the progress dialog's text. If the
 * dialog has already closed, it does nothing.
 */
package com.rallerel.filemanager.activities;

class MessageUpdateRunnable implements Runnable {
    final BaseActivity activity;
    private final String message;

    MessageUpdateRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.setMessage(this.message);
        }

    }
}
