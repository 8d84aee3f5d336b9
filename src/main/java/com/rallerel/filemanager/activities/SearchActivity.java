/*
 * Search screen. onCreate sets the layout, builds and renders the action bar into
 * search_action_bar, and looks up the views. It then places a SearchFragment, created with an
 * empty string, into fragment_search_single_fragment.
 */
package com.rallerel.filemanager.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ui.ActionBar;
import com.rallerel.filemanager.fragments.SearchFragment;

public class SearchActivity extends BaseActivity {

	protected static int wrapWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	protected static int wrapHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private LinearLayout fragmentContainer = null;
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		setContentView(R.layout.activity_search);
		// The theme is applied after setContentView, so the already inflated layout does not pick
		// up its attributes.
		setTheme(R.style.SearchFile_Dark);
		actionBar = new ActionBar();
		actionBar.navIconRes = R.drawable.ic_menu_home;
		isBusy = true;

		actionBarLayout = (LinearLayout) findViewById(R.id.search_action_bar);

		buildMenuItems();
		actionBar.render(this, actionBarLayout);

		initViews();

		fragmentContainer = (LinearLayout) findViewById(R.id.fragment_search_single_fragment);

		// The fragment is added only when the layout has the container, and only on the first
		// onCreate: a recreated activity gets its fragment back from the saved state.
		if(fragmentContainer !=null && savedInstance == null) {

			// The support FragmentManager is used, so SearchFragment must be a support-library
			// fragment.
			FragmentManager fragmentManager = getSupportFragmentManager();
	        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

	        SearchFragment searchFragment = SearchFragment.newInstance("");
	        fragmentTransaction.add(R.id.fragment_search_single_fragment, searchFragment);
	        fragmentTransaction.commit();

		}
	}
}
