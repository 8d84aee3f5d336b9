/*
 * Holds the size comparators from Commons IO as constants for building a FileSortOption; REVERSED
 * puts the largest first, so folders, counted as 0, come last.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.SizeFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Sort part: by size, smallest first; folders count as 0.
 */
public final class SizeGrouping {
	public static final Comparator<File> NORMAL = SizeFileComparator.SIZE_COMPARATOR;
	public static final Comparator<File> REVERSED = SizeFileComparator.SIZE_REVERSE;
}
