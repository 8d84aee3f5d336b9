package com.rallerel.filemanager.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final OperationBar operationBar;

    CancelClickListener(OperationBar operationBar) {
        this.operationBar = operationBar;
    }

    /**
     * An empty selection hides the bar, resets its shake state so the next selection shakes it
     * again and gives the ad area back. Then clears the list selection.
     */
    public void onClick(View v) {
        this.operationBar.updateSelection(null);
        this.operationBar.activity.fileListFragment.clearSelection();
    }
}
