package com.rallerel.filemanager.media;

import java.util.LinkedList;
import java.util.List;

/**
 * A ThrottledBuffer collects items and reports at most every 2.5 seconds that they should be synchronized
 */
public class ThrottledBuffer{

	LinkedList items;
	long lastNotifyTime = -1;
	
	public ThrottledBuffer(){
		items = new LinkedList();
	}
	
	/**
	 * Prepends the given items to the underlying buffer list.
	 * @return true if the buffer needs to be synchronized now, false if not
	 */
	public boolean prependItems(List toAdd){
			
		// The first call only starts the clock. Later calls return true once more than 2500 ms
		// have passed, then restart it.
		boolean result = false;
		long now = System.currentTimeMillis();
		if(lastNotifyTime < 0){			//first time, don't synchronize
			lastNotifyTime = System.currentTimeMillis();
			result = false;
		}else{
			
			if(now - lastNotifyTime > 2500){	//more than 2.5 seconds elapsed, notify change
				result = true;
				lastNotifyTime = System.currentTimeMillis();
			}else{
				result = false;
			}
			
		}
		
		//always add to the buffer
		items.addAll(0,toAdd);
		return result;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List getItems(){
		return items;
	}

}
