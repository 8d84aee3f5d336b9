/*
 * A ZipOutputStream that is created by ArchiveFormat.
 */
package com.rallerel.filemanager.files.archive;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive: putEntry, then the entry's bytes, for each entry; finish or close at the
 * end (an entry still open is closed then).
 */
public class ArchiveWriter extends ZipOutputStream {
	/**
	 * Package-private, so writers are obtained only through ArchiveFormat.createWriter.
	 */
	ArchiveWriter(OutputStream out) {
		super(out);
	}

	/**
	 * Starts a new entry, closing the previous one.
	 */
	public void putEntry(ArchiveItem entry) throws IOException {
		// A second entry with the same name makes putNextEntry throw a ZipException.
		putNextEntry(entry);
	}
}
