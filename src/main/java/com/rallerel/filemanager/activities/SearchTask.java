/*
 * Searches the activity's current path for files matching a query's regex, off the UI thread.
 * searchFiles searches each subdirectory in turn and then the current directory itself. After each
 * subdirectory it posts a progress message and the growing result list to the UI, and it checks
 * for cancellation between directories. Results go both into a ThrottledBuffer, which feeds the
 * live list, and into a plain list returned to onPostExecute. showResults then drops hidden files
 * if that setting is on, sorts the results, closes the progress dialog and shows the final list.
 */
package com.rallerel.filemanager.activities;

import android.os.AsyncTask;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.files.FileDeleter;
import com.rallerel.filemanager.files.SearchConstants;
import com.rallerel.filemanager.files.sort.FileListOps;
import com.rallerel.filemanager.files.filter.FileTypes;
import com.rallerel.filemanager.files.filter.FilterUtils;
import com.rallerel.filemanager.files.filter.RegexFilter;
import com.rallerel.filemanager.files.filter.SortTypes;
import com.rallerel.filemanager.files.filter.TypeFilter;
import com.rallerel.filemanager.media.ThrottledBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class SearchTask extends AsyncTask {
    final MainActivity activity;

    SearchTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs in doInBackground; query[0] is the text from SearchClickListener or
     * SearchItemClickListener.
     */
    protected List searchFiles(String... query) {
        File currentDirectory = new File(this.activity.getCurrentPath());
        List results = new ArrayList();
        File[] currentDirFiles = currentDirectory.listFiles();
        // listFiles() returns null for an unreadable directory: it has no subdirectories to search.
        if (currentDirFiles == null)
            currentDirFiles = this.activity.emptyFiles;
        // The query goes into the regex unescaped, so regex characters in it act as patterns. For
        // example, "a.b" also matches "axb". A query that is no valid pattern, such as "a(b", is
        // matched as plain text.
        RegexFilter filter;
        try {
            filter = new RegexFilter(".*" + query[0] + ".*", SearchConstants.MATCH_MODE);
        } catch (PatternSyntaxException e) {
            filter = new RegexFilter(".*" + Pattern.quote(query[0]) + ".*", SearchConstants.MATCH_MODE);
        }
        // Collects results across directories for the live list; the list is re-sent to the UI
        // after each directory.
        ThrottledBuffer buf = new ThrottledBuffer();
        FileListOps ops = this.activity.getFileManagerApp().getSortOption();

        // The cancel check sits in the loop condition, so a cancel takes effect between
        // subdirectories, not in the middle of one.
        for (int i = 0; i < currentDirFiles.length && !this.isCancelled(); i++) {
            if (currentDirFiles[i].isDirectory()) {
                this.activity.updateProgressMessage(this.activity.getString(R.string.dialog_search_file_which_directory,
                        new Object[]{currentDirFiles[i].getName()}));
                // Files found under the subdirectory are filtered again with the same regex and
                // sorted with the app's sort option before they are shown.
                List currentResults = ops.sort(
                        FilterUtils.filter(filter,
                                FileDeleter.findFiles(currentDirFiles[i], filter, FileTypes.ALL)));
                // The boolean from prependItems is passed on as the refresh flag for this partial
                // update.
                boolean isFinish = buf.prependItems(currentResults);
                this.activity.updateListOnUi(buf.getItems(), isFinish);
                results.addAll(currentResults);
            }
        }

        // The current directory is searched last, and only when the search was not cancelled.
        if (!this.isCancelled()) {
            this.activity.updateProgressMessage(this.activity.getString(R.string.dialog_search_file_which_directory,
                    new Object[]{currentDirectory.getName()}));
            List currentResults = ops.sort(
                    FilterUtils.filter(filter,
                            FileDeleter.findFiles(currentDirectory, filter, new TypeFilter(
                                    FileTypes.ALL))));
            // Its return value is not needed here, because the final update below always passes
            // true.
            buf.prependItems(currentResults);
            results.addAll(currentResults);
        }

        this.activity.updateListOnUi(buf.getItems(), true);
        return results;
    }

    /**
     * Runs on the UI thread. It closes the progress dialog and replaces the list with the sorted
     * results. A cancelled task does not get here, since AsyncTask calls onCancelled instead of
     * onPostExecute.
     */
    protected void showResults(List results) {
        List filteredResults = results == null ? Collections.emptyList() : results;
        // Hidden files are dropped only when the app setting asks for it.
        if (AppSettings.isHideHiddenFiles()) {
            filteredResults= FilterUtils.filter(SortTypes.HIDE_FILTER,
                    results);
        }

        List sortResults = this.activity.getFileManagerApp().getSortOption().sort(filteredResults);
        this.activity.removeProgressTask(null);

        this.activity.updateListOnUi(sortResults, true);
    }

    @Override
    protected Object doInBackground(Object... params) {
            return this.searchFiles((String[]) params);

    }

    /**
     * result is the List returned by searchFiles.
     */
    @Override
    protected void onPostExecute(Object result) {

            this.showResults((List) result);

    }
}
