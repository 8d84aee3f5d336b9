/*
 * Two overloads over commons-io FileFilterUtils, one for arrays and one for collections of files.
 */
package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the files a filter accepts, in their order, in a new array or list.
 */
public final class FilterUtils {

	public static File[] filter(IOFileFilter filter, File[] files) {
		return FileFilterUtils.filter(filter, files);
	}

	public static List filter(IOFileFilter filter, Collection files) {
		// Returns a new list and leaves the given collection unchanged.
		return FileFilterUtils.filterList(filter, files);
	}
}
