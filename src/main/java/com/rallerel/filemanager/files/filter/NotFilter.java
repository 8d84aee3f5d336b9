package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;

/**
 * Accepts what the given filter refuses. As the folder filter of a search,
 * new NotFilter(FileTypes.ALL) keeps the search to the folder's own files.
 */
public class NotFilter extends NotFileFilter {
	public NotFilter(IOFileFilter filter) {
		super(filter);
	}
}
