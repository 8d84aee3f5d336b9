/*
 * Builds the intents the app hands to other apps: its store page, a recommendation text, an empty
 * feedback mail, and sending or viewing one file. Both file intents look up a MIME type from the
 * name's extension through MimeType, and they differ only in what happens when none is known. The
 * app intents read the package and the name from the running application object, so that object
 * must exist first.
 */
package com.rallerel.filemanager;

import android.content.Intent;
import android.net.Uri;

import com.rallerel.filemanager.files.FileNames;
import com.rallerel.filemanager.media.MimeType;

import java.io.File;

/**
 * Intents for rating and recommending the app, mailing feedback, and sharing or opening a file.
 * The app's name and package come from FileManagerApplication.instance.
 */
public class FileIntents {

	/**
	 * The app's page in the store app.
	 */
	public static Intent getRateAppIntent() {
		// The market: scheme names the store app's page by package id, unlike the web link that
		// getShareIntent puts in its text.
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + FileManagerApplication.instance.getPackageName()));
	}

	/**
	 * Text that recommends the app: its name and its store page on the web.
	 */
	public static Intent getShareIntent() {
		FileManagerApplication app = FileManagerApplication.instance;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, app.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, app.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + app.getPackageName());
		return intent;
	}

	/**
	 * A new mail about the app, for the user to address and write.
	 */
	public static Intent getFeedbackIntent() {
		// A mailto: URI with no address, so only mail apps answer and the user fills in the
		// recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, FileManagerApplication.instance.getString(R.string.app_name));
		return intent;
	}

	/**
	 * Sends the file, typed by its extension ("any" type when the table has none).
	 */
	public static Intent createShareIntent(File file) {
		// A name with no dot gives the extension "", which is looked up like any other.
		String type = MimeType.getMimeType(FileNames.getExtension(file.getName()));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type == null ? "*/*" : type);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Views the file with the type of its extension, or null when no type is known.
	 */
	public static Intent getOpenIntent(File file) {
		String type = MimeType.getMimeType(FileNames.getExtension(file.getName()));
		// Callers get null here, not an intent, and must check for it before starting an activity.
		if (type == null)
			return null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
