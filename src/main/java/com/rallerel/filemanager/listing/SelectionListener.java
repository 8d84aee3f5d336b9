/*
 * Mirrors a row checkbox into the adapter's selectedPaths set, then reports the whole set to
 * selectionCallback when one is registered.
 */
package com.rallerel.filemanager.listing;

import android.widget.CompoundButton;

class SelectionListener implements CompoundButton.OnCheckedChangeListener {

	private final ViewHolder holder;
	final FileListAdapter adapter;
	
	SelectionListener(FileListAdapter adapter, ViewHolder h){
		this.adapter = adapter;
		holder = h;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		if(isChecked){
			// The path is read from nameView's tag; a null tag throws here.
			adapter.selectedPaths.add(holder.nameView.getTag().toString());
		}else{
			adapter.selectedPaths.remove(holder.nameView.getTag().toString());
		}
		
		if(adapter.selectionCallback != null){
			adapter.selectionCallback.onSelectionChanged(adapter.selectedPaths);
		}
		
	}

}
