/*
 * Drives the delete button of a bookmark popup. The constructor finds the button in the popup's
 * view and attaches a BookmarkDeleteListener to it. updateDeleteButton reads the adapter's item
 * and selection counts to show or hide the button and to play a one-time shake hint.
 */
package com.rallerel.filemanager.dialogs;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallerel.filemanager.R;

public class BookmarkDeleteHelper {
	final BookmarkPopup panel;
	private boolean hintShown;
	private ImageView deleteButton;

	public BookmarkDeleteHelper(BookmarkPopup bookmarkPopup) {
		this.panel = bookmarkPopup;
		hintShown = false;
		deleteButton = ((ImageView) this.panel.popupView.findViewById(R.id.bookmarks_delete));
		deleteButton.setOnClickListener(new BookmarkDeleteListener(this));
	}

	/**
	 * The shake hint plays once. It is re-armed only when the adapter becomes empty. The button is
	 * hidden while there are no bookmarks, and shown otherwise.
	 */
	public void updateDeleteButton() {
		if ((this.panel.bookmarkAdapter.getSelectedCount() > 0) && (!this.hintShown)) {
			shake(this.deleteButton);
			this.hintShown = true;
		}
		if (this.panel.bookmarkAdapter.getCount() == 0) {
			this.deleteButton.setVisibility(View.GONE);
			this.hintShown = false;
		}
		else {
			this.deleteButton.setVisibility(View.VISIBLE);
		}
	}

	public void shake(View view) {
		// Moves the view from 0 to 2 pixels horizontally. CycleInterpolator(2) runs two
		// back-and-forth cycles inside the 300 ms, so the view wobbles and ends where it started.
		TranslateAnimation animation = new TranslateAnimation(-0.0F, 2.0F, 0.0F, 0.0F);
		animation.setRepeatCount(0);
		animation.setDuration(300L);
		animation.setInterpolator(new CycleInterpolator(2.0F));
		view.startAnimation(animation);
	}
}
