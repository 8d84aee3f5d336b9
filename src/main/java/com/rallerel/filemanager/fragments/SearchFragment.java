/*
 * Filters the top level of external storage by name as the user types. Each text change lists the
 * folder again and sorts it with the app's sort option. It then keeps the names that contain the
 * lowercased query and shows them through a fresh ArrayAdapter. Only names are kept, so the rows
 * carry no paths or File objects.
 */
package com.rallerel.filemanager.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
 * A query line, starting with the query of its arguments, and the names of the storage folder's
 * entries that contain what is typed there, whatever the case, in the app's sort order. An empty
 * query matches every entry.
 */
public class SearchFragment extends Fragment implements TextWatcher {

	public static SearchFragment newInstance(String query) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("query", query);
		// The query rides in the arguments, so a fragment the system re-creates starts with the
		// same text.
		fragment.setArguments(args);
		return fragment;
	}

	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		// list is assigned before the text is set, because setText below already triggers
		// afterTextChanged, which writes to it.
		list = (ListView) view.findViewById(R.id.search_fragment_list);
		TextView queryView = (TextView) view.findViewById(R.id.search_fragment_query);
		// The listener is added before setText, so the initial query fills the list at once
		// without any typing.
		queryView.addTextChangedListener(this);
		queryView.setText(getArguments().getString("query"));
		return view;
	}

	/** Lists the entries that match the query as typed. */
	public void afterTextChanged(Editable text) {
		// Both the query and each name are lowercased with the default locale, so "Doc" matches
		// "MyDocs".
		String query = text.toString().toLowerCase();
		File[] entries = Environment.getExternalStorageDirectory().listFiles();
		// listFiles gives null when storage cannot be listed; the empty array then shows an empty
		// list.
		if (entries == null)
			entries = new File[0];
		List names = new ArrayList();
		// Sorting happens before filtering, so the names that are kept stay in the sort order.
		for (Object o : FileManagerApplication.instance.getSortOption().sort(Arrays.asList(entries))) {
			String name = ((File) o).getName();
			if (name.toLowerCase().contains(query)) {
				names.add(name);
			}
		}
		// A new adapter is made on every change instead of updating the old one.
		list.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Only the finished text matters, so this callback and onTextChanged stay empty.
	 */
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
