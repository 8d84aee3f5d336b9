/*
 * Maps seek-bar progress to a text size for TextSizeDialog and applies it to the preview without
 * saving it.
 */
package com.rallerel.filemanager.dialogs;

import android.widget.SeekBar;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TextSizeDialog dialog;

    TextSizeSeekListener(TextSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives 3.0 and progress 300 gives 23.0; progress 45 gives 3 + 3 = 6.0.
        dialog.textSize = 3.0f + ((float) progress / (float) 15);
        dialog.applyTextSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
