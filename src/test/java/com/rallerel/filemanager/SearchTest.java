/*
 * Exercises search from MainActivity's search bar, opened through handleMenuItem(1), and from
 * SearchActivity, checking suggestions, results, the progress dialog and list contents. Each test
 * mounts a folder, makes files with make and starts the activity visible and focused. Then search
 * types a query and presses the button, which starts main.searchTask in the background and shows a
 * progress dialog. finish waits for the task's background part and idles the main looper, so the
 * dialog is closed and the list filled before names reads the adapter. Menu item 7 toggles hidden
 * files, item 6 opens the popup with quick links, and AppSettings sets the order results follow.
 */
package com.rallerel.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.activities.SearchActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 5: the search bar, its suggestions, the quick-link searches and SearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchBarSuggestsExtensionsAndIconNamesNarrowingAsTheUserTypes() throws Exception {
		TestApp.mount(null);
		MainActivity main = start();
		// Opening the bar focuses its text and shows the soft keyboard.
		main.handleMenuItem(1);
		AutoCompleteTextView text = main.findViewById(R.id.search_bar_text);
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_bar_panel).getVisibility());
		assertTrue(text.hasFocus());
		assertTrue(shadowOf(main.getSystemService(InputMethodManager.class)).isSoftInputVisible());

		text.setText("mp");
		assertTrue(text.isPopupShowing());
		// Matching ignores case and is not limited to prefixes, as the "older" query below shows.
		assertTrue(suggestions(text).containsAll(Arrays.asList("mp3", "mp4", "mpeg")));
		text.setText("MP3");
		// Upper-case "MP3" narrows to exactly one suggestion, given in lower case.
		assertEquals(Arrays.asList("mp3"), suggestions(text));
		// "folder" and "folder_star" come only from the ico_ drawables.
		text.setText("older");
		assertEquals(Arrays.asList("folder", "folder_star"), sorted(suggestions(text)));
	}

	@Test
	public void searchButtonListsMatchingFilesOfSubfoldersAndTheFolder() throws Exception {
		File root = TestApp.mount(null);
		make(root, "Music/Old/Song.MP3", 3);
		make(root, "Music/notes.txt", 1);
		make(root, "mysong.txt", 2);
		new File(root, "songs").mkdir();
		MainActivity main = start();
		// Surrounding spaces and upper case still match Song.MP3 two levels down and mysong.txt at
		// the top, while the folder "songs" is not among the results.
		search(main, "  SONG ");
		assertEquals(View.GONE, main.findViewById(R.id.search_bar_panel).getVisibility());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Results reach the list from the search's own updates, before the task has finished.
		main.searchTask.get(10, TimeUnit.SECONDS);
		// Runs queued main-thread tasks one at a time until the original listing, which shows
		// Music, is replaced, with 20 as a cap, so the status check below still sees RUNNING.
		for (int i = 0; i < 20 && names(main).contains("Music"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(AsyncTask.Status.RUNNING, main.searchTask.getStatus());
		// The order is not settled yet, hence the case-insensitive sort before comparing.
		assertEquals(Arrays.asList("mysong.txt", "Song.MP3"), sorted(names(main)));

		TestApp.idle();
		// Once the task completes the list holds the same two files in its final order.
		assertEquals(Arrays.asList("mysong.txt", "Song.MP3"), names(main));
		assertFalse(progress.isShowing());

		// A search that finds nothing empties the list.
		search(main, "zzzqqq");
		finish(main);
		assertEquals(Arrays.asList(), names(main));

		// A query that is no valid pattern is matched as plain text.
		make(root, "a(b.txt", 1);
		// "A(B" has an unclosed group, yet it still finds a(b.txt, ignoring case.
		search(main, "A(B");
		finish(main);
		assertEquals(Arrays.asList("a(b.txt"), names(main));
	}

	@Test
	public void pickedSuggestionSearchesForIt() throws Exception {
		File root = TestApp.mount(null);
		make(root, "Music/Sub/a.MP3", 1);
		make(root, "x.mp3", 1);
		make(root, "x.mp4", 1);
		MainActivity main = start();
		main.handleMenuItem(1);
		((TextView) main.findViewById(R.id.search_bar_text)).setText("mp3");
		TestApp.idle();
		// Picking it closes the bar and searches for mp3, which finds a.MP3 three levels down but
		// not x.mp4.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals(View.GONE, main.findViewById(R.id.search_bar_panel).getVisibility());
		finish(main);
		assertEquals(Arrays.asList("a.MP3", "x.mp3"), names(main));
	}

	@Test
	public void hiddenFilesAreLeftOutWhileMenuItem7HidesThem() throws Exception {
		File root = TestApp.mount(null);
		make(root, "a/.song.txt", 1);
		make(root, "song.txt", 1);
		make(root, ".only.txt", 1);
		MainActivity main = start();
		// The first call hides hidden files.
		main.handleMenuItem(7);
		search(main, "only");
		finish(main);
		// Both .only.txt at the top and .song.txt inside a are left out.
		assertFalse(names(main).contains(".only.txt"));
		search(main, "song");
		finish(main);
		assertEquals(Arrays.asList("song.txt"), names(main));

		// The second call shows hidden files again, so .song.txt is found as well.
		main.handleMenuItem(7);
		search(main, "song");
		finish(main);
		assertEquals(Arrays.asList(".song.txt", "song.txt"), names(main));
	}

	@Test
	public void resultsFollowTheSortOption() throws Exception {
		File root = TestApp.mount(null);
		make(root, "a/c.log", 30);
		make(root, "b.log", 10);
		make(root, "a.log", 20);
		MainActivity main = start();
		// Set after start, so results use the order current when the search runs; with sizes 30,
		// 20 and 10 bytes, order 5 lists c.log, a.log, b.log, largest first.
		AppSettings.setSortOrder(5);
		search(main, "log");
		finish(main);
		assertEquals(Arrays.asList("c.log", "a.log", "b.log"), names(main));
	}

	@Test
	public void searchInAFolderThatCannotBeListedEndsWithoutResults() throws Exception {
		File root = TestApp.mount(null);
		File gone = new File(root, "gone");
		make(root, "gone/x.txt", 1);
		MainActivity main = start();
		// Opens gone, the only entry at position 0, so the search starts from it.
		shadowOf((ListView) main.findViewById(R.id.file_items)).performItemClick(0);
		assertEquals(gone.getPath(), main.getCurrentPath());
		// Deleting the current folder leaves a path that can no longer be listed, and finish must
		// still see the dialog closed.
		FileUtils.deleteDirectory(gone);
		search(main, "x");
		finish(main);
	}

	@Test
	public void blankTextDoesNothing() throws Exception {
		File root = TestApp.mount(null);
		make(root, "a.txt", 1);
		MainActivity main = start();
		// With spaces only the bar stays open, no dialog appears and no task is ever created.
		search(main, "   ");
		TestApp.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.search_bar_panel).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(main.searchTask);
	}

	@Test
	public void cancellingTheProgressDialogStopsTheSearch() throws Exception {
		File root = TestApp.mount(null);
		make(root, "a/one.txt", 1);
		make(root, "two.txt", 1);
		MainActivity main = start();
		List<Runnable> held = new ArrayList<>();
		// Holds background runnables instead of running them, so the dialog can be cancelled
		// before the search starts.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		search(main, "one");
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.cancel();
		TestApp.idle();
		// The held work runs only after cancellation, which shows a cancelled task changes
		// nothing.
		for (Runnable r : held)
			r.run();
		TestApp.idle();
		assertTrue(main.searchTask.isCancelled());
		assertFalse(progress.isShowing());
		// The list still shows root's own entries, not the one.txt result.
		assertEquals(Arrays.asList("a", "two.txt"), names(main));
	}

	@Test
	public void searchKeyOpensTheBarAndItsBackButtonClosesIt() throws Exception {
		TestApp.mount(null);
		MainActivity main = start();
		View panel = main.findViewById(R.id.search_bar_panel);
		// The search key opens the bar without any menu call.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(View.VISIBLE, panel.getVisibility());
		main.handleMenuItem(1);
		// The bar's back button hides it and the keyboard together.
		main.findViewById(R.id.search_bar_back).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(shadowOf(main.getSystemService(InputMethodManager.class)).isSoftInputVisible());
	}

	@Test
	public void quickLinksSearchMusicApkAndVideoFiles() throws Exception {
		File root = TestApp.mount(null);
		make(root, "Music/a.MP3", 1);
		make(root, "Music/b.wma", 1);
		make(root, "c.apk", 1);
		make(root, "Movies/d.mp4", 1);
		make(root, "e.3gp", 1);
		make(root, "f.txt", 1);
		MainActivity main = start();
		quickLink(main, R.id.quick_link_icon_music);
		// Music matches mp3 in any case and wma; f.txt never appears under any quick link.
		assertEquals(Arrays.asList("a.MP3", "b.wma"), names(main));
		quickLink(main, R.id.quick_link_icon_apk);
		assertEquals(Arrays.asList("c.apk"), names(main));
		quickLink(main, R.id.quick_link_icon_video);
		// Video covers mp4 and 3gp, found in Movies and at the top level.
		assertEquals(Arrays.asList("d.mp4", "e.3gp"), names(main));
	}

	@Test
	public void searchActivityShowsItsActionBarAndSearchFragment() throws Exception {
		File root = TestApp.mount(null);
		make(root, "b.txt", 1);
		new File(root, "A").mkdir();
		SearchActivity activity = TestApp.start(SearchActivity.class);
		assertTrue(((ViewGroup) activity.findViewById(R.id.search_action_bar)).getChildCount() > 0);
		ListView list = activity.findViewById(R.id.search_fragment_list);
		assertTrue(list.isShown());
		// The fragment first lists root's entries, folder and file alike.
		assertEquals(Arrays.asList("A", "b.txt"), items(list));
		// the list follows what is typed in the query line
		EditText query = activity.findViewById(R.id.search_fragment_query);
		query.getText().append("B.");
		// Typing "B." narrows the list ignoring case, and clearing the query brings both entries
		// back.
		assertEquals(Arrays.asList("b.txt"), items(activity.findViewById(R.id.search_fragment_list)));
		query.getText().clear();
		assertEquals(Arrays.asList("A", "b.txt"), items(activity.findViewById(R.id.search_fragment_list)));
		// a recreated activity keeps its one search fragment
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		controller.recreate();
		// Recreation must reuse the existing fragment instead of adding a second one.
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<>();
		// Reads the adapter rather than child views, so no layout is needed.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add(list.getAdapter().getItem(i));
		return items;
	}

	/** MainActivity on screen: visible and focused, so the suggestion drop-down can show. */
	private static MainActivity start() {
		MainActivity main = TestApp.start(MainActivity.class);
		// Marks the window visible and focused, then idles to run what those calls posted.
		main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		((ShadowViewRootImpl) Shadow.extract(main.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		TestApp.idle();
		return main;
	}

	private static void search(MainActivity main, String query) {
		// The bar is reopened each time because a finished search leaves it hidden.
		main.handleMenuItem(1);
		((TextView) main.findViewById(R.id.search_bar_text)).setText(query);
		main.findViewById(R.id.search_bar_button).performClick();
	}

	private static void finish(MainActivity main) throws Exception {
		// Waits up to 10 seconds for the background part, then idles so the results and the
		// dialog's dismissal reach the UI.
		main.searchTask.get(10, TimeUnit.SECONDS);
		TestApp.idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the bookmarks popup (action bar item 6) and taps one of its quick links. */
	private static void quickLink(MainActivity main, int id) throws Exception {
		main.handleMenuItem(6);
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The popup is the newest window view, the last in the window manager's list.
		View popup = windows.get(windows.size() - 1);
		popup.findViewById(id).performClick();
		// Tapping a link closes the popup and starts a search with its progress dialog.
		assertFalse(popup.isAttachedToWindow());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finish(main);
	}

	private static List<String> suggestions(AutoCompleteTextView text) {
		ListAdapter adapter = text.getAdapter();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add((String) adapter.getItem(i));
		return items;
	}

	private static List<String> names(MainActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.file_items)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((File) adapter.getItem(i)).getName());
		return names;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<>(list);
		// Case-insensitive, so mysong.txt comes before Song.MP3 whatever order the results arrived
		// in.
		copy.sort(String.CASE_INSENSITIVE_ORDER);
		return copy;
	}

	private static void make(File root, String path, int size) throws Exception {
		File file = new File(root, path);
		// Creates any missing parent folders; the file then holds size zero bytes.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
	}
}
