/*
 * Main file-browser screen. It shows the folder at currentPath in a list or grid fragment, with a
 * clickable breadcrumb bar, a search bar and a custom action bar whose item ids drive
 * handleMenuItem. openPath sets currentPath, rebuilds the breadcrumbs and calls reloadFiles, which
 * lists, filters and sorts the folder and hands the result to fileListFragment along with any
 * scroll position saved by pushPath. Back navigation pops pathHistory. Results returned to
 * onActivityResult create a file or folder (request code 30) or rename one (request code 20).
 */
package com.rallerel.filemanager.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.FileIntents;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ui.ActionBar;
import com.rallerel.filemanager.ui.ActionBarItem;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.adamw.util.AdListListener;
import com.rallerel.filemanager.dialogs.ActionPopupFactory;
import com.rallerel.filemanager.dialogs.BookmarkPopup;
import com.rallerel.filemanager.dialogs.ClipboardPopup;
import com.rallerel.filemanager.dialogs.CreateFileDialog;
import com.rallerel.filemanager.dialogs.FontPreviewDialog;
import com.rallerel.filemanager.fragments.BaseFileFragment;
import com.rallerel.filemanager.fragments.FileListFragment;
import com.rallerel.filemanager.fragments.GridFragment;
import com.rallerel.filemanager.listing.SearchSuggestAdapter;
import com.rallerel.filemanager.media.MimeType;
import com.rallerel.filemanager.files.filter.FilterUtils;
import com.rallerel.filemanager.files.filter.SortTypes;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdListListener {

	AutoCompleteTextView searchText;
	LinearLayout toolBar;
	RelativeLayout searchBarPanel;
	SearchSuggestAdapter suggestionAdapter;
	private String rootPath;
	/**
	 * Paths recorded by pushPath. onBackPressed pops them last-in-first-out, and openPath never
	 * pushes, so going back shrinks the stack.
	 */
	private Stack pathHistory = new Stack();
	private ImageView iconView;
	/**
	 * First visible list position per path, keyed by the path string and holding Integer values.
	 */
	private Map scrollPositions = new HashMap();
	/**
	 * Shared empty array used when listFiles() returns null, for example for a folder that cannot
	 * be read.
	 */
	File[] emptyFiles = new File[0];


	/**
	 * Shows the keyboard for the search field, or hides it using that field's window token.
	 * initSearchBar must already have found searchText.
	 */
	void setSoftKeyboardVisible(boolean show) {
		InputMethodManager inputMgr = (InputMethodManager)getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(show)
			inputMgr.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
		else
			inputMgr.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	/**
	 * Finds the search bar views and wires its three buttons. The suggestion adapter is seeded
	 * with MimeType.getAllExtensions().
	 */
	private void initSearchBar() {

		searchBarPanel = (RelativeLayout) findViewById(R.id.search_bar_panel);
		searchText = (AutoCompleteTextView) findViewById(R.id.search_bar_text);
		searchText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // avoid autocomplete prompts

		//the search button
		ImageButton search = (ImageButton)findViewById(R.id.search_bar_button);
		search.setOnClickListener(new SearchClickListener(this));
		//the settings button
		ImageButton settings = (ImageButton)findViewById(R.id.search_bar_more);
		settings.setOnClickListener(new SearchSettingsClickListener(this));

		//the back button
		ImageButton back = (ImageButton)findViewById(R.id.search_bar_back);
		back.setOnClickListener(new CloseSearchClickListener(this));

		if(searchText !=null){
			searchText.addTextChangedListener(new SearchTextWatcher(this));

			searchText.setOnItemClickListener(new SearchItemClickListener(this));

			suggestionAdapter = new SearchSuggestAdapter(getBaseActivity(),MimeType.getAllExtensions());
			searchText.setAdapter(suggestionAdapter);
		}
	}

	/**
	 * Lists currentPath, drops hidden files while that setting is on, sorts with the app's current
	 * sort option and shows the result in fileListFragment. A folder that cannot be listed shows
	 * as empty.
	 */
	public void reloadFiles(int catId, Object... params) {
		File folder = new File(currentPath);
		File[] fileList = folder.listFiles();
		if(fileList == null)
			fileList = emptyFiles;

		if (AppSettings.isHideHiddenFiles()) {
			fileList = FilterUtils.filter(SortTypes.HIDE_FILTER, fileList);
		}

		File[] sortedFiles =  getFileManagerApp().getSortOption().sort(fileList);

		// remove rather than get, so a position saved by pushPath is applied on the first reload
		// of that path only. A path with no saved position passes null.
		Integer scrollPosition = (Integer) scrollPositions.remove(currentPath);
		fileListFragment.setFiles(Arrays.asList(sortedFiles), scrollPosition);
	}

	/**
	 * Call before leaving path, so that onBackPressed can reopen it and reloadFiles can restore
	 * firstVisiblePosition there.
	 */
	public void pushPath(String path, int firstVisiblePosition){
		pathHistory.push(path);
		scrollPositions.put(path, firstVisiblePosition);
	}

	/**
	 * Posted to the UI thread so callers on other threads can update the list. Hidden files are
	 * left out while the setting hides them.
	 */
	public void updateListOnUi(final List files, final boolean refresh) {

		runOnUiThread(
			new ListUpdateRunnable(this, AppSettings.isHideHiddenFiles() ? FilterUtils.filter(SortTypes.HIDE_FILTER, files) : files, refresh)
		);
	}

	@Override
	public void onLoaded(final JSONObject ad) {
		// Runs AdLoadRunnable on the UI thread. The runnable is given the activity, not the ad
		// object.
		runOnUiThread(
			new AdLoadRunnable(this)
		);
	}

	/**
	 * Ids match the ActionBarItem ids built in buildMenuItems. Always returns true, so the key or click
	 * counts as handled.
	 */
	@Override
	public boolean handleMenuItem(final int menuId) {
		// Search: shows the panel, focuses the field and forces the keyboard up.
		if(menuId == 1) {
			findViewById(R.id.search_bar_panel).setVisibility(View.VISIBLE);
			if(searchText !=null) {
				searchText.requestFocus();

				setSoftKeyboardVisible(true);
			}
		}
		else if(menuId == 2) {
			// Flips isFullScreen, where a missing value counts as true, before applyFullScreen
			// runs. buildMenuItems reads the same key with the same default to pick the item's
			// label.
			AppSettings.saveBoolean("isFullScreen", !AppSettings.preferences.getBoolean("isFullScreen", true));
			applyFullScreen();
		}
		else if(menuId == 0) {
			//homepage
			openPath(this.rootPath);
		}
		else if(menuId == android.R.id.home){
			// Home/up: rebuilds the item list and re-renders the bar in its default state, with no
			// up arrow, the home icon and an empty title.
			buildMenuItems();
			actionBar.setHomeAsUp(false);
			actionBar.navIconRes = R.drawable.ic_menu_home;
			actionBar.title = "";
			actionBar.render(this,actionBarLayout);
		}
		else if(menuId == 3) {
			new FontPreviewDialog(this, fileListFragment.getFileAdapter()).show(this);
		}
		else if(menuId == 4) {
			new CreateFileDialog(this, currentPath).show(getString(R.string.dialog_create_file_title), currentPath);
		}
		else if(menuId == 5) {
			// The popup is anchored at the clipboard item's own view, which is looked up before
			// anything rebuilds the items.
			View startingView = actionBar.getItemView(menuId);
			new ClipboardPopup(this, this, startingView, 320).show();

		}
		else if(menuId == 6) {
			View startingView = actionBar.getItemView(menuId);
			buildMenuItems();
			new BookmarkPopup(this, this, startingView, 320).show();
		}
		else if(menuId == 8) {
			// Item 8 is the last item buildMenuItems adds. The popup is anchored at its view and
			// gets null as the last argument here, whereas id 25 passes the help string.
			View startingView = actionBar.getItemView(menuId);
			buildMenuItems();
			ActionPopupFactory actionPopup = new ActionPopupFactory(this);
			actionPopup.createPopup(this, startingView, actionBar, null);
		}
		else if(menuId == 7 ) {
			// Toggles the hidden-files setting and relists at once. The label of item 7 changes
			// only on the next buildMenuItems.
			AppSettings.setHideHiddenFiles( !( AppSettings.isHideHiddenFiles()) );
			reloadFiles(menuId, new Object[]{null});
		}
		else if(menuId == 22) {
			// The rated flag is saved before the launch, so it stays set even when no activity
			// handles the intent and the exception is ignored.
			AppSettings.saveBoolean("userRatedForApp", true);

			try {
				startActivityForResult(FileIntents.getRateAppIntent(), 100);
			} catch (ActivityNotFoundException activityNotFoundException) {}
		}
		else if(menuId == 23){
			startActivity(FileIntents.getShareIntent());
		}
		else if(menuId == 24) {
			try {
				startActivityForResult(FileIntents.getFeedbackIntent(), 100);
			} catch (ActivityNotFoundException activityNotFoundException) {}

		}
		else if(menuId == 26) {
			finish();
		}
		else if(menuId == 25){
			// Help: opens the same popup as id 8, anchored at item 8's view, with the help string
			// as the last argument.
			View startingView = actionBar.getItemView(8);
					buildMenuItems();

					ActionPopupFactory actionPopup = new ActionPopupFactory(this);
					actionPopup.createPopup(this, startingView, actionBar, getString(R.string.main_menu_help));


		}
		return true;
	}

	/**
	 * Null or empty paths are ignored. Does not push onto pathHistory, so callers that want back
	 * navigation call pushPath first.
	 */
	public void openPath(String path){

		if(TextUtils.isEmpty(path))
			return;

		currentPath = path;

		rebuildLocationBar();
		reloadFiles(2, new Object[]{null});
		//refresh bookmark adapter too
		getFileManagerApp().getBookmarkManager().reloadBookmarks();
	}

	/**
	 * Rebuilds the action bar from scratch. The ids used here are the ones handleMenuItem switches
	 * on. Items 1, 6, 5 and 8 pass flags false, true, false, while the rest pass true, false,
	 * false. Id 22 is added only when AppSettings.isFeatureEnabled() is true.
	 */
	@Override
	public void buildMenuItems() {

		actionBar.clearItems();

		ActionBarItem searchItem = new ActionBarItem(1, getString(R.string.main_menu_search), R.drawable.ic_search_white, false, true, false).setDescription(getString(R.string.main_menu_section_manage));
		searchItem.scale = 1.2;
		actionBar.addItem(searchItem);

		ActionBarItem createItem = (new ActionBarItem(4, getString(R.string.main_menu_add_stream),  R.drawable.ic_add, true, false, false)).setDescription(getString(R.string.main_menu_section_manage));
		createItem.scale = 1.0;
		createItem.altLabel = getString(R.string.main_menu_add_stream_short);
		actionBar.addItem(createItem);

		// When isFullScreen is true (the default) the hide-notification-bar label is used,
		// otherwise the show label. Both variants use id 2.
		if(AppSettings.preferences.getBoolean("isFullScreen",true)) {
			ActionBarItem fullscreenItem = (new ActionBarItem(2, getString(R.string.main_menu_hide_notifacation_bar),  R.drawable.ic_media_fullscreen, true, false, false)).setDescription(getString(R.string.main_menu_section_settings));
			fullscreenItem.scale = 0.85;

			actionBar.addItem(fullscreenItem);
		}
		else {
			ActionBarItem fullscreenItem = (new ActionBarItem(2, getString(R.string.main_menu_show_notifacation_bar),  R.drawable.ic_media_fullscreen, true, false, false)).setDescription(getString(R.string.main_menu_section_settings));
			fullscreenItem.scale = 0.85;

			actionBar.addItem(fullscreenItem);
		}

		ActionBarItem fontsizeItem = (new ActionBarItem(3, getString(R.string.main_menu_setter_font_size),  R.drawable.change_fontsize, true, false, false)).setDescription(getString(R.string.main_menu_section_settings));
		fontsizeItem.scale = 0.85;
		actionBar.addItem(fontsizeItem);

		ActionBarItem bookmarkItem = new ActionBarItem(6,"Bookmarks",  R.drawable.ic_menu_star, false, true, false);
		bookmarkItem.scale = 1.2;
		actionBar.addItem(bookmarkItem);


		ActionBarItem clipboardItem = new ActionBarItem(5,"Clipboard",  R.drawable.ic_menu_copy_holo_dark, false, true, false);
		clipboardItem.scale = 1.0;
		actionBar.addItem(clipboardItem);


		// The label is read from the setting at build time. It goes stale after a toggle until the
		// items are rebuilt.
		String label = AppSettings.isHideHiddenFiles() ? getString(R.string.main_menu_show_all) : getString(R.string.main_menu_hide_read);
		ActionBarItem hiddenFilesItem = (new ActionBarItem(7, label,  R.drawable.ic_menu_view, true, false, false)).setDescription(getString(R.string.main_menu_section_settings));
		actionBar.addItem(hiddenFilesItem);

		ActionBarItem tellItem = new ActionBarItem(23, getString(R.string.heart_tell_friends), R.drawable.ic_share, true, false, false).setDescription(getString(R.string.main_menu_section_more) );
		actionBar.addItem(tellItem);

		if(AppSettings.isFeatureEnabled()) {
			ActionBarItem rateItem = new ActionBarItem(22, getString(R.string.heart_rate_app), R.drawable.ic_star, true, false, false).setDescription(getString(R.string.main_menu_section_more) );
			actionBar.addItem(rateItem);
		}

		ActionBarItem sendMailItem = new ActionBarItem(24, getString(R.string.heart_feedback), R.drawable.ic_mail, true, false, false).setDescription(getString(R.string.main_menu_help));
		actionBar.addItem(sendMailItem);

		ActionBarItem exitAppItem = new ActionBarItem(26, getString(R.string.main_menu_exit), R.drawable.ic_menu_close_clear_cancel, true, false, false).setDescription(getString(R.string.main_menu_help));
		exitAppItem.scale = 1.2;
		actionBar.addItem(exitAppItem);

		//next option should be last
		ActionBarItem settingsItem = new ActionBarItem(8,"",  R.drawable.ic_menu_bars, false, true, false);
		settingsItem.scale = 1.0;
		actionBar.addItem(settingsItem);


	}

	public String getCurrentPath() {
		return currentPath;
	}


	/**
	 * Folder being shown. It is set by onCreate and openPath, and read by reloadFiles,
	 * rebuildLocationBar and the create-file result.
	 */
	String currentPath;
	LinearLayout locationPanel;
	FileListFragment fileListFragment;
	GridFragment gridFragment;
	HorizontalScrollView locationScroll;

	/**
	 * Rebuilds the breadcrumb bar: one TextView per path part, each tagged with the path up to
	 * that part, with a separator image between parts. TextUtils.split keeps empty parts, so
	 * /storage/emulated/0 gives "", storage, emulated and 0. The first view therefore has empty
	 * text and tag "", and the next views are tagged /storage, /storage/emulated and
	 * /storage/emulated/0.
	 */
	public void rebuildLocationBar() {
		locationPanel.removeAllViews();
		String[] paths = TextUtils.split(currentPath, File.separator);
		String pathValue = "";
		float viewsTotalWidth = 0;
		int idx=0;
		for (String part : paths) {
			// A separator goes before every part except the first, and the separator is appended
			// to pathValue at the same point. The tag for part n is therefore parts 0..n joined by
			// the separator.
			if(idx>0) {
				ImageView separatorIcon = new ImageView(this);
				BitmapDrawable separatorBitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.path_separator_light);
				separatorIcon.setBackgroundDrawable(separatorBitmap);
				separatorIcon.setScaleType(ScaleType.FIT_START);
				separatorIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 42);
				imgLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				// idx counts separators and texts together, so each insert lands at the current
				// end of the panel.
				locationPanel.addView(separatorIcon, idx, imgLayoutParams);
				idx++;
				pathValue += File.separator;
				// Running pixel-width estimate, used only for the scroll target: separator bitmap
				// widths plus the measured widths of the part texts.
				viewsTotalWidth += separatorBitmap.getBitmap().getWidth();
			}

			pathValue += part;
			TextView textView = new TextView(this);
			textView.setTextColor(Color.parseColor("#ffffffff"));
			textView.setBackgroundResource(R.drawable.bar_button);

			textView.setText(part);
			textView.setTag(pathValue);
			textView.setTextSize(18f);


			viewsTotalWidth += textView.getPaint().measureText(part);

			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			textLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

			textView.setGravity(Gravity.CENTER);

			locationPanel.addView(textView, idx, textLayoutParams);
			idx++;

			// Each breadcrumb gets a TagClickListener, and its tag holds the path it stands for.
			textView.setOnClickListener(new TagClickListener(this));
		}

		//after adding views to layout then scroll it to the end
		locationScroll.post(new ScrollRunnable(this, (int)viewsTotalWidth + 20));
	}

	/**
	 * Re-sorts the files the adapter already holds, using the current sort option, without listing
	 * the folder again.
	 */
	public void refreshFileList() {
		List sortedFiles =  getFileManagerApp().getSortOption().sort(fileListFragment.getFileAdapter().getFiles());
		fileListFragment.setFiles(sortedFiles);
	}

	/**
	 * Code 30 creates newName under currentPath, as a file or as a folder depending on isFile
	 * (default true). Code 20 renames the file at path within its own folder. Both relist
	 * afterwards whether or not the change succeeded, and any exception is printed and swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		//create new file or folder
		if(requestCode == 30 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("newName") ) {
			try {
				String newName = data.getStringExtra("newName");
				boolean isFile = data.getBooleanExtra("isFile", true);

				File file = new File(currentPath +File.separator+ newName);
				String msg = getString(R.string.create_file_success, newName);
				if(isFile) {
					// createNewFile returns false when the name already exists, so no toast is
					// shown in that case. mkdir likewise returns false for an existing entry.
					boolean fileReturn = file.createNewFile();
					if(fileReturn) {
						Toast.makeText(getBaseActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				}
				else {
					boolean fileMkDir = file.mkdir();
					if(fileMkDir) {
						Toast.makeText(getBaseActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				}
				reloadFiles(4, new Object[]{null});
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		//rename a file
		if(requestCode == 20 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("newName") ) {
			try {
				String newName = data.getStringExtra("newName");
				String path = data.getStringExtra("path");
				File file = new File(path);

				// A path with no parent makes getParentFile() return null, and the resulting
				// exception ends in the catch below, which skips the reload.
				String parent = file.getParentFile().getPath();
				File target = new File(parent + File.separator + newName);
				// A name taken by another file keeps that file (renameTo would replace it); a
				// change of case alone may find the file itself.
				if (!target.exists() || newName.equalsIgnoreCase(file.getName()))
					file.renameTo(target);
				reloadFiles(3, new Object[]{null});
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

	}


	/**
	 * Back order: close the search bar if it is visible. Otherwise pop pathHistory and open that
	 * path. With nothing to pop, open the same popup as menu item 8.
	 */
	@Override
	public void onBackPressed() {

		if(searchBarPanel !=null && searchBarPanel.getVisibility() == View.VISIBLE) {
			searchBarPanel.setVisibility(View.GONE);
		}
		else {
			if(this.pathHistory.isEmpty()) {
				handleMenuItem(8);
			}
			else {
				//go up on path
				String path = (String) this.pathHistory.pop();
				if(path!=null) {
					this.openPath(path);
				}
			}
		}
	}

	/**
	 * The action bar, location views and search bar are looked up before buildMenuItems and
	 * rebuildLocationBar use them. External storage becomes the home path. When the saved view
	 * type is 1 the grid fragment is placed instead of the list, but fileListFragment is still
	 * created, and it is the one reloadFiles and refreshFileList fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.FileManagerTheme_Dark);

		setContentView(R.layout.activity_main);

		actionBar = new ActionBar();
		actionBar.navIconRes = R.drawable.ic_menu_home;
		isBusy = true;
		actionBarLayout = (LinearLayout) findViewById(R.id.main_action_bar);

		locationScroll = (HorizontalScrollView) findViewById(R.id.location_scroll);

		toolBar = (LinearLayout) findViewById(R.id.tool_bar);

		// Search Bar setup
		initSearchBar();

		iconView = (ImageView) findViewById(R.id.icon);

		iconView.setOnClickListener(new ToolbarClickListener(this));

		locationPanel = (LinearLayout) findViewById(R.id.location_scroll_pannel);

		//build menus
		this.buildMenuItems();
		actionBar.render(this, actionBarLayout);

		String initialPath = Environment.getExternalStorageDirectory().getPath();
		this.rootPath = initialPath;

		BaseFileFragment defaultListFragment;
		if(fileListFragment == null){
			FileListFragment temp = new FileListFragment(initialPath);
			fileListFragment = temp;
			defaultListFragment = temp;
		}
		else{
			defaultListFragment = fileListFragment;
		}


		if(getFileManagerApp().getSettings().getShowViewType() == 1) {
			if(gridFragment == null){
				GridFragment temp = new GridFragment(initialPath);
				gridFragment = temp;
				defaultListFragment = temp;
			}
			else{
				defaultListFragment = gridFragment;
			}
		}

		replaceFragment(defaultListFragment, R.id.fragment_main_single_fragment);
		// currentPath must be set before rebuildLocationBar splits it.
		currentPath = initialPath;
		rebuildLocationBar();

		// Without mounted storage the warning can't be dismissed by cancelling. Its only button
		// runs FinishClickListener.
		if ( ! Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.error_sdcard_missing)
				   .setCancelable(false)
				   .setTitle(R.string.error_title_warning)
				   .setPositiveButton(R.string.error_button_close,  new FinishClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

		AdManager.showAdDelayed(this, 500);
		AdManager.loadGoogleBanner(this, (LinearLayout) findViewById(R.id.ad_container));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fileListFragment = null;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key opens the same popup as action item 8. The search key only shows the panel,
		// without the focus and keyboard that item 1 adds.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return this.handleMenuItem(8);
		}
		else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			searchBarPanel.setVisibility(View.VISIBLE);
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

}
