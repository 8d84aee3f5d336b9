/*
 * Orders AdActions by their absolute time field, earliest first.
 */
package com.rallerel.filemanager.adamw.core;

import java.util.Comparator;

class DelayComparator implements Comparator {
	DelayComparator(FunctionService service) {
		this.service = service;
	}

	final FunctionService service;

	public int compareByTime(AdAction leftAction, AdAction rightAction) {
		long left = leftAction.time;
		long right = rightAction.time;
		// signum keeps the sign of the long difference when narrowing to int. Left 5000 and right
		// 2000 give 1, whereas a plain cast of a large difference could change sign.
		return (int) Math.signum(left - right);
	}

	@Override
	public int compare(Object left, Object right) {
		return compareByTime((AdAction) left, (AdAction) right);
	}

}
