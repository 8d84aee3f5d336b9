/*
 * Switches the list to type sorting, then rebuilds the sort popup and refreshes the file list.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.AppSettings;

class SortTypeListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortTypeListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Type owns orders 2 and 3, so a captured order of 0 gives (1 % 2) + 2 = 3, and a captured
        // order of 7 gives 2.
        AppSettings.setSortOrder(((this.order + 1) % 2) + 2);
        this.menu.buildItems();
        this.menu.popup.populateActions();
        this.menu.activity.refreshFileList();
    }
}
