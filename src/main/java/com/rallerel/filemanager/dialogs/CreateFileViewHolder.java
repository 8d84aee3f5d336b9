/*
 * Caches one create-file row's image, title and subtitle views so that getView does not look them
 * up again.
 */
package com.rallerel.filemanager.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

class CreateFileViewHolder {
	ImageView image;
	TextView subtitle;
	TextView title;
	final CreateFileAdapter adapter;

	CreateFileViewHolder(CreateFileAdapter adapter) {
		this.adapter = adapter;
	}
}
