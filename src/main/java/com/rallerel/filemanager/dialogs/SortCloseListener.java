package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.AppSettings;

class SortCloseListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortCloseListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // Close also writes a name order with the direction flipped, e.g. 5 becomes 0. The file
        // list is not refreshed here.
        AppSettings.setSortOrder((this.order + 1) % 2);
        this.menu.popup.dismiss();
    }
}
