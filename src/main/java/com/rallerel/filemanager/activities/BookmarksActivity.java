/*
 * Shows the entries at the root of external storage in a grid. onCreate lists the storage root
 * once and passes the files to BookmarkGridAdapter, which backs the GridView.
 */
package com.rallerel.filemanager.activities;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.listing.BookmarkGridAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class BookmarksActivity extends BaseActivity {

	private GridView bookmarksGrid;
	private BookmarkGridAdapter bookmarkAdapter;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_bookmarks);
        
        bookmarksGrid = (GridView) findViewById(R.id.bookmarks_gridview);
        File externalStorage = Environment.getExternalStorageDirectory();
        File[] files = externalStorage.listFiles();
        // listFiles() returns null when the storage can't be read
        if (files == null) {
            files = new File[0];
        }
        // Arrays.asList gives a fixed-size list backed by the array, so it cannot grow or shrink.
        List<File> items = Arrays.asList(files);
        bookmarkAdapter = new BookmarkGridAdapter(this, items);
        bookmarkAdapter.notifyDataSetChanged();
        bookmarksGrid.setAdapter(bookmarkAdapter);
    }
}
