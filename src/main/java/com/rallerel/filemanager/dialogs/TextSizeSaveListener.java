/*
 * Writes the chosen size to AppSettings as "s" followed by the float, such as "s13.0", then closes
 * the dialog.
 */
package com.rallerel.filemanager.dialogs;

import android.content.DialogInterface;

import com.rallerel.filemanager.AppSettings;

class TextSizeSaveListener implements DialogInterface.OnClickListener {
    final TextSizeDialog dialog;

    TextSizeSaveListener(TextSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is the TextSizeDialog, while the bare dialog parameter is the
        // DialogInterface being closed.
        AppSettings.saveString("textSize", "s" + this.dialog.textSize);
        dialog.dismiss();
    }
}
