/*
 * Handles the Unzip action. It closes the menu, then opens the zip to show one progress entry for
 * the archive and one for each entry in it, and starts ZipExtractTask with the menu as its owner.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;
import android.widget.Toast;

import com.rallerel.filemanager.util.ToastUtils;

import org.apache.commons.io.IOUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UnzipMenuListener implements View.OnClickListener {
	final FileActionsMenu owner;

	UnzipMenuListener(FileActionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		
		owner.menu.dismiss();

	    ZipFile zipFile = null;
	    try
	    {
	      // Opening the archive here only lists entry names for progress entries; ZipExtractTask
	      // does the extraction. An unreadable or non-zip file throws before any progress appears,
	      // and a toast tells why.
	      zipFile = new ZipFile(owner.file);
	      Enumeration<? extends ZipEntry> entries = zipFile
	        .entries();
	      owner. activity.showProgress(
	    		  "Decompressing " + owner.file.getName(), owner.file.getName(),
	    		  true);
	      while (entries.hasMoreElements())
	      {
	        // Names are taken as stored, folder entries included: an archive with three files and
	        // one folder entry adds five progress entries, counting the archive's own.
	        String entryName = ((ZipEntry)entries.nextElement()).getName();
	        owner.activity.showProgress(
	        		"Decompressing " + owner.file.getName(), entryName,
	        	      true);
	      }
	      ZipExtractTask extractTask = new ZipExtractTask(owner);
	      extractTask.execute(new Void[0]);
	      
	    }
	    catch (Exception e)
	    {
	      Toast toast = Toast.makeText(owner.activity, "Unzip failed: " + e.getMessage(), Toast.LENGTH_SHORT);
	      ToastUtils.customize(owner.activity, toast);
	      toast.show();
	    }
	    finally
	    {
	      // Runs whether or not the open succeeded; closeQuietly accepts null, so a failed open
	      // needs no extra check.
	      IOUtils.closeQuietly(zipFile);
	    }
	}
}
