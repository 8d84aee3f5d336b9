/*
 * Opens DeleteFileDialog in multiple-item mode for everything currently selected in the operation
 * bar.
 */
package com.rallerel.filemanager.activities;

import android.view.View;

import com.rallerel.filemanager.dialogs.DeleteFileDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeleteClickListener implements View.OnClickListener {
    final OperationBar operationBar;

    DeleteClickListener(OperationBar operationBar) {
        this.operationBar = operationBar;
    }

    public void onClick(View clicked) {
        List files = new ArrayList();
        Iterator iterator = this.operationBar.selected.iterator();

        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            files.add(new File(path));
        }

        // The selection holds path strings, so each is wrapped in a File first. The array follows
        // the set's iteration order, and an empty selection reaches the dialog as an empty array.
        DeleteFileDialog dialog = new DeleteFileDialog(this.operationBar.activity, (File[]) files.toArray(new File[0]));
        dialog.showForMultiple(this.operationBar.activity, true);
    }
}
