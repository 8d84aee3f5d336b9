/*
 * Thin wrappers over commons-io FileUtils that keep the app's file operations in one place. Each
 * one throws IOException when it fails.
 */
package com.rallerel.filemanager.files;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes, copies, moves and finds files.
 */
public final class FileDeleter {

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void delete(File file) throws IOException {
		// A missing file also fails, with FileNotFoundException.
		FileUtils.forceDelete(file);
	}

	public static void copyFile(File src, File dest) throws IOException {
		// An existing dest is overwritten, and missing parent folders are created.
		FileUtils.copyFile(src, dest);
	}

	/**
	 * Copies the contents of src into destDir.
	 */
	public static void copyDirectory(File src, File destDir) throws IOException {
		FileUtils.copyDirectory(src, destDir);
	}

	public static void moveFile(File src, File dest) throws IOException {
		// Fails if dest already exists, instead of replacing it.
		FileUtils.moveFile(src, dest);
	}

	/**
	 * Moves the folder src to dest, which must not exist yet.
	 */
	public static void moveDirectory(File src, File dest) throws IOException {
		FileUtils.moveDirectory(src, dest);
	}

	/**
	 * The files under dir that fileFilter accepts, descending only into folders that dirFilter
	 * accepts. Folders are not listed themselves.
	 */
	public static List findFiles(File dir, IOFileFilter fileFilter, IOFileFilter dirFilter) {
		// Copied into an ArrayList so callers can modify the result.
		return new ArrayList(FileUtils.listFiles(dir, fileFilter, dirFilter));
	}
}
