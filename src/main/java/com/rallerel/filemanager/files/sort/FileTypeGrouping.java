/*
 * Holds the two last-modified comparators from Commons IO as constants, ready to be one part of a
 * FileSortOption; REVERSED puts the newest first.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Sort part: by last-modified time, oldest first (the sort popup's "date").
 */
public final class FileTypeGrouping {
	public static final Comparator<File> NORMAL = LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
	public static final Comparator<File> REVERSED = LastModifiedFileComparator.LASTMODIFIED_REVERSE;
}
