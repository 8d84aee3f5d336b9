package com.rallerel.filemanager.dialogs;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallerel.filemanager.files.FileDeleter;
import com.rallerel.filemanager.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Deletes files on a worker thread, then updates bookmarks, the clipboard and the listing in
 * onPostExecute.
 */
class DeleteFilesTask extends AsyncTask<File, String, Long> 
{
	final DeleteFileDialog owner;
	/**
	 * The last delete that failed, or null; reported when the task ends.
	 */
	private IOException failure = null;
	
	DeleteFilesTask(DeleteFileDialog owner)
    {
		this.owner = owner;
    }
	
	/**
	 * A failed file is logged and kept to report, and the loop moves on, keeping its progress
	 * entry. The result is the input count, not the number actually deleted.
	 */
	protected Long deleteInBackground(File[] files)
	{
		final int length = files.length;
		
		for (int i = 0; i < length; i++) {
			File file = files[i];
			try {
				FileDeleter.delete(file);
				onProgress(file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
				failure = e;
			}
		}
		return Long.valueOf(length);
	}
	
	protected void onDeleteFinished(Long result) 
	{

	     // Bookkeeping covers owner.files or owner.file only, not the expanded child paths, and
	     // only those that are gone.
	     if(owner.deleteAll && owner.files != null)
	     {
	    	 for(File file:owner.files)
	    	 {
	    		 if (file.exists())
	    			 continue;
	    		 owner.activity.getFileManagerApp().removeBookmarksUnder(file.getPath());
	    		 owner.activity.getFileManagerApp().getClipboard().remove(file.getPath()); 
	    		 
	    	 }
	     }

			else 
				if(owner.file != null && !owner.file.exists())
				{
					 owner.activity.getFileManagerApp().removeBookmarksUnder(owner.file.getPath());
		    		 owner.activity.getFileManagerApp().getClipboard().remove(owner.file.getPath());

				}

		owner.activity.removeProgressTask(null);
		owner.activity.reloadFiles(1, new Object[]{null});
		if (failure != null) {
			Toast toast = Toast.makeText(owner.activity, failure.getMessage(), Toast.LENGTH_SHORT);
			ToastUtils.customize(owner.activity, toast);
			toast.show();
		}
	}
	
	/**
	 * Runs on the worker thread, once per deleted path.
	 */
	protected void onProgress(String path) {
		owner.activity.removeProgressTask(path);
	}

	@Override
	protected Long doInBackground(File... files) {
		return deleteInBackground(files);
	}

	@Override
	protected void onPostExecute(Long result) {
		onDeleteFinished(result);
	}
	
}
