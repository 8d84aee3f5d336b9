package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Listing filters.
 */
public final class SortTypes {
	/** Keeps visible files only: menu item 7 and the preference hideReadArticles hide hidden files. */
	public static final IOFileFilter HIDE_FILTER = HiddenFileFilter.VISIBLE;
}
