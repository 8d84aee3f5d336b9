/*
 * Shows the app clipboard as a popup list with close, delete, paste and clear buttons. The
 * constructor records the activity, anchor, width and screen size and creates the window. show()
 * applies the window settings, inflates the layout, wires one listener per button, fills a
 * ClipboardListAdapter from the clipboard's keys and then places the window. A null anchor sends
 * placement to showAtTop and any other anchor to showAboveOrBelowAnchor; both use popupView and
 * arrowView, which only show() sets. The listeners work through the package-private popupWindow,
 * adapter and activity fields.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.listing.ClipboardListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClipboardPopup {
	/**
	 * Created once in the constructor and reused by every show(); the button listeners dismiss it.
	 */
	PopupWindow popupWindow;
	ClipboardListAdapter adapter;
	
	Context context;	
	MainActivity activity;
	private double density;
	/**
	 * Width in density-independent units; applyPopupSettings turns it into pixels.
	 */
	private int widthFactor;
	private View anchorView;
	public boolean visible = false;
	private View popupView;
	private View arrowView;
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;
	private List clipboardItems = new ArrayList();
	private String title = null;

	public ClipboardPopup(MainActivity activity, Context context, View anchor,
			int widthFactor) {
		this.context = context;
		this.anchorView = anchor;
		this.activity = activity;
		this.widthFactor = widthFactor;
		
		this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		this.popupWindow = new PopupWindow(context);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		this.density = AppSettings.density;
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	private void applyPopupSettings() {
		// For example, widthFactor 300 at density 2.0 gives 600 px, which is cut to 480 on a
		// screen 480 px wide.
		popupWindow.setWidth((int) Math.min(screenWidth, widthFactor * density));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void showAboveOrBelowAnchor() {
		RelativeLayout.LayoutParams layoutParam = null;
		popupView.measure(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int[] popupWidthHeight = new int[2];
		popupWidthHeight[0] = popupWindow.getWidth();
		popupWidthHeight[1] = popupView.getMeasuredHeight();

		int leftMargin = Math.min(location[0] - popupWidthHeight[0] + arrowView.getMeasuredWidth() + anchorView.getWidth() / 2, screenWidth - popupWidthHeight[0]);
		// This is the x of the popup's left edge: the anchor's left, minus the popup width, plus
		// 50 dp and half the anchor width, capped so the right edge stays on screen. For example,
		// an anchor at 400 px that is 40 px wide, a 300 px popup and density 2.0 give 400 - 300 +
		// 100 + 20 = 220, which is capped to 180 on a 480 px screen.
		int i = Math.min(location[0] - popupWidthHeight[0] + (int) (50.0D * AppSettings.density) + anchorView.getWidth() / 2, screenWidth - popupWidthHeight[0]);
		// Below is chosen when the anchor's top y is smaller than the popup's height, so the popup
		// would not fit above it. An anchor at y 100 with a 400 px tall popup shows below.
		boolean showBelow = location[1] < popupWidthHeight[1];
		int topMargin;
		if (showBelow) {
			popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			// Below the anchor, the popup's top edge overlaps the lower fifth of the anchor.
			topMargin = location[1] + (int) (0.8d * anchorView.getHeight());
			layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Centers the arrow horizontally on the anchor, measured from the popup's left edge i.
			layoutParam.leftMargin = (location[0] - i + anchorView.getWidth() / 2 - arrowView.getMeasuredWidth() / 2);
			arrowView.setLayoutParams(layoutParam);
		} else {
			popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			// Above the anchor the arrow is hidden, and the popup's bottom edge overlaps the upper
			// fifth of the anchor.
			arrowView.setVisibility(View.GONE);
			topMargin = location[1] - popupWidthHeight[1] + (int) (0.2D * anchorView.getHeight());
		}
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
				i, topMargin);
	}

	public void showAtTop() {
		arrowView.setVisibility(View.GONE);
		// Right-aligns the popup with the screen, but never places it left of x 0.
		int i = Math.max(0, screenWidth - popupWindow.getWidth());

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		double toolbarHeight;
		if (AppSettings.highResDevice) {
			toolbarHeight = 48.0D;
		} else {
			toolbarHeight = 40.0D;
		}

		// y is the visible frame's top plus a toolbar of 48 dp on high-res devices or 40 dp
		// otherwise. At density 1.5 with a frame top of 25, that is 60 + 25 = 85.
		int offset = (int) (toolbarHeight * AppSettings.density + rect.top);

		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		
		popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, i, offset);
	}

	public void show() {
		// Runs first so the popup width is set before placement reads getWidth().
		applyPopupSettings();
		LayoutInflater inflater;
		ClipboardPopupContainer container;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		container = new ClipboardPopupContainer(this,
				this.context);

		this.popupView = inflater.inflate(
				R.layout.clipboardpopupdialog, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupView.setLayoutParams(layoutParams);
		this.popupView.setOnKeyListener(new ClipboardKeyListener(this));
		container.addView(this.popupView);
		// Looked up before placement, which positions or hides this arrow.
		this.arrowView = this.popupView
				.findViewById(R.id.quickpopupdialog_arrow_up);

		ImageView closeButton = (ImageView) this.popupView
				.findViewById(R.id.clipboard_close);
		closeButton.setOnClickListener(new ClipboardCloseListener(this));
		ImageView deleteButton = (ImageView) this.popupView
				.findViewById(R.id.clipboard_delete);
		deleteButton.setOnClickListener(new ClipboardDeleteListener(this));
		ImageView pasteButton = (ImageView) this.popupView
				.findViewById(R.id.clipboard_paste);
		pasteButton.setOnClickListener(new ClipboardPasteListener(this));
		ImageView clearButton = (ImageView) this.popupView
				.findViewById(R.id.clipboard_clear);
		clearButton.setOnClickListener(new ClipboardClearListener(this));
		
		final ListView clipboardListView = (ListView) this.popupView
				.findViewById(R.id.clipboard_list);
		this.activity.getFileManagerApp().getClipboard();
		
		List items = new ArrayList();
		// A snapshot copy of the clipboard's keys, taken when the popup opens.
		items.addAll(this.activity.getFileManagerApp().getClipboard().getKeys());
		
		// The empty-state text stays visible only when the clipboard has no entries.
		if (items.size() > 0)
			this.popupView.findViewById(R.id.clipboard_empty_text)
					.setVisibility(View.GONE);
		this.adapter = new ClipboardListAdapter(this.activity,
				items);

		clipboardListView.setAdapter(this.adapter);
		this.adapter.notifyDataSetChanged();

		this.popupWindow.setContentView(container);
		if (this.title != null) {
			TextView titleView = (TextView) this.popupView
					.findViewById(R.id.clipboard_title);
			titleView.setText(this.title);
		}
		onShown();

		if (this.anchorView == null) {
			showAtTop();
		} else {
			showAboveOrBelowAnchor();
		}

	}

	/**
	 * Empty hook for subclasses; show() calls it after the content and title are set and before
	 * the window is placed.
	 */
	public void onShown()  {
	}
}
