/*
 * Holds two extension comparators from Commons IO as constants for a FileSortOption part; REVERSED
 * runs the extensions from last to first, and "TXT" and "txt" still rank equal.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.ExtensionFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Sort part: by extension, ignoring case (the sort popup's "type").
 */
public final class FolderGrouping {
	public static final Comparator<File> NORMAL = ExtensionFileComparator.EXTENSION_INSENSITIVE_COMPARATOR;
	public static final Comparator<File> REVERSED = ExtensionFileComparator.EXTENSION_INSENSITIVE_REVERSE;
}
