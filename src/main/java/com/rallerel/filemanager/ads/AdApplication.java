/*
 * Turns remote online-config parameters fetched through MobclickAgent into static AdConfig
 * settings, loads a cached ad data file into an ad list and a promo list, and queues background
 * work (location lookup, cache, data download, image prefetch) on a single AdDispatcher. onCreate
 * applies whatever parameters are available at once and then reads the cached file;
 * applyOnlineConfig runs the same settings pass again later and pushes the JSON to every
 * registered activity that implements AdListListener. The pick methods turn a parameter map into a
 * package name plus image, and fall back to rotating through adList. launchAdTarget opens the
 * chosen item. adList's monitor also guards adByPackage.
 */
package com.rallerel.filemanager.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.rallerel.filemanager.adamw.ads.AdConfigParser;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.core.AdAction;
import com.rallerel.filemanager.adamw.core.AdDispatcher;
import com.rallerel.filemanager.adamw.core.AdNotifier;
import com.rallerel.filemanager.adamw.core.FunctionService;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.adamw.util.AdListListener;
import com.rallerel.filemanager.adamw.util.AssetStreams;
import com.rallerel.filemanager.adamw.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

/***
 * 
 * 应用入口，负责对通用数据的初始化
 * 
 */

public class AdApplication extends Application {

	// 应用App数据
	public AppSettings adSettings;

	/**
	 * Package name of the Play Store app. It is used to test whether the store is installed, to
	 * match installer names in getGooglePlayStatus, and to find the launch component that market
	 * intents are aimed at.
	 */
	public static String playStorePackage = "com.android.vending";

	/**
	 * Created on first use by getAdQueue. Every task dispatched in this class goes through this
	 * one instance.
	 */
	private AdDispatcher adQueue;
	private AdNotifier notifier;
	/**
	 * Copied from AdConfig.adsEnabled in onCreate before applyAdConfig can clear that flag. It
	 * therefore reflects the services check plus any earlier static value, and buildAdParams
	 * reports it as "gps".
	 */
	private boolean gpsAvailable = false;

	/**
	 * Ad items from the cached data file, never containing this app's own package. Writers and
	 * getAdByPackage lock on this list, and that lock also covers adByPackage.
	 */
	private List adList = new ArrayList();
	private List promoList = new ArrayList();
	/**
	 * Lookup from package name to AdItem. setAdList rebuilds it, and getAdByPackage adds to it,
	 * including generated placeholder items.
	 */
	private Map adByPackage = new HashMap();
	public Properties answerCounts = new Properties();

	/**
	 * Keyed by the activity's simple class name, so at most one instance per activity class is
	 * held: the first one registered.
	 */
	private Map activityMap = new Hashtable();

	// 以下静态字段不参与同步
	private static int rotateIndex = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// AppSettings is built before any of its static accessors below are used.
		adSettings = new AppSettings(getApplicationContext());
		// 判断Google Play是否安装
		AppSettings.setGpStatus(getGooglePlayStatus());

