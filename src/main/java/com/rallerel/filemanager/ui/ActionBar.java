/*
 * Builds a hand-made action bar inside a caller's LinearLayout. Callers set the public title,
 * navIconRes and homeAsUp fields and fill the actions list with ActionBarItem objects, then call
 * render. render discards the layout's children and rebuilds a title panel followed by a divider
 * and a button for each visible item. The title panel gets a HomeClickListener and each button an
 * ItemClickListener, and both pass an id to the activity's handleMenuItem. render also records
 * each item's icon view by id so getItemView can find it later.
 */
package com.rallerel.filemanager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.util.DisplayUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActionBar {
	/**
	 * Holds ActionBarItem objects in display order, and is also the lock that clearItems and
	 * addItem synchronize on.
	 */
	public List actions = new LinkedList();
	public String title = "";
	public String subtitle = "";
	public int navIconRes = 0;
	/**
	 * Package-visible so HomeClickListener can read it at click time; it decides both whether a
	 * back icon is drawn and which id a title click sends.
	 */
	boolean homeAsUp = false;
	/**
	 * Starts true and nothing in this class changes it, so render builds its views whatever the
	 * platform version is.
	 */
	private boolean forceLegacy = true;
	/**
	 * Maps an item id, boxed to Integer, to the icon ImageView that render created for that item.
	 */
	private Map itemViews = new HashMap();

	/**
	 * Decodes a drawable resource and stretches it to exactly width by height pixels without
	 * keeping its aspect ratio. It returns null when resid is 0 or the resource does not decode as
	 * a bitmap. For example, a 96 by 96 bitmap with a 58 by 58 target is scaled by about 0.604 on
	 * each axis.
	 */
	private Drawable createScaledIcon(Context context, int resid, int width, int height) {
		BitmapDrawable result;
		if (resid == 0)
			result = null;
		else {
			Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
			if (iconBitmap == null) {
				result = null;
			}
			else {
				float iconWidth = iconBitmap.getWidth();
				float iconHeight = iconBitmap.getHeight();
				Matrix iconMatrix = new Matrix();
				iconMatrix.postScale(width / iconWidth, height / iconHeight);
				// The scaled copy takes its density from the source, so marking the source
				// density-free keeps the drawable at the pixel size the caller computed.
				iconBitmap.setDensity(Bitmap.DENSITY_NONE);
				Bitmap scaledIconBitmap = Bitmap.createBitmap(iconBitmap, 0, 0, (int) iconWidth,
						(int) iconHeight, iconMatrix, true);
				result = new BitmapDrawable(scaledIconBitmap);
			}
		}

		return result;
	}

	/**
	 * gets quick access to a specific view in this action bar
	 */
	public View getItemView(int id) {
		return (View) itemViews.get(id);
	}

	/**
	 * Clears all items from this action bar
	 */
	public void clearItems() {
		synchronized (actions) {
			actions.clear();
		}
	}

	/**
	 * Adds an item to an action bar
	 */
	public void addItem(ActionBarItem item) {
		synchronized (actions) {
			actions.add(item);
		}
	}

	/**
	 * Renders an action bar into a LinearLayout
	 *
	 * @param activity
	 *            Activity that will receive the onClick of ActionBarItems
	 * @param layout
	 *            The LinearLayout in which to render this action bar
	 */
	public void render(BaseActivity activity, LinearLayout layout) {
		Log.d("StreamsActionBar", "renderActionBar(" + activity + "," + layout + ")");

		// All view building happens inside this branch, and with forceLegacy true the branch runs
		// on every call.
		if (AppSettings.sdkVersion < 11 || forceLegacy) {
			/* Make the layout translucent for the dark theme */
			if (AppSettings.getTheme().equals("dark")) {
				layout.setBackgroundColor(0xbb333333);
			}

			// Each render starts from an empty layout, so rendering again after changing items
			// replaces the old bar instead of appending to it.
			layout.removeAllViews();

			Context context = layout.getContext();

			/* The Content Layout */
			LinearLayout contentPanel = new LinearLayout(context);
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Weight 1 lets the title area take all the width the fixed-size item buttons leave
			// over, which pushes the buttons to the right edge.
			contentParams.weight = 1.0f;

			contentPanel.setGravity(Gravity.CENTER_VERTICAL);
			contentPanel.setLayoutParams(contentParams);

			LinearLayout titleContentPanel = null;
			// The three blocks below add to this panel without a null check; that works because
			// each block's condition is one of the three tested here. title starts as an empty
			// string, so by default the panel is created.
			if (homeAsUp || navIconRes != 0 || title != null) {
				titleContentPanel = new LinearLayout(context);
				LinearLayout.LayoutParams titleContentParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				titleContentParams.leftMargin = (int) (0 * AppSettings.density);

				titleContentPanel.setGravity(Gravity.CENTER_VERTICAL);
				titleContentPanel.setBackgroundResource(R.drawable.bar_button);
				titleContentPanel.setLayoutParams(titleContentParams);

				// A click anywhere on the panel, whether on the back icon, the nav icon or the
				// title, goes through HomeClickListener.
				titleContentPanel.setOnClickListener(new HomeClickListener(this, activity));
			}

			if (homeAsUp) {
				ImageView iconImage = new ImageView(layout.getContext());
				iconImage.setImageResource(R.drawable.icon_back);
				iconImage.setPadding((int) (3 * AppSettings.density),
						(int) (0 * AppSettings.density), (int) (0 * AppSettings.density), 0);
				iconImage
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								(int) (23 * AppSettings.density)));
				titleContentPanel.addView(iconImage);
			}

			if (navIconRes != 0) {
				ImageView iconImage = new ImageView(layout.getContext());
				iconImage.setPadding((int) (5 * AppSettings.density),
						(int) (2 * AppSettings.density), 0, (int) (2 * AppSettings.density));
				iconImage.setImageResource(navIconRes);
				iconImage.setScaleType(ImageView.ScaleType.FIT_START);
				iconImage.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
				titleContentPanel.addView(iconImage);
			}

			if (title != null) {

				TextView titleText = new TextView(layout.getContext());
				titleText.setText(title);
				titleText.setPadding((int) (5 * AppSettings.density), 0,
						(int) (5 * AppSettings.density), 0);
				titleText.setTextSize(22);
				titleText.setTextColor(Color.WHITE);
				titleText.setSingleLine(true);
				titleText.setEllipsize(TextUtils.TruncateAt.END);
				titleContentPanel.addView(titleText);
			}

			if (titleContentPanel != null) {
				contentPanel.addView(titleContentPanel);
			}

			layout.addView(contentPanel);

			// Every item slot is 45 dp square (90 px at density 2); the same size sets the divider
			// height and the icon view size.
			int slotSizePx = (int) DisplayUtil.dpToPx(layout.getContext(), 45);

			for (ActionBarItem item : (List<ActionBarItem>) actions)
			{
				int itemID = item.id;

				// Items that carry a custom view or are not visible get neither a divider nor a
				// button.
				if (item.customView != null || !item.visible) {
					continue;
				}

				View vertBar = new View(layout.getContext());
				// A 1 px divider goes before every drawn item, so the first item is also separated
				// from the title area.
				vertBar.setLayoutParams(new LinearLayout.LayoutParams(1, slotSizePx));
				vertBar.setBackgroundColor(0xff666666);
				layout.addView(vertBar);

				LinearLayout actionItemLayout = new LinearLayout(layout.getContext());

				// The id is captured here, so a click sends the id the item had when it was
				// rendered.
				actionItemLayout.setOnClickListener(new ItemClickListener(this, activity, itemID));
				actionItemLayout.setBackgroundResource(R.drawable.bar_button);
				// The bitmap is pre-scaled to 29 dp times item.scale: 58 px at density 2 and scale
				// 1, or 87 px at scale 1.5. CENTER_INSIDE then fits it into the 45 dp slot without
				// enlarging it.
				int iconWidthPx = (int) (DisplayUtil.dpToPx(layout.getContext(), 29) * item.scale);
				int iconHeightPx = (int) (DisplayUtil.dpToPx(layout.getContext(), 29) * item.scale);
				Drawable image = createScaledIcon(layout.getContext(), item.iconRes, iconWidthPx,
						iconHeightPx);

				ImageView iconImage = new ImageView(layout.getContext());
				iconImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				iconImage.setLayoutParams(new LinearLayout.LayoutParams(slotSizePx, slotSizePx));

				if (item.tinted) {
					iconImage.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
				}
				iconImage.setImageDrawable(image);
				iconImage.setPadding(0, 0, 0, 0);
				itemViews.put(item.id, iconImage);
				actionItemLayout.addView(iconImage);

				if (item.showText)
				{
					TextView labelText = new TextView(layout.getContext());
					// altLabel, when non-null, is shown instead of label.
					labelText.setText(item.altLabel == null ? item.label : item.altLabel);
					labelText.setTextSize(18);
					labelText.setTextColor(Color.WHITE);
					LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, slotSizePx);
					labelParams.gravity = Gravity.CENTER_VERTICAL;
					labelText.setGravity(Gravity.CENTER_VERTICAL);
					labelText.setLayoutParams(labelParams);
					labelText.setPadding(0, 0, (int) DisplayUtil.dpToPx(layout.getContext(), 10), 0);
					actionItemLayout.addView(labelText);
				}

				layout.addView(actionItemLayout);
			}
		}

	}

	public void setHomeAsUp(boolean homeAsUp) {
		this.homeAsUp = homeAsUp;
	}

}
