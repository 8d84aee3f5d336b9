/*
 * Access-ordered map that evicts its eldest entry once its size exceeds the owning cache's
 * maxSize. Before eviction it adds the evicted value to the owner's recycled list while that list
 * is under the recycle limit.
 */
package com.rallerel.filemanager.adamw.util;

import java.util.LinkedHashMap;
import java.util.Map;

class LruLinkedMap extends LinkedHashMap {
	final LruMemoryCache owner;
	
	LruLinkedMap(LruMemoryCache owner, int capacity,  float loadFactor,  boolean accessOrder) {
		super(capacity, loadFactor, accessOrder);
		this.owner = owner;
	}
	
	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		if(size() > owner.maxSize) {
			if(owner.getRecycleLimit() > 0 && owner.recycled.size() < owner.getRecycleLimit()) {
				owner.recycled.add(eldest.getValue());
			}
			return true;
		} else {
			return false;
		}
	}
}
