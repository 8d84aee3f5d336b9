/*
 * A click listener that does nothing beyond dismissing the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.rallerel.filemanager.ads;

import android.content.DialogInterface;

/**
 * "No,thanks!" in the download dialog: only closes the dialog.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
	final AdApplication app;

	NoOpDialogListener(AdApplication app) {
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
