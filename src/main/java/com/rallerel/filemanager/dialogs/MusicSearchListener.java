/*
 * Starts an audio file search from the bookmark popup. It closes the popup and shows progress with
 * the category search text naming music and the search-file title. It then runs a SearchTask over
 * MimeType.AUDIO_EXTENSIONS.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.media.MimeType;

class MusicSearchListener implements View.OnClickListener {
    final BookmarkPopup owner;

    MusicSearchListener(BookmarkPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.popupWindow.dismiss();
        this.owner.activity.showProgress(
                this.owner.activity.getString(R.string.dialog_search_category_file,
                        this.owner.activity.getString(R.string.quick_link_music)),
                this.owner.activity.getString(R.string.dialog_search_file_title),
                false, true);
        // The running task is kept in activity.searchTask so the activity can reach it while the
        // search runs.
        this.owner.activity.searchTask = new SearchTask(
                this.owner).execute(MimeType.AUDIO_EXTENSIONS);
    }
}
