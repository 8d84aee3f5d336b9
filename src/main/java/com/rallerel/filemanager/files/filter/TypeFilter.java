/*
 * Inverts another commons-io filter, so given ALL it accepts nothing.
 */
package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;

/**
 * Accepts what the given filter refuses. As the folder filter of a search,
 * new TypeFilter(FileTypes.ALL) keeps the search to the folder's own files.
 */
public class TypeFilter extends NotFileFilter {
	public TypeFilter(IOFileFilter filter) {
		super(filter);
	}
}
