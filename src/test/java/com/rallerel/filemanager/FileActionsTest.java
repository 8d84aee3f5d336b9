/*
 * Drives MainActivity through its file actions on a real folder and checks both the disk and the
 * visible list. Each test lays out files under root and starts the activity. It then reaches an
 * action through row's menu button, menu's popup and tap's main-bar titles, or through
 * handleMenuItem for creation. Name entry goes through SimpleTextEditActivity, which edit runs by
 * hand and hands back as a result. Background work runs inline, so after TestApp.idle the disk,
 * toasts, dialogs and list already reflect the action, and bookmarks and the clipboard are read
 * back from the application and AppSettings.preferences.
 */
package com.rallerel.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.activities.SimpleTextEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The file actions of issue 4: create, rename and the row's action menu. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

	/**
	 * The folder the tests write into and MainActivity lists at start; set fresh by setUp for each
	 * test.
	 */
	File root;
	/**
	 * Set by start and null until then, so row, menu and edit all need start to have run first.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs each AsyncTask's background work at once on the calling thread, so delete, share
		// and unzip have finished by the time TestApp.idle returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		root = TestApp.mount(null);
	}

	private FileManagerApplication app() {
		// Bookmarks, clipboard and popups are all read from this one shared instance.
		return FileManagerApplication.instance;
	}

	private void start() {
		main = TestApp.start(MainActivity.class);
	}

	/** The list row showing name, laid out as on screen. */
	private View row(String name) {
		ListView list = (ListView) main.findViewById(R.id.file_items);
		// A ListView only builds its child rows during layout, so without this measure and layout
		// getChildCount would be zero; 2000 pixels of height leaves room for every row these tests
		// create.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			// Matches the whole displayed name, so "d" never finds "d.zip" or "d2".
			if (name.equals(((TextView) r.findViewById(R.id.file_item_name)).getText().toString()))
				return r;
		}
		// Null means no row has that name, which tests assert to show an entry has gone.
		return null;
	}

	/** Opens the row's action menu and returns the popup's view. */
	private View menu(String name) {
		row(name).findViewById(R.id.file_item_menu).performClick();
		// The popup is the latest one the application's shadow recorded, so each call must follow
		// its own click.
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	/** Taps the main-bar action with the given title. */
	private void tap(View popup, String title) {
		ViewGroup bar = (ViewGroup) popup.findViewById(R.id.quickpopupdialog_main_bar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View item = bar.getChildAt(i);
			if (title.equals(((TextView) item.findViewById(R.id.quickpopupdialog_action_title)).getText().toString())) {
				item.performClick();
				// Lets the action's posted and background work finish before the caller asserts.
				TestApp.idle();
				return;
			}
		}
		// An unknown title fails the test instead of passing silently.
		throw new AssertionError("no action " + title);
	}

	/** Runs the edit activity MainActivity started, types text (when given), presses OK (or Cancel) and hands back its result. */
	private void edit(int requestCode, String text, boolean ok) {
		// Takes the next activity MainActivity started for a result and checks its request code
		// before running it.
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// Built from the very intent MainActivity sent, so the editor starts with whatever extras
		// it was given.
		SimpleTextEditActivity editor = Robolectric.buildActivity(SimpleTextEditActivity.class, started.intent).setup().get();
		// With null the editor keeps the text it started with, such as the suggested new name in
		// the create test.
		if (text != null)
			((EditText) editor.findViewById(R.id.simpletextedit_edit)).setText(text);
		// Cancel is found as the second child of the OK button's parent, so this depends on that
		// button order in the layout.
		View okButton = editor.findViewById(R.id.simpletextedit_button_ok);
		(ok ? okButton : ((ViewGroup) okButton.getParent()).getChildAt(1)).performClick();
		// Delivers the editor's result code and data to MainActivity's result handling, as the
		// system would when the editor finishes.
		shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		TestApp.idle();
	}

	/** Menu item 4, then the type at position in CreateFileDialog, then the editor. */
	private void create(int position, String text, boolean ok) {
		// Opens the dialog of creatable types; the list click below picks one by position and
		// needs no row view.
		main.handleMenuItem(4);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
		// 30 is the request code creation must use; rename is checked against 20.
		edit(30, text, ok);
	}

	@Test
	public void createMakesFolderAndEachFileTypeUnderFirstFreeName() throws Exception {
		File work = new File(root, "w");
		// Both default names are taken, so the first two creations fall back to the numbered form,
		// with "(2)" placed before the extension, as in "New Text file(2).txt".
		new File(work, "New folder").mkdirs();
		new File(work, "New Text file.txt").createNewFile();
		// Clicking w at position 0, its only entry, makes w the folder that creation writes into.
		start();
		((ListView) main.findViewById(R.id.file_items)).performItemClick(row("w"), 0, 0);
		// Indexed by dialog position: 0 is a folder, 1 a text file, then the other file types,
		// each of which gets its plain base name.
		String[] made = {"New folder(2)", "New Text file(2).txt", "New Spreadsheet.xlsx", "New Document.doc", "New HTML page.html", "New XML file.xml"};
		for (int position = 0; position < made.length; position++) {
			create(position, null, true);
			File f = new File(work, made[position]);
			// Only position 0 makes a directory; every other position makes a plain file.
			assertEquals(made[position], position == 0, f.isDirectory());
			assertEquals(made[position], position > 0, f.isFile());
			assertEquals("Created " + made[position], ShadowToast.getTextOfLatestToast());
			assertNotNull(made[position], row(made[position]));
		}
	}

	@Test
	public void renameRenamesInPlace() throws Exception {
		new File(root, "a.txt").createNewFile();
		start();
		// Rename starts the editor with request code 20 and the entry keeps its folder.
		tap(menu("a.txt"), "Rename");
		edit(20, "b.txt", true);
		assertFalse(new File(root, "a.txt").exists());
		assertTrue(new File(root, "b.txt").isFile());
		assertNotNull(row("b.txt"));
		assertNull(row("a.txt"));
		// a name that is taken keeps its file: nothing is renamed onto it
		Files.write(new File(root, "c.txt").toPath(), "keep".getBytes());
		tap(menu("b.txt"), "Rename");
		edit(20, "c.txt", true);
		// c.txt would exist either way, so only its unchanged bytes show it was not overwritten.
		assertTrue(new File(root, "b.txt").isFile());
		assertEquals("keep", new String(Files.readAllBytes(new File(root, "c.txt").toPath())));
	}

	@Test
	public void deleteRemovesFolderWithContentsAndItsBookmarksAndClipboardEntry() throws Exception {
		File dir = new File(root, "d");
		new File(dir, "sub").mkdirs();
		Files.write(new File(dir, "sub/x.txt").toPath(), "x".getBytes());
		start();
		// Bookmarks on the folder, on a path inside it and on root; only the first two must go.
		app().addBookmark(dir.getPath());
		app().addBookmark(dir.getPath() + "/sub");
		app().addBookmark(root.getPath());
		// A sibling whose name starts with the deleted folder's keeps its bookmark.
		File sibling = new File(root, "d2");
		sibling.mkdir();
		app().addBookmark(sibling.getPath());
		// The deleted folder itself is on the clipboard and must be dropped from it.
		app().getClipboard().put(dir.getPath(), "COPY");
		tap(menu("d"), "Delete");
		// Delete asks first; the confirmation is the latest dialog and its text names the entry.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete d?", ((TextView) confirm.findViewById(R.id.dialog_delete_file_text)).getText().toString());
		confirm.findViewById(R.id.dialog_delete_file_button_delete).performClick();
		TestApp.idle();
		assertFalse(dir.exists());
		assertNull(row("d"));
		assertFalse(confirm.isShowing());
		// The surviving bookmarks keep their insertion order, and the preference holds the same
		// paths joined by commas with no spaces.
		assertEquals("[" + root.getPath() + ", " + sibling.getPath() + "]", app().getBookmarks().toString());
		assertEquals(root.getPath() + "," + sibling.getPath(), AppSettings.preferences.getString("bookmarks", null));
		assertEquals(0, app().getClipboard().size());
	}

	@Test
	public void copyAndCutPutThePathOnTheClipboardWithAToast() throws Exception {
		File a = new File(root, "a.txt");
		a.createNewFile();
		start();
		// The popup's title bar holds icon buttons: child 0 copies and child 1 cuts.
		ViewGroup icons = (ViewGroup) menu("a.txt").findViewById(R.id.quickpopupdialog_title_bar);
		icons.getChildAt(0).performClick();
		assertEquals("COPY", app().getClipboard().labelFor(a.getPath()));
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
		// Cutting the same path replaces its label instead of adding a second entry, so the size
		// stays 1.
		icons.getChildAt(1).performClick();
		assertEquals("CUT", app().getClipboard().labelFor(a.getPath()));
		assertEquals("Cut to the clipboard", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app().getClipboard().size());
	}

	@Test
	public void shareSendsAFileAndAZipOfAFolder() throws Exception {
		File a = new File(root, "a.txt");
		a.createNewFile();
		File dir = new File(root, "d");
		new File(dir, "e").mkdirs();
		Files.write(new File(dir, "e/x.txt").toPath(), "hello".getBytes());
		start();
		tap(menu("a.txt"), "Share");
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// A single file is sent as the file Uri of the file itself.
		assertEquals(Uri.fromFile(a), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		tap(menu("d"), "Share");
		// A folder is first packed into a zip beside it, named after the folder plus ".zip".
		File zip = new File(root, "d.zip");
		sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(zip), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		try (ZipFile z = new ZipFile(zip)) {
			List<String> names = new ArrayList<>();
			for (ZipEntry e : java.util.Collections.list(z.entries()))
				names.add(e.getName());
			// Every entry carries the folder's own name as prefix, directories end in a slash and
			// parents come before their children.
			assertEquals("[d/, d/e/, d/e/x.txt]", names.toString());
			assertEquals("hello", new String(z.getInputStream(z.getEntry("d/e/x.txt")).readAllBytes()));
		}
		assertNotNull(row("d.zip"));
	}

	@Test
	public void shareOfAFolderThatFailsToZipSendsNothingAndSaysWhy() throws Exception {
		File dir = new File(root, "d");
		dir.mkdir();
		// A link whose file is gone cannot be read.
		Files.createSymbolicLink(new File(dir, "gone.txt").toPath(), new File(root, "missing").toPath());
		start();
		tap(menu("d"), "Share");
		// No send intent is started when zipping fails, and the toast names the entry that could
		// not be read.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("gone.txt"));
	}

	@Test
	public void bookmarkIsKeptAndStarsTheFolderUntilUnbookmarked() throws Exception {
		File dir = new File(root, "d");
		dir.mkdir();
		start();
		tap(menu("d"), "Bookmark");
		// With one bookmark the preference is just that path.
		assertEquals(dir.getPath(), AppSettings.preferences.getString("bookmarks", null));
		// The folder's row icon switches to the starred drawable once bookmarked and back to the
		// plain one on removal.
		assertEquals(R.drawable.ico_folder_star, shadowOf(((android.widget.ImageView) row("d").findViewById(R.id.file_item_icon)).getDrawable()).getCreatedFromResId());
		tap(menu("d"), "Remove bookmark");
		// After removal the key holds an empty string rather than being removed, so the null
		// default is never returned.
		assertEquals("", AppSettings.preferences.getString("bookmarks", null));
		assertFalse(app().hasBookmark(dir.getPath()));
		assertEquals(R.drawable.ico_folder, shadowOf(((android.widget.ImageView) row("d").findViewById(R.id.file_item_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unzipExtractsIntoAFolderNamedAfterTheArchive() throws Exception {
		File zip = new File(root, "pack.zip");
		// Two entries, one nested, with no separate directory entry, so extraction must create
		// "in" itself.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("top.txt"));
			out.write("t".getBytes());
			out.putNextEntry(new ZipEntry("in/deep.txt"));
			out.write("d".getBytes());
		}
		start();
		tap(menu("pack.zip"), "Unzip");
		// Output goes under "pack", the archive's name without ".zip".
		assertEquals("t", new String(Files.readAllBytes(new File(root, "pack/top.txt").toPath())));
		assertEquals("d", new String(Files.readAllBytes(new File(root, "pack/in/deep.txt").toPath())));
		assertNotNull(row("pack"));
	}

	@Test
	public void createOfATakenNameOrCancelledMakesNothing() throws Exception {
		new File(root, "d").mkdir();
		new File(root, "a.txt").createNewFile();
		start();
		// A folder named a.txt, a text file named d, then a cancelled text file; the first two
		// clash with existing entries of the other kind.
		create(0, "a.txt", true);
		create(1, "d", true);
		create(1, "new.txt", false);
		// Sorted through a TreeSet because File.list gives no order; only the two original entries
		// may remain.
		assertEquals("[a.txt, d]", new java.util.TreeSet<>(java.util.Arrays.asList(root.list())).toString());
		assertTrue(new File(root, "d").isDirectory());
		// No toast at all, so none of the three reported a creation.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void charCounterRunsOnlyWithALimitAboveZero() {
		// Limit 5 with starting text "abc", so the counter starts at 5 − 3 = 2.
		Intent limited = SimpleTextEditActivity.createIntent(app(), "t", "abc", "/x", 5);
		SimpleTextEditActivity editor = Robolectric.buildActivity(SimpleTextEditActivity.class, limited).setup().get();
		TextView counter = (TextView) editor.findViewById(R.id.simpletextedit_charcounter);
		EditText text = (EditText) editor.findViewById(R.id.simpletextedit_edit);
		View ok = editor.findViewById(R.id.simpletextedit_button_ok);
		assertEquals(View.VISIBLE, counter.getVisibility());
		assertEquals("2", counter.getText().toString());
		text.setText("abcdef");
		// Six characters give 5 − 6 = −1 and disable OK; exactly five give 0 and enable it again.
		assertEquals("-1", counter.getText().toString());
		assertFalse(ok.isEnabled());
		text.setText("abcde");
		assertEquals("0", counter.getText().toString());
		assertTrue(ok.isEnabled());

		// A limit of 0 turns the counter off: it is hidden and empty, and OK stays enabled at any
		// length.
		editor = Robolectric.buildActivity(SimpleTextEditActivity.class, SimpleTextEditActivity.createIntent(app(), "t", "abc", "/x", 0)).setup().get();
		counter = (TextView) editor.findViewById(R.id.simpletextedit_charcounter);
		((EditText) editor.findViewById(R.id.simpletextedit_edit)).setText("abcdefgh");
		assertEquals(View.GONE, counter.getVisibility());
		assertEquals("", counter.getText().toString());
		assertTrue(editor.findViewById(R.id.simpletextedit_button_ok).isEnabled());
	}

	@Test
	public void unzipOfADamagedArchiveOrAnEscapingEntryWritesNothingOutside() throws Exception {
		// Plain text under a .zip name cannot be opened as an archive.
		Files.write(new File(root, "bad.zip").toPath(), "not a zip".getBytes());
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root, "evil.zip")))) {
			out.putNextEntry(new ZipEntry("ok.txt"));
			// The escaping entry sits between a normal one and a later one, so the checks below
			// show where extraction stops.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.putNextEntry(new ZipEntry("later.txt"));
		}
		start();
		tap(menu("bad.zip"), "Unzip");
		// A damaged archive creates no folder and never shows a dialog.
		assertFalse(new File(root, "bad").exists());
		assertNull(ShadowDialog.getLatestDialog());
		tap(menu("evil.zip"), "Unzip");
		// The entry before the escaping one is written, nothing lands outside "evil", and the
		// entry after it is skipped.
		assertTrue(new File(root, "evil/ok.txt").isFile());
		assertFalse(new File(root, "escaped.txt").exists());
		assertFalse(new File(root, "evil/later.txt").exists());
		// The dialog shown during this extraction is closed at the end.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
