package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog it was built with.
 */
class DismissDialogListener implements View.OnClickListener
{
	final DeleteFileDialog owner;
    private final Dialog dialog2;

    DismissDialogListener(DeleteFileDialog paramDeleteOptionDialog, Dialog paramDialog)
    {
      this.owner = paramDeleteOptionDialog;
      this.dialog2 = paramDialog;
    }

  	@Override
    public void onClick(View paramView)
    {
      this.dialog2.dismiss();
    }
  }
