/*
 * Dialog-styled screen that edits a short piece of text, such as a new file or folder name.
 * Callers build the launch intent with createIntent or createIntentWithButton. onCreate reads
 * those extras through readIntentExtras, fills the title, icon and text, and shows a
 * remaining-character counter when charLimit is positive. OK returns newName, path and isFile with
 * RESULT_OK, which are the extras MainActivity.onActivityResult reads. Cancel finishes without
 * setting a result.
 */
package com.rallerel.filemanager.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;

public class SimpleTextEditActivity extends BaseActivity {

	int titleImageResId;
	String dialogTitle = null;
	String defaultText = null;
	String filePath;
	int charLimit = 0;

	boolean isFile;

	EditText editText;
	TextView charCounter;
	Button okButton;
	TextView titleView;

	/**
	 * Minimal launcher with no OK text, icon or isFile extra. The OK label keeps the layout's text
	 * and isFile stays false, so a create request made this way would make a folder.
	 */
	public static Intent createIntent(Context context, String title, String defaultText, String filePath, int charLimit ) {
		Intent intent = new Intent(context, SimpleTextEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("defaultText",defaultText);
		intent.putExtra("charLimit", charLimit);
		intent.putExtra("path", filePath);

		return intent;
	}

	/**
	 * Full launcher. isFile is the extra MainActivity.onActivityResult uses to choose between
	 * createNewFile and mkdir.
	 */
	public static Intent createIntentWithButton(Context context, String title, String defaultText, String filePath,String okBtnText,int titleImageResId, boolean isFile, int charLimit ) {
		Intent intent = new Intent(context, SimpleTextEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("defaultText",defaultText);
		intent.putExtra("charLimit", charLimit);
		intent.putExtra("path", filePath);
		intent.putExtra("okButtonText", okBtnText);
		intent.putExtra("titleImgResouceId", titleImageResId);

		intent.putExtra("isFile", isFile);

		return intent;
	}

	/**
	 * Remaining = charLimit minus the current length. With a limit of 20 and 23 characters typed,
	 * the counter shows -3 in red and OK is disabled. At 20 characters it shows 0 and OK stays
	 * enabled.
	 */
	final void updateCharCount() {
		final int count = charLimit - editText.getText().length();
		charCounter.setText(""+count);
		if(count>=0) {
			charCounter.setTextColor(0xffeeeeee);
			okButton.setEnabled(true);
		}
		else {
			charCounter.setTextColor(0xffff5555);
			okButton.setEnabled(false);
		}
	}


	/**
	 * Returns false without reading anything else when title is missing. lines, okButtonText,
	 * titleImgResouceId and isFile are applied only if present. title, defaultText, path and
	 * charLimit are read whenever the title is present, with charLimit defaulting to 0. It must
	 * run after the views are found, because it sets the line count and the OK text directly.
	 */
	public boolean readIntentExtras(Intent intent) {

		if(!intent.hasExtra("title") ) //the title must exist
			return false;

		//get the number of allowed lines
		if(intent.hasExtra("lines")) {
			editText.setLines(intent.getIntExtra("lines", 1));
		}
		//get the text for ok button
		if(intent.hasExtra("okButtonText")) {
			okButton.setText(intent.getStringExtra("okButtonText"));
		}

		if(intent.hasExtra("titleImgResouceId")) {
			this.titleImageResId = intent.getIntExtra("titleImgResouceId", 0);
		}

		if(intent.hasExtra("isFile")) {
			this.isFile = intent.getBooleanExtra("isFile", true);
		}



		this.dialogTitle = intent.getStringExtra("title");
		this.defaultText = intent.getStringExtra("defaultText");
		this.charLimit = intent.getIntExtra("charLimit", 0);
		this.filePath = intent.getStringExtra("path");
		return true;
	}

	public void cancelButtonPressed(View view) {
		finish();
	}

	/**
	 * newName is the raw field text. Nothing here trims it or rejects an empty value.
	 */
	public void okButtonPressed(View view) {
		//pass data back to activity


		Intent data = new Intent();
		data.putExtra("newName", editText.getText().toString());
		data.putExtra("path", this.filePath);
		data.putExtra("isFile", this.isFile);
		setResult(Activity.RESULT_OK, data);
		finish();
	}






	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.FileManagerTheme_Dark);

		// Dims whatever lies behind this window by half.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.5f;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setContentView(R.layout.activity_simpletextedit_default);

		//transparent background for API >= 11
		if(AppSettings.sdkVersion >= 11) {
			View mainDialogContainer = findViewById(R.id.simpletext_background);
			mainDialogContainer.setBackgroundDrawable(null);
		}


		initViews();

		editText = (EditText) findViewById(R.id.simpletextedit_edit);
		charCounter = (TextView) findViewById(R.id.simpletextedit_charcounter);
		okButton = (Button) findViewById(R.id.simpletextedit_button_ok);
		titleView = (TextView) findViewById(R.id.simpletextedit_title);

		// finish() does not return from onCreate, so the charLimit check and the text watcher
		// below still run for a rejected intent.
		if(!readIntentExtras(getIntent()))
			finish();
		else {

			//set the title images
			if(this.titleImageResId != 0) {

				Drawable icon = getResources().getDrawable(titleImageResId);
				icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
				titleView.setCompoundDrawables(icon, null, null, null);
				titleView.setCompoundDrawablePadding(4);
			}
			//set the default title
			if(this.dialogTitle!=null)
				titleView.setText(this.dialogTitle);

			//set the initial text
			if(this.defaultText != null)
				editText.setText(this.defaultText);
		}

		// With charLimit 0 (the default) the counter stays hidden and is not filled here.
		if(this.charLimit>0) {
			charCounter.setVisibility(View.VISIBLE);
			updateCharCount();
		}

		editText.addTextChangedListener(new CharCountWatcher(this));

	}
}
