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

/**
 * Zips owner.file into a sibling named path + ".zip", then shares that archive.
 */
class CompressTask extends AsyncTask<Void, String, Long> 
{
	final FileActionsMenu owner;
	
	private long fileCount = 0;
	/**
	 * What stopped the archive, or null when it was written whole.
	 */
	private Exception failure = null;
	
	CompressTask(FileActionsMenu paramFileActionsMenu)
    {
		owner = paramFileActionsMenu;
    }
	
	/**
	 * Any exception is logged and kept in failure, the archive's streams are closed, and the count
	 * of files written so far is returned. The share step then reports the failure instead.
	 */
	protected Long compressInBackground(Void[] files)
	{

	      FileOutputStream os = null;
	      ArchiveWriter writer = null;
		try {
			
			
		      // Any existing file at this path is overwritten.
		      os = new FileOutputStream(owner.file.getPath() + ".zip");
		      
		      
		      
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
	 * Recurses through the tree. A directory adds an entry ending in File.separator, then its
	 * children under that prefix: folder "a" holding "b.txt" gives "a/" and "a/b.txt". Only
	 * regular files count toward fileCount.
	 */
	public void addToArchive(ArchiveWriter paramArchiveWriter,
			File paramFile, String paramString) throws IOException {
		if (paramFile.isDirectory()) {
			File[] arrayOfFile = paramFile.listFiles();
			if (arrayOfFile == null)
				throw new IOException("Cannot read " + paramFile.getPath());
			
			paramArchiveWriter.putEntry(new ArchiveItem(paramString + File.separator));
			// An empty name puts children at the archive root with no leading separator.
			if (paramString.length() == 0)
				paramString = "";
			else {
				paramString = paramString + File.separator;
			}
			
			for (int i = 0; i < arrayOfFile.length; i++) {
				addToArchive(paramArchiveWriter, arrayOfFile[i], paramString
						+ arrayOfFile[i].getName());
	
			}
			
		} else {
			paramArchiveWriter.putEntry(new ArchiveItem(paramString));
			FileInputStream in = new FileInputStream(paramFile);
			try {
				StreamCopier.copy(in, paramArchiveWriter);
			} finally {
				in.close();
			}
	
			fileCount++;
		}
		
		// Directories report progress too, after all their children.
		this.onProgress(paramFile.getPath());
	}
	
	protected void onCompressFinished(Long result)
	{
		
		// Runs on the UI thread once the archive is written or has failed.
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

			owner.activity.startActivityForResult(intent, 100);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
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
