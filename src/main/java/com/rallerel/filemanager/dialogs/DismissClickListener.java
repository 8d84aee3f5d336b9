/*
 * Closes the bookmark popup when its view is clicked, with no other effect.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BookmarkPopup owner;

    DismissClickListener(BookmarkPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupWindow.dismiss();
    }
}
