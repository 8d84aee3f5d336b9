/*
 * Opens the path held in the clicked view's tag, which must be a String; a missing or empty tag is
 * ignored.
 */
package com.rallerel.filemanager.activities;

import android.text.TextUtils;
import android.view.View;

class TagClickListener implements View.OnClickListener {
    final MainActivity activity;

    TagClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String tagPath = (String) v.getTag();
        if (!TextUtils.isEmpty(tagPath)) {
            this.activity.openPath(tagPath);
        }

    }
}
