package com.rallerel.filemanager.ads;

import com.rallerel.filemanager.R;

/**
 * Process-wide ad settings. The defaults below hold until AdApplication.applyAdConfig and the
 * online parameters override them; the online key of each is named beside it.
 */
public class AdConfig {
	// version name of this app
	public static String configVersion = "";
	// version of the ad framework, sent with every event
	public static String appVersion = "1.0";
	// "ds": url of the ad list data
	public static String privacyUrl = "";
	// folder urls of the ad images and the apps, both beside the ad list data
	public static String promoText = "";
	public static String promoUrl = "";
	// file names in the app's files folder: the stored ad list, the per-package answer counts
	public static String dataDirName = "ad_data.json";
	public static String cacheDirName = "ad_answers.properties";
	// "ad_pubids": gadb, gadi, imid
	public static String bannerAdUnitId = "";
	public static String adInterstitialId = "";
	public static String inmobiAppId = "";
	// "title" of the ad list data
	public static String featuredGamesTitle = "Featured Games";

	// "ad_config": success_count, pause_count, fail_count, quit
	public static int bannerStyle = 1;
	public static int interstitialEvery = 3;
	public static int adRetryCount = 3;
	public static int showAdsOnStart = 1;
	// "ad_config" msg_interval: seconds between notifications, never 0
	public static int adCacheSeconds = 8 * 60 * 60;
	// "ad_config" msg_delay: seconds after install before messages; negative at once, 0 never
	public static int lastAdIndex = 24 * 60 * 60;
	// "ad_config" adb_delay
	public static int adIntervalSeconds = 30;
	// "ad_config" launch_interval: seconds between launch notifications, 0 never
	public static int adRefreshSeconds = 24 * 60 * 60;
	// "ad_opt" admob, inmobi: priorities of the two ad networks
	public static int adTheme = 1;
	public static int adMode = 0;
	// "ad_opt" rate, ad_alpha
	public static int bannerEnabled = 1;
	public static int bannerAlpha = 255;
	// "sdk_config" adp_enable, adb_enable
	public static int nativeAdsEnabled = 1;
	public static int preloadAds = 1;
	// "sdk_config" iad_style: 0 full screen, 1 interstitial, 2 both in turn; qad_style; fad_style
	public static int adStyle = 2;
	public static int adStyleAlt = 0;
	public static int sessionCount = 0;
	// app starts so far, counted by AdManager.onCreate
	public static int appStartCount = 0;

	// Google Play services are available
	public static boolean adsEnabled = false;
	// "ad_opt" ads: house ads and their downloads
	public static boolean interstitialEnabled = true;
	// portrait images for preloaded interstitials
	public static boolean updateEnabled = true;
	// "sdk_config" debug, tp_enable, ad_opt; "ad_opt" location
	public static boolean debugAds = false;
	public static boolean testAds = false;
	public static boolean keywordTargeting = false;
	public static boolean locationTargeting = false;

	// "ad_opt" ad_keys
	public static String[] keywords = new String[0];
	public static String[] weekdayNames = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };
	// built-in full-screen pictures
	public static int[] adImageIds = { R.drawable.adcommon_full_a,
			R.drawable.adcommon_full_b, R.drawable.adcommon_full_c,
			R.drawable.adcommon_full_d };
}
