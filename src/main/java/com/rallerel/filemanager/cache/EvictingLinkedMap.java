/*
 * Access-ordered LinkedHashMap that evicts its least recently used entry once a put exceeds the
 * owner's maxSize, recycling the evicted value into the owner's list while room remains.
 */
package com.rallerel.filemanager.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class EvictingLinkedMap extends LinkedHashMap{
	final RecyclingLruCache owner;
		

		EvictingLinkedMap(RecyclingLruCache owner, int capacity, float loadFactor, boolean accessOrder) {
			super(capacity, loadFactor, accessOrder);
			this.owner = owner;
		}
		
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			// With maxSize 60, the 61st distinct key evicts one entry, leaving 60.
			boolean doRemove = size() > owner.maxSize;

			if (doRemove) {
				// evicted items are recycled
				if (owner.getRecycleCapacity() > 0
						&& (owner.recycled.size() < owner.getRecycleCapacity())) {
					owner.recycled.add(eldest.getValue());
				}
			}

			return doRemove;
		}

	}
