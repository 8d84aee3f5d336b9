/*
 * Mutable static fields shared by the whole process. Every reader gets whatever was last written,
 * so a value read before the online parameters arrive is the default shown here. Several of the
 * ints are flags holding 1 or 0.
 */
package com.rallerel.filemanager.ads;

import com.rallerel.filemanager.R;

/**
 * Process-wide ad settings. The defaults below hold until AdApplication.applyAdConfig and the
 * online parameters override them; the online key of each is named beside it.
 */
public class AdConfig {
	// version name of this app
	public static String versionName = "";
	// version of the ad framework, sent with every event
	public static String sdkVersion = "1.0";
	// "ds": url of the ad list data
	public static String dataUrl = "";
	// folder urls of the ad images and the apps, both beside the ad list data
	public static String imagesUrl = "";
	public static String appsUrl = "";
	// file names in the app's files folder: the stored ad list, the per-package answer counts
	public static String dataFileName = "ad_data.json";
	public static String answersFileName = "ad_answers.properties";
	// "ad_pubids": gadb, gadi, imid
	public static String bannerAdUnitId = "";
	public static String adInterstitialId = "";
	public static String inmobiAppId = "";
	// "title" of the ad list data
	public static String featuredGamesTitle = "Featured Games";

	// "ad_config": success_count, pause_count, fail_count, quit
	public static int successCount = 1;
	public static int pauseCount = 3;
	public static int failCount = 3;
	public static int quit = 1;
	// "ad_config" msg_interval: seconds between notifications, never 0
	public static int messageIntervalSeconds = 8 * 60 * 60;
	// "ad_config" msg_delay: seconds after install before messages; negative at once, 0 never
	public static int messageDelaySeconds = 24 * 60 * 60;
	// "ad_config" adb_delay
	public static int adIntervalSeconds = 30;
	// "ad_config" launch_interval: seconds between launch notifications, 0 never
	public static int launchIntervalSeconds = 24 * 60 * 60;
	// "ad_opt" admob, inmobi: priorities of the two ad networks
	public static int admobPriority = 1;
	public static int inmobiPriority = 0;
	// "ad_opt" rate, ad_alpha
	public static int adRate = 1;
	public static int bannerAlpha = 255;
	// "sdk_config" adp_enable, adb_enable
	public static int pushEnabled = 1;
	public static int preloadAds = 1;
	// "sdk_config" iad_style: 0 full screen, 1 interstitial, 2 both in turn; qad_style; fad_style
	public static int adStyle = 2;
	public static int adStyleAlt = 0;
	public static int fillAdStyle = 0;
	// app starts so far, counted by AdManager.onCreate
	public static int appStartCount = 0;

	// Google Play services are available
	public static boolean adsEnabled = false;
	// "ad_opt" ads: house ads and their downloads
	public static boolean houseAdsEnabled = true;
	// portrait images for preloaded interstitials
	public static boolean portraitImages = true;
	// "sdk_config" debug, tp_enable, ad_opt; "ad_opt" location
	public static boolean debugAds = false;
	public static boolean promoGalleryEnabled = false;
	public static boolean keywordTargeting = false;
	public static boolean locationTargeting = false;

	// "ad_opt" ad_keys
	public static String[] keywords = new String[0];
	/**
	 * Sunday comes first, the same order as java.util.Calendar's day constants, which start at
	 * SUNDAY = 1.
	 */
	public static String[] weekdayNames = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };
	// built-in full-screen pictures
	public static int[] adImageIds = { R.drawable.adcommon_full_a,
			R.drawable.adcommon_full_b, R.drawable.adcommon_full_c,
			R.drawable.adcommon_full_d };
}
