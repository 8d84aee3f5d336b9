/*
 * Caches the child views of one more-apps list row so MoreAppsAdapter skips repeated findViewById
 * calls.
 */
package com.rallerel.filemanager.adamw.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallerel.filemanager.adamw.widget.UrlImageView;

class RowHolder {
	ImageView freeBadge;
	UrlImageView icon;
	TextView description;
	TextView name;
}
