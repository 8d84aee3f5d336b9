/*
 * Builds archive.zip in the activity's current directory from a list of files and directories,
 * then shares it. doInBackground calls zipFiles, which walks each listed item with addToZip.
 * addToZip writes one entry per directory and file and drops each path from the activity's
 * progress tasks as it goes. Any exception ends the archive and is kept in failure. onPostExecute
 * then closes the progress dialog and reloads the list, and either shows the error in a toast or
 * starts the intent from FileIntents.createShareIntent for the archive.
 */
package com.rallerel.filemanager.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.adamw.util.StreamCopier;
import com.rallerel.filemanager.files.archive.ArchiveFormat;
import com.rallerel.filemanager.files.archive.ArchiveItem;
import com.rallerel.filemanager.files.archive.ArchiveWriter;
import com.rallerel.filemanager.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

class ArchiveCompressTask extends AsyncTask {
    final ShareClickListener shareListener;
    /**
     * The selected items as File objects, in the order ShareClickListener built them; zipFiles
     * walks this list.
     */
    private final List files;
    /**
     * Counts only regular files written; directory entries add nothing. zipFiles returns it and it
     * is handed on to showZipResult.
     */
    private long fileCount = 0;
    /**
     * What stopped the archive, or null when it was written whole.
     */
    private Exception failure = null;

    ArchiveCompressTask(ShareClickListener shareListener, List files) {
        super();
        this.shareListener = shareListener;
        this.files= files;
    }

    protected Long zipFiles(File... srcs) {

        // The name is fixed, so each multi-item share overwrites the previous archive.zip in
        // that directory.
        // Both streams are closed on success and on failure.
        try (FileOutputStream fos = new FileOutputStream( shareListener.operationBar.activity.currentPath + File.separator + "archive" + ".zip");
                ArchiveWriter archiver = new ArchiveFormat().createWriter("zip", fos)) {
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                File src = (File) iterator.next();
                // Each top-level item goes in under its own name, so a selected folder appears as
                // a folder inside the archive.
                addToZip(archiver, src, src.getName());
            }

            archiver.finish();
        } catch (Exception e) {
            e.printStackTrace();
            failure = e;
        }
        return Long.valueOf(this.fileCount);
    }

    /**
     * Writes src under the entry name dest, recursing into directories. For /sdcard/Music holding
     * a.mp3 and sub/b.mp3, called with dest "Music", it writes Music/, Music/a.mp3, Music/sub/ and
     * Music/sub/b.mp3, and fileCount rises by 2. An unreadable directory throws, which stops the
     * whole archive in zipFiles.
     */
    public void addToZip(ArchiveWriter out, File src, String dest) throws IOException{
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            if (files == null)
                throw new IOException("Cannot read " + src.getPath());
            // The trailing separator marks the entry as a directory, so empty folders are kept in
            // the archive.
            out.putEntry(new ArchiveItem(dest + File.separator));
            String childPrefix = "";
            // With an empty dest the children go to the archive root, not under a leading
            // separator.
            if (dest.length() == 0) {
                childPrefix = "";
            } else {
                childPrefix = dest + File.separator;
            }

            for (int i = 0; i < files.length; ++i) {
                File child = files[i];

                addToZip(out, child, childPrefix + child.getName());
            }
        } else {
            out.putEntry(new ArchiveItem(dest));
            try (FileInputStream in = new FileInputStream(src)) {
                // Copies the file's bytes into the current entry; the input stream is closed even
                // when the copy throws.
                StreamCopier.copy(in, out);
            }
            this.fileCount += 1;

        }
        // Runs for directories as well as files, after their contents. It removes the path from
        // the progress tasks that ShareClickListener registered and moves the bar on when the path
        // matches one.
        this.updateProgressFile(src.getPath());

    }

    /**
     * Runs on the UI thread once zipFiles returns. removeProgressTask(null) closes the dialog
     * whatever tasks remain, and the list is reloaded so the new archive.zip shows up.
     */
    protected void showZipResult(Long result) {

        this.shareListener.operationBar.activity.removeProgressTask(null);
        this.shareListener.operationBar.activity.reloadFiles(2, new Object[]{null});
        // A failed archive is not shared: the user is told why instead.
        if (failure != null) {
            Toast toast = Toast.makeText(this.shareListener.operationBar.activity, failure.getMessage(), Toast.LENGTH_SHORT);
            ToastUtils.customize(this.shareListener.operationBar.activity, toast);
            toast.show();
            return;
        }
        // If no app can take the share, the exception is dropped and the archive simply stays on
        // disk.
        try {
            Intent shareIntent = FileIntents.createShareIntent(new File(this.shareListener.operationBar.activity.currentPath + File.separator + "archive" + ".zip"));
            // Uses request code 100, the same one ShareClickListener uses when it shares a single
            // file directly.
            this.shareListener.operationBar.activity.startActivityForResult(shareIntent, 100);
        } catch (ActivityNotFoundException ignored) {
        }

    }

    protected void updateProgressFile(String file) {

        this.shareListener.operationBar.activity.removeProgressTask(file);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute is called with a File[], which arrives here as params, so the cast holds.
        return this.zipFiles((File[]) params);

    }

    @Override
    protected void onPostExecute(Object result) {

        // result is the Long count returned by zipFiles.
        this.showZipResult((Long) result);

    }
}
