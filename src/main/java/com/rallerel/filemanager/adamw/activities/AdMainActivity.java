/*
 * Shows a full-screen ad described by intent extras and records how the user leaves it.
 * createIntent returns an intent only when the display checks pass. onCreate reads the extras,
 * locks the orientation and looks up the AdItem. It then shows either a GIF from the cache
 * directory or an ImageView whose background comes from the image cache or a drawable resource id,
 * and posts AutoCloseTask after the duration. Back, a tap and the timer all end in closeAd, which
 * reports the event, saves the action and finishes, but only while adData is non-null.
 */
package com.rallerel.filemanager.adamw.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.ads.AppSettings;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.adamw.util.Logger;
import com.rallerel.filemanager.adamw.widget.gif.GifAdView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;

public class AdMainActivity extends Activity {

    private boolean fullScreen = false; 
    
    private boolean fillScreen = false;
    
    private boolean portrait = true;
    
    private static final String LOG_TAG = "Ads.FullScreen";
    
    private String packageName;
    
    private String imagePath;
    
    private int duration;
    
    // tap area, in 480x800 reference pixels, that closes the ad without opening it
    private Rect closeArea = new Rect(0, 0, 480, 150);
    
    private float scaleX;
    
    private float scaleY;
    
    private AdItem adData = null;

    // the ad closes itself after the delay only while this is empty
    String adText;
    
    

    private View adView;
    
    /**
     * Same as the five-argument overload with isFill false.
     */
    public static Intent createIntent(Activity ctx, String packageName, String img, int duration) {
		return createIntent(ctx, packageName, img, duration, false);
	}
	
	/**
	 * Returns null when canShowAd or checkGooglePlay fails, so callers must check for null before
	 * starting it. The extra keys set here must match the ones readIntentExtras reads.
	 */
	public static Intent createIntent(Activity ctx, String packageName, String img, int duration, boolean isFill) {
		Intent i = null;
		if (AdHelper.canShowAd(ctx) && AdChecker.checkGooglePlay(AppSettings.getGpStatus())) {
			i = new Intent();
			i.putExtra("pname", packageName);
			i.putExtra("img", img);
			i.putExtra("duration", duration);
			i.putExtra("full", AdHelper.isFullScreen(ctx));
			i.putExtra("fill", isFill);
			i.putExtra("port", AdHelper.isPortrait(ctx));
			i.setClass(ctx, AdMainActivity.class);
		}
		return i;
	}
    
