/*
 * Stream helpers. copy counts bytes moved through a 4096-byte buffer until end of stream, and
 * readBytes collects a whole stream into memory. open returns null when an asset can't be opened,
 * and close ignores null and swallows IOException.
 */
package com.rallerel.filemanager.adamw.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper methods for copying, reading and closing streams and for opening assets.
 */
public class AssetStreams {
    public static int copy(final InputStream input, final OutputStream output) throws IOException {
		long count = copyLong(input, output);
		// Past Integer.MAX_VALUE bytes this returns -1, though everything was still copied;
		// copyLong gives the full count.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}
    
    public static long copy(final InputStream input, final OutputStream output, final byte[] buffer) throws IOException {
		int n = 0;
		long count = 0;
		// Only -1 ends the loop; neither stream is closed, so the caller owns both.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
    
    public static InputStream open(AssetManager assetManager, String path) {
    	InputStream ins = null;
    	try {
    		ins = assetManager.open(path);
    	} catch(IOException e) {
    		e.printStackTrace();
    	}
    	return ins;
    }
    
    public static void close(final OutputStream output) {
    	close((Closeable)output);
    }
    
    public static void close(final Closeable output) {
    	if (output != null) {
    		try {
    			output.close();
    		} catch (IOException e) {
    			// swallow
    		}
    	}
    }
    
    /**
     * Buffers the whole stream in memory and leaves input open.
     */
    public static byte[] readBytes(final InputStream input) throws IOException {
		// read the entire stream
		final ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
		copy(input, contentStream);
		return contentStream.toByteArray();
	}
    
    public static long copyLong(final InputStream input, final OutputStream output) throws IOException {
		final byte[] buffer = new byte[4096];
		return copy(input, output, buffer);
	}
}
