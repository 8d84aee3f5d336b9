/*
 * Handles a pick in the create-file dialog. It builds a free path for the chosen type, opens
 * SimpleTextEditActivity for it with request code 30, and dismisses the dialog.
 */
package com.rallerel.filemanager.dialogs;

import android.content.DialogInterface;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.SimpleTextEditActivity;

class CreateFileClickListener implements DialogInterface.OnClickListener {
	final CreateFileDialog dialog;
	private final String title;
	private final String basePath;

	CreateFileClickListener(CreateFileDialog dialog, String title, String basePath) {
		this.dialog = dialog;
		this.title = title;
		this.basePath = basePath;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		String path = this.dialog.buildFileName(position);
		CreateFileType fileType = (CreateFileType) this.dialog.fileTypes.get(position);
		// The name passed is the path minus basePath and one separator, so basePath must be the
		// prefix that buildFileName used: "/sdcard/New.txt" with "/sdcard" gives "New.txt". The
		// condition position > 0 is false only for the folder entry.
		this.dialog.activity.startActivityForResult(SimpleTextEditActivity.createIntentWithButton(this.dialog.activity, this.title, path.substring(this.basePath.length() + 1), path, this.dialog.activity.getString(R.string.create_xml_file_confirm_button), fileType.iconResId, position > 0, 0), 30);
		dialogInterface.dismiss();
	}
}
