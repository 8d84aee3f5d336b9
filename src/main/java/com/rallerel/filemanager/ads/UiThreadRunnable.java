/*
 * Wraps a Runnable so that running it anywhere, such as from a handler, posts the work to the
 * activity's UI thread.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;

class UiThreadRunnable implements Runnable {

    private final Activity activity;
    private final Runnable runnable;

    UiThreadRunnable(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        activity.runOnUiThread(runnable);
    }
}
