package com.rallerel.filemanager.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final OperationBar operationBar;

    CancelClickListener(OperationBar operationBar) {
        this.operationBar = operationBar;
    }

    /**
     * Hides the bar and resets its shake state so the next selection shakes it again. Then clears
     * the list selection.
     */
    public void onClick(View v) {
        this.operationBar.activity.toolBar.setVisibility(8);
        this.operationBar.shown = false;
        this.operationBar.activity.fileListFragment.clearSelection();
    }
}
