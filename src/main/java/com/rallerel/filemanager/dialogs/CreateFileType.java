/*
 * One entry of the create-file list: an extension, a display title, an optional subtitle and an
 * icon id looked up among the drawables by name.
 */
package com.rallerel.filemanager.dialogs;

import android.content.res.Resources;

class CreateFileType {
	final CreateFileDialog dialog;
	public String extension;
	public int iconResId;
	public String subtitle;
	public String title;

	public CreateFileType(CreateFileDialog dialog, String ext, String title) {
		this.dialog = dialog;
		this.extension = ext;
		this.title = title;

		// For "txt", the drawable looked up is named "ico_txt".
		String idName = "ico_" + ext;
		Resources resource = dialog.activity.getResources();
		this.iconResId = resource.getIdentifier(idName, "drawable",
				dialog.activity.getPackageName());
	}
}
