/*
 * Frame layout that wraps QuickPopup's content view and reports every key event as handled,
 * without passing any of them to its children.
 */
package com.rallerel.filemanager.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

class PopupContainer extends FrameLayout {

	final QuickPopup popup;

	public PopupContainer(QuickPopup popup, Context context) {
		super(context);
		this.popup = popup;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

}
