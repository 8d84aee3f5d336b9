/*
 * A TextWatcher for the main screen's search field whose three callbacks are all empty, so
 * attaching it does not change how typed text is handled.
 */
package com.rallerel.filemanager.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search field. It has nothing to do on a change: the field itself narrows its
 * suggestions through SearchSuggestAdapter's filter as the user types.
 */
class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
