/*
 * Closes the sort popup without changing the stored sort order and without refreshing the file
 * list.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class SortCloseListener implements View.OnClickListener {
    final SortQuickActions menu;
    private final int order;

    SortCloseListener(SortQuickActions menu, int order) {
        this.menu = menu;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        this.menu.popup.dismiss();
    }
}
