/*
 * Confirm-button handler for the delete dialog. It closes the dialog, expands the chosen paths
 * into one list, and adds a progress entry for each path. It then hands the list to
 * DeleteFilesTask, which deletes off the UI thread.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rallerel.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DeleteConfirmListener implements View.OnClickListener
{
	final DeleteFileDialog owner;
    private final Dialog dialog;
    private final Context context;

    DeleteConfirmListener(DeleteFileDialog owner, Dialog dialog, Context context)
    {
      this.owner = owner;
      this.dialog = dialog;
      this.context = context;
    }

    @Override
    public void onClick(View view)
    {
      this.dialog.dismiss();
      
      List<File> files = new ArrayList<File>();
      
      // Each folder's direct children go in before the folder itself, so they are deleted first;
      // deeper levels are not listed here. A folder whose listing is null adds only itself.
      for(File file :owner. files)
      {
    	  if(file.isDirectory())
    	  {
    		  File[] children = file.listFiles();
    		  
    		  if(children != null)
    		  {
    			  for(File child :children)
    			  {
    				  files.add(child);
    			  }
    		  }
    	  }
    	  
    	  files.add(file);
      }
      
      
      final int size = files.size();
      for (int i = 0; i < size; i++) 
      {
			owner. activity.showProgress(context.getString(R.string.dialog_delete_file_title), files.get(i).getPath(), true);
      }
      
      DeleteFilesTask deleteTask = new DeleteFilesTask(owner);
        deleteTask.execute(files.toArray(new File[0]));

    }
  }
