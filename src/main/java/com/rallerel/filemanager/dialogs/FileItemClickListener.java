/*
 * Opens the bookmark path tapped in the popup list. A directory opens in MainActivity, and any
 * other path is handed to the app picked by FileIntents' open intent. The popup closes afterwards
 * in every case.
 */
package com.rallerel.filemanager.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.activities.MainActivity;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkPopup owner;

    FileItemClickListener(BookmarkPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        String path = (String) this.owner.bookmarkAdapter.getItem(position);
        File f = new File(path);

        // This cast requires the owner's activity to be a MainActivity.
        if (f.isDirectory()) {
            ((MainActivity) this.owner.activity).openPath(path);
        } else {
            Intent it = FileIntents.getOpenIntent(f);

            // A null intent, or no app to handle it, leaves the file unopened, but the popup still
            // closes below; the request code is 100.
            if (it != null) {
                try {
                    this.owner.activity.startActivityForResult(it, 100);
                } catch (ActivityNotFoundException e) {
                }
            }
        }

        this.owner.popupWindow.dismiss();
    }
}
