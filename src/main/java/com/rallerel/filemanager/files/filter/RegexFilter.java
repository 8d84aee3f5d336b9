/*
 * A name filter built on commons-io RegexFileFilter, with a chosen case sensitivity.
 */
package com.rallerel.filemanager.files.filter;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.RegexFileFilter;

/**
 * Accepts files whose whole name matches the regular expression.
 */
public class RegexFilter extends RegexFileFilter {
	public RegexFilter(String regex, IOCase mode) {
		super(regex, mode);
	}
}
