/*
 * Extracts a zip archive in the background into a new folder under the activity's current path,
 * named by FileNames.getExtractDirName from the archive's name. Each entry path is checked by
 * resolveEntry to stay inside that folder, and each finished entry's name is passed to
 * removeProgressTask. The first I/O failure stops extraction and is kept in failure. When the task
 * ends, the file list reloads and a toast shows that failure's message.
 */
package com.rallerel.filemanager.dialogs;

import android.os.AsyncTask;
import android.widget.Toast;

import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipExtractTask extends AsyncTask {
	private long result = 0;
	/**
	 * What stopped the extraction, or null; reported when the task ends.
	 */
	private IOException failure = null;

	final FileActionsMenu fileMenu;

	ZipExtractTask(FileActionsMenu fileMenu) {
		super();
		this.fileMenu = fileMenu;
	}

	/**
	 * Exceptions that escape unzip are only printed, so they never reach the failure toast.
	 */
	protected Long runExtraction(Void... params) {
		try {
			unzip(fileMenu.file,
					new File(fileMenu.activity.getCurrentPath(), FileNames
							.getExtractDirName(fileMenu.file.getName())));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public void unzip(File file, File targetDir) {
		String path = targetDir.getPath();

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			Enumeration entries = zipFile.entries();
			// The target folder is created before any entry is written, and mkdirs also creates
			// any missing parent folders.
			targetDir.mkdirs();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				InputStream in = null;
				FileOutputStream out = null;
				try {
					if (entry.isDirectory()) {
						// Directory entry names end in a slash, which is cut off here, so "a/b/"
						// becomes "a/b".
						String name = entryName
								.substring(0, entryName.length() - 1);
						resolveEntry(targetDir, path + File.separator + name).mkdirs();
					} else {
						// Parent folders are created for nested files because a zip need not list
						// directory entries before the files inside them.
						int index = entryName.lastIndexOf("/");
						if (index != -1) {
							File parentDir = resolveEntry(targetDir, path

							+ File.separator
									+ entryName.substring(0, index));
							parentDir.mkdirs();
						}
						File outFile = resolveEntry(targetDir, path + File.separator
								+ entry.getName());
						in = zipFile.getInputStream(entry);
						out = new FileOutputStream(outFile);
						int c;
						byte[] buffer = new byte[1024];
						while ((c = in.read(buffer)) != -1) {
							out.write(buffer, 0, c);
						}
						out.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Rethrowing ends the whole loop and the outer catch records the error, so
					// entries already written stay on disk.
					throw new IOException("Unzip failed: " + e.getMessage());
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
				showEntry(entry.getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure = e;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. With base /sdcard/d,
	 * "/sdcard/d/a.txt" passes, while "/sdcard/d/../x" and "/sdcard/dx/a" both throw. The trailing
	 * separator in prefix is what rejects the sibling "/sdcard/dx".
	 */
	private static File resolveEntry(File baseDir, String targetName)
			throws IOException {
		File target = new File(targetName);
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: "
					+ targetName);
		}
		return target;
	}

	/**
	 * Runs on the main thread through onPostExecute. It clears the progress with a null entry,
	 * reloads the list, and shows a toast only when a failure was recorded.
	 */
	protected void onResult(Long res) {
		fileMenu.activity.removeProgressTask(null);
		fileMenu.activity.reloadFiles(2, new Object[]{null});
		if (failure != null) {
			Toast toast = Toast.makeText(fileMenu.activity, failure.getMessage(), Toast.LENGTH_SHORT);
			ToastUtils.customize(fileMenu.activity, toast);
			toast.show();
		}
	}

	protected void showEntry(String entry) {
		fileMenu.activity.removeProgressTask(entry);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runExtraction((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object res) {
		onResult((Long) res);
	}
}
