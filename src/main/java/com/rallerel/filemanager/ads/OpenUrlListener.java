/*
 * A dialog button that dismisses the dialog and then opens the stored URL with a VIEW intent,
 * started from the given activity.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Yes,sure!" in the download dialog: opens the download url.
 */
class OpenUrlListener implements DialogInterface.OnClickListener {
	final AdApplication app;
	private final String url;
	private final Activity activity;

	OpenUrlListener(AdApplication app, String url, Activity activity) {
		this.app = app;
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Started from an activity, so no new-task flag is needed. If no app handles the URL, this
		// throws ActivityNotFoundException.
		activity.startActivity(intent);
	}
}
