/*
 * Click handler that hides the soft keyboard and then sets the activity's search bar panel to
 * GONE, so it takes up no layout space.
 */
package com.rallerel.filemanager.activities;

import android.view.View;

/**
 * Closes the search bar panel.
 */
class CloseSearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    CloseSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View clicked) {
        this.activity.setSoftKeyboardVisible(false);
        this.activity.searchBarPanel.setVisibility(View.GONE);
    }
}
