/*
 * Filter for SearchSuggestAdapter: performFiltering picks matches from allSuggestions, and
 * publishResults installs them as the adapter's suggestions.
 */
package com.rallerel.filemanager.listing;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;

class SuggestFilter extends Filter{

	final SearchSuggestAdapter adapter;
	
	SuggestFilter(SearchSuggestAdapter adapter){
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null or empty constraint leaves count 0, so publishResults only invalidates and the
		// previous suggestions stay.
		if (!TextUtils.isEmpty(constraint)) {
			String filter = constraint.toString().toLowerCase();
			ArrayList values = new ArrayList(adapter.allSuggestions.size());
			
			for (Object o : adapter.allSuggestions) {
				// Case-insensitive substring test: the constraint "Ic" matches "music"; results
				// follow the HashSet's iteration order.
				if(o.toString().toLowerCase().indexOf(filter) >= 0){
					values.add(o);
				}
			}
			results.values = values;
			results.count = values.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		if (results.count > 0) {
			adapter.suggestions = (ArrayList) results.values;
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

}
