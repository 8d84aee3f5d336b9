/*
 * Base for the app's activities. It keeps one progress dialog that several background tasks report
 * into, passes lifecycle events on to AdManager and applies the full-screen preference on each
 * resume. Tasks register by message with showProgress and unregister with removeProgressTask. The
 * bar shows how many registered tasks are done, and the dialog closes when none are left or when
 * removeProgressTask(null) is called. Menu clicks go to handleMenuItem, which subclasses override.
 */
package com.rallerel.filemanager.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.ui.ActionBar;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    public boolean isBusy = false;
    public ActionBar actionBar;
    public LinearLayout actionBarLayout = null;
    /**
     * The running search, kept so that ProgressCancelListener can cancel it when the dialog is
     * cancelled.
     */
    public AsyncTask searchTask;

    /**
     * Null whenever no dialog is open; MessageUpdateRunnable and ProgressCancelListener read and
     * clear it directly.
     */
    ProgressDialog progressDialog;
    /**
     * Pending task keys, which are the message strings passed to showProgress; the bar's progress
     * is progressMax minus this size.
     */
    List progressTasks = new LinkedList();
    /**
     * The largest number of pending tasks seen since the dialog opened, used as the bar's maximum.
     */
    private int progressMax;
    /**
     * The transaction goes on the back stack, so Back brings the replaced fragment back.
     */
    public void replaceFragment(Fragment fragment, int id) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showProgress(final String title, final String message, final boolean horizontal) {
        this.showProgress(title, message, horizontal, false);
    }

    /**
     * The first call opens the dialog and later calls only add tasks, with duplicate messages
     * ignored. For example, calls with a, b and c leave max 3 and progress 0.
     * removeProgressTask("a") then sets progress to 3 - 2 = 1. Style and cancelability come from
     * the first call only.
     */
    public void showProgress(final String title, final String message, final boolean horizontal, final boolean isCancelable) {
        if (this.progressDialog != null) {
            if (!this.progressTasks.contains(message)) {
                this.progressTasks.add(message);
            }
        } else {
            this.progressTasks.clear();
            this.progressMax = 1;
            this.progressTasks.add(message);
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(isCancelable);
            if (isCancelable) {
                this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            }

            if (horizontal) {
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }

            // The dialog text is a fixed string; message serves only as the task key until
            // updateProgressMessage replaces the text.
            this.progressDialog.setMessage(this.getString(R.string.progress_waite_title));
            this.progressDialog.setTitle(title);
            this.progressDialog.show();
        }

        this.progressMax = Math.max(this.progressMax, this.progressTasks.size());
        this.progressDialog.setMax(this.progressMax);
        this.progressDialog.setProgress(this.progressMax - this.progressTasks.size());
    }

    public boolean handleMenuItem(int menuId){
        return false;
    }

    /**
     * Returns true when no dialog is left open afterwards. A null task closes the dialog and
     * clears every task. A task that is not registered changes nothing but the progress value.
     */
    public boolean removeProgressTask(String task) {
        boolean isFinish = true;
        if (task != null) {
            this.progressTasks.remove(task);
        }

        // && binds tighter than ||, so the dialog closes when it exists and has no tasks left, or
        // whenever task is null.
        if (this.progressDialog != null && this.progressTasks.isEmpty() || task == null) {
            this.progressTasks.clear();
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }

            this.progressDialog = null;
        }

        if (this.progressDialog == null) {
            this.progressMax = 0;
        } else {
            int progress = this.progressMax - this.progressTasks.size();
            this.progressDialog.setProgress(progress);
            isFinish = false;
        }

        return isFinish;
    }

    protected void applyFullScreen() {
        if (!AppSettings.preferences.getBoolean("isFullScreen", true))
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The dialog is touched only on the UI thread, so background code such as
     * SearchTask.searchFiles can call this.
     */
    public void updateProgressMessage(String message) {
        this.runOnUiThread(new MessageUpdateRunnable(this, message));
    }

    protected void initViews(){}

    public BaseActivity getBaseActivity(){return this;}

    public void buildMenuItems(){}

    public FileManagerApplication getFileManagerApp() {
        return (FileManagerApplication) getApplication();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdManager gets onCreate, onPause, onResume and onDestroy for every activity built on
        // this class.
        AdManager.onCreate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is shown only after an ActionBar has been set.
        if (actionBar != null) {
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        AdManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is routed to handleMenuItem, which reports it unhandled unless a subclass
        // overrides it.
        return handleMenuItem(item.getItemId());
    }

    @Override
    protected void onPause() {
        AdManager.onPause(BaseActivity.this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume(BaseActivity.this);
        // Runs on every resume, so a change to the full-screen setting takes effect when the user
        // comes back to the activity.
        applyFullScreen();
    }

}
