/*
 * Closes the given popup when run; ActionClickListener posts it with a 50 ms delay after an item's
 * action has been handled.
 */
package com.rallerel.filemanager.dialogs;

import com.rallerel.filemanager.ui.QuickPopup;

class ActionDismissRunnable implements Runnable {
    final ActionClickListener clickListener;
    private final QuickPopup popup;

    ActionDismissRunnable(ActionClickListener clickListener, QuickPopup popup) {
        this.clickListener = clickListener;
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}
