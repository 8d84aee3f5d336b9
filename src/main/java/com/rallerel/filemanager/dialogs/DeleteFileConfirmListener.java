/*
 * On confirmation, closes the dialog and gathers the target together with its direct children. It
 * shows a progress entry for each item and then deletes them all in a background task.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rallerel.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteFileConfirmListener implements View.OnClickListener {
    final DeleteFileDialog owner;
    private final Dialog dialog;
    private final Context context;

    DeleteFileConfirmListener(DeleteFileDialog owner, Dialog dialog, Context context) {
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        List files = new ArrayList();
        if (this.owner.file.isDirectory()) {
            // listFiles returns null when the folder cannot be read, and then only the folder
            // itself is passed on. Only direct children are listed, not anything deeper.
            File[] children = this.owner.file.listFiles();
            if (children != null) {
                int count = children.length;
                for (int k = 0; k < count; k++) {
                    files.add(children[k]);
                }
            }
        }
        // The target is always added last, after any children, and it is the only item when it is
        // a plain file.
        files.add(this.owner.file);
        int size = files.size();

        for (int j = 0; j < size; j++) {
            owner.activity.showProgress(context.getString(R.string.dialog_delete_file_title), ((File) files.get(j)).getPath(), true);
        }

        new DeleteFilesTask(owner).execute((File[]) files.toArray(new File[0]));
    }
}
