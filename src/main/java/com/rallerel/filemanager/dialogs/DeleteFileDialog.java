/*
 * Builds the delete-confirmation dialogs. The single-file constructor pairs with show(), which
 * names the file in the message. The array constructor pairs with showForMultiple(), which uses a
 * generic list label instead. Both methods inflate the same layout and pass this object, with the
 * dialog and context, to their confirm listener.
 */
package com.rallerel.filemanager.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;

import java.io.File;

public class DeleteFileDialog {
	/**
	 * True after the array constructor and after showForMultiple(); false after the single-file
	 * constructor until showForMultiple() runs.
	 */
	boolean deleteAll = false;
	/**
	 * Set only by the single-file constructor, while files is set only by the array constructor;
	 * the other field stays null.
	 */
	File file;
	File[] files;
	MainActivity activity;

	public DeleteFileDialog(MainActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	public DeleteFileDialog(MainActivity activity, File[] files) {
		this.activity = activity;
		this.files = files;
		this.deleteAll = true;
	}

	/**
	 * Reads file.getName(), so it needs the single-file constructor. Always uses BlankDialog.
	 * Confirming goes through DeleteFileConfirmListener.
	 */
	public void show(final Context context) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_delete_file, null, false);
		final Button deleteButton = (Button) view
				.findViewById(R.id.dialog_delete_file_button_delete);
		Button cancelButton = (Button) view
				.findViewById(R.id.dialog_delete_file_button_cancel);
		TextView messageView = (TextView) view
				.findViewById(R.id.dialog_delete_file_text);

		final Dialog dialog = new Dialog(context, R.style.BlankDialog);
		dialog.setContentView(view);
		messageView.setText(context.getString(
				R.string.dialog_delete_file_text, new Object[] { file.getName() }));

		deleteButton.setOnClickListener(new DeleteFileConfirmListener(this,
				dialog, context));

		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}

	public void showForMultiple(final Context context, boolean paramBoolean) {
		// Forces multi-delete mode even when the single-file constructor was used.
		this.deleteAll = true;
		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_delete_file, null, false);
		final Button deleteButton = (Button) view
				.findViewById(R.id.dialog_delete_file_button_delete);
		Button cancelButton = (Button) view
				.findViewById(R.id.dialog_delete_file_button_cancel);
		TextView messageView = (TextView) view
				.findViewById(R.id.dialog_delete_file_text);
		int theme;
		// API levels below 11 get the BlankDialog style; newer levels get the dark popup theme.
		if (AppSettings.sdkVersion < 11) {
			theme = R.style.BlankDialog;
		} else {
			theme = R.style.HoloStreamsTheme_Popup_Dark;
		}
		final Dialog dialog = new Dialog(context, theme);
		dialog.setContentView(view);
		// Uses the same format string as show(), filled with a list label instead of a file name.
		messageView.setText(context.getString(
				R.string.dialog_delete_file_text, new Object[] { context
						.getString(R.string.select_delete_file_list) }));
		deleteButton.setOnClickListener(new DeleteConfirmListener(this, dialog,
				context));
		cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));
		dialog.show();
	}
}
