package com.rallerel.filemanager.adamw.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extra helper methods for working with Java {@link InputStream}s and {@link OutputStream}.
 */
public class StreamCopier {
	/**
	 * Copies until end of stream and returns the byte count. Neither stream is closed, so the
	 * caller owns both.
	 */
	public static int copy(final InputStream input, final OutputStream output) throws IOException {
		byte[] buffer = new byte[4096];
		int count = 0;
		int n = 0;

		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}

		return count;
	}
}
