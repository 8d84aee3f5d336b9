/*
 * Scrolls the activity's locationScroll view to a stored horizontal offset when run, with the
 * vertical position always at 0.
 */
package com.rallerel.filemanager.activities;

class ScrollRunnable implements Runnable {
    final MainActivity activity;
    private final int scrollX;

    ScrollRunnable(MainActivity activity, int scrollX) {
        this.activity = activity;
        this.scrollX = scrollX;
    }

    public void run() {
        this.activity.locationScroll.scrollTo(this.scrollX, 0);
    }
}
