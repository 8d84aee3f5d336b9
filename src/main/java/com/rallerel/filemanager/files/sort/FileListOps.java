/*
 * A comparator base that subclasses complete with compare, adding helpers that sort with it.
 */
package com.rallerel.filemanager.files.sort;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A file order that sorts arrays and lists of files.
 */
public abstract class FileListOps implements Comparator<File> {

	/**
	 * Sorts the array in place and returns it.
	 */
	public File[] sort(File[] files) {
		// Arrays.sort on objects is stable, so files that compare as equal keep their order.
		Arrays.sort(files, this);
		return files;
	}

	/**
	 * Returns a sorted copy, so fixed-size and immutable lists are accepted.
	 */
	public List sort(List files) {
		List sorted = new ArrayList(files);
		Collections.sort(sorted, this);
		return sorted;
	}
}
