/*
 * Click listener that dismisses the dialog handed to it when clicked, and does nothing else; in
 * particular, it deletes nothing.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	final DeleteFileDialog owner;
    private final Dialog dialog;

    DismissDialogListener(DeleteFileDialog owner, Dialog dialog)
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
