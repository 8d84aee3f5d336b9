/*
 * Switches the list to name sorting, then rebuilds the sort popup and refreshes the file list.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.AppSettings;

class SortNameListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortNameListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Name owns orders 0 and 1, so a captured order of 6 gives 7 % 2 = 1, and a captured order
        // of 1 gives 0.
        AppSettings.setSortOrder((this.order + 1) % 2);
        this.menu.buildItems();
        this.menu.popup.populateActions();
        this.menu.activity.refreshFileList();
    }
}
