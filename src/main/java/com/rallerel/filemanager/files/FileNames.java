/*
 * Name and path helpers that delegate to commons-io FilenameUtils.
 */
package com.rallerel.filemanager.files;

import org.apache.commons.io.FilenameUtils;

/**
 * Parts of file names and paths.
 */
public final class FileNames {

	/**
	 * The extension without the dot, "" when there is none.
	 */
	public static String getExtension(String name) {
		// Only the part after the last dot counts: "a.tar.gz" gives "gz".
		return FilenameUtils.getExtension(name);
	}

	/**
	 * The last part of a path: "/sdcard/a.txt" gives "a.txt".
	 */
	public static String getFileName(String path) {
		return FilenameUtils.getName(path);
	}

	/**
	 * The folder an archive is extracted into: its name without the extension, "a.zip" gives "a".
	 */
	public static String getExtractDirName(String archiveName) {
		// Only the last extension is removed: "a.tar.gz" gives "a.tar".
		return FilenameUtils.removeExtension(archiveName);
	}
}
