/*
 * Starts one activity against a chosen storage folder, prints its visible texts as a tree indented
 * by depth, and saves a PNG of its window. The system properties storage, activity and screenshot
 * choose the folder, the class and the output file, and each falls back to a default. Native
 * graphics mode makes the canvas draw real pixels into the bitmap.
 */
package com.rallerel.filemanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (see README): mounts external storage at -Dstorage
 * (an empty temporary folder when unset), starts the activity -Dactivity (MainActivity when
 * unset), runs the main looper until idle, prints the texts on screen and writes a screenshot.
 * The suite leaves it out; it runs when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String storage = System.getProperty("storage", "");
		File root = TestApp.mount(storage.isEmpty() ? null : new File(storage));
		String name = System.getProperty("activity", ".activities.MainActivity");
		// A leading dot makes the name relative to the app package, so the default becomes
		// com.rallerel.filemanager.activities.MainActivity.
		if (name.startsWith("."))
			name = "com.rallerel.filemanager" + name;
		Activity activity = TestApp.start(Class.forName(name).asSubclass(Activity.class));
		View window = activity.getWindow().getDecorView();
		System.out.println("== " + name + " on storage " + root);
		printTexts(window, "");
		// A relative screenshot path is resolved against the working folder, and its parent
		// folders are created next.
		File shot = new File(System.getProperty("screenshot", "target/screenshots/" + activity.getClass().getSimpleName() + ".png")).getAbsoluteFile();
		shot.getParentFile().mkdirs();
		// Width and height are held to at least 1 because createBitmap rejects a zero size, which
		// a window that was never laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + shot);
		// Reports an activity that called finish during start, since its screen may then say
		// little.
		if (activity.isFinishing())
			System.out.println("(the activity finished itself)");
	}

	private static void printTexts(View view, String indent) {
		// A view that is not visible is skipped along with all its children. Each level down adds
		// one space of indent.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i), indent + " ");
	}
}
