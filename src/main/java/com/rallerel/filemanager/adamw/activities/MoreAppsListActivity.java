/*
 * Builds the "more apps" screen. onCreate takes the ad list and promo list from AdApplication and
 * wires the list adapter, a click counter on the title and gallery listeners, then loads a Google
 * banner into ad_area. When promos exist and the gallery is enabled, it also creates the gallery
 * adapter, the dots, a MessageHandler and a Timer running AutoScrollTask. onLoaded can be called
 * from any thread and hands its work to AdAreaLoader on the UI thread. A row click sends a
 * "more_event" and launches that ad's target.
 */
package com.rallerel.filemanager.adamw.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdListListener;
import com.rallerel.filemanager.adamw.widget.AutoAdGallery;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Lists all ads, plus an auto-scrolling gallery of promo ads with one navigation dot per
 * gallery item.
 */
public class MoreAppsListActivity extends ListActivity implements AdListListener {
	/**
	 * onListItemClick indexes this by row position and casts each entry to AdItem.
	 */
	List ads;
	List galleryAds;
	
	private MoreAppsAdapter listAdapter;
	
	private GalleryAdapter galleryAdapter;
	
	private TextView gamesTitle;
	
	private LinearLayout navigation;
	
	AutoAdGallery gallery;
	
	/**
	 * setupDots reduces this with % over the item count, so it may grow past the count. For
	 * example, 7 with 3 promos selects dot 1.
	 */
	int currentPosition;
	
	Handler slideHandler;
	
	/**
	 * Non-null only while the promo gallery is active; onDestroy cancels it.
	 */
	private Timer slideTimer;
	
    @Override
    public void onLoaded(JSONObject data) {
    	runOnUiThread(new AdAreaLoader(this));
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.adcommon_more_apps_listview);
		
		AdApplication app = (AdApplication)getApplication();
		
		ads = app.getAdList();

		// set the list adapter
		listAdapter = new MoreAppsAdapter(this);
		
		// game title
		gamesTitle = (TextView) findViewById(R.id.feature_games);
		// The title text comes from AdConfig and has a click counter attached.
		gamesTitle.setText(AdConfig.featuredGamesTitle);
		gamesTitle.setOnClickListener(new ClickCounterListener(this));
		
		// image slider
		gallery = (AutoAdGallery) findViewById(R.id.gallery);
	    navigation = (LinearLayout) findViewById(R.id.navigation);

		gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
		gallery.setOnItemClickListener(new ItemClickListener(this));

		galleryAds = app.getPromoList();
		
		// The gallery and dots are shown only when the promo list is non-empty and
		// AdConfig.promoGalleryEnabled is set. Otherwise galleryAdapter, slideHandler and slideTimer stay
		// null.
		if (galleryAds != null && galleryAds.size() > 0 && AdConfig.promoGalleryEnabled) {
			gallery.setVisibility(View.VISIBLE);
			navigation.setVisibility(View.VISIBLE);
			
			galleryAdapter = new GalleryAdapter(this, this, galleryAds);
			gallery.setAdapter(galleryAdapter);
			setupDots(true);
			
			slideHandler = new MessageHandler(this);
			
			slideTimer = new Timer();
			
			// The first run comes after 2000 ms and then one every 6000 ms at a fixed rate. It
			// runs on the Timer's own thread, not the UI thread.
			slideTimer.scheduleAtFixedRate(new AutoScrollTask(this), 2000, 6 * 1000);
		} else {
			gallery.setVisibility(View.GONE);
			navigation.setVisibility(View.GONE);
		}
		
		
		// app list setup
		this.setListAdapter(listAdapter);
		
		AdManager.onCreate(this);
		
		// load ad banner
		LinearLayout adArea = (LinearLayout)this.findViewById(R.id.ad_area);
		AdManager.loadGoogleBanner(this, adArea);
	}


	
	/**
	 * With first true, one dot ImageView is added per promo item. With false, the existing
	 * children are recoloured and any missing child is skipped. galleryAds must be non-null before
	 * this is called.
	 */
	void setupDots(boolean first) {
		int total = galleryAds.size();
		if (first) {
			for (int i = 0; i < total; i++) {
				ImageView view = new ImageView(this);
				if (i == currentPosition % total) {
					view.setImageDrawable(this.getResources().getDrawable(R.drawable.adcommon_dot_selected));
				} else {
					view.setImageDrawable(this.getResources().getDrawable(R.drawable.adcommon_dot_normal));
				}
				view.setPadding(5, 10, 5, 10);
				navigation.addView(view);
			}
		} else {
			for (int i = 0; i < total; i++) {
				ImageView view = (ImageView) navigation.getChildAt(i);
				if (view == null) {
					continue;
				}
				if (i == currentPosition % total) {
					view.setImageDrawable(this.getResources().getDrawable(R.drawable.adcommon_dot_selected));
				} else {
					view.setImageDrawable(this.getResources().getDrawable(R.drawable.adcommon_dot_normal));
				}
				view.setPadding(5, 10, 5, 10);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		AdManager.onDestroy(this);
		
		super.onDestroy();
        // The timer is cancelled after super.onDestroy so that no more scroll tasks are scheduled
        // once the activity is gone.
        if (slideTimer != null) {
	         slideTimer.cancel();
	         slideTimer = null;
        } 
	}


	@Override
	protected void onListItemClick(ListView listView, View convertView, int position, long idx) {
		AdItem ad = (AdItem)ads.get(position);
		if (ad != null) {
			AdApplication app = (AdApplication)getApplication();
			// The event label records the row, for example "list[2]" for the third row.
			MobclickAgent.onEvent(this, "more_event", app.buildAdParams("list["+position+"]", ad));
			
			app.launchAdTarget(this, ad);
		}
	}

	@Override
	public void onPause() {
		AdManager.onPause(this);
		
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdManager.onResume(this);
	}
	
}
