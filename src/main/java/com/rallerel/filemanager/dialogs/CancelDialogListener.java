package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button: dismisses the dialog without touching any file.
 */
class CancelDialogListener implements View.OnClickListener
{
	final DeleteFileDialog owner;
    private final Dialog dialog1;

    CancelDialogListener(DeleteFileDialog paramDeleteOptionDialog, Dialog paramDialog)
    {
      this.owner = paramDeleteOptionDialog;
      this.dialog1 = paramDialog;
    }

    @Override
    public void onClick(View paramView)
    {
      this.dialog1.dismiss();
    }
  }
