/*
 * Declares an empty final class with no declared fields, constructors or methods.
 */
package com.rallerel.filemanager;

public final class PlaceholderHolder {
}
