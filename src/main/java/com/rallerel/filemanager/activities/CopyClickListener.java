package com.rallerel.filemanager.activities;

import android.view.View;
import android.widget.Toast;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.util.ToastUtils;

class CopyClickListener implements View.OnClickListener {
    final OperationBar operationBar;

    CopyClickListener(OperationBar operationBar) {
        this.operationBar = operationBar;
    }

    /**
     * Stores the selection with mode "COPY" through getClipboard, but only when something is
     * selected. A toast shows the count either way.
     */
    public void onClick(View view) {
        Toast toast;
        if (this.operationBar.selected != null && this.operationBar.selected.size() > 0) {

            this.operationBar.activity.getFileManagerApp().getClipboard().addAllLabeled(this.operationBar.selected, "COPY");
        }
        // The single-item text is used for 0 or 1. The count is padded with spaces, e.g. " 3 ".
        int count = this.operationBar.selected.size();
        if (count > 1) {
            toast = Toast.makeText(this.operationBar.activity.getBaseActivity(), this.operationBar.activity.getString(R.string.clipboard_copy_mult_title, new Object[]{" " + count + " "}), Toast.LENGTH_SHORT);

        } else {
            toast = Toast.makeText(this.operationBar.activity.getBaseActivity(), this.operationBar.activity.getString(R.string.clipboard_copy_single_title, new Object[]{" " + count + " "}), Toast.LENGTH_SHORT);
        }

        ToastUtils.customize(this.operationBar.activity.getBaseActivity(), toast);
        toast.show();

    }
}
