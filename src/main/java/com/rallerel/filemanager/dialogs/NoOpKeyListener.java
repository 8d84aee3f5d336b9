/*
 * Key listener for the bookmark popup that consumes no key; returning false lets every key go on
 * to its default handling.
 */
package com.rallerel.filemanager.dialogs;

import android.view.KeyEvent;
import android.view.View;

class NoOpKeyListener implements View.OnKeyListener {
    final BookmarkPopup owner;

    NoOpKeyListener(BookmarkPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
