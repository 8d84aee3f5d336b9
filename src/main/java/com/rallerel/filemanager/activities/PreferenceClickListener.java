/*
 * Preference click handler that builds and shows TextSizeDialog with the preferences activity's
 * activity field. It returns true to mark the click as handled.
 */
package com.rallerel.filemanager.activities;

import android.preference.Preference;

import com.rallerel.filemanager.dialogs.TextSizeDialog;

class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final EditPreferencesActivity activity;

    PreferenceClickListener(EditPreferencesActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceClick(Preference preference) {
        (new TextSizeDialog(this.activity.activity)).show(this.activity.activity);
        return true;
    }
}