		// Zero is the success result of the availability check. This only ever sets adsEnabled to
		// true and never resets it, so the flag keeps any true value it already had.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status == 0) {
			AdConfig.adsEnabled = true;
		}
		gpsAvailable = AdConfig.adsEnabled;
		PackageInfo pinfo = getPackageInfoOrNull(getPackageName());
		AdConfig.versionName = (pinfo == null ? "unkonwn"
				: pinfo.versionName);
		// The listener is registered before the update request is made, so it is already in place
		// when fresh parameters arrive.
		MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener(this));
		Logger.log("gp_status:" + AppSettings.getGpStatus());
		MobclickAgent.updateOnlineConfig(this);
		// Settings are applied now from whatever getConfigParams returns, rather than waiting for
		// the update to arrive. Because this runs before loadCachedConfig, its image preloads
		// build names from the imagesUrl value in force at this point.
		applyAdConfig();
		loadCachedConfig();

		// A location task is queued only while no country name is stored. The cache task below is
		// queued on every start.
		if (TextUtils.isEmpty(AppSettings.getCountryName())) {
			AdAction action = new AdAction();
			action.type = AdAction.AD_LOCATION;
			getAdQueue().dispatch(action);
		}

		AdAction action = new AdAction();
		action.type = AdAction.AD_CACHE;
		getAdQueue().dispatch(action);
	}

	/**
	 * Derives the data, images and apps URLs from the "ds" parameter, then fills adList and
	 * promoList from the data file if it exists in internal storage. Any exception is printed and
	 * swallowed, which leaves both lists unchanged.
	 */
	private void loadCachedConfig() {
		try {
			String ds = MobclickAgent.getConfigParams(this, "ds");
			if (ds != null && ds.startsWith("http://")) {
				AdConfig.dataUrl = ds;
				// 再往上一级
				int index = ds.lastIndexOf('/');
				if (index > 0) {
					ds = ds.substring(0, index);
				}
				index = ds.lastIndexOf('/');
				if (index > 0) {
					ds = ds.substring(0, index);
				}
				AdConfig.imagesUrl = ds + "/images";
				AdConfig.appsUrl = ds + "/apps";
			}

			File dir = getFilesDir();
			File file = new File(dir, AdConfig.dataFileName);
			if (file.exists()) {
				Logger.log(AdConfig.dataFileName + " file exists!");
				// The whole file is read into memory and the stream is closed before parsing
				// starts.
				FileInputStream fis = new FileInputStream(file);
				if (fis != null) {
					AdConfigParser parser = new AdConfigParser(AssetStreams.readBytes(fis));
					AssetStreams.close(fis);
					parser.parseConfig();

					// These setters copy the items into the shared lists under their locks and
					// drop any entry whose package is this app.
					setAdList(parser.getAppList());
					setPromoList(parser.getPromoList());
				}
			} else {
				Logger.log(AdConfig.dataFileName + " file not exists!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-applies all settings, queues a download of new ad data when the remote version differs,
	 * recomputes the derived URLs, and notifies registered activities. It is package-private and
	 * takes the updated parameters as JSON.
	 */
	void applyOnlineConfig(JSONObject json) {
		applyAdConfig();

		String ds = MobclickAgent.getConfigParams(this, "ds");
		String token = MobclickAgent.getConfigParams(this, "dv");
		if (ds != null && ds.startsWith("http://")) {
			AdConfig.dataUrl = ds;

			// A missing or blank "dv" token, or the token "0", means there is no version to
			// compare, so no download is considered.
			if (!(token == null || token.trim().length() <= 0 || token
					.trim().equals("0"))) {
				String localToken = adSettings.getAdDataVersion();
				Logger.log("cur:" + token + ",local:" + localToken);
				// 判断当前下载的数据文件
				if (!localToken.equals(token)
						&& (ds.endsWith("json") || ds.endsWith("zip")
								|| ds.endsWith("JSON") || ds.endsWith("ZIP"))) {
					// Downloads are also gated by the house-ads switch that applyAdConfig has just
					// set.
					if (AdConfig.houseAdsEnabled) {
						AdAction action = AdDispatcher
								.createJsonTask(ds, token);
						getAdQueue().dispatch(action);
					}
				}
			}

			// 再往上一级
			int index = ds.lastIndexOf('/');
			if (index > 0) {
				ds = ds.substring(0, index);
			}
			index = ds.lastIndexOf('/');
			if (index > 0) {
				ds = ds.substring(0, index);
			}
			AdConfig.imagesUrl = ds + "/images";
			AdConfig.appsUrl = ds + "/apps";
		}

		// 让所有注册的Activity 重新加载数据
		synchronized (activityMap) {
			Iterator iterator = activityMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				Activity activity = (Activity) entry.getValue();
				Logger.log(activity + " onlineConfigureChanged method call");
				if (activity instanceof AdListListener) {
					AdListListener listener = (AdListListener) activity;
					listener.onLoaded(json);
				}
			}
		}

	}

	/* 全局开关的应用配置参数 */
	private void applyAdConfig() {
		// Reads four parameter groups (ad_config, ad_pubids, ad_opt and sdk_config) into AdConfig
		// statics. Each parse call receives the field's current value as its default, so a missing
		// key keeps the previous setting across repeated calls.
		Logger.log("Ads.Config",
				"******************overrideConfigParams******************");

		Map adConfigMap = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"ad_config"));
		AdConfig.successCount = AdHelper.parseInt((String) adConfigMap
				.get("success_count"),
				AdConfig.successCount);
		AdConfig.pauseCount = AdHelper.parseInt(
				(String) adConfigMap.get("pause_count"), AdConfig.pauseCount);
		AdConfig.failCount = AdHelper.parseInt((String) adConfigMap
				.get("fail_count"),
				AdConfig.failCount);
		AdConfig.quit = AdHelper.parseInt((String) adConfigMap
				.get("quit"), AdConfig.quit);
		AdConfig.messageIntervalSeconds = AdHelper.parseInt((String) adConfigMap
				.get("msg_interval"),
				AdConfig.messageIntervalSeconds);
		AdConfig.messageDelaySeconds = AdHelper.parseInt((String) adConfigMap
				.get("msg_delay"), AdConfig.messageDelaySeconds);
		AdConfig.adIntervalSeconds = AdHelper.parseInt((String) adConfigMap
				.get("adb_delay"),
				AdConfig.adIntervalSeconds);
		AdConfig.launchIntervalSeconds = AdHelper.parseInt((String) adConfigMap
				.get("launch_interval"),
				AdConfig.launchIntervalSeconds);

		Logger.log("Ads.Config", "Constants.AD_SUCCESS_COUNT_CONFIG:"
				+ AdConfig.successCount);
		Logger.log("Ads.Config", "Constants.AD_PAUSE_COUNT_CONFIG:"
				+ AdConfig.pauseCount);
		Logger.log("Ads.Config", "Constants.AD_FAIL_COUNT_CONFIG:"
				+ AdConfig.failCount);
		Logger.log("Ads.Config", "Constants.AD_QUIT_CONFIG:"
				+ AdConfig.quit);
		Logger.log("Ads.Config", "Constants.AD_MSG_INTERVAL_CONFIG:"
				+ AdConfig.messageIntervalSeconds);
		Logger.log("Ads.Config", "Constants.AD_MSG_DELAY_CONFIG:"
				+ AdConfig.messageDelaySeconds);
		Logger.log("Ads.Config", "Constants.AD_ADB_DELAY_CONFIG:"
				+ AdConfig.adIntervalSeconds);
		Logger.log("Ads.Config", "Constants.AD_LAUNCH_INTERVAL_CONFIG:"
				+ AdConfig.launchIntervalSeconds);
		// #广告平台发布ID
		Map pubIdMap = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"ad_pubids"));
		AdConfig.bannerAdUnitId = AdHelper.parseString((String) pubIdMap
				.get("gadb"),
				AdConfig.bannerAdUnitId);
		AdConfig.adInterstitialId = AdHelper.parseString(
				(String) pubIdMap.get("gadi"),
				AdConfig.adInterstitialId);
		AdConfig.inmobiAppId = AdHelper.parseString((String) pubIdMap
				.get("imid"), AdConfig.inmobiAppId);
		Logger.log("Ads.Config", "Constants.PUB_ADMOB_BANNER_ID:"
				+ AdConfig.bannerAdUnitId);
		Logger.log("Ads.Config", "Constants.PUB_ADMOB_INERSTITIAL_ID:"
				+ AdConfig.adInterstitialId);
		Logger.log("Ads.Config", "Constants.PUB_INMOBI_APP_ID:"
				+ AdConfig.inmobiAppId);
		// #广告展示逻辑参数 关键字段、地理位置、广告平台优先级，广告展示概率
		Map optMap = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"ad_opt"));
		// Keywords are assigned without passing the old value, unlike the other fields.
		AdConfig.keywords = AdHelper.splitToArray(
				(String) optMap.get("ad_keys"), ",", true);
		AdConfig.locationTargeting = AdHelper.parseBoolean((String) optMap
				.get("location"),
				AdConfig.locationTargeting);
		Logger.log("Ads.Config", "Constants.AD_OPT_KEYWORDS_CONFIG:"
				+ Arrays.toString(AdConfig.keywords));
		Logger.log("Ads.Config", "Constants.AD_OPT_LOCATION_CONFIG:"
				+ AdConfig.locationTargeting);

		AdConfig.admobPriority = AdHelper.parseInt((String) optMap
				.get("admob"), AdConfig.admobPriority);
		AdConfig.inmobiPriority = AdHelper.parseInt((String) optMap
				.get("inmobi"), AdConfig.inmobiPriority);

		// A non-positive admob priority switches adsEnabled off even when the services check
		// passed. Nothing in this class sets it back to true afterwards within the process.
		if (AdConfig.admobPriority <= 0) {
			// admob优先级小于等于 0，则表示inmobi优先级比admob 优先级高，覆盖admob优先级
			AdConfig.adsEnabled = false;
			Logger.log("Ads.Config", "Constants.AD_OPT_ADMOB_CONFIG value is "
					+ AdConfig.admobPriority + ",use inmobi ad platform");
		}

		Logger.log("Ads.Config", "Constants.AD_OPT_ADMOB_CONFIG:"
				+ AdConfig.admobPriority);
		Logger.log("Ads.Config", "Constants.AD_OPT_INMOBI_CONFIG:"
				+ AdConfig.inmobiPriority);

		AdConfig.adRate = AdHelper.parseInt((String) optMap
				.get("rate"), AdConfig.adRate);
		AdConfig.houseAdsEnabled = AdHelper.parseBoolean(
				(String) optMap.get("ads"),
				AdConfig.houseAdsEnabled);
		AdConfig.bannerAlpha = AdHelper.parseInt((String) optMap
				.get("ad_alpha"), AdConfig.bannerAlpha);
		// A negative alpha is taken as its magnitude, so -128 becomes 128.
		if (AdConfig.bannerAlpha < 0) {
			AdConfig.bannerAlpha = Math.abs(AdConfig.bannerAlpha);
		}
		Logger.log("Ads.Config", "Constants.AD_OPT_RATE_CONFIG:"
				+ AdConfig.adRate);
		Logger.log("Ads.Config", "Constants.AD_OPT_ADS_CONFIG:"
				+ AdConfig.houseAdsEnabled);
		Logger.log("Ads.Config", "Constants.AD_OPT_ADS_ALPHA:"
				+ AdConfig.bannerAlpha);

		// #功能开关 日志开关,横幅广告开关,消息广告开关,预加载广告开关，广告优化开关,全屏广告模板风格
		Map sdkMap = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"sdk_config"));
		AdConfig.debugAds = AdHelper.parseBoolean((String) sdkMap
				.get("debug"), AdConfig.debugAds);
		AdConfig.promoGalleryEnabled = AdHelper.parseBoolean((String) sdkMap
				.get("tp_enable"), AdConfig.promoGalleryEnabled);
		AdConfig.pushEnabled = AdHelper.parseInt((String) sdkMap
				.get("adp_enable"), AdConfig.pushEnabled);
		AdConfig.preloadAds = AdHelper.parseInt((String) sdkMap
				.get("adb_enable"), AdConfig.preloadAds);
		AdConfig.keywordTargeting = AdHelper.parseBoolean((String) sdkMap
				.get("ad_opt"), AdConfig.keywordTargeting);
		AdConfig.adStyle = AdHelper.parseInt((String) sdkMap
				.get("iad_style"), AdConfig.adStyle);

		// Java's remainder keeps the sign, so abs follows to keep the style in 0..2. For example,
		// 5 becomes 2 and -4 becomes -1 and then 1.
		AdConfig.adStyle = AdConfig.adStyle % 3;
		AdConfig.adStyle = Math.abs(AdConfig.adStyle);

		AdConfig.adStyleAlt = AdHelper.parseInt((String) sdkMap
				.get("qad_style"), AdConfig.adStyleAlt);
		AdConfig.fillAdStyle = AdHelper.parseInt((String) sdkMap
				.get("fad_style"), AdConfig.fillAdStyle);

		Logger.log("Ads.Config", "Constants.FEATURE_DEBUG_CONFIG:"
				+ AdConfig.debugAds);
		Logger.log("Ads.Config", "Constants.FEATURE_TP_ENABLE_CONFIG:"
				+ AdConfig.promoGalleryEnabled);
		Logger.log("Ads.Config", "Constants.FEATURE_PUSH_ENABLE_CONFIG:"
				+ AdConfig.pushEnabled);
		Logger.log("Ads.Config", "Constants.FEATURE_BANNER_ENABLE_CONFIG:"
				+ AdConfig.preloadAds);
		Logger.log("Ads.Config", "Constants.FEATURE_AD_OPT_CONFIG:"
				+ AdConfig.keywordTargeting);
		Logger.log("Ads.Config", "Constants.FEATURE_IAD_STYLE_CONFIG:"
				+ AdConfig.adStyle);
		Logger.log("Ads.Config", "Constants.FEATURE_QAD_STYLE_CONFIG:"
				+ AdConfig.adStyleAlt);
		Logger.log("Ads.Config", "Constants.FEATURE_FAD_STYLE_CONFIG:"
				+ AdConfig.fillAdStyle);
		Logger.log("Ads.Config", "Constants.SYSTEM_GOOGLE_PLAY_SERVICE_SUCCESS:"
				+ AdConfig.adsEnabled);
		Logger.log("Ads.Config", "Constants.AD_DS:"
				+ AdConfig.dataUrl);
		Logger.log("Ads.Config", "Constants.AD_IMAGES_DIR:"
				+ AdConfig.imagesUrl);
		Logger.log("Ads.Config", "Constants.AD_APPS_DIR:"
				+ AdConfig.appsUrl);

		// Image preloading runs on every settings pass, using the imagesUrl and switches in force
		// at that moment.
		preloadInterstitialAds();
		preloadFillAds();

	}

	// 预加载全屏广告
	private void preloadInterstitialAds() {
		// Queues downloads of interstitial images listed in the "ad_interstitial" parameter's
		// "img" entry that are not yet cached. A download is queued only when AdHelper.isPortrait
		// reports true for the application, house ads are enabled, and FunctionService allows the
		// URL.
		boolean downloadAds = AdConfig.houseAdsEnabled;

		int type = AdConfig.adStyle;

		// Style 2 alternates between the two image kinds by start-count parity: even counts use
		// type 0, odd counts use type 1.
		if (AdConfig.adStyle == 2) {
			type = AdConfig.appStartCount % 2;
		}

		Map data = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"ad_interstitial"));
		String img = (String) data.get("img");
		final String[] images = AdHelper.splitToArray(img, ",", true);
		if (images != null && images.length > 0) {
			for (int i = 0; i < images.length; i++) {
				// 图片处理
				String file = images[i];
				if (!TextUtils.isEmpty(file)) {
					if (!file.startsWith("http://")) {
						// 非URL的名字按默认规则处理
						int index = file.indexOf("_ic.png");
						if (index >= 0) {
							// Example: "x_ic.png" with portraitImages and type 0 becomes
							// "x_fsport.png"; with type 1 it becomes "x_port.png". Landscape uses
							// "_fsland" or "_land" the same way. replace changes every occurrence
							// in the name.
							if (AdConfig.portraitImages) {
								if (type == 0) {
									file = file.replace("_ic.png",
											"_fsport.png");
								} else {
									file = file.replace("_ic.png", "_port.png");
								}
							} else {
								if (type == 0) {
									file = file
											.replace("_ic.png", "_fsland.png");
								} else {
									file = file.replace("_ic.png", "_land.png");
								}
							}

							file = AdConfig.imagesUrl + "/" + file;
						} else {
							// lcl.png 为内置资源图片
							if (!file.equalsIgnoreCase("lcl.png")) {
								file = AdConfig.imagesUrl + "/" + file;
							} else {
								// A null name is skipped by the check below, so nothing is
								// downloaded for it.
								file = null;
							}
						}
					}
				} else {
					file = null;
				}
				if (!TextUtils.isEmpty(file) && file.startsWith("http://")) {
					String key = AdImageCache.keyFor(file);
					if (AdImageCache.load(key) == null && AdHelper.isPortrait(this)) {
						if (downloadAds && FunctionService.isUrlAllowed(file)) {
							AdAction action = AdDispatcher.createImageTask(file);
							getAdQueue().dispatch(action);
						}
					}
				}
			}
		}

	}

	// 预加载渠道补量广告，用来补量
	private void preloadFillAds() {
		// Same prefetch as preloadInterstitialAds, but for the "ad_fill" parameter, with the image
		// kind taken from fillAdStyle parity.
		boolean downloadAds = AdConfig.houseAdsEnabled;
		// No abs is applied here, so a negative odd style gives -1 and picks the "_port" or
		// "_land" names, the same as +1 does.
		int type = AdConfig.fillAdStyle % 2;

		Map data = AdHelper.parseParams(MobclickAgent.getConfigParams(this,
				"ad_fill"));
		String img = (String) data.get("img");
		final String[] images = AdHelper.splitToArray(img, ",", true);
		if (images != null && images.length > 0) {
			for (int i = 0; i < images.length; i++) {
				// 图片处理
				String file = images[i];
				if (!TextUtils.isEmpty(file)) {
					if (!file.startsWith("http://")) {
						// 非URL的名字按默认规则处理
						int index = file.indexOf("_ic.png");
						if (index >= 0) {
							if (AdConfig.portraitImages) {
								if (type == 0) {
									file = file.replace("_ic.png",
											"_fsport.png");
								} else {
									file = file.replace("_ic.png", "_port.png");
								}
							} else {
								if (type == 0) {
									file = file
											.replace("_ic.png", "_fsland.png");
								} else {
									file = file.replace("_ic.png", "_land.png");
								}
							}

							file = AdConfig.imagesUrl + "/" + file;
						} else {
							// lcl.png 为内置资源图片
							if (!file.equalsIgnoreCase("lcl.png")) {
								file = AdConfig.imagesUrl + "/" + file;
							} else {
								file = null;
							}
						}
					}
				} else {
					file = null;
				}
				if (!TextUtils.isEmpty(file) && file.startsWith("http://")) {
					String key = AdImageCache.keyFor(file);
					if (AdImageCache.load(key) == null && AdHelper.isPortrait(this)) {
						if (downloadAds && FunctionService.isUrlAllowed(file)) {
							AdAction action = AdDispatcher.createImageTask(file);
							getAdQueue().dispatch(action);
						}
					}
				}
			}
		}

	}

	/**
	 * Shows a non-cancelable prompt whose negative button carries the URL and the activity, and
	 * whose positive button gets a listener holding only the application. Any exception while
	 * building or showing it is swallowed, and the method then returns null.
	 */
	protected AlertDialog showDownloadDialog(final Activity activity,
			final String url) {
		AlertDialog dialog = null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Want to download a FREE app?");
			builder.setPositiveButton("No,thanks!", new NoOpDialogListener(this));
			builder.setNegativeButton("Yes,sure!", new OpenUrlListener(this, url,
					activity));
			builder.setCancelable(false);
			builder.create();
			dialog = builder.show();
		} catch (Exception e) {
		}
		return dialog;
	}

	/**
	 * Returns the ad for a package: from the map first, then by a linear scan of adList that
	 * caches any hit. When nothing is found and generated is true, a placeholder with a market URL
	 * is built and cached. Later calls then return that placeholder even with generated false,
	 * until setAdList clears the map.
	 */
	public AdItem getAdByPackage(String packageName, boolean generated) {
		AdItem item = null;
		synchronized (adList) {
			item = (AdItem) adByPackage.get(packageName);
			if (item == null && adList != null && adList.size() > 0) {
				Iterator iterator = adList.iterator();
				while (iterator.hasNext()) {
					AdItem entry = (AdItem) iterator.next();
					if (entry.pname.equals(packageName)) {
						adByPackage.put(packageName, entry);
						item = entry;
						break;
					}
				}
			}
		}
		if (item != null || !generated) {
			return item;
		} else {
			AdItem generator = new AdItem();
			generator.pname = packageName;
			generator.icon = null;
			generator.adImage = null;
			generator.desc = "Classic free game,play it now!";
			generator.name = packageName;
			generator.downloadUrl = null;
			generator.version = 100;
			generator.url = "market://details?id=" + packageName;
			generator.category = "Casual";
			adByPackage.put(packageName, generator);
			return generator;
		}
	}

	/**
	 * Builds a string map of this app's version, SDK version, services flag, store status, and the
	 * current weekday and hour. It adds the item's package and the action only when they are
	 * present.
	 */
	public HashMap buildAdParams(String action, AdItem item) {
		HashMap params = new HashMap();
		PackageInfo pinfo = getPackageInfoOrNull(getPackageName());
		params.put("version",
				(pinfo == null ? "unknown" : pinfo.versionName));
		params.put("sdk", AdConfig.sdkVersion);
		params.put("gps", gpsAvailable + "");
		params.put("google", AppSettings.getGpStatus());

		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index from 0 to 6.
		// Monday (2) maps to weekdayNames[1].
		int dow = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		params.put("day", AdConfig.weekdayNames[dow]);
		int h24 = calendar.get(Calendar.HOUR_OF_DAY);
		params.put("hour", "" + h24);

		if (item != null) {
			params.put("pname", item.pname == null ? "unknown"
					: item.pname);
		}

		if (!TextUtils.isEmpty(action)) {
			params.put("action", action);
		}
		return params;

	}

	/**
	 * Returns a map with "pname" and "img" for a full-screen ad, or an empty map. The image value
	 * is a URL of a cached image or, in portrait, the string form of a resource id from
	 * AdConfig.adImageIds.
	 */
	public Map pickFullScreenAd(Activity activity, Map data, int which,
			boolean allowFallback) {
		Map params = new HashMap();
		boolean downloadAds = AdConfig.houseAdsEnabled;

		Map packageNamesList = filterPackageNames(data);

		boolean found = false;
		if (packageNamesList != null && packageNamesList.size() > 0) {
			// Entries stay in the order of the pname parameter, so which wraps over them. For
			// example, with filtered {a→0, c→2} and which 5, index 1 selects c and image position
			// 2.
			int index = which % packageNamesList.size();
			// 选择图片索引
			int c = 0;
			int imgIndex = 0;
			String pname = null;
			Iterator iterator = packageNamesList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (c == index) {
					pname = (String) entry.getKey();
					imgIndex = ((Integer) entry.getValue()).intValue();
					Logger.log("Ads.FullScreen", "which index is " + index
							+ ",pname is " + pname + ",img is " + imgIndex);
					break;
				}
				c++;
			}

			// 图片处理
			String img = (String) data.get("img");
			final String[] images = AdHelper.splitToArray(img, ",", true);
			String file = null;
			// The stored value is the package's position in the original pname list, so images[]
			// lines up with pname even after packages are filtered out.
			if (images != null && images.length > imgIndex) {
				file = images[imgIndex];
			}

			if (!TextUtils.isEmpty(file)) {
				if (!file.startsWith("http://")) {
					// 非URL的名字按默认规则处理
					int index2 = file.indexOf("_ic.png");
					if (index2 >= 0) {
						if (AdHelper.isPortrait(activity)) {
							file = file.replace("_ic.png", "_fsport.png");
						} else {
							file = file.replace("_ic.png", "_fsland.png");
						}

						file = AdConfig.imagesUrl + "/" + file;
					} else if (file.equalsIgnoreCase("lcl.png")) {
						// lcl.png 为内置资源图片
						downloadAds = false;
					} else {
						file = AdConfig.imagesUrl + "/" + file;
					}

				}
			} else {
				file = null;
			}
			if (!TextUtils.isEmpty(file) && file.startsWith("http://")) {
				String key = AdImageCache.keyFor(file);
				// An image that is not cached is queued for download and left unused this time, so
				// a later call can find it cached.
				if (AdImageCache.load(key) == null) {
					if (downloadAds
							&& FunctionService.isUrlAllowed(file)) {
						AdAction action = AdDispatcher
								.createImageTask(file);
						getAdQueue().dispatch(action);
					}
				} else {
					found = true;
				}
			}

			// 没有图片，返回ImageId
			if (!found && AdHelper.isPortrait(activity)) {
				// Portrait falls back to a built-in image chosen by which. Landscape gets nothing
				// here and may continue into the adList fallback.
				file = "" + AdConfig.adImageIds[which
						% AdConfig.adImageIds.length];
				found = true;
			}

			if (found && pname != null && file != null) {
				params.put("pname", pname);
				params.put("img", file);
			} else {
				found = false;
			}
		}

		// 没有图片时从应用列表中轮流取应用图片
		if (!found && allowFallback) {
			// rotateIndex is static and shared by all three pick methods, so each fallback pick
			// advances one common cycle. For example, with size 3 it goes 0, 1, 2, 0. An installed
			// item consumes a turn and yields nothing.
			AdItem item = null;
			if (adList != null && adList.size() > 0) {
				if (rotateIndex < adList.size()) {
					item = (AdItem) adList
							.get(rotateIndex % adList.size());
					rotateIndex = (rotateIndex + 1) % adList.size();
				}
			}
			if (item != null) {
				boolean installed = isInstalled(item.pname);
				if (!installed) {
					String file = item.icon;
					String pname = item.pname;

					if (AdHelper.isPortrait(activity)) {
						if (file != null) {
							file = file.replace("_ic.png", "_fsport.png");
						} else {
							// An item with no icon uses the lcl.png name. That name is never a
							// URL, so only the portrait resource-id fallback can produce a result
							// for it.
							file = "lcl.png";
						}
					} else if (file != null) {
						file = file.replace("_ic.png", "_fsland.png");
					} else {
						file = "lcl.png";
					}

					if (!TextUtils.isEmpty(file)
							&& file.startsWith("http://")) {
						String key = AdImageCache.keyFor(file);
						if (AdImageCache.load(key) == null) {
							if (downloadAds
									&& FunctionService.isUrlAllowed(file)) {
								AdAction action = AdDispatcher
										.createImageTask(file);
								getAdQueue().dispatch(action);
							}
						} else {
							found = true;
						}
					}

					// 没有图片，返回ImageId
					if (!found && AdHelper.isPortrait(activity)) {
						file = "" + AdConfig.adImageIds[which
								% AdConfig.adImageIds.length];
						found = true;
					}

					if (found && pname != null && file != null) {
						params.put("pname", pname);
						params.put("img", file);
					}
				}
			}
		}
		return params;

	}

	/**
	 * Returns an ordered map from each eligible package named in data's "pname" list to its
	 * position in that list. Installed packages are dropped. A package is also dropped when any
	 * package in its 1-based "filterN" list is installed, or when its saved counters reach the
	 * limits.
	 */
	public Map filterPackageNames(Map data) {
		Properties cached = AdHelper.loadProperties(this); 
		String pnames = (String) data.get("pname");
		final String[] pnameList = AdHelper.splitToArray(pnames, ",", true);

		Logger.log("Ads.FullScreen", "current app cache values:" + cached);

		Map packageNamesList = new LinkedHashMap();
		if (pnameList != null && pnameList.length > 0) {
			for (int i = 0; i < pnameList.length; i++) {
				String pname = pnameList[i];
				boolean downloadPackage = false;
				if (!TextUtils.isEmpty(pname)) {
					if (!isInstalled(pname)) {
						downloadPackage = true;
						// 对应的过滤包已安装则不展示
						String key = "filter" + (i + 1);

						// The filter key uses the one-based position, so the first package's
						// filters live under "filter1".
						String fstr = (String) data.get(key);
						if (!TextUtils.isEmpty(fstr)) {
							String[] filters = AdHelper.splitToArray(fstr,
									",", true);
							for (int k = 0; k < filters.length; k++) {
								if (!TextUtils.isEmpty(filters[k])
										&& isInstalled(filters[k])) {
									downloadPackage = false;
									break;
								}
							}
						}

						if (downloadPackage) {
							int yesCount = 0;
							int noCount = 0;
							int sumCount = 0;

							// Defaults: execount 0, nocount 5, sumcount 12. Cached values are
							// "yes,no,sum" strings keyed by package name in the properties that
							// AdHelper.loadProperties returns.
							int limitYesCount = AdHelper.parseInt((String) data
									.get("execount"), 0);
							int limitNoCount = AdHelper.parseInt((String) data
									.get("nocount"), 5);
							int limitSumCount = AdHelper.parseInt((String) data
									.get("sumcount"), 12);
							if (limitYesCount > 0) {
								// 缓存数据
								String cachedStr = cached.getProperty(pname);
								String[] cachedArray = AdHelper.splitToArray(
										cachedStr, ",", true);
								if (cachedArray != null
										&& cachedArray.length > 0) {
									yesCount = AdHelper.parseInt(
											cachedArray[0], 0);
								}
								if (cachedArray != null
										&& cachedArray.length > 1) {
									noCount = AdHelper.parseInt(
											cachedArray[1], 0);
								}
								if (cachedArray != null
										&& cachedArray.length > 2) {
									sumCount = AdHelper.parseInt(
											cachedArray[2], 0);
								}
								// Example with execount 3: cached "1,2,8" gives yes 1 < 3, no 2 <
								// 5 and total 11 < 12, so the package is kept. "1,2,9" gives a
								// total of 12 and is dropped.
								int total = sumCount + yesCount + noCount;
								// 符合条件
								if (yesCount >= limitYesCount) {
									Logger.log("Ads.FullScreen", "yesCount:"
											+ yesCount + ">=" + limitYesCount);
									downloadPackage = false;
								} else if (noCount >= limitNoCount) {
									Logger.log("Ads.FullScreen", "noCount:"
											+ noCount + ">=" + limitNoCount);
									downloadPackage = false;
								} else if (total >= limitSumCount) {
									Logger.log("Ads.FullScreen", "total:"
											+ total + ">=" + limitSumCount);
									downloadPackage = false;
								}
							} else if (limitYesCount >= 0) {
								downloadPackage = false;
							}
						}

					}

					if (downloadPackage) {
						// 包名+图片索引方式
						packageNamesList.put(pname, Integer.valueOf(i));
					}
				}
			}
		}

		Logger.log("Ads.FullScreen", "filterPackageNames execute return value "
				+ packageNamesList);
		return packageNamesList;
	}

	/**
	 * Only the first activity of each class is stored. A second instance of the same class does
	 * not replace it and will not receive onLoaded calls.
	 */
	public void registerActivity(Activity activity) {
		synchronized (activityMap) {
			String key = activity.getClass().getSimpleName();
			if (!activityMap.containsKey(key)) {
				activityMap.put(key, activity);
			}
		}
	}

	/**
	 * Opens an ad's target. Market links go to the Play Store app when AdChecker accepts the
	 * stored store status. Otherwise the Play web page for the item's package opens. Download
	 * items open their http URL directly in a China locale, or through showDownloadDialog
	 * elsewhere. All exceptions are swallowed.
	 */
	public void launchAdTarget(Activity activity, AdItem item) {
		try {
			if (item != null && item.url != null) {
				boolean googleIntent = false;
				if (!item.download) {
					if (AdChecker.checkGooglePlay(AppSettings
							.getGpStatus())
							&& (item.url
									.startsWith("market://details?id=") || item.url
									.startsWith("market://search?q="))) {
						try {
							// If the store has no launch intent, getComponent throws. The inner
							// catch then leaves googleIntent false, and the web page is used
							// instead.
							Intent dialogIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(item.url));
							dialogIntent.setComponent(getPackageManager()
									.getLaunchIntentForPackage(playStorePackage)
									.getComponent());
							dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(dialogIntent);
							googleIntent = true;
						} catch (Exception e) {
						}
					}
					// 如果GP市场失效，跳转GP网页
					if (!googleIntent) {
						// The web fallback always uses item.pname, even when the market URL was a
						// search query.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ item.pname));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				} else {
					if (!TextUtils.isEmpty(item.downloadUrl)
							&& item.downloadUrl.startsWith("http://")) {
						if (AppSettings.isChinaLocale()) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(item.downloadUrl));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							showDownloadDialog(activity, item.downloadUrl);
						}
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Replaces the list contents and rebuilds adByPackage under the list's lock, which also
	 * discards generated placeholders. The argument must not be null. When package names repeat,
	 * both items stay in the list and the map keeps the last one.
	 */
	public void setAdList(List adList) {
		final String packageName = getPackageName();
		synchronized (this.adList) {
			this.adList.clear();
			this.adByPackage.clear();
			Iterator iterator = adList.iterator();
			while (iterator.hasNext()) {
				AdItem ad = (AdItem) iterator.next();
				if (!packageName.equals(ad.pname)) {
					this.adList.add(ad);
					this.adByPackage.put(ad.pname, ad);
				}
			}
		}
	}

	/**
	 * Portrait counterpart of pickFullScreenAd. It always uses "_port.png" names, treats lcl.png
	 * as an ordinary name under imagesUrl, and has no resource-id fallback, so it returns a result
	 * only when the image is already cached.
	 */
	public Map pickPortraitAd(Activity activity, Map data, int which,
			boolean allowFallback) {
		Map params = new HashMap();
		boolean downloadAds = AdConfig.houseAdsEnabled;
		boolean found = false;
		Map packageNamesList = filterPackageNames(data);

		if (packageNamesList != null && packageNamesList.size() > 0) {
			int index = which % packageNamesList.size();
			// 选择图片索引
			int i = 0;
			int imgIndex = 0;
			String pname = null;
			Iterator iterator = packageNamesList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (i == index) {
					pname = (String) entry.getKey();
					imgIndex = ((Integer) entry.getValue()).intValue();
					Logger.log("Ads.FullScreen", "which index is " + index
							+ ",pname is " + pname + ",img is " + imgIndex);
					break;
				}
				i++;
			}

			// 图片处理
			String img = (String) data.get("img");
			final String[] images = AdHelper.splitToArray(img, ",", true);
			String file = null;
			if (images != null && images.length > imgIndex) {
				file = images[imgIndex];
			}

			if (!TextUtils.isEmpty(file)) {
				if (!file.startsWith("http://")) {
					// 非URL的名字按默认规则处理
					int index2 = file.indexOf("_ic.png");
					if (index2 >= 0) {
						file = file.replace("_ic.png", "_port.png");
						file = AdConfig.imagesUrl + "/" + file;
					} else {
						file = AdConfig.imagesUrl + "/" + file;
					}
				}
			} else {
				file = null;
			}
			if (!TextUtils.isEmpty(file) && file.startsWith("http://")) {
				String key = AdImageCache.keyFor(file);
				if (AdImageCache.load(key) == null) {
					if (downloadAds
							&& FunctionService.isUrlAllowed(file)) {
						AdAction action = AdDispatcher
								.createImageTask(file);
						getAdQueue().dispatch(action);
					}
				} else {
					found = true;
				}
			}

			if (found && pname != null && file != null) {
				params.put("pname", pname);
				params.put("img", file);
			} else {
				found = false;
			}
		}

		// 没有图片时从应用列表中轮流取应用图片
		if (!found && allowFallback) {
			AdItem item = null;
			if (adList != null && adList.size() > 0) {
				// Uses the same shared rotation as the other pick methods, so interleaved calls
				// take turns on one index.
				if (rotateIndex < adList.size()) {
					item = (AdItem) adList
							.get(rotateIndex % adList.size());
					rotateIndex = (rotateIndex + 1) % adList.size();
				}
			}
			if (item != null) {
				boolean installed = isInstalled(item.pname);
				if (!installed) {
					String file = item.icon;
					String pname = item.pname;
					int index2 = -1;
					if (file != null) {
						index2 = file.lastIndexOf("_ic.png");
					}

					// The name is changed only when "_ic.png" appears after position 0. An icon
					// without it is used as is, and an icon that is not an http URL yields
					// nothing.
					if (index2 > 0) {
						file = file.replace("_ic.png", "_port.png");
					}

					if (!TextUtils.isEmpty(file)
							&& file.startsWith("http://")) {
						String key = AdImageCache.keyFor(file);
						if (AdImageCache.load(key) == null) {
							if (downloadAds
									&& FunctionService.isUrlAllowed(file)) {
								AdAction action = AdDispatcher
										.createImageTask(file);
								getAdQueue().dispatch(action);
							}
						} else {
							found = true;
						}
					}

					if (found && pname != null && file != null) {
						params.put("pname", pname);
						params.put("img", file);
					}
				}
			}
		}

		return params;
	}

	/**
	 * Removes the entry for the activity's class whichever instance is stored, so unregistering a
	 * second instance also removes the first one's registration.
	 */
	public void unregisterActivity(Activity activity) {
		synchronized (activityMap) {
			String key = activity.getClass().getSimpleName();
			activityMap.remove(key);
		}
	}

	/**
	 * Same replacement as setAdList, for promoList, without any lookup map.
	 */
	public void setPromoList(List promoList) {
		final String packageName = getPackageName();
		synchronized (this.promoList) {
			this.promoList.clear();
			Iterator iterator = promoList.iterator();
			while (iterator.hasNext()) {
				AdItem ad = (AdItem) iterator.next();
				if (!packageName.equals(ad.pname)) {
					this.promoList.add(ad);
				}
			}
		}
	}

	/**
	 * A package counts as installed exactly when the package manager returns info for it.
	 */
	public boolean isInstalled(String targetPackageName) {
		return getPackageInfoOrNull(targetPackageName) != null;
	}

	/**
	 * Landscape counterpart of pickPortraitAd. It uses "_land.png" names and returns an image only
	 * when it is already cached, otherwise queuing its download.
	 */
	public Map pickLandscapeAd(Activity activity, Map data, int which,
			boolean allowFallback) {
		Map params = new HashMap();
		boolean downloadAds = AdConfig.houseAdsEnabled;
		boolean found = false;
		Map packageNamesList = filterPackageNames(data);

		if (packageNamesList != null && packageNamesList.size() > 0) {
			int index = which % packageNamesList.size();
			// 选择图片索引
			int i = 0;
			int imgIndex = 0;
			String pname = null;
			Iterator iterator = packageNamesList.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (i == index) {
					pname = (String) entry.getKey();
					imgIndex = ((Integer) entry.getValue()).intValue();
					Logger.log("Ads.FullScreen", "which index is " + index
							+ ",pname is " + pname + ",img is " + imgIndex);
					break;
				}
				i++;
			}

			// 图片处理
			String img = (String) data.get("img");
			final String[] images = AdHelper.splitToArray(img, ",", true);
			String file = null;
			if (images != null && images.length > imgIndex) {
				file = images[imgIndex];
			}

			if (!TextUtils.isEmpty(file)) {
				if (!file.startsWith("http://")) {
					// 非URL的名字按默认规则处理
					int index2 = file.indexOf("_ic.png");
					if (index2 >= 0) {
						file = file.replace("_ic.png", "_land.png");
						file = AdConfig.imagesUrl + "/" + file;
					} else {
						file = AdConfig.imagesUrl + "/" + file;
					}
				}
			} else {
				file = null;
			}
			if (!TextUtils.isEmpty(file) && file.startsWith("http://")) {
				String key = AdImageCache.keyFor(file);
				if (AdImageCache.load(key) == null) {
					if (downloadAds
							&& FunctionService.isUrlAllowed(file)) {
						AdAction action = AdDispatcher
								.createImageTask(file);
						getAdQueue().dispatch(action);
					}
				} else {
					found = true;
				}
			}

			if (found && pname != null && file != null) {
				params.put("pname", pname);
				params.put("img", file);
			} else {
				found = false;
			}
		}

		// 没有图片时从应用列表中轮流取应用图片
		if (!found && allowFallback) {
			AdItem item = null;
			if (adList != null && adList.size() > 0) {
				if (rotateIndex < adList.size()) {
					item = (AdItem) adList
							.get(rotateIndex % adList.size());
					rotateIndex = (rotateIndex + 1) % adList.size();
				}
			}
			if (item != null) {
				boolean installed = isInstalled(item.pname);
				if (!installed) {
					String file = item.icon;
					String pname = item.pname;
					int index2 = -1;
					if (file != null) {
						index2 = file.lastIndexOf("_ic.png");
					}

					// As in the portrait fallback, only an "_ic.png" after position 0 triggers the
					// rename.
					if (index2 > 0) {
						file = file.replace("_ic.png", "_land.png");
					}

					if (!TextUtils.isEmpty(file)
							&& file.startsWith("http://")) {
						String key = AdImageCache.keyFor(file);
						if (AdImageCache.load(key) == null) {
							if (downloadAds
									&& FunctionService.isUrlAllowed(file)) {
								AdAction action = AdDispatcher
										.createImageTask(file);
								getAdQueue().dispatch(action);
							}
						} else {
							found = true;
						}
					}

					if (found && pname != null && file != null) {
						params.put("pname", pname);
						params.put("img", file);
					}

				}
			}
		}

		return params;

	}

	/**
	 * Returns null only for NameNotFoundException. Any other exception from the package manager
	 * propagates to the caller.
	 */
	public PackageInfo getPackageInfoOrNull(String targetPackageName) {
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(targetPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pinfo = null;
		}
		return pinfo;
	}

	/**
	 * Returns the live shared list, not a copy. The lock is released on return, so a caller
	 * iterating it alongside setAdList must synchronize on the list itself.
	 */
	public List getAdList() {
		synchronized (adList) {
			return adList;
		}
	}

	public List getPromoList() {
		synchronized (promoList) {
			return promoList;
		}
	}

	/**
	 * Returns NONE when the Play Store package is absent, ACTIVE as soon as any installed package
	 * reports the store as its installer, and UNUSED otherwise. The scan covers every installed
	 * package and ignores errors for individual ones.
	 */
	public String getGooglePlayStatus() {
		String googleState = AdChecker.NONE.toString();
		final boolean installedMarket = isInstalled(playStorePackage);
		if (installedMarket) {
			List<PackageInfo> packages = getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				try {
					String installer = getPackageManager()
							.getInstallerPackageName(packageInfo.packageName);
					if (playStorePackage.equals(installer)) {
						googleState = AdChecker.ACTIVE.toString();
						break;
					}
				} catch (Exception e) {
					// nothing to do
				}
			}

			if (googleState.equals(AdChecker.NONE.toString())) {
				googleState = AdChecker.UNUSED.toString();
			}
		}
		return googleState;

	}

	public AdDispatcher getAdQueue() {
		if (adQueue == null) {
			adQueue = new AdDispatcher(this);
		}
		return adQueue;
	}

	public AdNotifier getNotifier() {
		if (notifier == null) {
			notifier = new AdNotifier(this);
		}
		return notifier;
	}

	/**
	 * Picks a random ad among items whose package is not installed, each with probability
	 * proportional to its weight. It returns null when every item is installed or the list is
	 * empty.
	 */
	public AdItem pickWeightedAd() {
		double weightSum = 0;
		double r = 0;
		List itemList = new ArrayList();
		// Scanning from the end means itemList holds adList in reverse order, which fixes the
		// order of the cumulative walk below.
		for (int i = adList.size() - 1; i >= 0; i--) {
			AdItem item = (AdItem) adList.get(i);
			boolean installed = isInstalled(item.pname);
			if (!installed) {
				itemList.add(item);
			}
		}

		for (int i = 0; i < itemList.size(); i++) {
			weightSum += ((AdItem) itemList.get(i)).weight;
		}
		Logger.log("sum weight===" + weightSum);

		// Example: weights B = 3 then A = 1 give a sum of 4. r = 2.5 stops at B (cumulative 3); r
		// = 3.5 passes B and stops at A (cumulative 4). With all weights zero, r is 0 and the
		// first item wins.
		r = weightSum * (new Random()).nextDouble();

		AdItem item;
		double f = 0;
		Iterator iterator = itemList.iterator();
		int i = -1;
		while (iterator.hasNext()) {
			i++;
			item = (AdItem) iterator.next();
			f += item.weight;
			if (f >= r) {
				break;
			}
		}
		Logger.log("r:" + r + ",index:" + i);

		// For an empty candidate list the loop never runs, i stays -1, and null is returned.
		if (i >= 0 && i < itemList.size()) {
			return (AdItem) itemList.get(i);
		}
		return null;

	}
}
