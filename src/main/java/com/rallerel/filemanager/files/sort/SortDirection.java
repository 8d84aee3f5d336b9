/*
 * Holds directory comparators from Commons IO as constants; as the first part of a FileSortOption
 * they split folders from files, and the later parts order each group.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.DirectoryFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Sort part: folders before files (REVERSED: files before folders).
 */
public final class SortDirection {
	public static final Comparator<File> NORMAL = DirectoryFileComparator.DIRECTORY_COMPARATOR;
	public static final Comparator<File> REVERSED = DirectoryFileComparator.DIRECTORY_REVERSE;
}
