/*
 * Shows a portrait interstitial laid out on a 480x800 reference grid that is scaled to the screen
 * size stored in AppSettings. onCreate removes the title, reads the extras and calls buildLayout.
 * buildLayout loads four asset textures, then places the ad image (a cached GIF or a cached
 * bitmap), a download button, a hidden close button and a progress spinner. It plays an enter
 * animation and posts PortShowViewsRunnable after the duration. Taps go through the listener
 * classes; back goes straight to closeAd, which reports and saves the action and finishes.
 * onDestroy recycles the textures.
 */
package com.rallerel.filemanager.adamw.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdManager;
import com.rallerel.filemanager.ads.AppSettings;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AssetStreams;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.adamw.util.Logger;
import com.rallerel.filemanager.adamw.widget.AdBorderView;
import com.rallerel.filemanager.adamw.widget.gif.GifAdView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

public class PortInterstitialActivity extends Activity {
	private RelativeLayout rootLayout;

    /**
     * Indexed in the order of textureNames: 0 is the background, 1 and 2 are the normal and
     * pressed download button, and 3 is the close image.
     */
    private Bitmap[] textures;
    
    private static Random random = new Random();
    
    private boolean fullScreen = false; 
    
    private boolean fillScreen = false;
    
    private String packageName;
    
    private String imagePath;
    
    private int duration;
    
    private Button downloadButton;
    
    private ImageView adImageView;
    
    /**
     * These sizes are in reference pixels. Both width and height are scaled by scaleX, so the
     * 418:250 aspect ratio is kept.
     */
    private int imageWidth = 418;
    private int imageHeight = 250;
    private int imagePadding = 3;
    private int imageTop = 202;
    
    private int buttonWidth = 217;
    private int buttonHeight = 116;
    /**
     * buildLayout shifts this in place, so buildLayout must run only once per instance.
     */
    private int buttonTop = 560;
    
    private AdItem adInfo = null;
    
    private int contentTop = 202;
    
    ImageView closeButton;
    
    private int margin = 70;
    
    private String textureNames[] = {
    		"main_bg.tex",
    		"download.tex", 
    		"download_click.tex", 
    		"cancel.tex"
    };

	public static Intent createIntent(Activity ctx, String packageName, String img, int duration) {
		return createIntent(ctx, packageName, img, duration, false);
	}
	
	/**
	 * Returns null when canShowAd or checkGooglePlay fails. Unlike AdMainActivity, no orientation
	 * extra is set.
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
			i.setClass(ctx, PortInterstitialActivity.class);
		}
		return i;
	}
    
    
    /**
     * Decodes one bitmap per texture name in array order and closes each stream after its decode.
     */
    private void loadTextures() {
        textures = new Bitmap[textureNames.length];
        for (int i=0; i<textureNames.length; i++) {
            InputStream is = AssetStreams.open(this.getAssets(), textureNames[i]);
            textures[i] = BitmapFactory.decodeStream(is);
            AssetStreams.close(is);
        }
    }
    
    
    /**
     * Skips null and already-recycled bitmaps, so repeated calls do no harm.
     */
    private void recycleTextures() {
    	if (textures != null) {
    		for (int i=0; i<textures.length; i++) {
    			if (textures[i] != null && !textures[i].isRecycled()) {
    				textures[i].recycle();
    			}
    		}
    	}
    }
    
    public void readIntentExtras() {
        Intent i = this.getIntent();
        
        if (i != null) {
        	packageName = i.getStringExtra("pname");
        	
        	imagePath = i.getStringExtra("img");
        	
        	// Here the duration is the delay before PortShowViewsRunnable runs; it does not close
        	// the ad.
        	duration = i.getIntExtra("duration", 8000);
        	
        	fullScreen = this.getIntent().getBooleanExtra("full", false);
        	
        	fillScreen = this.getIntent().getBooleanExtra("fill", false);
        }
        
		String params = "";
		params += "pname="+packageName+",";
		params += "adImg="+imagePath+",";
		params += "duration="+duration+",";
		params += "isFill="+fillScreen+",";
		params += "isFull="+fullScreen;
		
		Logger.log("Ads.Port", "{"+params+"}");
    }
    
