/*
 * Wraps the given comparators into one Commons IO CompositeFileComparator, so an option built
 * from, say, the folders-first part and then the name part puts folders first and orders names
 * within each group.
 */
package com.rallerel.filemanager.files.sort;

import org.apache.commons.io.comparator.CompositeFileComparator;

import java.io.File;
import java.util.Comparator;

/**
 * Compares by its parts in order: the first part that tells two files apart decides.
 */
public class FileSortOption extends FileListOps {
	private final Comparator<File> parts;

	@SafeVarargs
	public FileSortOption(Comparator<File>... parts) {
		this.parts = new CompositeFileComparator(parts);
	}

	@Override
	public int compare(File file1, File file2) {
		return this.parts.compare(file1, file2);
	}
}
