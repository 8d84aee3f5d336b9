/*
 * Wrapper that locks an access-ordered EvictingLinkedMap capped at maxSize entries; the map reads
 * maxSize, recycled and getRecycleCapacity back from this owner.
 */
package com.rallerel.filemanager.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RecyclingLruCache{

	/**
	 * Default load factor. We use hash map in cache mode with default load
	 * factor.
	 */
	private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	int maxSize;
	private final int recycleCapacity;
	private LinkedHashMap map;
	List recycled;

	public RecyclingLruCache(int maxSize) {
		// Capacity 0 leaves recycled null; EvictingLinkedMap's capacity check keeps eviction from
		// touching it.
		this.recycleCapacity = 0;
		setup(maxSize, 0);
	}

	private void setup(final int maxSize, final int recycleCapacity) {
		this.maxSize = maxSize;

		if (recycleCapacity > 0) {
			recycled = new ArrayList(recycleCapacity);
		}

		// For maxSize 60: ceil(60 / 0.75) + 1 = 81, so 60 entries stay under the load-factor
		// threshold without rehashing.
		int capacity = (int) Math.ceil(maxSize / DEFAULT_LOAD_FACTOR) + 1;
		map = new EvictingLinkedMap(this, capacity, DEFAULT_LOAD_FACTOR, true);
	}

	public int getRecycleCapacity() {
		return recycleCapacity;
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