    private void buildLayout() {
    	// Without full screen, the title bar height is subtracted; with it, 25 is added. For
    	// example, if getTitleBarHeight returns 38, 560 becomes 522 before scaling.
    	if (fullScreen == false) {
    		buttonTop -= AdHelper.getTitleBarHeight(this);
    	} else {
    		buttonTop += 25;
    	}
    	
    	loadTextures();

		// build ad data from extras
    	adInfo = ((AdApplication)getApplicationContext()).getAdByPackage(packageName, true);
    	
		rootLayout = new RelativeLayout(this);
		
		BitmapDrawable drawable = new BitmapDrawable(textures[0]);
		rootLayout.setBackgroundDrawable(drawable);
		
		// Hidden until playEnterAnimation makes it visible together with the animation.
		rootLayout.setVisibility(View.GONE);
		
		// scale x and y
		float scaleX = AppSettings.screenWidth/480.0f;
		float scaleY = AppSettings.screenHeight/800.0f;
		
		setContentView(rootLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		boolean isGif = false;
		
		if (imagePath != null && imagePath.toLowerCase().endsWith(".gif") && AppSettings.isCacheAvailable()) {
			isGif = true;
			String urlName = AdImageCache.keyFor(imagePath);
			
			GifAdView gifView = new GifAdView(this);
    		String gifFullPath = AppSettings.cacheDirPath+File.separator+urlName;
			try {
				gifView.setGifImage(new FileInputStream(gifFullPath));
				
				// The GIF and the fallback ImageView share id 101; only one of them is added.
				gifView.setId(101);
				int padding = (int)(scaleX * imagePadding);
				gifView.setPadding(padding, padding, padding, padding);				
				gifView.setBackgroundColor(Color.WHITE);
				
				// At scaleX 1.5 the image is 627x375. The top margin is 202 * scaleY, minus 20 on
				// screens at most 320 wide. For example, 320x480 gives 121.2 - 20 = 101.2, which
				// truncates to 101.
				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams((int)(imageWidth * scaleX), (int)(imageHeight * scaleX));
				
				imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				imageViewParams.topMargin = (int)(imageTop * scaleY - (AppSettings.screenWidth <= 320 ? 20 : 0));
				imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rootLayout.addView(gifView, imageViewParams);
				
				// The border is 14 fixed pixels larger than the image and starts 7 px above it;
				// these pixels are not scaled.
				RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams((int)(imageWidth * scaleX) + 14, (int)(imageHeight * scaleX) + 14);
				borderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				borderParams.leftMargin = imageViewParams.leftMargin - 7;
				borderParams.topMargin = imageViewParams.topMargin - 7;
				
				AdBorderView borderView = new AdBorderView(this);
			
				rootLayout.addView(borderView, borderParams);
				
				gifView.setOnClickListener(new PortAdClickListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				isGif = false;
			}
		};
		
		if (isGif == false) {
			// adview
			adImageView = new ImageView(this);
			adImageView.setId(101);
			
			int padding = (int)(scaleX * imagePadding);
			adImageView.setPadding(padding, padding, padding, padding);
			
			adImageView.setBackgroundColor(Color.WHITE);
			adImageView.setScaleType(ScaleType.FIT_XY);
			
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams((int)(imageWidth * scaleX), (int)(imageHeight * scaleX));
			
			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageViewParams.topMargin = (int)(imageTop * scaleY - (AppSettings.screenWidth <= 320 ? 20 : 0));
			imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// Both the GIF and the bitmap are found under the same key that keyFor derives from
			// imagePath.
			String urlName = AdImageCache.keyFor(imagePath);
			Bitmap adImage = AdImageCache.load(urlName);
			
			adImageView.setImageBitmap(adImage);
			rootLayout.addView(adImageView, imageViewParams);


			adImageView.setOnClickListener(new PortAdTapListener(this));
		}


		// download button
		downloadButton = new Button(this);
		downloadButton.setId(102);
		
		// The pressed state is added first because a StateListDrawable uses the first state that
		// matches, and the empty set matches every state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, 
		         new BitmapDrawable(textures[2]));
		
		stateListDrawable.addState(new int[] {}, new BitmapDrawable(textures[1])); 

		downloadButton.setBackgroundDrawable(stateListDrawable);
		
		RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams((int)(buttonWidth * scaleX), (int)(buttonHeight * scaleX));
		rbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rbParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The button's top margin uses scaleY, minus 5 on screens at most 320 wide. Its size uses
		// scaleX, like the image.
		rbParams.topMargin = (int)(buttonTop * scaleY - (AppSettings.screenWidth <= 320 ? 5 : 0));
		
		rootLayout.addView(downloadButton, rbParams);

		downloadButton.setOnClickListener(new PortYesClickListener(this));
		
		// close button
		closeButton = new ImageView(this);
		closeButton.setScaleType(ScaleType.FIT_XY);
		
		closeButton.setImageBitmap(textures[3]);
		// The close button starts hidden.
		closeButton.setVisibility(View.GONE);
		
		// A 30 dip square in the top-right corner with 5 px margins.
		RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(AdHelper.dipToPx(this, 30), AdHelper.dipToPx(this, 30));
		cbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		cbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		cbParams.topMargin = 5;
		cbParams.rightMargin = 5;
		
		rootLayout.addView(closeButton, cbParams);
		
		closeButton.setOnClickListener(new PortCloseClickListener(this));
		
		progressContainer = new LinearLayout(this);
		// The spinner container reuses cbParams, so it sits in the same top-right spot as the
		// close button.
		rootLayout.addView(progressContainer, cbParams);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
		LinearLayout.LayoutParams pv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pv.gravity = Gravity.CENTER_VERTICAL;
		pv.leftMargin = 5;
		progressContainer.addView(progressBar, pv);
		
		// play enter animation
		playEnterAnimation();
		
		Handler handler = new Handler();
		// Runs PortShowViewsRunnable on this thread after the duration; the default is 8000 ms.
		handler.postDelayed(new PortShowViewsRunnable(this), duration);
    }
    
    /**
     * Over 500 ms the root scales from 10% to full size around its centre and fades in, with an
     * accelerating interpolator that both animations share.
     */
    public final void playEnterAnimation() {
    	AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 
        		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation transAnim = new AlphaAnimation(0.0f, 1.0f);
        
        animationSet.addAnimation(transAnim);
        animationSet.addAnimation(scaleAnim);

        animationSet.setStartOffset(0);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        
        rootLayout.startAnimation(animationSet);
        rootLayout.setVisibility(View.VISIBLE);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before buildLayout, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		readIntentExtras();

		buildLayout();
	}
	

	
	@Override
	public void onDestroy() {
		// Textures are freed only here, when the views that draw them are being destroyed.
		recycleTextures();
		adInfo = null;
		packageName = null;
		imagePath = null;
		fullScreen = false;
		super.onDestroy();
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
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
		// Full screen is applied only when the "full" extra was true.
		if (fullScreen) {
			try {
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
			} catch (Exception e) {
				
			}
		}
	}
	
	ProgressBar progressBar;

    LinearLayout progressContainer;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

	/**
	 * The status "adview" is reported and saved as "yes", except in iad_event, which gets the raw
	 * status. For example, closeAd("adview", true) with fillScreen false sends iad_event with
	 * "adview", saves "yes", launches the target and finishes. Nothing happens while adInfo is
	 * null.
	 */
	public void closeAd(String launchStatus, boolean isOpen) {
		if (adInfo != null) {
			AdApplication app = (AdApplication)getApplicationContext();
			if (fillScreen) {
				String status = launchStatus;
				if ("adview".equalsIgnoreCase(launchStatus)) {
					status = "yes";
				}
				MobclickAgent.onEvent(this, "fill_event", app.buildAdParams(status, adInfo));
			} else {
				MobclickAgent.onEvent(this, "iad_event", app.buildAdParams(launchStatus, adInfo));
			}
			
			String status = launchStatus;
			if ("adview".equalsIgnoreCase(launchStatus)) {
				status = "yes";
			}
			AdHelper.saveAdAction(app, adInfo.pname, status);
			if (isOpen) {
				app.launchAdTarget(this, adInfo);
			}
			this.finish();
		}
	}

}
