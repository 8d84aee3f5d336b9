/*
 * Holds the case-insensitive name comparators from Commons IO as constants for a FileSortOption
 * part; REVERSED runs the names from Z to A.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.NameFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Sort part: by name, ignoring case.
 */
public final class SortKey {
	public static final Comparator<File> NORMAL = NameFileComparator.NAME_INSENSITIVE_COMPARATOR;
	public static final Comparator<File> REVERSED = NameFileComparator.NAME_INSENSITIVE_REVERSE;
}
