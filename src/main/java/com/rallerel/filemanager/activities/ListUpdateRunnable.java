package com.rallerel.filemanager.activities;

import java.util.List;

/**
 * Updates the file list on the UI thread. A null list leaves it unchanged.
 */
class ListUpdateRunnable implements Runnable {
    final MainActivity activity;
    private final List items;
    private final boolean refresh;

    ListUpdateRunnable(MainActivity activity, List items, boolean refresh) {
        this.activity = activity;
        this.items= items;
        this.refresh = refresh;
    }

    public void run() {
        if (this.items != null) {
            this.activity.fileListFragment.updateFiles(this.items, this.refresh);
        }

    }
}
