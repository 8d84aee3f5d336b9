/*
 * Starts a search for a tapped suggestion in the same way as SearchClickListener. The query is
 * used as given, with no trimming or empty check.
 */
package com.rallerel.filemanager.activities;

import android.view.View;
import android.widget.AdapterView;

import com.rallerel.filemanager.R;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    SearchItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to String and used as the query.
        String queryText = (String) this.activity.suggestionAdapter.getItem(position);
        this.activity.findViewById(R.id.search_bar_panel).setVisibility(View.GONE);
        this.activity.setSoftKeyboardVisible(false);
        this.activity.showProgress(
                this.activity.getString(R.string.dialog_search_file_tips, new Object[]{queryText}),
                this.activity.getString(R.string.dialog_search_file_title), false, true);
        // Stored in searchTask so that ProgressCancelListener can cancel it.
        this.activity.searchTask = (new SearchTask(this.activity)).execute(new String[]{queryText});
    }
}
