/*
 * Drives MainActivity under Robolectric against a new temporary storage folder holding a.txt,
 * b.txt and docs/inner/deep.txt, and checks what the selection bar, the clipboard popup and the
 * bookmarks popup do to the files, to the clipboard PathRegistry and to the bookmarks. Each test
 * works through the helpers, which click a view and then run the main looper until idle, so posted
 * results are in place before the asserts read files, toasts, started intents or list rows. The
 * list helpers measure and lay out a ListView before reading its children, because a ListView only
 * creates rows during layout. setUp must override the AsyncTask executor before the activity
 * starts.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.util.PathRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

/** The selection bar, the clipboard popup and the bookmarks popup of MainActivity (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class SelectionClipboardTest {

	/**
	 * Storage root for this test. path() resolves names against it, and the activity starts in
	 * this folder, since the listed names are the root's.
	 */
	private File root;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run at once; their onPostExecute waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The folder is mounted and filled before start so that the activity's first listing shows
		// these files.
		root = TestApp.mount(null);
		write(new File(root, "a.txt"), "aaa");
		write(new File(root, "b.txt"), "bb");
		// write creates docs/inner on the way, so the root lists docs as a folder.
		write(new File(root, "docs/inner/deep.txt"), "deep");
		activity = TestApp.start(MainActivity.class);
	}

	@Test
	public void checkingRowsShowsTheBarWithCountsAndCancelHidesIt() {
		View bar = activity.findViewById(R.id.tool_bar);
		View ads = activity.findViewById(R.id.ad_container);
		assertEquals(View.GONE, bar.getVisibility());
		// A file and a folder are checked. The bar shows, the ad container hides, and every label
		// carries the count 2.
		check("a.txt", "docs");
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals("Delete(2)", text(R.id.button_operation_delete_text));
		assertEquals("Share(2)", text(R.id.button_operation_share_text));
		assertEquals("Copy(2)", text(R.id.button_operation_copy_text));
		assertEquals("Cut(2)", text(R.id.button_operation_cut_text));

		// Cancel also unchecks the boxes, as the next asserts show.
		tap(R.id.button_operation_cancel_wapper);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertFalse(box("a.txt").isChecked());
		assertFalse(box("docs").isChecked());
		// A new check counts from an empty selection.
		check("b.txt");
		assertEquals("Copy(1)", text(R.id.button_operation_copy_text));
	}

	@Test
	public void barDeleteRemovesTheSelectedFilesAndFolders() throws Exception {
		// A clipboard entry and a bookmark for paths about to be deleted let the test check that
		// deleting drops them from both.
		PathRegistry clipboard = app().getClipboard();
		clipboard.put(path("a.txt"), "COPY");
		app().addBookmark(path("docs"));
		check("a.txt", "docs");
		tap(R.id.button_operation_delete_wapper);
		// Delete asks first, so nothing is removed until the dialog's delete button is clicked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Delete the selected files?",
				((TextView) dialog.findViewById(R.id.dialog_delete_file_text)).getText().toString());
		dialog.findViewById(R.id.dialog_delete_file_button_delete).performClick();
		// The delete finishes through the main looper, so the looper is run before the files are
		// checked.
		TestApp.idle();
		assertFalse(new File(root, "a.txt").exists());
		assertFalse(new File(root, "docs").exists());
		assertTrue(new File(root, "b.txt").exists());
		assertEquals(0, clipboard.size());
		assertFalse(app().hasBookmark(path("docs")));
		// With docs and a.txt gone, b.txt is the only row.
		assertEquals(names("b.txt"), listed());
		// the deleted paths leave the selection: the bar hides, a new check counts from one
		assertEquals(View.GONE, activity.findViewById(R.id.tool_bar).getVisibility());
		check("b.txt");
		assertEquals("Copy(1)", text(R.id.button_operation_copy_text));
	}

	@Test
	public void barShareSendsOneFileZipsOneFolderAndArchivesSeveral() throws Exception {
		// A single checked file is shared as itself, with no archive.
		check("a.txt");
		tap(R.id.button_operation_share_wapper);
		assertSent(new File(root, "a.txt"));

		// Cancel between rounds empties the selection, so each round starts from nothing.
		tap(R.id.button_operation_cancel_wapper);
		check("docs");
		tap(R.id.button_operation_share_wapper);
		// A single folder is zipped to <name>.zip beside it, and the entry paths keep the folder
		// name as their prefix.
		File folderZip = new File(root, "docs.zip");
		assertSent(folderZip);
		assertEquals("deep", entry(folderZip, "docs/inner/deep.txt"));

		tap(R.id.button_operation_cancel_wapper);
		check("b.txt", "docs");
		tap(R.id.button_operation_share_wapper);
		// Two or more items go into one archive.zip in the current folder, each entry named
		// relative to that folder.
		File archive = new File(root, "archive.zip");
		assertSent(archive);
		assertEquals("bb", entry(archive, "b.txt"));
		assertEquals("deep", entry(archive, "docs/inner/deep.txt"));
		// The archive stays behind and appears in the refreshed list.
		assertTrue(listed().contains("archive.zip"));

		// an archive that cannot be written (a folder holds its name) is not shared; a toast says why
		for (File taken : new File[] {folderZip, archive}) {
			// Replacing the zip with a folder of the same name makes the archive impossible to
			// write.
			taken.delete();
			taken.mkdir();
			tap(R.id.button_operation_cancel_wapper);
			// Each archive's selection is checked again: docs alone for docs.zip, and b.txt with
			// docs for archive.zip.
			check(taken == archive ? new String[] {"b.txt", "docs"} : new String[] {"docs"});
			tap(R.id.button_operation_share_wapper);
			// No send intent starts, and the toast names the blocked path.
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().contains(taken.getPath()));
		}
	}

	@Test
	public void barCopyAndCutPutTheSelectionOnTheClipboard() {
		PathRegistry clipboard = app().getClipboard();
		check("a.txt", "docs");
		tap(R.id.button_operation_copy_wapper);
		// The toast wording follows the count: plural for 2 here, singular for 1 below.
		assertEquals("Copied 2 files to the clipboard", ShadowToast.getTextOfLatestToast());
		assertEquals("COPY", clipboard.labelFor(path("a.txt")));
		assertEquals("COPY", clipboard.labelFor(path("docs")));

		// The selection survives Copy, so checking docs again unchecks it. Cut then covers only
		// a.txt.
		check("docs");
		tap(R.id.button_operation_cut_wapper);
		assertEquals("Cut 1 file to the clipboard", ShadowToast.getTextOfLatestToast());
		assertEquals("CUT", clipboard.labelFor(path("a.txt")));
		assertEquals("COPY", clipboard.labelFor(path("docs")));
		// Putting a path that is already present replaces its label instead of adding a second
		// entry, so the size stays 2.
		assertEquals(2, clipboard.size());
	}

	@Test
	public void clipboardPopupListsDeletesAndClears() {
		PathRegistry clipboard = app().getClipboard();
		clipboard.put(path("a.txt"), "COPY");
		clipboard.put(path("b.txt"), "CUT");
		// Action bar item 5 opens the clipboard popup. An entry still present leaves the empty
		// text hidden.
		View popup = menu(5);
		assertEquals(View.GONE, popup.findViewById(R.id.clipboard_empty_text).getVisibility());
		// Each row shows the path and then the label, in the order the entries were put.
		assertEquals(names(path("a.txt") + " COPY", path("b.txt") + " CUT"), rows(popup, R.id.clipboard_list,
				R.id.clipboard_item_path, R.id.clipboard_item_label));

		// Checking the first row (a.txt) and pressing delete removes just that entry, from the
		// list and from the clipboard.
		box(popup, R.id.clipboard_list, 0, R.id.clipboard_item_checkbox).performClick();
		popup.findViewById(R.id.clipboard_delete).performClick();
		TestApp.idle();
		assertEquals(names(path("b.txt") + " CUT"), rows(popup, R.id.clipboard_list,
				R.id.clipboard_item_path, R.id.clipboard_item_label));
		assertNull(clipboard.labelFor(path("a.txt")));

		// Clear empties the clipboard and closes the popup.
		popup.findViewById(R.id.clipboard_clear).performClick();
		TestApp.idle();
		assertEquals(0, clipboard.size());
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void clipboardPasteCopiesAndMovesIntoTheCurrentFolder() throws Exception {
		PathRegistry clipboard = app().getClipboard();
		// The second a.txt in docs/inner collides with the root's a.txt on paste, while deep.txt
		// is cut.
		File elsewhere = new File(root, "docs/inner");
		write(new File(elsewhere, "a.txt"), "other a");
		clipboard.put(path("docs/inner/a.txt"), "COPY");
		clipboard.put(path("docs/inner/deep.txt"), "CUT");
		// Paste works into the current folder, which is the root.
		menu(5).findViewById(R.id.clipboard_paste).performClick();
		TestApp.idle();
		assertEquals("aaa", read(new File(root, "a.txt")));
		// Copying onto a taken name adds the copy_ prefix instead of overwriting, and the source
		// stays.
		assertEquals("other a", read(new File(root, "copy_a.txt")));
		assertTrue(new File(elsewhere, "a.txt").exists());
		assertEquals("deep", read(new File(root, "deep.txt")));
		// A cut moves the file, so it is gone from its source folder.
		assertFalse(new File(elsewhere, "deep.txt").exists());
		// After a paste with no failures the clipboard is empty and the popup has closed.
		assertEquals(0, clipboard.size());
		assertFalse(latestPopup().isShowing());
		// The list shows folders first, then files by name.
		assertEquals(names("docs", "a.txt", "b.txt", "copy_a.txt", "deep.txt"), listed());
	}

	@Test
	public void pasteRulesForTakenNamesFoldersAndFailedMoves() throws Exception {
		PathRegistry clipboard = app().getClipboard();
		// copy_a.txt is already taken, so the copy of a.txt needs a second prefix.
		write(new File(root, "copy_a.txt"), "first copy");
		// x/docs collides with the root's docs folder, x/moved collides with nothing, and x/b.txt
		// collides with b.txt.
		write(new File(root, "x/docs/f.txt"), "f");
		write(new File(root, "x/moved/g.txt"), "g");
		write(new File(root, "x/b.txt"), "other b");
		clipboard.put(path("a.txt"), "COPY");
		clipboard.put(path("x/docs"), "COPY");
		clipboard.put(path("x/moved"), "CUT");
		clipboard.put(path("x/b.txt"), "CUT");
		menu(5).findViewById(R.id.clipboard_paste).performClick();
		TestApp.idle();
		// copy_ goes on being prefixed while the name is taken, for files and folders alike.
		assertEquals("aaa", read(new File(root, "copy_copy_a.txt")));
		assertEquals("first copy", read(new File(root, "copy_a.txt")));
		assertEquals("f", read(new File(root, "copy_docs/f.txt")));
		// Copying x/docs leaves the root's own docs folder untouched.
		assertEquals("deep", read(new File(root, "docs/inner/deep.txt")));
		// A cut folder moves with its contents.
		assertEquals("g", read(new File(root, "moved/g.txt")));
		assertFalse(new File(root, "x/moved").exists());
		// A cut onto a taken name leaves both files and keeps the entry on the clipboard.
		assertEquals("bb", read(new File(root, "b.txt")));
		assertEquals("other b", read(new File(root, "x/b.txt")));
		// Entries that pasted leave the clipboard, so the failed cut is the only key left.
		assertEquals(names(path("x/b.txt")), new ArrayList<>(clipboard.getKeys()));
	}

	@Test
	public void bookmarksPopupOpensFoldersAndFilesAndDeletes() throws Exception {
		app().addBookmark(path("docs"));
		app().addBookmark(path("a.txt"));
		// Action bar item 6 opens the bookmarks popup, with rows in the order the bookmarks were
		// added.
		View popup = menu(6);
		assertEquals(names(path("docs"), path("a.txt")), rows(popup, R.id.bookmark_list, R.id.bookmark_item_path));

		// Tapping a folder bookmark moves the file list into that folder and closes the popup.
		clickRow(popup, R.id.bookmark_list, 0);
		assertEquals(path("docs"), activity.getCurrentPath());
		assertEquals(names("inner"), listed());
		assertFalse(latestPopup().isShowing());

		// The popup is opened again because the last tap closed it. A file bookmark is opened with
		// an ACTION_VIEW intent on its file URI instead of being navigated to.
		clickRow(menu(6), R.id.bookmark_list, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(root, "a.txt")), view.getData());

		popup = menu(6);
		// Checking the first row (docs) and deleting leaves only a.txt, in the popup and in the
		// app.
		box(popup, R.id.bookmark_list, 0, R.id.bookmark_item_checkbox).performClick();
		popup.findViewById(R.id.bookmarks_delete).performClick();
		TestApp.idle();
		assertEquals(names(path("a.txt")), rows(popup, R.id.bookmark_list, R.id.bookmark_item_path));
		assertFalse(app().hasBookmark(path("docs")));
		// The list is checked again after reloadBookmarks, so the removal must hold through that
		// reload.
		app().reloadBookmarks();
		assertEquals(names(path("a.txt")), new ArrayList<>(app().getBookmarks()));
	}

	// ---- helpers ----

	private FileManagerApplication app() {
		return activity.getFileManagerApp();
	}

	private String path(String name) {
		// Absolute path string of a name under root, the form that the clipboard and bookmark
		// calls are given in these tests.
		return new File(root, name).getPath();
	}

	private static List<String> names(String... names) {
		// Builds a mutable list in argument order, for comparing with the list results of rows and
		// getKeys.
		List<String> list = new ArrayList<>();
		for (String n : names)
			list.add(n);
		return list;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String entry(File zip, String name) throws Exception {
		// Fails with the entry name as the message when the entry is missing; otherwise returns
		// its text as UTF-8.
		try (ZipFile file = new ZipFile(zip)) {
			assertNotNull(name, file.getEntry(name));
			return new String(file.getInputStream(file.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void assertSent(File file) {
		// Takes the next started activity from the queue, so each share is checked once and in
		// order.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(sent);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		// The looper is run after each click so that posted work is done before the caller
		// asserts.
		activity.findViewById(id).performClick();
		TestApp.idle();
	}

	/** Taps the action bar item and returns the content of the popup it shows. */
	private View menu(int item) {
		((View) activity.actionBar.getItemView(item).getParent()).performClick();
		// Runs the looper so the popup is showing before the latest one is read.
		TestApp.idle();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static PopupWindow latestPopup() {
		// The application shadow keeps the last popup window shown, even after it is dismissed,
		// which lets tests check isShowing afterwards.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView laidOut(View parent, int listId) {
		// Runs the looper first so adapter changes have arrived, then lays the list out at a fixed
		// 480 by 800. Only rows that fit become children, so positions index those rows.
		TestApp.idle();
		ListView list = (ListView) parent.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** The texts of the given views of each row, joined by spaces. */
	private static List<String> rows(View parent, int listId, int... textIds) {
		ListView list = laidOut(parent, listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int id : textIds)
				row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
			rows.add(row.toString());
		}
		return rows;
	}

	private static CheckBox box(View parent, int listId, int position, int boxId) {
		return (CheckBox) laidOut(parent, listId).getChildAt(position).findViewById(boxId);
	}

	private static void clickRow(View parent, int listId, int position) {
		ListView list = laidOut(parent, listId);
		// Fires the list's item click as a tap would, then runs the looper so that navigation or a
		// started intent is in place.
		list.performItemClick(list.getChildAt(position), position, position);
		TestApp.idle();
	}

	/** The names the file list shows, in order. */
	private List<String> listed() {
		// Searching from the decor view finds the activity's file list, and rows come in adapter
		// order.
		return rows(activity.getWindow().getDecorView(), R.id.file_items, R.id.file_item_name);
	}

	private CheckBox box(String name) {
		// Looks through the laid-out rows for the name. When none matches, it fails and lists the
		// names it did see.
		ListView list = laidOut(activity.getWindow().getDecorView(), R.id.file_items);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.file_item_name)).getText().toString()))
				return (CheckBox) row.findViewById(R.id.file_item_checkbox);
		}
		throw new AssertionError("no row " + name + " in " + listed());
	}

	/** Taps the check box of each named row. */
	private void check(String... names) {
		for (String name : names)
			box(name).performClick();
		TestApp.idle();
	}
}
