/*
 * Shows a plain AlertDialog holding the inflated dialog_search_settings layout. No buttons or
 * listeners are added here, so the dialog offers only what that layout itself provides.
 */
package com.rallerel.filemanager.activities;

import android.app.AlertDialog;
import android.view.View;

import com.rallerel.filemanager.R;

class SearchSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View clicked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_search_settings, null);
        builder.setView(view);
        builder.show();
    }
}
