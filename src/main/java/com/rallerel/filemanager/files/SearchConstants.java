package com.rallerel.filemanager.files;

import org.apache.commons.io.IOCase;

/**
 * Name matching of the searches.
 */
public final class SearchConstants {
	/** Names match regardless of case. */
	public static final IOCase MATCH_MODE = IOCase.INSENSITIVE;
}
