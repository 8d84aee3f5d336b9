/*
 * Shows a landscape interstitial ad: a dimmed layout with the cached ad image centered, a close
 * button at its top-right corner and a border view around it. Callers build the launch Intent with
 * createIntent, which returns null when AdHelper or the Google Play status check forbids an ad.
 * onCreate reads the extras, looks up the AdItem by package name, builds the views and fades and
 * scales them in. Tapping the image, tapping the close button and pressing BACK all go through
 * handleAdClick, which reports the event, saves the answer and finishes.
 */
package com.rallerel.filemanager.adamw.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallerel.filemanager.R;
import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.ads.AppSettings;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.adamw.util.AssetStreams;
import com.rallerel.filemanager.adamw.util.Logger;
import com.rallerel.filemanager.adamw.widget.AdBorderView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Random;

public class AdInterstitialActivity extends Activity {
	private static Random random = new Random();
	private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	
	private String packageName;
	private String adImageUrl;
	private boolean fullScreen = false;
	private boolean fillMode = false;
	private AdItem adInfo;
	private RelativeLayout rootLayout;
	private ImageView adImage;
	private ImageView closeButton;
	private float screenWidth;
	private float screenHeight;
	/**
	 * Asset names that loadImages decodes into the bitmaps slot with the same index; index 0 is
	 * the close button image.
	 */
	private String[] imageFiles = new String[] {
		"close_btn.tex"
	};
	/**
	 * Same length as imageFiles so the indexes line up; filled in onCreate and recycled in
	 * onDestroy.
	 */
	private Bitmap[] bitmaps = new Bitmap[imageFiles.length];
	
	/**
	 * Shorthand for the five-argument form with fill set to false.
	 */
	public static Intent createIntent(Activity activity, String pname, String img,
			int duration) {
		return createIntent(activity, pname, img, duration, false);
	}
	
	/**
	 * Returns null when AdHelper.canShowAd or the Google Play status check fails, so callers must
	 * null-check before starting the activity. The full flag is taken from AdHelper.isFullScreen
	 * on the calling activity, not from an argument.
	 */
	public static Intent createIntent(Activity activity, String pname, String img,
			int duration, boolean fill) {
		if (AdHelper.canShowAd(activity) && AdChecker.checkGooglePlay(AppSettings.getGpStatus())) {
			Intent intent = new Intent();
			
			intent.putExtra("pname", pname);
			intent.putExtra("img", img);
			intent.putExtra("duration", duration);
			intent.putExtra("full", AdHelper.isFullScreen(activity));
			intent.putExtra("fill", fill);
			intent.setClass(activity, AdInterstitialActivity.class);
			
			return intent;
		} else {
			return null;
		}
	}
	
	/**
	 * Decodes each asset into bitmaps at the same index and closes the stream after each decode; a
	 * failed decode leaves that slot null.
	 */
	private void loadImages() {
		for ( int i = 0; i < imageFiles.length; i++ ) {
			InputStream is = AssetStreams.open(this.getAssets(), imageFiles[i]);
			bitmaps[i] = BitmapFactory.decodeStream(is);
			AssetStreams.close(is);
		}
	}
	
	/**
	 * Skips null and already recycled slots, so it is harmless after a partial load or a second
	 * call.
	 */
	private void recycleImages() {
		for ( int i = 0; i < bitmaps.length; i++ ) {
			if ( bitmaps[i] != null && !bitmaps[i].isRecycled() ) {
				bitmaps[i].recycle();
			}
		}
	}
	
	/**
	 * Fills the four ad fields from the launching Intent and logs them on one line, e.g.
	 * {pname=x,adImg=y,isFull=false,isFill=false}; with no Intent the fields keep their defaults
	 * and are still logged.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			packageName = intent.getStringExtra("pname");
			adImageUrl = intent.getStringExtra("img");
			fullScreen = getIntent().getBooleanExtra("full", false);
			fillMode = getIntent().getBooleanExtra("fill", false);
		}
		String pname = "pname=" + packageName + ",";
		String adImg = "adImg=" + adImageUrl + ",";
		String isFull = "isFull=" + fullScreen + ",";
		String isFill = "isFill=" + fillMode;
		Logger.log("{" + pname + adImg + isFull + isFill + "}");
	}
	
	/**
	 * Does nothing, not even finish, when adInfo is null, so the activity stays open if the lookup
	 * in onCreate found no ad. In fill mode an 'adview' answer is reported as 'yes' under
	 * fill_event; otherwise the answer goes unchanged under iad_event. The saved action always
	 * maps 'adview' (any case) to 'yes'.
	 */
	public void handleAdClick(String answer, boolean launchMarket) {
		if (adInfo != null) {
			AdApplication app = (AdApplication) getApplicationContext();
			
			if (fillMode) {
				MobclickAgent.onEvent(this, "fill_event",
						app.buildAdParams(("adview".equalsIgnoreCase(answer) ? "yes" : answer), adInfo));
			} else {
				MobclickAgent.onEvent(this, "iad_event",
						app.buildAdParams(answer, adInfo));	
			}
			
			String ans = "adview".equalsIgnoreCase(answer) ? "yes" : answer;
			AdHelper.saveAdAction(app, adInfo.pname, ans);
			// Only the image tap passes true; the close button and BACK just record the answer and
			// finish.
			if (launchMarket) {
				app.launchAdTarget(this, adInfo);
			}
			finish();
		}
	}
	
