/*
 * Switches the list to size sorting, then rebuilds the sort popup and refreshes the file list.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.AppSettings;

class SortSizeListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortSizeListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Size owns orders 4 and 5, so a captured order of 4 gives (5 % 2) + 4 = 5, and a captured
        // order of 5 gives 4.
        AppSettings.setSortOrder(((this.order + 1) % 2) + 4);
        this.menu.buildItems();
        this.menu.popup.populateActions();
        this.menu.activity.refreshFileList();
    }
}
