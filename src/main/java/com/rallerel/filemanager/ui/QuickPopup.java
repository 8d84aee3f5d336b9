/*
 * Shows a list of ActionItem entries in a PopupWindow, either pointing at an anchor view or docked
 * near the top right of the screen. Callers add entries with addAction, may set a title, then call
 * show. show sizes the window, inflates the content, lets populateActions place each entry by its
 * type, and finally positions the window. showAtAnchor, showDocked and populateActions all use
 * views that show creates, so show has to run before any of them.
 */
package com.rallerel.filemanager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickPopup {

	private View popupView;
	private Context context;
	private View anchorView;
	private WindowManager windowManager;
	private PopupWindow popupWindow;
	private View arrowUp;
	private View arrowDown;
	/**
	 * Copied from AppSettings.density; like the screen width and height, it is read once when the
	 * popup is constructed.
	 */
	private double density;
	private int screenWidth;
	private int screenHeight;
	private BaseActivity activity;
	/**
	 * Requested popup width before scaling; configureWindow multiplies it by density.
	 */
	private int widthUnits;
	/**
	 * When true and the popup opens below the anchor, the up arrow is moved so it sits under the
	 * anchor's centre.
	 */
	public boolean alignArrow = false;
	/**
	 * When true, a popup opening below the anchor uses the left pop-down animation whatever its
	 * horizontal position.
	 */
	public boolean leftAnimation = false;

	private List actions = new ArrayList();
	private String title = null;

	/**
	 * anchorView may be null, and then show docks the popup instead of pointing it at a view.
	 */
	public QuickPopup(BaseActivity activity, Context context, View anchorView, int widthUnits) {
		this.context = context;
		this.anchorView = anchorView;
		this.activity = activity;
		this.widthUnits = widthUnits;

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow = new PopupWindow(context);
		DisplayMetrics screen = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(screen);
		density = AppSettings.density;
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	private void configureWindow() {
		// The width is widthUnits times density, capped at the screen width: 200 units at density
		// 2 gives 400 px, or 320 px on a screen 320 px wide.
		popupWindow.setWidth((int) Math.min(screenWidth, widthUnits * density));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable, lets a touch outside the
		// window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public int getActionCount() {
		return actions.size();
	}

	public ActionItem getAction(int index) {
		return (ActionItem) actions.get(index);
	}

	public void addAction(ActionItem action) {
		actions.add(action);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void clearActions() {
		actions.clear();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Places the popup below the anchor when the anchor's top is closer to the screen top than the
	 * popup is tall; otherwise it places the popup above the anchor, and the arrow on the far side
	 * is hidden.
	 */
	public void showAtAnchor() {
		int x, y;
		popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		int[] popupSize = new int[2];
		popupSize[0] = popupWindow.getWidth();
		popupSize[1] = popupView.getMeasuredHeight();
		x = Math.min(location[0] - popupSize[0] + arrowUp.getMeasuredWidth()
				+ anchorView.getWidth() / 2, screenWidth - popupSize[0]);
		// Worked example: anchor left 400, anchor width 80, popup width 300, density 2 gives 400 -
		// 300 + 100 + 40 = 240. The cap is 720 - 300 = 420 on a 720 px screen, so x is 240; the
		// cap keeps the right edge on screen.
		x = Math.min(location[0] - popupSize[0] + (int) (50 * AppSettings.density)
				+ anchorView.getWidth() / 2, screenWidth - popupSize[0]);
		if (location[1] < popupSize[1]) {
			// The animation is picked by where the anchor's left edge falls within the popup. With
			// the numbers above that offset is 160 of 300, which lies between 99 and 198, so the
			// centre animation is chosen.
			if (location[0] - x < popupSize[0] * 0.33) {
				popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			}
			else if (location[0] - x > popupSize[0] * 0.66) {
				popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			}
			else {
				popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			}
			if (leftAnimation)
				popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			// The popup starts 80% of the way down the anchor, so it overlaps the anchor's lower
			// part.
			y = location[1] + (int) (anchorView.getHeight() * 0.8);
			arrowDown.setVisibility(View.GONE);
			if (alignArrow) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Centres the arrow under the anchor: with the numbers above, 400 - 240 + 40 minus
				// half the arrow width.
				param.leftMargin = location[0] - x + anchorView.getWidth() / 2
						- arrowUp.getMeasuredWidth() / 2;
				arrowUp.setLayoutParams(param);
			}
		}
		else {
			popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			arrowUp.setVisibility(View.GONE);
			// When opening upward, the popup's bottom edge sits 20% of the way down into the
			// anchor.
			y = location[1] - popupSize[1] + (int) (anchorView.getHeight() * 0.2);
		}
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Right-aligns the popup and places its top 40 dp below the top of the visible frame, or 48 dp
	 * on high-res devices. For example, density 2 and a frame top of 50 px give y = 130.
	 */
	public void showDocked() {
		arrowUp.setVisibility(View.GONE);
		arrowDown.setVisibility(View.GONE);
		int x = Math.max(0, screenWidth - popupWindow.getWidth());

		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int contentViewTop = r.top;

		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, x, (int) ((AppSettings.highResDevice ? 48
				: 40)
				* AppSettings.density + contentViewTop));
	}

	public void show() {
		configureWindow();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The content goes inside a PopupContainer, so key events reach that container first.
		PopupContainer container = new PopupContainer(this, context);
		// The holo layout is used from API 14 on, and the older layout below that; both are looked
		// up by the same view ids.
		if (AppSettings.sdkVersion >= 14) {
			popupView = inflater.inflate(R.layout.quickpopupdialog_holo, null);
		}
		else {
			popupView = inflater.inflate(R.layout.quickpopupdialog, null);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupView.setLayoutParams(params);
		popupView.setOnKeyListener(new PopupKeyListener(this));

		container.addView(popupView);
		// These arrow views are needed later by showAtAnchor and showDocked to hide or move the
		// arrows.
		arrowUp = popupView.findViewById(R.id.quickpopupdialog_arrow_up);
		arrowDown = popupView.findViewById(R.id.quickpopupdialog_arrow_down);
		popupWindow.setContentView(container);
		// The title bar is made visible only when a title was set; otherwise it keeps the layout's
		// own visibility.
		if (title != null) {
			TextView titleText = (TextView) popupView.findViewById(R.id.quickpopupdialog_title);
			titleText.setText(title);
			popupView.findViewById(R.id.quickpopupdialog_title_bar).setVisibility(View.VISIBLE);
		}
		populateActions();
		if (anchorView == null) {
			showDocked();
		}
		else {
			showAtAnchor();
		}

	}

	/**
	 * Rebuilds the main bar, title bar and vertical list from actions, so popupView must already
	 * be inflated by show. A first pass places entries of types 1, 2 and 4 in list order, and a
	 * second pass places type 3 entries grouped. Entries with any other type value are not placed.
	 */
	public void populateActions() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mainBar = (LinearLayout) popupView
				.findViewById(R.id.quickpopupdialog_main_bar);
		LinearLayout titlebar = (LinearLayout) popupView
				.findViewById(R.id.quickpopupdialog_title_bar);
		LinearLayout titleBarWrapper = (LinearLayout) popupView
				.findViewById(R.id.quickpopupdialog_title_bar_wrapper);
		LinearLayout verticalBar = (LinearLayout) popupView
				.findViewById(R.id.quickpopupdialog_vertical_bar);

		// The three areas are emptied first, so calling this again does not duplicate entries.
		mainBar.removeAllViews();
		titlebar.removeAllViews();
		verticalBar.removeAllViews();
		for (int i = 0; i < actions.size(); i++) {
			ActionItem action = (ActionItem) actions.get(i);
			if (action.getType() == 1) {
				mainBar.setVisibility(View.VISIBLE);
				View actionItem = inflater.inflate(R.layout.quickpopupdialog_action_main, null);
				((TextView) actionItem.findViewById(R.id.quickpopupdialog_action_title))
						.setText(action.getTitle());
				((TextView) actionItem.findViewById(R.id.quickpopupdialog_action_title))
						.setTextColor(0xFFeeeeee);
				// A tinted entry keeps its icon's own colours and gets grey text; an untinted one
				// gets light text and a white-filtered icon.
				if (action.iconTint != -1) {
					((TextView) actionItem.findViewById(R.id.quickpopupdialog_action_title))
							.setTextColor(Color.argb(255, 90, 90, 90));
				}
				else {
					((ImageView) actionItem.findViewById(R.id.quickpopupdialog_action_icon))
							.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
				}
				if (action.getIcon() != null) {
					((ImageView) actionItem.findViewById(R.id.quickpopupdialog_action_icon))
							.setImageDrawable(action.getIcon());
				}

				if (action.getClickListener() != null) {
					actionItem.setOnClickListener(action.getClickListener());
				}

				actionItem.setBackgroundResource(R.drawable.bar_button);
				mainBar.addView(actionItem);
			}
			else if (action.getType() == 2) {
				titlebar.setVisibility(View.VISIBLE);
				titleBarWrapper.setVisibility(View.VISIBLE);
				ImageButton actionButton = new ImageButton(context);
				// Type 2 entries become 30 dp square icon buttons with a 5 dp left margin, which
				// is 60 px and 10 px at density 2.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (30 * density),
						(int) (30 * density));
				params.leftMargin = (int) (5 * density);
				actionButton.setLayoutParams(params);
				actionButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
				actionButton.setPadding(2, 2, 2, 2);
				actionButton.setBackgroundResource(R.drawable.bar_button);
				if (action.getIcon() != null) {
					actionButton.setImageDrawable(action.getIcon());
				}
				if (action.getClickListener() != null) {
					actionButton.setOnClickListener(action.getClickListener());
				}

				titlebar.addView(actionButton);
			}

			else if (action.getType() == 4) {
				titlebar.setVisibility(View.VISIBLE);
				titleBarWrapper.setVisibility(View.VISIBLE);
				// Type 4 entries add two views to the title bar: a single-line text label, then a
				// 30 dp icon button that carries the click listener.
				TextView actionText = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, (int) (30 * density));
				params.leftMargin = (int) (5 * density);
				actionText.setLayoutParams(params);
				actionText.setPadding(2, 2, 2, 2);
				actionText.setSingleLine();
				actionText.setTextColor(Color.WHITE);
				actionText.setText(action.getTitle());

				titlebar.addView(actionText);

				ImageButton actionButton = new ImageButton(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (30 * density),
						(int) (30 * density));
				params2.leftMargin = (int) (5 * density);
				actionButton.setLayoutParams(params2);
				actionButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
				actionButton.setPadding(2, 2, 2, 2);
				actionButton.setBackgroundResource(R.drawable.bar_button);
				if (action.getIcon() != null) {
					actionButton.setImageDrawable(action.getIcon());
				}
				if (action.getClickListener() != null) {
					actionButton.setOnClickListener(action.getClickListener());
				}

				titlebar.addView(actionButton);

			}

		}
		// The flags are cleared so that the grouping pass below starts fresh on every call.
		for (int i = 0; i < actions.size(); i++) {
			((ActionItem) actions.get(i)).rendered = false;
		}
		// vertical buttons, grouped under their group header
		for (int j = 0; j < actions.size(); j++) {

			final ActionItem action = (ActionItem) actions.get(j);
			if (action.getType() == 3) {
				// The vertical bar is shown as soon as any type 3 entry exists, even if every such
				// entry is then skipped.
				verticalBar.setVisibility(View.VISIBLE);
				// This entry was already drawn along with the first earlier member of its group.
				if (action.rendered)
					continue;
				// Entries in the group xxx are never drawn: they are skipped here, and the inner
				// loop only runs for groups that pass this check.
				if (action.getGroup().equals("xxx"))
					continue;

				String group = action.getGroup();
				// A header is added only for a non-empty group whose name does not start with an
				// underscore; such underscore groups are still drawn together, just without a
				// header.
				if (!group.equals("") && !group.startsWith("_")) {
					final TextView headerText = new TextView(context);
					headerText.setText(group);
					// Density is truncated to an int before it is multiplied, so at density 1.5
					// the padding is 5 px.
					headerText.setPadding((int) AppSettings.density * 5, (int) AppSettings.density * 5, 0, 0);
					headerText.setTextColor(Color.WHITE);
					// Header text is 21 on high-res devices and tablets, 18 when density is below
					// 1.3, and 15 otherwise.
					int headerSize = 15;
					if (AppSettings.highResDevice || AppSettings.isTablet)
						headerSize = 21;
					else if (AppSettings.density < 1.3)
						headerSize = 18;
					headerText.setTextSize(headerSize);
					headerText.setTypeface(null, Typeface.BOLD);
					verticalBar.addView(headerText);
				}

				// Every vertical entry with this group is drawn here in list order and marked rendered. A
				// group therefore appears at its first member's position, and all empty-group
				// entries collect together.
				for (int i = 0; i < actions.size(); i++) {
					if (((ActionItem) actions.get(i)).getType() != 3
							|| !((ActionItem) actions.get(i)).getGroup().equals(group))
						continue;
					final ActionItem member = (ActionItem) actions.get(i);
					member.rendered = true;
					View actionButton = inflater.inflate(R.layout.quickpopupdialog_action_vertical,
							null);
					// Row height is 38 dp, or 45 dp on high-res devices and tablets; the text size
					// below follows the same device tests.
					int height = 38;
					if (AppSettings.highResDevice || AppSettings.isTablet)
						height = 45;
					actionButton.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dpToPx(context,
									height)));
					((TextView) actionButton.findViewById(R.id.quickpopupdialog_action_title))
							.setText(member.getTitle());
					((TextView) actionButton.findViewById(R.id.quickpopupdialog_action_title))
							.setTextColor(0xFFeeeeee);
					int size = 16;
					if (AppSettings.highResDevice || AppSettings.isTablet)
						size = 19;
					else if (AppSettings.density < 1.3)
						size = 17;
					((TextView) actionButton.findViewById(R.id.quickpopupdialog_action_title))
							.setTextSize(size);

					// An icon drawable takes precedence over an icon resource; with neither, the
					// row keeps whatever image the inflated layout has.
					if (member.getIcon() != null) {
						((ImageView) actionButton.findViewById(R.id.quickpopupdialog_action_icon))
								.setImageDrawable(member.getIcon());
					}
					else if (member.getIconRes() != 0) {
						((ImageView) actionButton.findViewById(R.id.quickpopupdialog_action_icon))
								.setImageResource(member.getIconRes());
					}

					if (member.getClickListener() != null) {
						actionButton.setOnClickListener(member.getClickListener());
					}

					verticalBar.addView(actionButton);
				}
			}

		}
	}
}