    /**
     * Missing extras fall back to a duration of 8000 ms, full false, port true and fill false.
     * packageName and imagePath stay null, and the log line still prints them.
     */
    public void readIntentExtras() {
        Intent i = this.getIntent();
        
        if (i != null) {
        	packageName = i.getStringExtra("pname");
        	
        	imagePath = i.getStringExtra("img");
        	
        	duration = i.getIntExtra("duration", 8000);
        	
        	fullScreen = this.getIntent().getBooleanExtra("full", false);
        	
        	portrait = this.getIntent().getBooleanExtra("port", true);
        	
        	fillScreen = this.getIntent().getBooleanExtra("fill", false);
        }
        
		String params = "";
		params += "pname="+packageName+",";
		params += "adImg="+imagePath+",";
		params += "duration="+duration+",";
		params += "isFull="+fullScreen+",";
		params += "isFill="+fillScreen+",";
		params += "isPort="+portrait;
		
		Logger.log(LOG_TAG, "{"+params+"}");
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		readIntentExtras();
		
		if (portrait == true) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		
		// requestWindowFeature must run before setContentView, which is called further down once
		// the layout is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// build ad data from extras
		AdApplication adApp = (AdApplication)getApplication();
		// closeAd does nothing while this is null: no event, no saved action and no finish.
		adData = adApp.getAdByPackage(packageName, true);
		
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// The GIF path is used only for names ending in ".gif" in any case, and only while the
		// cache is available. The file is read from the cache directory under the name given by
		// keyFor.
		if (imagePath != null && imagePath.toLowerCase().endsWith(".gif") && AppSettings.isCacheAvailable()) {
			String urlName = AdImageCache.keyFor(imagePath);
			
			GifAdView gifView = new GifAdView(this);
    		String gifFullPath = AppSettings.cacheDirPath+File.separator+urlName;
			try {
				gifView.setGifImage(new FileInputStream(gifFullPath));
				adView = gifView;
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				layout.addView(adView, params);
				
		        // The list background is set only when the screen is wider than 480 px; the GIF
		        // itself keeps its own size and is centred.
		        if (AppSettings.screenWidth > 480) {
		        	layout.setBackgroundResource(R.drawable.adcommon_more_listbg);
		        }
			} catch (Exception e) {
				e.printStackTrace();
				adView = null;
			}
		};
		
		if (adView == null) {
			ImageView adImageView = new ImageView(this);
			adView = adImageView;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout.addView(adImageView, params);
			
			if (imagePath != null && imagePath.startsWith("http://")) {
				String key = AdImageCache.keyFor(imagePath);
				Bitmap bitmap = AdImageCache.load(key);
				BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
				adImageView.setBackgroundDrawable(bitmapDrawable);
			} else {
				int bgResId = R.drawable.adcommon_full_b;
				try{
					bgResId = Integer.parseInt(imagePath);
				} catch (Exception e) {
					
				}
				adImageView.setBackgroundResource(bgResId);
			}
		}
		
        setContentView(layout);
        
        
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// These factors map screen pixels back to the 480x800 grid that closeArea uses. For
		// example, a 720x1280 screen gives 1.5 and 1.6.
		scaleX = ((float)metrics.widthPixels)/480;
		scaleY = ((float)metrics.heightPixels)/800;
		
		// A duration of zero or less turns auto-close off. The Handler posts to the thread running
		// onCreate, so the task calls closeAd on the UI thread.
		if (duration > 0) {
			Handler handler = new Handler();
			handler.postDelayed(new AutoCloseTask(this), duration);
		}

		AdManager.onCreate(this);
	}
	

	@Override
	public void onDestroy() {
		packageName = null;
		imagePath = null;
		fullScreen = false;
		
		adData = null;

		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and recorded as "back" without opening the target.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
			closeAd("back", false);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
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
		// try full screen
		try {
			// The full-screen flag is set on every resume, whatever the "full" extra says.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			
		}
	}

	/**
	 * launchStatus is the recorded status: "back", "no", "yes" or "auto". The event name is
	 * fill_event or full_event, depending on fillScreen. The target is launched before finish only
	 * when isOpen is true.
	 */
	public void closeAd(String launchStatus, boolean isOpen) {
		// Both event names get the same parameters built from launchStatus and adData.
		if (adData != null) {
			AdApplication app = (AdApplication)getApplicationContext();
			if (fillScreen) {
				MobclickAgent.onEvent(this, "fill_event", app.buildAdParams(launchStatus, adData));
			} else {
				MobclickAgent.onEvent(this, "full_event", app.buildAdParams(launchStatus, adData));
			}
			
			// The action is saved before the target is launched and before finish.
			AdHelper.saveAdAction(app, adData.pname, launchStatus);
			if (isOpen) {
				app.launchAdTarget(this, adData);
			}
			this.finish();
		}
	}
	
	@Override
    public final boolean onTouchEvent(MotionEvent event) {
		// Example on a 720x1280 screen: a touch at (360, 200) maps to (240, 125), which is inside
		// closeArea, so the ad closes with "no". Rect.contains excludes the bottom edge, so py =
		// 150 counts as a tap on the ad.
		int px = (int)(event.getX()/scaleX);
		int py = (int)(event.getY()/scaleY);
		
		int act = event.getAction();
		// Only the release acts, so one complete tap ends the ad. Returning true consumes every
		// event, including the down that must come first.
		if (act == MotionEvent.ACTION_UP) {
			Logger.log(LOG_TAG, "x:" + px + ",y:" + py + ",click close position " +closeArea.contains(px, py));
			if (closeArea.contains(px, py)) {
				closeAd("no", false);
			} else {
				closeAd("yes", true);
			}
		}
		return true;
    }
	

	
}
