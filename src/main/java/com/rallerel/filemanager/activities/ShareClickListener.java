/*
 * Handles the share button for the operation bar's selection. A single regular file is shared
 * directly. Any other count, including none, goes into archive.zip through ArchiveCompressTask. A
 * single item that is not a regular file goes into a zip beside it through ZipCompressTask. Before
 * either archive task starts, paths are registered as progress tasks so the task can tick them off
 * as it writes them.
 */
package com.rallerel.filemanager.activities;

import android.content.Intent;
import android.view.View;

import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareClickListener implements View.OnClickListener {
    final OperationBar operationBar;

    ShareClickListener(OperationBar operationBar) {
        this.operationBar = operationBar;
    }

    public void onClick(View v) {
        List files = new ArrayList();
        Iterator selectedIterator = this.operationBar.selected.iterator();

        while (selectedIterator.hasNext()) {
            String path = (String) selectedIterator.next();
            files.add(new File(path));
        }


        // More or fewer than one item always goes through archive.zip, whatever the items are.
        if (files.size() != 1) {

            List fileList = new ArrayList();
            File currentFile;
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                currentFile = (File) iterator.next();
                // Only a directory's direct children are registered, although addToZip writes the
                // whole tree; deeper paths removed later match no task.
                if (currentFile.isDirectory()) {
                    File[] children = currentFile.listFiles();
                    if (children != null) {
                        for (int j = 0; j < children.length; ++j) {
                            fileList.add(children[j]);
                        }
                    }
                } else {
                    fileList.add(currentFile);
                }
                // Runs after each item over everything collected so far, so earlier paths are
                // passed again. showProgress ignores duplicates, so each counts once. Example:
                // file A, then directory B holding c and d, gives [A, c, d] and a maximum of 3.
                int size = fileList.size();
                for (int offset = 0; offset < size; ++offset) {
                    currentFile = (File) fileList.get(offset);
                    this.operationBar.activity.showProgress(
                            this.operationBar.activity.getString(R.string.file_quick_actions_share_title),
                                    currentFile.getPath(), true);
                }
            }
            // The archive gets the selected items themselves, not the expanded child list.
            new ArchiveCompressTask(this,files).execute((File[]) files.toArray(new File[0]));
            return;
        }
        // Reached for one directory or for one path that no longer exists. In the second case
        // nothing is registered and dirFiles stays empty.
        if (!((File) files.get(0)).isFile()) {

            List dirFiles = new ArrayList();

            if (((File) files.get(0)).isDirectory()) {
                File[] children = ((File) files.get(0)).listFiles();
                if (children != null) {
                    for (int j = 0; j < children.length; ++j) {
                        dirFiles.add(children[j]);
                    }
                }
            }
            int size = dirFiles.size();
            for (int i = 0; i < size; i++) {

                this.operationBar.activity.showProgress(this.operationBar.activity.getString(R.string.file_quick_actions_share_title), (((File) dirFiles.get(i)).getPath()), true);
            }
            // Writes the archive beside the item as its path plus .zip.
            new ZipCompressTask(this, files).execute((File[]) files.toArray(new File[0]));
            return;
        }

        // A single regular file is shared as it is, with no archive and request code 100.
        Intent intent = FileIntents.createShareIntent((File) files.get(0));

        this.operationBar.activity.startActivityForResult(intent, 100);
    }
}
