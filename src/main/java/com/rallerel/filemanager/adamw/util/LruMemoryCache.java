/*
 * Fixed-size LRU cache: entries live in an access-ordered LruLinkedMap that drops the least
 * recently used entry once more than capacity are held, and get and put lock on that map.
 */
package com.rallerel.filemanager.adamw.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * LRU memory cache.
 */
public class LruMemoryCache {
	
	private final int recycleLimit;
	int maxSize;
	List recycled;
	
	private LinkedHashMap map;
	
	public LruMemoryCache(int capacity) {
		// This constructor fixes the limit at 0, so recycled stays null and evicted values are
		// simply dropped.
		this.recycleLimit = 0;
		init(capacity, this.recycleLimit);
	}
	
	private void init(int capacity, int recycleLimit) {
		this.maxSize = capacity;
		if (recycleLimit > 0) {
			recycled = new ArrayList(recycleLimit);
		}
		// Sized so that capacity entries fit under the 0.75 load factor without rehashing: 60
		// gives ceil(80) + 1 = 81.
		int hashMapCapacity = (int)Math.ceil(capacity/0.75f) + 1;	
		map = new LruLinkedMap(this, hashMapCapacity, 0.75f, true);
	}
	
	public int getRecycleLimit() {
		return recycleLimit;
	}
	
	public Object get(Object key) {
		synchronized (map) {
			return map.get(key);
		}
	}
	
	public void put(Object key, Object value) {
		synchronized (map) {
			map.put(key, value);
		}
	}
}
