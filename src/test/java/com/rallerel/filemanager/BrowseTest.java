/*
 * Robolectric tests that build a small tree under the folder TestApp.mount gives, start activities
 * with TestApp.start and drive them through real views. Rows are read after a forced measure and
 * layout pass. Taps go through performItemClick, or performClick on the clickable parent of a
 * label. TestApp.idle runs after each step so posted work finishes before the asserts. The cases
 * cover row contents, recycling, popups, folder navigation and back, opening files, the sort
 * popup, menu items, text size, full screen, the grid mode and the bookmarks grid.
 */
package com.rallerel.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallerel.filemanager.activities.BookmarksActivity;
import com.rallerel.filemanager.activities.EditPreferencesActivity;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.ui.ActionItem;
import com.rallerel.filemanager.ui.QuickPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Issue 3: browsing the storage in MainActivity, its menu items, the grid and the bookmarks grid. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	File root;
	MainActivity main;

	@Before
	public void setUp() throws IOException {
		// Every test starts from the folder TestApp.mount returns, made fresh before each test.
		root = TestApp.mount(null);
	}

	/**
	 * Creates any parent folders, writes the given number of zero bytes and sets the time in
	 * milliseconds. file("a.txt", 3, 1000000L) gives a 3-byte file; tests that need a picture
	 * overwrite the bytes afterwards.
	 */
	private File file(String path, int bytes, long modified) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[bytes]);
		// Set after the write, because writing would otherwise leave the current time on the file.
		f.setLastModified(modified);
		return f;
	}

	private File folder(String path) {
		File f = new File(root, path);
		f.mkdirs();
		return f;
	}

	private AbsListView list() {
		return (AbsListView) main.findViewById(R.id.file_items);
	}

	/** The rows on screen after a layout pass. */
	private static List<View> rows(AbsListView list) {
		// Exact 480 by 4000 pixel specs lay out every row of these small folders; without a layout
		// pass an AbsListView has no children.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<View> rows = new ArrayList<>();
		// Only rows with views count, in screen order, which here is adapter order because nothing
		// is scrolled.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(list.getChildAt(i));
		return rows;
	}

	private static List<String> names(AbsListView list, int nameId) {
		List<String> names = new ArrayList<>();
		for (View row : rows(list))
			names.add(((TextView) row.findViewById(nameId)).getText().toString());
		return names;
	}

	private List<String> names() {
		return names(list(), R.id.file_item_name);
	}

	/** Taps the row showing name, as a finger on the list does. */
	private void tapRow(String name) {
		AbsListView list = list();
		// The index among visible rows equals the adapter position only because all rows fit on
		// screen.
		int i = names().indexOf(name);
		// performItemClick reaches the fragment's onItemClick with position i.
		list.performItemClick(list.getChildAt(i), i, i);
		TestApp.idle();
	}

	/** The texts of the path bar's buttons. */
	private List<String> pathBar() {
		List<String> parts = new ArrayList<>();
		LinearLayout bar = (LinearLayout) main.findViewById(R.id.location_scroll_pannel);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof TextView)
				parts.add(((TextView) bar.getChildAt(i)).getText().toString());
		return parts;
	}

	/**
	 * Searches depth-first and returns the first text in child order that starts with prefix.
	 */
	private static TextView findText(View view, String prefix) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the clickable view around the text that starts with prefix. */
	private static void tap(View root, String prefix) {
		View v = findText(root, prefix);
		assertNotNull(prefix, v);
		// Climbs from the label to the nearest ancestor with a click listener, since labels
		// themselves are usually not clickable.
		while (!v.hasOnClickListeners())
			v = (View) v.getParent();
		v.performClick();
		TestApp.idle();
	}

	private View popup() {
		// Reads the content of the latest popup window through the Robolectric shadow of the
		// application.
		return shadowOf(FileManagerApplication.instance).getLatestPopupWindow().getContentView();
	}

	/** Opens the menu popup with the action bar's menu button and taps the item labelled label. */
	private void menuItem(String label) {
		((View) main.actionBar.getItemView(8).getParent()).performClick();
		// Lets the popup opened by the click appear before it is searched.
		TestApp.idle();
		tap(popup(), label);
	}

	@Test
	public void mainActivityListsTheMountedFolder() throws IOException {
		file("a.txt", 3, 1000000L);
		// Picture bytes replace the empty content, so b.png has a real image for its thumbnail.
		Files.write(file("b.png", 0, 1000000L).toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		file("c.xyz", 0, 1000000L);
		folder("docs");
		folder("music");
		FileManagerApplication.instance.addBookmark(new File(root, "music").getPath());
		main = TestApp.start(MainActivity.class);

		// Folders come first and then files, each group by name, in the default order.
		assertEquals(Arrays.asList("docs", "music", "a.txt", "b.png", "c.xyz"), names());
		List<View> rows = rows(list());
		// Idle after the layout, so thumbnail loads queued by getView have finished before the
		// rows are read.
		TestApp.idle();
		// music is bookmarked, so it expects the star icon; c.xyz has no icon of its own and
		// expects ico_blank.
		int[] icons = {R.drawable.ico_folder, R.drawable.ico_folder_star, R.drawable.ico_txt, R.drawable.ico_png, R.drawable.ico_blank};
		for (int i = 0; i < icons.length; i++)
			assertEquals(icons[i], shadowOf(((ImageView) rows.get(i).findViewById(R.id.file_item_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("3 B", ((TextView) rows.get(2).findViewById(R.id.file_item_size)).getText().toString());
		// A readable, writable plain file ends with "-rw"; row 0, a folder, ends with "drw".
		assertTrue(((TextView) rows.get(2).findViewById(R.id.file_item_date)).getText().toString().endsWith(" | -rw"));
		assertTrue(((TextView) rows.get(0).findViewById(R.id.file_item_date)).getText().toString().endsWith(" | drw"));
		assertEquals(View.VISIBLE, rows.get(3).findViewById(R.id.file_item_thumbnail_frame).getVisibility());
		// The thumbnail is the file's own 1 x 1 picture.
		assertEquals(1, ((ImageView) rows.get(3).findViewById(R.id.file_item_thumbnail)).getDrawable().getIntrinsicWidth());
		// a.txt is not a picture, so its frame is gone.
		assertEquals(View.GONE, rows.get(2).findViewById(R.id.file_item_thumbnail_frame).getVisibility());
	}

	@Test
	public void aRecycledRowShowsTheThumbnailLastAskedFor() throws IOException {
		Files.write(file("a.png", 0, 1000000L).toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		Files.write(file("b.png", 0, 1000000L).toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGP4z8DwH4QZYAwAR8oH+WdZbrcAAAAASUVORK5CYII="));
		main = TestApp.start(MainActivity.class);
		// Row 0 shows a.png, since names sort a before b.
		View row = rows(list()).get(0);
		TestApp.idle();
		// The row showing a.png is bound to b.png, then to a.png again before b's load has run.
		list().getAdapter().getView(1, row, list());
		list().getAdapter().getView(0, row, list());
		TestApp.idle();
		// Width 1 is a.png's picture, so the earlier request for b.png did not win.
		assertEquals(1, ((ImageView) row.findViewById(R.id.file_item_thumbnail)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void aBarActionInTheRowsGroupIsNoRow() {
		main = TestApp.start(MainActivity.class);
		QuickPopup quick = new QuickPopup(main, main, main.findViewById(R.id.icon), 320);
		ActionItem bar = new ActionItem();
		bar.setTitle("Bar");
		ActionItem row = new ActionItem();
		row.setTitle("Row");
		// Row gets type 3 while Bar keeps the default type.
		row.setType(3);
		quick.addAction(bar);
		quick.addAction(row);
		quick.show();
		// Both are in the empty group: the bar action shows in the main bar only.
		assertNotNull(findText(popup().findViewById(R.id.quickpopupdialog_main_bar), "Bar"));
		// The vertical bar holds a single child, so Bar does not appear there as well.
		assertEquals(1, ((ViewGroup) popup().findViewById(R.id.quickpopupdialog_vertical_bar)).getChildCount());
	}

	@Test
	public void foldersOpenAndThePathBarBackAndTitleGoBack() throws IOException {
		file("docs/inner/x.txt", 1, 1000000L);
		file("docs/d.txt", 1, 1000000L);
		main = TestApp.start(MainActivity.class);
		// Splitting an absolute path on "/" gives a leading empty string, so "/x/y" becomes ["",
		// "x", "y"], one entry per path bar button.
		List<String> rootParts = new ArrayList<>(Arrays.asList(root.getPath().split("/")));
		assertEquals(rootParts, pathBar());

		tapRow("docs");
		// inner is a folder, so it comes before d.txt.
		assertEquals(Arrays.asList("inner", "d.txt"), names());
		rootParts.add("docs");
		assertEquals(rootParts, pathBar());
		tapRow("inner");
		assertEquals(Arrays.asList("x.txt"), names());

		// The path bar's button of the storage folder opens it.
		tap(main.findViewById(R.id.location_scroll_pannel), root.getName());
		assertEquals(Arrays.asList("docs"), names());

		// Back walks the history: inner's parent, then the storage folder, then the menu popup.
		main.onBackPressed();
		assertEquals(Arrays.asList("inner", "d.txt"), names());
		main.onBackPressed();
		assertEquals(Arrays.asList("docs"), names());
		// No popup yet: the first two backs only walked the history.
		assertEquals(null, shadowOf(FileManagerApplication.instance).getLatestPopupWindow());
		main.onBackPressed();
		TestApp.idle();
		assertTrue(shadowOf(FileManagerApplication.instance).getLatestPopupWindow().isShowing());
		assertNotNull(findText(popup(), "Exit"));

		// The title area of the action bar opens the storage folder.
		tapRow("docs");
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_action_bar)).getChildAt(0)).getChildAt(0).performClick();
		// The title tap lists the storage folder again and sets the current path back to it.
		assertEquals(Arrays.asList("docs"), names());
		assertEquals(root.getPath(), main.getCurrentPath());
	}

	@Test
	public void tappingAFileViewsItWithItsType() throws IOException {
		File pdf = file("report.PDF", 10, 1000000L);
		file("notes.unknownext", 10, 1000000L);
		main = TestApp.start(MainActivity.class);

		tapRow("report.PDF");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(pdf), intent.getData());
		// The upper-case PDF extension still gives the pdf type.
		assertEquals("application/pdf", intent.getType());

		// No type is known: nothing opens.
		tapRow("notes.unknownext");
		// A null result means the tap started no activity.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sortPopupFlipsAndKeepsTheOrder() throws IOException {
		folder("docs");
		file("a.txt", 30, 1000000L);
		file("b.jpg", 10, 3000000L);
		file("c.doc", 20, 2000000L);
		file("docs/x.txt", 5, 1000000L);
		file("docs/y.txt", 1, 1000000L);
		main = TestApp.start(MainActivity.class);
		// Default order before any tap: the folder first, then the files by name.
		assertEquals(Arrays.asList("docs", "a.txt", "b.jpg", "c.doc"), names());

		main.findViewById(R.id.icon).performClick();
		View sort = popup();
		// Each label is tapped twice; the second tap of the same label flips the direction.
		String[] taps = {"Type", "Type", "Date", "Date", "Size", "Size"};
		// orders[i] is the value AppSettings.getSortOrder must hold after taps[i], and shown[i]
		// the names listed then.
		int[] orders = {3, 2, 7, 6, 5, 4};
		String[][] shown = {{"a.txt", "b.jpg", "c.doc", "docs"}, {"docs", "c.doc", "b.jpg", "a.txt"},
				{"b.jpg", "c.doc", "a.txt", "docs"}, {"docs", "a.txt", "c.doc", "b.jpg"},
				{"a.txt", "c.doc", "b.jpg", "docs"}, {"docs", "b.jpg", "c.doc", "a.txt"}};
		for (int i = 0; i < taps.length; i++) {
			tap(sort, taps[i]);
			assertEquals(orders[i], AppSettings.getSortOrder());
			assertEquals(Arrays.asList(shown[i]), names());
		}
		// Close, the title bar's only button, only closes the popup; the order picked stays.
		((ViewGroup) sort.findViewById(R.id.quickpopupdialog_title_bar)).getChildAt(0).performClick();
		// The close button hides the popup without changing the stored order.
		assertFalse(shadowOf(FileManagerApplication.instance).getLatestPopupWindow().isShowing());
		assertEquals(4, AppSettings.getSortOrder());

		// The next folder opened is sorted the same way.
		tapRow("docs");
		// Order 4, the last picked, lists by size ascending as in shown[5], so y.txt with 1 byte
		// comes before x.txt with 5.
		assertEquals(Arrays.asList("y.txt", "x.txt"), names());
	}

	@Test
	public void menuItemSevenHidesAndShowsHiddenFiles() throws IOException {
		file(".hidden", 1, 1000000L);
		file("a.txt", 1, 1000000L);
		main = TestApp.start(MainActivity.class);
		// Hidden files are shown before the setting is changed.
		assertEquals(Arrays.asList(".hidden", "a.txt"), names());

		// The same item flips its label between hide and show with each use.
		menuItem("Hide hidden files");
		assertEquals(Arrays.asList("a.txt"), names());
		menuItem("Show hidden files");
		assertEquals(Arrays.asList(".hidden", "a.txt"), names());
	}

	@Test
	public void fontSizeSeekBarResizesTheListAndStoresTheSize() throws IOException {
		file("a.txt", 1, 1000000L);
		main = TestApp.start(MainActivity.class);

		menuItem("Font size");
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fontsize_seekbar)).setProgress(120);
		assertEquals("s11.0", AppSettings.preferences.getString("textSize", null));
		float scaled = main.getResources().getDisplayMetrics().scaledDensity;
		// TextView.setTextSize takes sp and getTextSize gives pixels: 11 times scaledDensity for
		// the name and 11 − 2.5 = 8.5 times it for the size line.
		assertEquals(11 * scaled, ((TextView) rows(list()).get(0).findViewById(R.id.file_item_name)).getTextSize(), 0.01);
		assertEquals(8.5 * scaled, ((TextView) rows(list()).get(0).findViewById(R.id.file_item_size)).getTextSize(), 0.01);
	}

	@Test
	public void preferencesTextSizeSavesOnlyWithSave() {
		EditPreferencesActivity prefs = TestApp.start(EditPreferencesActivity.class);
		ListView list = prefs.getListView();

		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.dialog_fontsize_seekbar)).setProgress(60);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		// The positive button stores the size from progress 60.
		assertEquals("s7.0", AppSettings.preferences.getString("textSize", null));

		list.performItemClick(null, 1, 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.dialog_fontsize_seekbar)).setProgress(300);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestApp.idle();
		// The negative button leaves the earlier "s7.0" stored and closes the dialog.
		assertEquals("s7.0", AppSettings.preferences.getString("textSize", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fullScreenItemFlipsTheSettingAndTheWindow() {
		main = TestApp.start(MainActivity.class);

		menuItem("Hide status bar");
		// The default passed to getBoolean is the opposite of the expected value, so the assert
		// fails if the key is missing.
		assertFalse(AppSettings.preferences.getBoolean("isFullScreen", true));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		menuItem("Show status bar");
		assertTrue(AppSettings.preferences.getBoolean("isFullScreen", false));
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void tellRateFeedbackAndExitItems() {
		main = TestApp.start(MainActivity.class);

		menuItem("Tell a friend");
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.rallerel.filemanager"));
		menuItem("Rate this app");
		assertEquals(Uri.parse("market://details?id=com.rallerel.filemanager"), shadowOf(main).getNextStartedActivity().getData());
		// Choosing rate also stores that the user has rated.
		assertTrue(AppSettings.preferences.getBoolean("userRatedForApp", false));
		menuItem("Send feedback");
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		menuItem("Exit");
		// Exit finishes the activity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void viewType1ShowsTheFolderAsAGrid() throws IOException {
		folder("docs");
		file("a.txt", 1, 1000000L);
		file("docs/d.txt", 1, 1000000L);
		// Committed before the activity starts, so the activity reads view type 1 when it is
		// created.
		AppSettings.preferences.edit().putInt("showViewType", 1).commit();
		main = TestApp.start(MainActivity.class);

		assertTrue(list() instanceof android.widget.GridView);
		assertEquals(Arrays.asList("docs", "a.txt"), names());
		tapRow("docs");
		// The grid lists the opened folder itself, through GridFragment.onItemClick.
		assertEquals(Arrays.asList("d.txt"), names());
	}

	@Test
	public void bookmarksActivityShowsTheTopLevelEntriesAsAGrid() throws IOException {
		folder("docs");
		file("a.txt", 1, 1000000L);
		file("docs/d.txt", 1, 1000000L);
		BookmarksActivity bookmarks = TestApp.start(BookmarksActivity.class);

		AbsListView grid = (AbsListView) bookmarks.findViewById(R.id.bookmarks_gridview);
		List<String> names = names(grid, R.id.bookmark_grid_name);
		// The names are sorted before comparing, so the test does not depend on the order in which
		// the grid lists them.
		names.sort(null);
		assertEquals(Arrays.asList("a.txt", "docs"), names);
	}
}
