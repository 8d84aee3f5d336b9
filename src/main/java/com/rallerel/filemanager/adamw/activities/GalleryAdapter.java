/*
 * Feeds the more-apps gallery an endless repeating run of ad images: getCount reports
 * Integer.MAX_VALUE and each position maps onto items by modulo, so scrolling wraps around. Views
 * are reused through a GalleryHolder kept in the view's tag, and each bound view gets a 120 dp
 * height and loads the item's adImage URL into its UrlImageView.
 */
package com.rallerel.filemanager.adamw.activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.widget.UrlImageView;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
  private Context context;
  private List items;
  final MoreAppsListActivity activity;

  /**
   * context is later cast to Activity, so it must be an Activity.
   */
  public GalleryAdapter(MoreAppsListActivity activity, Context context, List items) {
      super();
      this.activity = activity;
      this.context = context;
      this.items = items;
  }
  
  // effectively endless so the gallery can wrap around
  @Override
  public int getCount() {
      return Integer.MAX_VALUE;
  }

  @Override
  public Object getItem(int position) {
      // E.g. with 3 items, position 7 gives item 1; an empty list makes the modulo throw
      // ArithmeticException.
      return items.get(position % items.size());
  }

  @Override
  public long getItemId(int position) {
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      AdItem item = (AdItem) getItem(position);

    // Only a newly inflated view gets a holder; a reused view already carries one in its tag.
    if (convertView == null) {
    	convertView = LayoutInflater.from(context).inflate(R.layout.adcommon_more_gallery_item, null);
    	GalleryHolder holder = new GalleryHolder(this);
    	holder.image = (UrlImageView)convertView.findViewById(R.id.image);
    	convertView.setTag(holder);
    }
    
    // Layout params are set again on every bind, reused views included.
    Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, 
    		AdHelper.dipToPx(context, 120));
    convertView.setLayoutParams(lp);
    
    GalleryHolder holder = (GalleryHolder) convertView.getTag();
    holder.image.loadUrl((Activity) context, item.adImage);

    return convertView;
  }
}
