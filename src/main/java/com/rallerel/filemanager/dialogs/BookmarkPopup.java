/*
 * Builds and places a popup that lists the app's bookmarks, with a close button and three
 * quick-link icons that each get their own click listener. show() must run first. It sizes the
 * window, inflates the layout inside a KeyBlockingLayout, looks up the arrow view and fills the
 * list, and only then calls showNearAnchor() or showAtTop(). Both of those read the arrow view and
 * the window width that show() set. With no anchor the popup sits right-aligned just below the top
 * of the visible frame. With an anchor it is placed beside the anchor, and drops below it when
 * there is too little room above.
 */
package com.rallerel.filemanager.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.listing.BookmarkAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookmarkPopup {

	private Context context = null;
	PopupWindow popupWindow;
	
	public boolean showing = false;
	
	/**
	 * Pixels per dp, taken from AppSettings.density; configure() multiplies the dp width by it.
	 */
	private double density;
	
	/**
	 * Screen size in pixels, read once here; it caps the popup's width and x position.
	 */
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;
	
	
	private View anchorView;
	private int widthDp;
	BaseActivity activity;
	View popupView;
	private View arrowView;
	
	BookmarkAdapter bookmarkAdapter;
	

	private List bookmarks = new ArrayList(); 
	
	/**
	 * Only stores the arguments and reads the screen size; nothing is inflated or shown until
	 * show(). widthInDp is the wanted width in dp, and anchor may be null, which places the popup
	 * at the top.
	 */
	public BookmarkPopup(BaseActivity activity,Context ctx, View anchor, int widthInDp) {
		super();
		context = ctx;
		anchorView = anchor;
		this.activity = activity;
		this.widthDp = widthInDp;
		windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		popupWindow = new PopupWindow(ctx);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

		this.density = AppSettings.density;
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight();

	}
	
	
	private String title = null;

	
	private void configure()
	{
		// Width is widthDp turned into pixels, but never wider than the screen: 320 dp at density
		// 2.0 gives 640 px, which is cut to 480 on a 480 px screen.
		popupWindow.setWidth((int) Math.min(screenWidth, widthDp * density));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Together with outside-touchable, a background drawable lets a touch outside the window
		// dismiss it, which is why an empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Needs show() to have run, because popupView, arrowView and the window width all come from
	 * it.
	 */
	public void showNearAnchor()
	{
		// Measures the popup so its height can be compared with the room above the anchor.
		popupView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		
		int[] dimensions = new int[2];
		dimensions[0] = popupWindow.getWidth();
		dimensions[1] = popupView.getMeasuredHeight();
		
		int xpos = Math.min(location[0] - dimensions[0] + arrowView.getMeasuredWidth() + anchorView.getWidth() / 2, screenWidth - dimensions[0]);
		// Puts the popup's right edge 50 dp past the anchor's centre, capped so it stays on
		// screen. Anchor x 400 and width 40, a 300 px popup and density 1 give 400 - 300 + 50 + 20
		// = 170; the cap on a 480 px screen is 180, so 170 stays.
		xpos = Math.min(location[0] - dimensions[0] + (int) (50 * AppSettings.density) + anchorView.getWidth() / 2, screenWidth - dimensions[0]);
		int ypos;
		
		// not enough room above the anchor: drop down below it
		if(location[1] < dimensions[1]) {
			popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			// The top sits at 80% of the anchor's height, overlapping its lower part: anchor top
			// 100 and height 50 give y 140.
			ypos = location[1] + (int) (anchorView.getHeight() * 0.8);
			
			// we're using a relative layout for the arrow and popup; we need to position the arrow so that it points at the anchor
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The arrow's left margin is the anchor's centre, measured from the popup's left edge
			// xpos, minus half the arrow width.
			params.leftMargin = location[0] - xpos + anchorView.getWidth() / 2 - arrowView.getMeasuredWidth() / 2;
			arrowView.setLayoutParams(params);
		}
		// enough room above the anchor: show above it without the arrow
		else
		{
			popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			arrowView.setVisibility(View.GONE);
			// The bottom lands 20% down the anchor: anchor top 500, popup height 300 and anchor
			// height 50 give 500 - 300 + 10 = 210.
			ypos = (location[1] - dimensions[1]) + (int) (anchorView.getHeight() * 0.2);
			
		}
		
		// With NO_GRAVITY, x and y are absolute screen pixels; the anchor only supplies the window
		// to attach to.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, xpos, ypos);
	}


	/**
	 * Also needs show() first; it hides the arrow because there is no anchor to point at.
	 */
	public void showAtTop() {
		
		arrowView.setVisibility(View.GONE);
		
		// Right-aligned, with a floor of 0 so a popup as wide as the screen starts at the left
		// edge.
		int xpos = Math.max(0, screenWidth - popupWindow.getWidth());
		
		Rect r = new Rect();
		Window win = activity.getWindow();
		View wv = win.getDecorView();
		
		wv.getWindowVisibleDisplayFrame(r);
		
		// Moves down from the visible frame's top by 48 dp on high-res devices, else 40 dp: a
		// frame top of 50 at density 2 without high-res gives 50 + 80 = 130.
		int ypos = r.top + (int) (AppSettings.highResDevice?48 * AppSettings.density:40 * AppSettings.density);
		
		popupWindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
		popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, xpos, ypos); 
	}


	/**
	 * The window is configured and given its content before showNearAnchor() or showAtTop() reads
	 * its width and the measured views.
	 */
	public void show()
	{
		configure();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout goes inside this wrapper, and the wrapper, not popupView, becomes
		// the window's content.
		KeyBlockingLayout keyBlocker = new KeyBlockingLayout(this, context);

		popupView = inflater.inflate(R.layout.bookmarkpopupdialog, null);
		RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popupView.setLayoutParams(paramsRL);
		
		popupView.setOnKeyListener(new NoOpKeyListener(this));
		
		keyBlocker.addView(popupView);
		// Looked up here because both placement methods read or hide it.
		arrowView = popupView.findViewById(R.id.quickpopupdialog_arrow_up);
		
		
		ImageView closeView = (ImageView) popupView.findViewById(R.id.bookmarks_close);
		ImageView musicView = (ImageView)popupView.findViewById(R.id.quick_link_icon_music);
		ImageView apkView = (ImageView)popupView.findViewById(R.id.quick_link_icon_apk);
		ImageView videoView = (ImageView)popupView.findViewById(R.id.quick_link_icon_video);

		
		closeView.setOnClickListener(new DismissClickListener(this));
		musicView.setOnClickListener(new MusicSearchListener(this));
		apkView.setOnClickListener(new ApkSearchListener(this));
		videoView.setOnClickListener(new MovieSearchListener(this));

		ListView list = (ListView)popupView.findViewById(R.id.bookmark_list);
		
    	// The bookmark set is copied into a list for the adapter, so the rows follow the set's
    	// iteration order.
    	Set<String> bookmarks = activity.getFileManagerApp().getBookmarks();
    	List<String> mBookmarks = new ArrayList<String>();
    	mBookmarks.addAll(bookmarks);
		bookmarkAdapter = new BookmarkAdapter(activity, mBookmarks);
		bookmarkAdapter.setDeleteHelper(new BookmarkDeleteHelper(this));
		list.setAdapter(bookmarkAdapter);
		list.setOnItemClickListener(new FileItemClickListener(this));
		bookmarkAdapter.notifyDataSetChanged();

		
		popupWindow.setContentView(keyBlocker);
		
		// The title view keeps its layout text unless a title was set before show().
		if(title != null)
		{
			((TextView)popupView.findViewById(R.id.bookmarks_title)).setText(title);
		}
				
		// Hook that runs after the content is set and before the window is placed; it does nothing
		// here.
		this.onPopupShown();
		
		// A null anchor means the popup is placed at the top of the screen.
		if(anchorView == null)
		{
			showAtTop();
		}
		else
		{
			showNearAnchor();
		}
	}

	public void onPopupShown()
	{
		
	}
	
	
	

}
