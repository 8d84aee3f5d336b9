/*
 * Switches the list to date sorting, then rebuilds the sort popup and refreshes the file list.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.AppSettings;

class SortDateListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortDateListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Date owns orders 6 and 7, and the direction flips the parity of the order captured at
        // build time, so a captured order of 3 gives (4 % 2) + 6 = 6.
        AppSettings.setSortOrder(((this.order + 1) % 2) + 6);
        this.menu.buildItems();
        this.menu.popup.populateActions();
        this.menu.activity.refreshFileList();
    }
}
