/*
 * A ZipEntry subclass, passed to ArchiveWriter.putEntry.
 */
package com.rallerel.filemanager.files.archive;

import java.util.zip.ZipEntry;

/**
 * An archive entry; a name ending in "/" is a folder.
 */
public class ArchiveItem extends ZipEntry {
	public ArchiveItem(String name) {
		super(name);
	}
}
