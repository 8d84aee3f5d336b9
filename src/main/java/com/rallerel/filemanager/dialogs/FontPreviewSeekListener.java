/*
 * Turns seek-bar progress into a text size, saves it at once and refreshes the FontPreviewDialog
 * preview; touch start and stop are ignored.
 */
package com.rallerel.filemanager.dialogs;

import android.widget.SeekBar;

import com.rallerel.filemanager.AppSettings;

class FontPreviewSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FontPreviewDialog dialog;

    FontPreviewSeekListener(FontPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Float division keeps fractions: progress 150 gives 3 + 150/15 = 13.0, saved as "s13.0",
        // and progress 7 gives about 3.47.
        dialog.textSize = 3.0f + ((float) progress / (float) 15);
        AppSettings.saveString("textSize", "s" + dialog.textSize);
        dialog.applyTextSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
