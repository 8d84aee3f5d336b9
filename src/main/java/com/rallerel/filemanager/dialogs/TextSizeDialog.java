/*
 * Shows an alert dialog with a seek bar and a sample quotation whose size follows the bar. The
 * seek listener only updates textSize and calls applyTextSize. The size reaches AppSettings only
 * when the save button runs TextSizeSaveListener, and cancel closes the dialog without writing.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.listing.FileListAdapter;

public class TextSizeDialog {
    Activity activity;
    float textSize = 1f;
    private TextView exampleView;
    /**
     * The constructor does not set this package-visible field, so it starts as null.
     */
    FileListAdapter listAdapter;

    public TextSizeDialog(Activity activity) {
        this.activity = activity;
    }

    final void applyTextSize() {
        this.exampleView.setTextSize(this.textSize);
        // listAdapter may be null, in which case only the sample text changes.
        if (this.listAdapter != null) {
            this.listAdapter.setTextSize(this.textSize);
        }
    }

    public void show(Context context) {
        this.textSize = AppSettings.getTextSize();

        LayoutInflater inflater = activity.getLayoutInflater();
        View ll = inflater.inflate(R.layout.dialog_select_font_size, null,
                false);

        SeekBar seekBar = (SeekBar) ll
                .findViewById(R.id.dialog_fontsize_seekbar);
        exampleView = (TextView) ll.findViewById(R.id.dialog_fontsize_example);

        String fileLine = "Our liberty depends on the freedom of the press, and that cannot be limited without being lost. -- Thomas Jefferson, letter to Dr. James Currie (28 January 1786)";
        exampleView.setText(fileLine);

        seekBar.setMax(300);
        // The bar spans 0..300 for sizes 3..23, the reverse of the seek listener's mapping, so a
        // stored 13 starts at progress 150.
        seekBar.setProgress(Math.max(0, (int) ((this.textSize - 3f) * 15f)));

        applyTextSize();

        // The listener is attached after setProgress, so the starting position does not fire it.
        seekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));

        new AlertDialog.Builder(activity).setView(ll)
                .setTitle(activity.getString(R.string.prefs_text_size_title))
                .setPositiveButton(activity.getString(R.string.button_save), new TextSizeSaveListener(this))
                .setNegativeButton(activity.getString(R.string.button_cancel), new TextSizeCancelListener(this)).create()
                .show();
    }
}
