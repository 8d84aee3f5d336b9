/*
 * Controls the bar of bulk actions (delete, share, copy, cut, cancel) shown while files are
 * selected in the list. Callers pass the current selection to updateSelection. The bar keeps its
 * own copy in selected, which each click listener reads when tapped. A non-empty selection shows
 * the bar with counts on its labels and hides the ad container. An empty or null one hides the bar
 * and shows the ad again.
 */
package com.rallerel.filemanager.activities;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rallerel.filemanager.R;

import java.util.HashSet;
import java.util.Set;

public class OperationBar{

    /**
     * Path strings of the selected items; DeleteClickListener and ShareClickListener cast each
     * entry to String.
     */
    Set selected;
    /**
     * True once the toolbar has shaken since it last became visible, so it shakes only on its
     * first appearance.
     */
    boolean shown;
    private View cancelWrapper;
    private View deleteWrapper;
    private View shareWrapper;
    private View copyWrapper;
    private View cutWrapper;
    private TextView deleteText;
    private TextView shareText;
    private TextView copyText;
    private TextView cutText;
    final MainActivity activity;

    /**
     * Each listener gets this bar and reads selected at click time, so they always act on the
     * latest updateSelection.
     */
    public OperationBar(MainActivity activity) {
        this.activity = activity;
        this.shown = false;
        this.selected = new HashSet();
        this.deleteText = (TextView) activity.findViewById(R.id.button_operation_delete_text);
        this.shareText = (TextView) activity.findViewById(R.id.button_operation_share_text);
        this.copyText = (TextView) activity.findViewById(R.id.button_operation_copy_text);
        this.cutText = (TextView) activity.findViewById(R.id.button_operation_cut_text);
        this.cancelWrapper = activity.findViewById(R.id.button_operation_cancel_wapper);
        this.deleteWrapper = activity.findViewById(R.id.button_operation_delete_wapper);
        this.shareWrapper = activity.findViewById(R.id.button_operation_share_wapper);
        this.copyWrapper = activity.findViewById(R.id.button_operation_copy_wapper);
        this.cutWrapper = activity.findViewById(R.id.button_operation_cut_wapper);
        this.deleteWrapper.setOnClickListener(new DeleteClickListener(this));
        this.shareWrapper.setOnClickListener(new ShareClickListener(this));
        this.cancelWrapper.setOnClickListener(new CancelClickListener(this));
        this.copyWrapper.setOnClickListener(new CopyClickListener(this));
        this.cutWrapper.setOnClickListener(new CutClickListener(this));

    }

    public void animateShake(View target) {
        // Moves between x 0 and 2 pixels; CycleInterpolator(2) makes two back-and-forth cycles
        // within the 320 ms run.
        TranslateAnimation go = new TranslateAnimation(-0.0F, 2.0F, 0.0F, 0.0F);
        go.setRepeatCount(0);
        go.setDuration(320L);
        go.setInterpolator(new CycleInterpolator(2.0F));
        target.startAnimation(go);
    }

    /**
     * Copies the given set into selected, so later changes to the caller's set do not reach the
     * listeners. Null counts as empty.
     */
    public void updateSelection(Set selection) {
        // Cleared first so that items from the previous selection do not stay behind.
        this.selected.clear();
        if (selection != null) {
            this.selected.addAll(selection);
        }

        if (selection != null && selection.size() > 0) {
            this.activity.toolBar.setVisibility(View.VISIBLE);
            if (!this.shown) {
                this.animateShake(this.activity.toolBar);
                this.shown = true;
            }

            // With 3 items each label reads as its resource text followed by "(3)".
            this.deleteText.setText(this.activity.getString(R.string.tool_bar_delete_button) + "(" + selection.size() + ")");
            this.shareText.setText(this.activity.getString(R.string.tool_bar_share_button) + "(" + selection.size() + ")");
            this.copyText.setText(this.activity.getString(R.string.tool_bar_copy_button) + "(" + selection.size() + ")");
            this.cutText.setText(this.activity.getString(R.string.tool_bar_cut_button) + "(" + selection.size() + ")");
            // The ad container is hidden while the bar is visible and shown again once the
            // selection is empty.
            this.activity.findViewById(R.id.ad_container).setVisibility(View.GONE);
        } else {
            this.activity.toolBar.setVisibility(View.GONE);
            // Reset so the next non-empty selection shakes the bar again.
            this.shown = false;
            this.activity.findViewById(R.id.ad_container).setVisibility(View.VISIBLE);
        }

    }
}
