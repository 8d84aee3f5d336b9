/*
 * Binder that carries a FunctionService reference for clients that bind to it.
 */
package com.rallerel.filemanager.adamw.core;

import android.os.Binder;

public class LocalBinder extends Binder {
	public LocalBinder(FunctionService service) {
		this.service = service;
	}

	final FunctionService service;
}