    /**
     * Fades alpha from 0 to 1 while scaling from 10% to full size around the layout's center over
     * 500 ms; the layout starts INVISIBLE, so it is made visible as the animation starts.
     */
    public final void startEntryAnimation() {	
    	AnimationSet as = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation  alphaAnimation = new AlphaAnimation(0, 1.0f);
        as.addAnimation(alphaAnimation);
        as.addAnimation(scaleAnimation);
        as.setStartOffset(0);
        as.setDuration(500);
        as.setInterpolator(new AccelerateInterpolator());
        rootLayout.startAnimation(as);
    	rootLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must come before the package lookup and the cache read below, which use packageName and
		// adImageUrl.
		readIntentExtras();
		
		// Must run before closeButton takes bitmaps[0].
		loadImages();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		getWindow().setBackgroundDrawableResource(R.color.adcommon_land_fullscreen_transparent);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// always treat the screen as landscape
		if (screenWidth < screenHeight) {
			float tmp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tmp;
		}
		
		// The application object must be an AdApplication or this cast throws ClassCastException.
		AdApplication app = (AdApplication) getApplicationContext();
		adInfo = app.getAdByPackage(packageName, true);		
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setVisibility(View.INVISIBLE);
		
		adImage = new ImageView(this);
		adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A fixed id lets the close button's layout rules align it to the image's top and right
		// edges.
		adImage.setId(122);
		
		closeButton = new ImageView(this);
		closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		closeButton.setImageBitmap(bitmaps[0]);
		
		// The image keeps a 750x450 shape and is sized as 750/854 of the screen width; e.g. on
		// 1280x720, imgW is about 1124, imgH about 674, and the image sits at about (78, 23).
		float imgW = screenWidth * 750 / 854;
		float imgH = imgW * 450 / 750;
		float imgX = (screenWidth - imgW) / 2;
		float imgY = (screenHeight - imgH) / 2;
		
		// Translucent black with alpha 0x33 dims what lies behind the window.
		rootLayout.setBackgroundColor(0x33000000);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imgW, (int) imgH);
		RelativeLayout.LayoutParams cbP = new RelativeLayout.LayoutParams(AdHelper.dipToPx(this, 46), 
				AdHelper.dipToPx(this, 46));
		cbP.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
		cbP.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
		cbP.topMargin = 5;
		cbP.rightMargin = 5;
		
		RelativeLayout.LayoutParams hitParamss = new RelativeLayout.LayoutParams(AdHelper.dipToPx(this, 46), 
				AdHelper.dipToPx(this, 46));
		hitParamss.addRule(RelativeLayout.ALIGN_TOP, adImage.getId());
		hitParamss.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
		
		// The border is 7 px larger on every side than the image, hence the extra 14 px here and
		// the -7 offsets below.
		RelativeLayout.LayoutParams paramsBg = new RelativeLayout.LayoutParams((int) imgW + 14, (int) imgH + 14);
		
		params.leftMargin = (int) imgX;
		params.topMargin = (int) imgY;
		rootLayout.addView(adImage, params);
		rootLayout.addView(closeButton, cbP);
		closeButton.setOnClickListener(new CloseClickListener(this));
		paramsBg.leftMargin = params.leftMargin - 7;
		paramsBg.topMargin = params.topMargin - 7;
		AdBorderView abv = new AdBorderView(this);
		// Added last, so the RelativeLayout draws it over the image and the close button.
		rootLayout.addView(abv, paramsBg);
		setContentView(rootLayout);
		
		// Reads the ad picture from AdImageCache under the key derived from adImageUrl.
		Bitmap adImg = AdImageCache.load(AdImageCache.keyFor(adImageUrl));
		adImage.setImageBitmap(adImg);
		adImage.setOnClickListener(new AdClickListener(this));

		startEntryAnimation();
	}

	@Override
	public void onDestroy() {
		// Recycles only the decoded asset bitmaps; the ad picture from the cache is not recycled
		// here.
		recycleImages();
		adInfo = null;
		packageName = null;
		adImageUrl = null;
		fullScreen = false;
		super.onDestroy();
	}
	  
    // BACK key pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // BACK is consumed and recorded as 'back' without launching the ad target; when adInfo is
      // null it is still consumed but the activity does not close.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        handleAdClick("back", false);
        return true;
      } else {
        return super.onKeyDown(keyCode, event);
      }
    }
    
    @Override
    public void onPause() {
    	// Forwards the pause to AdManager before the framework call; onResume forwards after it.
    	AdManager.onPause(this);
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	AdManager.onResume(this);
    	// Any exception from setting the full-screen flag is ignored, so resume always completes.
    	try {
    		if (fullScreen) {
    			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		} 
    	} catch (Exception e) {
    	}
    }
}
