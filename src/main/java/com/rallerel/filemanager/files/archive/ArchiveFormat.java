/*
 * A factory for archive writers, chosen by format name.
 */
package com.rallerel.filemanager.files.archive;

import java.io.OutputStream;

/**
 * Makes archive writers by format name. Only "zip" is known.
 */
public class ArchiveFormat {
	public ArchiveWriter createWriter(String format, OutputStream out) {
		// Case is ignored, so "ZIP" works. A null format fails this test and throws too.
		if (!"zip".equalsIgnoreCase(format))
			throw new IllegalArgumentException("Unknown archive format: " + format);
		return new ArchiveWriter(out);
	}
}
