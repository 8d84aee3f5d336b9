package com.rallerel.filemanager.dialogs;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallerel.filemanager.files.FileDeleter;
import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.util.PathRegistry;
import com.rallerel.filemanager.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Pastes clipboard entries into the activity's current path in the background.
 */
class FileTransferTask extends AsyncTask {
	final ClipboardPopup popup;

	FileTransferTask(ClipboardPopup popup) {
		super();
		this.popup = popup;
	}

	/**
	 * The label is matched case-insensitively. COPY writes to a unique path so existing files are
	 * kept. CUT moves to the same name in the current path. Entries with any other label are left
	 * on the clipboard. An IOException skips only that item: it stays on the clipboard and its
	 * message is shown through onItemDone. The return value is the number of paths given, not the
	 * number moved.
	 */
	protected Long transferFiles(String... files) {
		long count = files.length;
		PathRegistry clipBoard = this.popup.activity.getFileManagerApp().getClipboard();

		for (int i = 0; i < count; i++) {
			try {
				String afile = files[i];
				String action = clipBoard.labelFor(afile);
				if ("COPY".equalsIgnoreCase(action)) {
					File srcFile = new File(afile);
					if (srcFile.isFile()) {
						String fileName = FileNames.getFileName(afile);
						String newFilePath = clipBoard.uniquePath(this.popup.activity.getCurrentPath(), fileName);
						File newFile = new File(newFilePath);
						FileDeleter.copyFile(new File(afile), newFile);
					}
					if (srcFile.isDirectory()) {
						String fileName = FileNames.getFileName(afile);
						String newDirPath = clipBoard.uniquePath(this.popup.activity.getCurrentPath(), fileName);
						File destDir = new File(newDirPath);
						// The destination directory is created before its contents are copied in.
						if (!destDir.exists()) {
							destDir.mkdirs();
						}
						FileDeleter.copyDirectory(srcFile, destDir);
					}
					clipBoard.remove(afile);
				}
				else if ("CUT".equalsIgnoreCase(action)) {
					File srcFile = new File(afile);
					if (srcFile.isFile()) {
						FileDeleter.moveFile(srcFile, new File(this.popup.activity.getCurrentPath(), FileNames.getFileName(afile)));
					}
					if (srcFile.isDirectory()) {
						FileDeleter.moveDirectory(srcFile, new File(this.popup.activity.getCurrentPath(), FileNames.getFileName(afile)));
					}
					clipBoard.remove(afile);
				}
				// Only one element is passed, so the toast branch in onItemDone is not taken from
				// here.
				onItemDone(new String[] { files[i] });
			}
			catch (IOException ex) {
				ex.printStackTrace();
				// Shown on the UI thread, through onProgressUpdate.
				publishProgress(new String[] { files[i], ex.getMessage() });
			}
		}
		return count;
	}

	/**
	 * Clears the remaining progress entry and reloads the listing once the loop ends.
	 */
	protected void onTransferFinished(Long result) {
		this.popup.activity.removeProgressTask(null);
		this.popup.activity.reloadFiles(10, new Object[] { null });
	}

	/**
	 * path[0] names the progress entry to remove. An optional non-empty path[1] is shown as a
	 * short toast.
	 */
	protected void onItemDone(String... path) {
		this.popup.activity.removeProgressTask(path[0]);
		if ((path.length == 2) && (!TextUtils.isEmpty(path[1]))) {
			Toast toast = Toast.makeText(this.popup.activity, path[1], Toast.LENGTH_SHORT);
			ToastUtils.customize(this.popup.activity, toast);
			toast.show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return transferFiles((String[]) params);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		onItemDone((String[]) values);
	}

	@Override
	protected void onPostExecute(Object result) {
		onTransferFinished((Long) result);
	}
}
