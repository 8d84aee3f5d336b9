package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

/**
 * Filters over file kinds.
 */
public final class FileTypes {
	/** Accepts every file and folder. */
	public static final IOFileFilter ALL = TrueFileFilter.TRUE;
}
