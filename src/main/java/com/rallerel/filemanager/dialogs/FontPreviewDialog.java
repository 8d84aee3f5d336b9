/*
 * Shows a font-size dialog with a sample file row whose text follows a seek bar. The seek listener
 * writes each new size to AppSettings and calls applyTextSize. applyTextSize resizes the sample
 * and, when an adapter is given, the file list, so changes take effect without a save button.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.listing.FileListAdapter;
import com.rallerel.filemanager.util.DisplayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class FontPreviewDialog {
    Activity activity;
    float textSize = 1f;
    private TextView nameView;
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView sizeView;
    private TextView typeView;
    FileListAdapter listAdapter;

    public FontPreviewDialog(Activity activity, FileListAdapter listAdapter) {
        this.activity = activity;
        this.listAdapter = listAdapter;
    }

    final void applyTextSize() {
        this.nameView.setTextSize(this.textSize);
        this.sizeView.setTextSize(this.textSize - 2.5f);
        this.typeView.setTextSize(this.textSize - 2.5f);
        // listAdapter may be null; then only the demo row changes.
        if (this.listAdapter != null) {
            this.listAdapter.setTextSize(this.textSize);
        }
    }

    public void show(Context context) {
        this.textSize = AppSettings.getTextSize();

        LayoutInflater inflater = activity.getLayoutInflater();
        View ll = inflater.inflate(R.layout.dialog_set_font_size, null, false);

        SeekBar seekBar = (SeekBar) ll
                .findViewById(R.id.dialog_fontsize_seekbar);
        nameView = (TextView) ll.findViewById(R.id.demo_name);
        sizeView = (TextView) ll.findViewById(R.id.demo_size);
        typeView =(TextView) ll.findViewById(R.id.demo_type);

        String fileLine = "music";
        nameView.setText(fileLine);
        String date=DisplayUtil.formatDateTime(activity,System.currentTimeMillis());
        typeView.setText(date+" | drw");
        seekBar.setMax(300);
        // The bar spans 0..300, which maps to sizes 3..23 at 15 steps per unit. A stored size of
        // 13 gives progress (13-3)*15 = 150, and sizes below 3 clamp to 0.
        seekBar.setProgress(Math.max(0, (int) ((this.textSize - 3f) * 15f)));

        applyTextSize();

        // The listener is attached only after setProgress, so the starting position neither fires
        // it nor writes the setting again.
        seekBar.setOnSeekBarChangeListener(new FontPreviewSeekListener(this));
       Dialog dialog=new Dialog(context, R.style.BlankDialog);
        dialog.setTitle("Set Font");
        dialog.setContentView(ll);
        dialog.show();
    }
}
