/*
 * Field bag for one file row's child views; SelectionListener reads the row's path from nameView's
 * tag.
 */
package com.rallerel.filemanager.listing;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.widget.AsyncImageView;

class ViewHolder{
	TextView nameView;
	TextView sizeView;
	ImageView iconView;
	FrameLayout checkboxFrame;
	FrameLayout thumbnailFrame;
	TextView dateView;
	AsyncImageView thumbnail;
	CheckBox checkBox;
}
