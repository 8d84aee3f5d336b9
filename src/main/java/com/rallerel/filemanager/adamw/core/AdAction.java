/*
 * A plain data holder for the work queue. The type constant says how to read args, by position as
 * listed beside each constant, and time says when the action runs. Nothing checks that args match
 * the type.
 */
package com.rallerel.filemanager.adamw.core;

/**
 * One unit of work for FunctionService: a type, its arguments by position, and the time it is due.
 */
public class AdAction {
	// args: [url, version token]
	public static final int DOWNLOAD_JSON = 1;
	// args: [url, Message or null]
	public static final int DOWNLOAD_IMAGE = 2;
	// args: [Boolean]
	public static final int MESSAGE_READY = 3;
	// args: [Boolean, Map]
	public static final int MESSAGE_START = 4;
	// args: [Boolean, package name]
	public static final int MESSAGE_DATA = 5;
	public static final int LAUNCHER_MESSAGE = 6;
	public static final int AD_LOCATION = 7;
	public static final int AD_CACHE = 8;
	public static final int UNUSED = 9;

	public int type;

	/**
	 * Read by index, so the order given beside each type constant must be kept when an action is
	 * built.
	 */
	public Object[] args;

	/**
	 * Epoch milliseconds when the action is due; 0 means now.
	 */
	public long time;
}
