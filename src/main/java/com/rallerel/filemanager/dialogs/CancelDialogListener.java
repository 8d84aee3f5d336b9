/*
 * Click listener that dismisses the dialog passed to it when clicked; it deletes nothing itself.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener
{
	final DeleteFileDialog owner;
    private final Dialog dialog;

    CancelDialogListener(DeleteFileDialog owner, Dialog dialog)
    {
      this.owner = owner;
      this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
    }
  }
