/*
 * A suffix filter that adds the dot to each extension itself.
 */
package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.SuffixFileFilter;

/**
 * Accepts files whose name ends in "." plus one of the extensions, e.g. {"mp3"} accepts "a.mp3".
 */
public class SearchFilter extends SuffixFileFilter {
	public SearchFilter(String[] extensions, IOCase mode) {
		super(withDots(extensions), mode);
	}

	private static String[] withDots(String[] extensions) {
		String[] suffixes = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			// {"mp3","ogg"} becomes {".mp3",".ogg"}, so "amp3" is refused while "a.mp3" passes.
			suffixes[i] = "." + extensions[i];
		}
		return suffixes;
	}
}
