/*
 * Application object that, during onCreate, records installed package names, checks whether
 * external storage is mounted, builds the shared AppSettings and loads bookmarks from it.
 * Bookmarks live in an insertion-ordered set that is written back to preferences as one
 * comma-joined string after each change, so the set and the stored string stay in step. Eight
 * prebuilt sort options are shared statically, and getSortOption picks one from the stored sort
 * order. The clipboard registry and the installed-package map live as long as this object.
 */
package com.rallerel.filemanager;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.files.sort.FileListOps;
import com.rallerel.filemanager.files.sort.FileSortOption;
import com.rallerel.filemanager.files.sort.FileTypeGrouping;
import com.rallerel.filemanager.files.sort.FolderGrouping;
import com.rallerel.filemanager.files.sort.SizeGrouping;
import com.rallerel.filemanager.files.sort.SortDirection;
import com.rallerel.filemanager.files.sort.SortKey;
import com.rallerel.filemanager.util.PathRegistry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileManagerApplication extends AdApplication {
	public static FileManagerApplication instance;
	private AppSettings settings;
	private int storageMounted = SD_UNMOUNTED;

	private static final int SD_UNMOUNTED = 0;
	public final static int SD_MOUNTED=1;
    /**
     * Keeps insertion order, so the saved string lists bookmarks in the order they were added; a
     * duplicate add is ignored.
     */
    private Set bookmarks = new LinkedHashSet();
    private PathRegistry clipboard = new PathRegistry();
    /**
     * Built once at class load and shared by every caller of getSortOption.
     */
    public static FileListOps sortOptionDefault = new FileSortOption(SortDirection.NORMAL, SortKey.NORMAL);
    public static FileListOps sortOptionReversed = new FileSortOption(SortDirection.REVERSED, SortKey.REVERSED);
    public static FileListOps sortOptionType = new FileSortOption(SortDirection.NORMAL, FolderGrouping.NORMAL, SortKey.NORMAL);
    public static FileListOps sortOptionTypeReversed = new FileSortOption(SortDirection.REVERSED, FolderGrouping.REVERSED, SortKey.REVERSED);
    public static FileListOps sortOptionSize = new FileSortOption(SortDirection.NORMAL, SizeGrouping.NORMAL);
    public static FileListOps sortOptionSizeReversed = new FileSortOption(SortDirection.REVERSED, SizeGrouping.REVERSED);
    public static FileListOps sortOptionDate = new FileSortOption(SortDirection.NORMAL, FileTypeGrouping.NORMAL);
    public static FileListOps sortOptionDateReversed = new FileSortOption(SortDirection.REVERSED, FileTypeGrouping.REVERSED);
    private Map installedPackages = new HashMap();

	public AppSettings getSettings() {
		return this.settings;
	}

	public void addBookmark(String path) {
        // Writes only when the set changed. A path containing a comma is saved intact but comes
        // back as separate entries after a reload.
        if (this.bookmarks.add(path))
            settings.setBookmarks(TextUtils.join(",", this.bookmarks));
    }

    public PathRegistry getClipboard() {
        return this.clipboard;
    }

	@Override
	public boolean isInstalled(String packageName) {
		// Only names stored by onCreate count, so this returns false for every package before that
		// loop runs.
		return installedPackages.get(packageName) != null;
	}

    public Set getBookmarks() {
        return this.bookmarks;
    }

    public FileManagerApplication getBookmarkManager() {
        return this;
    }

    /** Reloads the bookmark set from the preferences that every add and remove writes. */
    public void reloadBookmarks() {
        this.bookmarks.clear();
        // An empty stored string yields an empty array, so no blank bookmark is added.
        this.bookmarks.addAll(Arrays.asList(TextUtils.split(settings.getBookmarks(), ",")));
    }

    public boolean hasBookmark(String path) {
        return this.bookmarks.contains(path);
    }

    /**
     * Each odd value is the reversed form of the even value below it; for example, 4 sorts
     * by size and 5 is its reverse. Values outside 0 to 7 fall back to the default option.
     */
    public FileListOps getSortOption() {
        switch (AppSettings.getSortOrder()) {
            // The default label is taken only when no case equals the value, whatever its place in
            // the switch.
            default:
                return sortOptionDefault;
            case 4:
                return sortOptionSize;
            case 5:
                return sortOptionSizeReversed;
            case 0:
                return sortOptionDefault;
            case 6:
                return sortOptionDate;
            case 7:
                return sortOptionDateReversed;
            case 2:
                return sortOptionType;
            case 3:
                return sortOptionTypeReversed;
            case 1:
                return sortOptionReversed;
        }
    }

    public void removeBookmark(String path) {
        if (this.bookmarks.remove(path))
            settings.setBookmarks(TextUtils.join(",", this.bookmarks));
    }

	public void checkStorageMounted() {
		String extStorageState = Environment.getExternalStorageState();
		// Any state other than mounted, such as read-only, leaves the field unchanged.
		if(extStorageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		storageMounted = SD_MOUNTED;
	}

    /**
     * Removes the bookmark of the path and those under it; removing "/sdcard/a" keeps "/sdcard/ab".
     */
    public void removeBookmarksUnder(String path) {
        Iterator iterator = this.bookmarks.iterator();
        while (iterator.hasNext()) {
            String bookmark = (String) iterator.next();
            // The trailing slash keeps a sibling that only shares a prefix. Matches are removed
            // through the iterator, which avoids a ConcurrentModificationException during the
            // loop.
            if (bookmark.equals(path) || bookmark.startsWith(path + "/"))
                iterator.remove();
        }
        // Saved even when nothing matched.
        settings.setBookmarks(TextUtils.join(",", this.bookmarks));
    }

	@Override
	public void onCreate() {
		// AdApplication.onCreate already asks isInstalled, so the packages are read first.
		List<PackageInfo> packageInfos = getPackageManager()
                .getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			this.installedPackages.put(packageInfo.packageName,
					packageInfo.packageName);
		}
		super.onCreate();
		checkStorageMounted();
		FileManagerApplication.instance = this;
		// Settings must exist before the next line, since getBookmarks reads the preferences they
		// assign.
		settings = new AppSettings(getApplicationContext());
        this.bookmarks.addAll(Arrays.asList(TextUtils.split(settings.getBookmarks(), ",")));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
