/*
 * Holds the image view of one gallery cell, stored as the view's tag by GalleryAdapter.
 */
package com.rallerel.filemanager.adamw.activities;

import com.rallerel.filemanager.adamw.widget.UrlImageView;

class GalleryHolder {
	UrlImageView image;
	
	final GalleryAdapter owner;
	
	GalleryHolder(GalleryAdapter adapter) {
        owner = adapter;
    }
}
