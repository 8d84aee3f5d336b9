/*
 * Supplies search-box suggestions: the constructor pools the given strings with names taken from
 * DrawableIds' icon fields into allSuggestions, SuggestFilter copies the matches into suggestions,
 * and getView shows them as text rows. Because suggestions starts empty, the list shows nothing
 * until a filter publishes results.
 */
package com.rallerel.filemanager.listing;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.DrawableIds;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SearchSuggestAdapter extends BaseAdapter implements Filterable{

	ArrayList suggestions = new ArrayList();
	Set allSuggestions = new HashSet();
	BaseActivity activity;
	
	public SearchSuggestAdapter(BaseActivity act, List suggs){
		allSuggestions.addAll(suggs);
		
		addIconSuggestions();
		
		activity = act;
	}
	
	/**
	 * Each public field whose lower-cased name starts with "ico_" adds the rest of the name, so a
	 * field ico_x adds "x"; the Set drops duplicates, and a swallowed reflection exception leaves
	 * only the passed suggestions.
	 */
	private void addIconSuggestions(){
		try{
			Field[] drawables = DrawableIds.class.getFields();
			if(drawables != null){
				for(Field f : drawables){
					String s = f.getName().toLowerCase(Locale.ROOT);
					if(s != null){
						if(s.startsWith("ico_")){
							s = s.substring("ico_".length());
							if(!allSuggestions.contains(s)){
								allSuggestions.add(s);
							}
						}
					}
				}
			}
		}catch(Exception e){}
	}
	
	public int getCount() {
		return suggestions==null ? 0 : suggestions.size();
	}

	public Filter getFilter() {
		if(filter == null){
			filter = new SuggestFilter(this);
		}
		return filter;
	}

	public Object getItem(int position) {
		return suggestions!=null && position<suggestions.size() ? suggestions.get(position) : null;
	}

	public long getItemId(int position) {
		// Ids come from the string's hashCode, so equal suggestions share an id; an out-of-range
		// position gives 0.
		return suggestions!=null && position<suggestions.size() ? suggestions.get(position).hashCode() : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates search_suggest_item only otherwise.
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.search_suggest_item, null);
		}
		((TextView)convertView.findViewById(R.id.search_suggest_item_text)).setText((CharSequence) suggestions.get(position));
		
		//pre-honeycomb, explicitly set text colors!
		if(AppSettings.sdkVersion < 11){
			((TextView)convertView.findViewById(R.id.search_suggest_item_text)).setTextColor(Color.BLACK);
		}
		
		return convertView;
	}
	
	Filter filter;

}
