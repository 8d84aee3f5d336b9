/*
 * Background task that zips the menu's file or folder into an archive beside it, at its path plus
 * ".zip", then starts a share intent for that archive. The worker thread walks the tree
 * recursively and removes one progress entry per path it finishes. On the UI thread, the finish
 * step reloads the listing and then either shares the archive or shows the stored failure's
 * message.
 */
package com.rallerel.filemanager.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.adamw.util.StreamCopier;
import com.rallerel.filemanager.files.archive.ArchiveItem;
import com.rallerel.filemanager.files.archive.ArchiveFormat;
import com.rallerel.filemanager.files.archive.ArchiveWriter;
import com.rallerel.filemanager.util.ToastUtils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CompressTask extends AsyncTask<Void, String, Long> 
{
	final FileActionsMenu owner;
	
	/**
	 * Counts regular files written; folders are not counted. It is returned as the task result.
	 */
	private long fileCount = 0;
	/**
	 * What stopped the archive, or null when it was written whole.
	 */
	private Exception failure = null;
	
	CompressTask(FileActionsMenu owner)
    {
		this.owner = owner;
    }
	
	/**
	 * Any exception is logged and kept in failure, the archive's streams are closed, and the count
	 * of files written so far is returned. The share step then reports the failure instead.
	 */
	protected Long compressInBackground(Void[] params)
	{

	      FileOutputStream os = null;
	      ArchiveWriter writer = null;
		try {
			
			
		      os = new FileOutputStream(owner.file.getPath() + ".zip");
		      
		      
		      
		      // Entry names start with the selected item's own name, so unpacking recreates the
		      // top folder.
		      writer = new ArchiveFormat().createWriter("zip", os);

		      addToArchive(writer, owner.file, owner.file.getName());

		      writer.closeEntry();
		      writer.close();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			failure = e;
			IOUtils.closeQuietly(writer, os);
		}
	      
		return fileCount;
		
	}

	/**
	 * Depth-first. A folder adds an entry ending in the separator, then each child with the prefix
	 * extended; a file adds an entry followed by its bytes. Folder "docs" holding "a.txt" yields
	 * "docs/" and "docs/a.txt". A folder that can't be listed throws, which ends the whole
	 * archive.
	 */
	public void addToArchive(ArchiveWriter writer,
			File file, String entryName) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null)
				throw new IOException("Cannot read " + file.getPath());
			
			writer.putEntry(new ArchiveItem(entryName + File.separator));
			if (entryName.length() == 0)
				entryName = "";
			else {
				entryName = entryName + File.separator;
			}
			
			for (int i = 0; i < children.length; i++) {
				addToArchive(writer, children[i], entryName
						+ children[i].getName());
	
			}
			
		} else {
			writer.putEntry(new ArchiveItem(entryName));
			FileInputStream in = new FileInputStream(file);
			try {
				StreamCopier.copy(in, writer);
			} finally {
				in.close();
			}
	
			fileCount++;
		}
		
		// Runs on the worker thread after each item; for a folder, only after all its children are
		// done.
		this.onProgress(file.getPath());
	}
	
	protected void onCompressFinished(Long result)
	{
		
		owner.activity.removeProgressTask(null);

		owner.activity.reloadFiles(2, new Object[]{null});
		// A failed archive is not shared: the user is told why instead.
		if (failure != null) {
			Toast toast = Toast.makeText(owner.activity, failure.getMessage(), Toast.LENGTH_SHORT);
			ToastUtils.customize(owner.activity, toast);
			toast.show();
			return;
		}
		
		try {
			
			Intent intent = FileIntents
					.createShareIntent(new File(owner.file.getPath() + ".zip"));

			// If no app can take the share, the exception is caught and the archive stays where it
			// is.
			owner.activity.startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	protected void onProgress(String path) {
		owner.activity.removeProgressTask(path);
	}

	@Override
	protected Long doInBackground(Void... params) {
		return compressInBackground(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		onCompressFinished(result);
	}
	
}
