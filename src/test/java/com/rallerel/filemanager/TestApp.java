/*
 * Holds the set-up steps the tests share. mount points Robolectric's external storage at a folder
 * and marks it mounted, and start takes an activity through its lifecycle and then drains the main
 * looper. mount comes before start, so the activity starts with the storage in place.
 */
package com.rallerel.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Shared test set-up: storage mounted at a folder, activities started as the host starts them. */
public final class TestApp {

	private TestApp() {
	}

	/** Mounts external storage at dir (a new temporary folder when null) and returns it. */
	public static File mount(File dir) throws IOException {
		// A given folder is made absolute, so the returned root and the paths built from it are
		// absolute.
		File root = dir == null ? Files.createTempDirectory("storage").toFile() : dir.getAbsoluteFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Has the application check the storage again after the shadow's directory and state
		// change.
		FileManagerApplication.instance.checkStorageMounted();
		return root;
	}

	/** Starts the activity through create, start, resume and runs the main looper until idle. */
	public static <T extends Activity> T start(Class<T> type) {
		// setup runs create, start, postCreate, resume and visible.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		// Runs every task due at the current clock time on the main looper. Delayed tasks stay
		// queued until the clock reaches them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
