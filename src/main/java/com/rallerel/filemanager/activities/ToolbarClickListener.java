/*
 * Builds a new SortQuickActions popup for the activity on each click and shows it anchored at the
 * clicked view.
 */
package com.rallerel.filemanager.activities;

import android.view.View;

import com.rallerel.filemanager.dialogs.SortQuickActions;

class ToolbarClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        (new SortQuickActions(this.activity)).showAt(v);
    }
}
