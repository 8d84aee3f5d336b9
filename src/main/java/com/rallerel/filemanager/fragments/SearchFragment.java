package com.rallerel.filemanager.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The query of its arguments and the names of the storage folder's entries that contain it,
 * whatever the case, in the app's sort order. An empty query matches every entry.
 */
public class SearchFragment extends Fragment {

	public static SearchFragment newInstance(String query) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("query", query);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String query = getArguments().getString("query");
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		((TextView) view.findViewById(R.id.search_fragment_query)).setText(query);

		File[] entries = Environment.getExternalStorageDirectory().listFiles();
		if (entries == null)
			entries = new File[0];
		List names = new ArrayList();
		for (Object o : FileManagerApplication.instance.preloadFillAds().sort(Arrays.asList(entries))) {
			String name = ((File) o).getName();
			if (name.toLowerCase().contains(query.toLowerCase())) {
				names.add(name);
			}
		}
		((ListView) view.findViewById(R.id.search_fragment_list)).setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
		return view;
	}
}
