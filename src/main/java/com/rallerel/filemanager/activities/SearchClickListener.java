/*
 * Starts a file search from the search box. It hides the search panel and keyboard, opens a
 * cancelable progress dialog and runs SearchTask with the trimmed query.
 */
package com.rallerel.filemanager.activities;

import android.text.TextUtils;
import android.view.View;

import com.rallerel.filemanager.R;

class SearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String queryText = this.activity.searchText.getText().toString().trim();
        // A blank or whitespace-only query is ignored, and the panel stays open.
        if (!TextUtils.isEmpty(queryText)) {
            try {
                this.activity.findViewById(R.id.search_bar_panel).setVisibility(View.GONE);
                this.activity.setSoftKeyboardVisible(false);
                // The tips text becomes the dialog title; the search title string is the message,
                // which also serves as the task key.
                this.activity.showProgress(
                        this.activity.getString(R.string.dialog_search_file_tips, new Object[]{queryText}),
                        this.activity.getString(R.string.dialog_search_file_title), false, true);
                // Kept in searchTask so that cancelling the dialog can stop the search.
                this.activity.searchTask = (new SearchTask(this.activity)).execute(new String[]{queryText});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
