/*
 * Closes the text-size dialog without writing the size; the parameter named dialog is the
 * DialogInterface and hides the field of the same name.
 */
package com.rallerel.filemanager.dialogs;

import android.content.DialogInterface;

class TextSizeCancelListener implements DialogInterface.OnClickListener {
    final TextSizeDialog dialog;

    TextSizeCancelListener(TextSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
