/*
 * Keeps the edit screen's character counter current as the text changes, calling back into the
 * activity it was built with.
 */
package com.rallerel.filemanager.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the edit dialog's remaining-character counter on each change, when it has a limit.
 */
class CharCountWatcher implements TextWatcher {
    final SimpleTextEditActivity activity;

    CharCountWatcher(SimpleTextEditActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // A limit of zero or less means there is no counter, so nothing is updated.
        if (this.activity.charLimit > 0) {
            this.activity.updateCharCount();
        }
    }

    // TextWatcher requires these two; the count is taken once the change is done.
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
