/*
 * Runs the menu action for one popup item when it is tapped, then closes the popup that holds the
 * item.
 */
package com.rallerel.filemanager.dialogs;

import android.os.Handler;
import android.view.View;

import com.rallerel.filemanager.ui.QuickPopup;

class ActionClickListener implements View.OnClickListener {
    final ActionPopupFactory owner;
    private final int itemId;
    private final QuickPopup popup;
    ActionClickListener(ActionPopupFactory owner, int itemId, QuickPopup popup) {
        this.owner=owner;
        this.itemId = itemId;
        this.popup = popup;
    }
    @Override
    public void onClick(View v) {
        owner.activity.handleMenuItem(itemId);
        // The dismissal is posted on the looper of the thread that handled the click and runs 50
        // ms after handleMenuItem has returned.
        new Handler().postDelayed(new ActionDismissRunnable(this,popup), 50);
    }
}
