/*
 * Decides when promotional notifications go out and then posts them. scheduleMessageAd dispatches
 * a timed action through the application's ad queue, after a random delay. scheduleLaunchAd posts
 * a LaunchAdTask on a Handler. notifyPackage and notifyWithParams build and post the notification
 * itself. Both share one daily quota kept in AppSettings as a last-message time and a message
 * count, which checkPeriod resets when a new day starts.
 */
package com.rallerel.filemanager.adamw.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AppSettings;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdNotifier {
	/**
	 * Package-private so that LaunchAdTask posts through the same manager.
	 */
	NotificationManager notificationManager;
	public static final int[] STAR_ICONS = { android.R.drawable.star_on,
			android.R.drawable.ic_input_add, android.R.drawable.btn_star_big_on,
			android.R.drawable.btn_star, android.R.drawable.star_big_on };
	public static final String[] MESSAGE_TEXTS = { "Classic Free! -Tap to View",
			"Hot Free! -Tap to Play", "Top Free! -Play it Now",
			"Free Game! -Try it Now" };
	public static final String[] TITLES = { "Classic Free!", "Hot Free!",
			"Top Free!", "Free Game!" };
	/**
	 * Shared with LaunchAdTask for picking texts and icons.
	 */
	static Random random = new Random();
	private AdApplication app;
	/**
	 * 86,400 seconds; DAY_MILLIS is then 86,400,000, which still fits in an int before it is
	 * widened to long.
	 */
	private static int DAY_SECONDS = 60 * 60 * 24;
	private static long DAY_MILLIS = 1000 * DAY_SECONDS;

	public AdNotifier(AdApplication application) {
		super();
		this.app = application;
		notificationManager = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Changes only stored state. On a new day (per AdHelper.isNewDay) the message count goes back
	 * to 0. If the clock now reads earlier than the last message time, that time becomes -1, so
	 * the next interval check passes. The interval computed here is only logged: count 3 with no
	 * interval logs 28,800 seconds.
	 */
	private void checkPeriod(int count,long interval) {
		long lastTime = AppSettings.getLastMsgTime();
		int extcount = AppSettings.getMsgCount();
		long currentTime = System.currentTimeMillis();
		long intervalMillis = interval<=0?DAY_MILLIS / count:interval;
		Logger.log("Ads.Message", (currentTime - lastTime) / 1000 + ""
				+ ",config count:" + count+",already extcount:"+extcount
				+",interval seconds:"
				+ intervalMillis / 1000 );
		if (AdHelper.isNewDay(lastTime)) {
			AppSettings.setMsgCount( 0);
			Logger.log("in next period day,so reset message count value 0");
		} else if (currentTime < lastTime) {
			AppSettings.setLastMsgTime( -1L);
			Logger.log("why date has wrong?,so reset message count value 0");
		}
	}

	/**
	 * Keeps each non-empty package name that is not installed and whose "filterN" entry names no
	 * installed package, where N is its 1-based position in pnames. For example, with pnames [a.b,
	 * c.d], filter2 = "x.y" and x.y installed, only a.b can survive. The result maps each kept
	 * name to params.get(name), in input order.
	 */
	public Map filterPackageNames(String[] pnames, Map params) {
		Map ret = new LinkedHashMap();
		if (pnames != null && pnames.length > 0) {
			for (int i = 0; i < pnames.length; i++) {
				String pname = pnames[i];
				if (TextUtils.isEmpty(pname))
					continue;
				boolean hasInstall = app.isInstalled(pname);
				boolean hasInstallConfigs = false;
				if (!hasInstall) {
					// The filter key follows the package's position, not its name, so reordering
					// pnames changes which filter applies to it.
					String which = "filter" + (i + 1);
					String configs = (String) params.get(which);
					if (!TextUtils.isEmpty(configs)) {
						String[] filterNames = AdHelper.splitToArray(configs, ",",
								true);
						for (int j = 0; j < filterNames.length; j++) {
							String shortPkgName = filterNames[j];
							if (TextUtils.isEmpty(shortPkgName))
								continue;
							boolean isinstall = app.isInstalled(shortPkgName);
							if (isinstall) {
								hasInstallConfigs = true;
								break;
							}
						}
					}
				}
				if (!hasInstall && !hasInstallConfigs) {
					ret.put(pname, (String) params.get(pname));
				}
			}
		}
		Logger.log("Ads.Message", "filterPackageNames execute return value "
				+ ret);
		return ret;
	}

	/**
	 * launchIntervalSeconds 0 disables launch ads. A negative value still schedules, because
	 * LaunchAdTask uses its absolute value.
	 */
	public void scheduleLaunchAd(Activity activity) {
		if(!AdHelper.isContextReady(activity)) return;
		Logger.log("Ads.Launch", "AD_LAUNCH_INTERVAL_CONFIG:"+AdConfig.launchIntervalSeconds);
		if (AdConfig.launchIntervalSeconds != 0) {
			// Random.nextInt needs appStartCount > 0. With appStartCount 5, the unit ranges from
			// 24 to 56, giving a delay of 94 to 126 seconds.
			int count = random.nextInt(AdConfig.appStartCount);
			count = (count + 3) * 8;
			Logger.log("Ads.Launch", "start app count:" + AdConfig.appStartCount
					+ ",unit:" + count+",delay:150");
			int seconds = 150 - count;
			// A large unit such as 120 (a draw of 12) would leave only 30 seconds, so any delay
			// under 60 becomes 45 to 59 seconds.
			if (seconds < 60 ) {
				seconds = 45 + random.nextInt(15);
				Logger.log("Ads.Launch", "reset delay times:" + seconds);
			}
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// on a thread that has one, such as the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new LaunchAdTask(this,activity), seconds * 1000);
		}
	}

	/**
	 * Runs when messageDelaySeconds is negative, or when it is positive and more than that many seconds
	 * have passed since install. 0 disables it. In the "ad_msg" config, keys containing '.' are
	 * package names mapped to display names, and all other keys are plain parameters.
	 */
	public void scheduleMessageAd(boolean packageAdded) {
		long lastInstallTime = AppSettings.getInstallTime();
		// For example, messageDelaySeconds 3600 requires more than an hour since the install time
		// stored in AppSettings.
		boolean isStartup = AdConfig.messageDelaySeconds < 0
				|| (AdConfig.messageDelaySeconds > 0
						&& System.currentTimeMillis() - lastInstallTime > AdConfig.messageDelaySeconds*1000);
		if (isStartup) {
			Map configs = AdHelper.parseParams(MobclickAgent.getConfigParams(app, "ad_msg"));
			boolean finished = false;
			// A count above 0 picks a configured package. A count of 0 marks the work finished, so
			// the ad-list fallback is skipped. A negative count, a missing or empty config, or no
			// surviving candidate all fall through to the fallback.
			if (configs != null && configs.size() > 0) {
				int count = AdHelper.parseInt((String) configs.get("count"), 0);
				if (count > 0) {
					Map normalParams = new HashMap();
					Map pkgnames = new LinkedHashMap();
					List pnameList = new ArrayList();
					for (Iterator iterator = configs.entrySet().iterator(); iterator
							.hasNext();) {
						Map.Entry kvs = (Map.Entry) iterator.next();
						String key = (String) kvs.getKey();
						String value = (String) kvs.getValue();
						if (key.indexOf('.') >= 0) {
							pkgnames.put(key, value);
							pnameList.add(key);
						} else {
							normalParams.put(key, value);
						}
					}
					Logger.log("parser pnames from ad_msg config "+pkgnames);

					Map candidates = filterPackageNames(
							(String[]) pnameList.toArray(new String[0]),configs);
					if (candidates != null
							&& candidates.size() > 0) {
						String[] keys = (String[]) candidates.keySet()
								.toArray(new String[0]);
						int which = random.nextInt(keys.length);
						String pname = keys[which];
						String name = (String) candidates.get(pname);
						Logger.log("Ads.Message", "random pname is " + pname
								+ ",name " + name + ",which " + which);
						// action, pname and name join the plain keys such as count and interval.
						// notifyWithParams reads these same keys from the map it receives.
						String order = "market://details?id=" + pname;
						normalParams.put("action", order);
						normalParams.put("pname", pname);
						normalParams.put("name", name);

						// send message
						AdAction action = new AdAction();
						action.type = AdAction.MESSAGE_START;
						action.args = new Object[] { packageAdded,
								normalParams };
						// 96 seconds plus 10 to count×10: count 3 gives 106, 116 or 126 seconds.
						int seconds = 96 + (random.nextInt(count) + 1) * 10;
						seconds = seconds * 1000;
						Logger.log("Ads.Message",
								"start message ad delay " + seconds / 1000
										+ " seconds,params:" + normalParams);
						action.time = System.currentTimeMillis() + seconds;
						app.getAdQueue().dispatch(action);
						finished = true;
					} else {
						finished = false;
					}
				} else if (count == 0) {
					finished = true;
				}
			}
			// try other rules
			if (!finished) {
				List list = app.getAdList();
				if (list != null && list.size() > 0) {
					AdItem item = app.pickWeightedAd();
					if (item != null) {
						int count = list.size();

						// send message
						AdAction action = new AdAction();
						action.type = AdAction.MESSAGE_DATA;
						action.args = new Object[] { packageAdded, item.pname };
						// 80 seconds plus 12 to size×12: two ads give 92 or 104 seconds.
						int seconds = 80 + (random.nextInt(count) + 1) * 12;
						seconds = seconds * 1000;
						Logger.log("Ads.Message", "data message ad delay "
								+ seconds / 1000 + " seconds");
						action.time = System.currentTimeMillis() + seconds;
						app.getAdQueue().dispatch(action);
					}
				}
			}
		}

	}

	/**
	 * Posts a notification for one known, uninstalled ad item. It sends at most count per day,
	 * each at least messageIntervalSeconds after the previous one.
	 */
	public void notifyPackage(boolean packageAdded,String pkgname) {
		if (!AdHelper.isContextReady(app))
			return;
		boolean install = app.isInstalled(pkgname);
		if (install) {
			Logger.log("Ads.Message", "package name:" + pkgname
					+ ",has install...");
			return;
		}
		AdItem item = app.getAdByPackage(pkgname, false);
		if (item == null) {
			return;
		}
		if(item.url!=null&&item.url.startsWith("market://")){
			AdChecker.checkGooglePlay(AppSettings.getGpStatus());
		}
		// The daily quota is derived from the interval and clamped. 28,800 seconds gives 3. 14,400
		// gives 6, which is clamped to 3, as is any negative result.
		int count = DAY_SECONDS / AdConfig.messageIntervalSeconds;
		if(count<0){
			Logger.log("Ads.Message",
					"config interval is error,count is " + count+",so reset count is 3");
			count = 3;
		}else if(count>5){
			Logger.log("Ads.Message",
					"config interval is too mini,count is " + count+",so reset count is 3");
			count = 3;
		}
		// This must run before the reads below so that they see a count already reset for a new
		// day.
		checkPeriod(count,AdConfig.messageIntervalSeconds*1000);
		long lastMsgTime = AppSettings.getLastMsgTime();
		long currentTime = System.currentTimeMillis();
		int msgCount = AppSettings.getMsgCount();
		long timeInterval = currentTime - lastMsgTime;
		// Sending needs more than the interval since the last message and fewer than count
		// messages today; otherwise no state changes.
		if (timeInterval > AdConfig.messageIntervalSeconds * 1000) {
			if (msgCount < count) {
				// send message
				int smallIcon = STAR_ICONS[random.nextInt(STAR_ICONS.length)];
				String title = TITLES[random.nextInt(TITLES.length)];
				String contentTitle = item.name+" "+title;
				String contentText = item.desc;
				NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
						.setSmallIcon(smallIcon)
						.setContentTitle(contentTitle)
						.setContentText(contentText);
				builder.setTicker("Free App of the Day");
				builder.setAutoCancel(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(item.url));
				// With Google Play available and a details or search market URL, the intent is
				// made explicit to the Play Store's launch component.
				if (AdChecker.checkGooglePlay(AppSettings.getGpStatus())
						&& (item.url.startsWith("market://details?id=") || item.url
								.startsWith("market://search?q="))) {
					intent.setComponent(app.getPackageManager()
							.getLaunchIntentForPackage(AdApplication.playStorePackage)
							.getComponent());
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(app, 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				Notification notification = builder.build();
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// A post on a package install gets sound, vibration and lights. Otherwise it gets sound
				// only from 09:00 to 21:59.
				if (packageAdded) {
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				} else if (hour >= 9 && hour <= 21) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				// Using the URL's hash as the ID makes a later notification for the same URL
				// replace this one.
				int notificationID = item.url.hashCode();
				notificationManager.notify(notificationID, notification);
				// These two writes are what the next call's interval and quota checks read.
				AppSettings.setLastMsgTime(currentTime);
				AppSettings.setMsgCount(msgCount+1);

				Map params= app.buildAdParams("item",item);
				MobclickAgent.onEvent(app, "msg_event", params);
			} else {
				Logger.log("this current period[day] is finished...");
			}
		}
	}

	public void notifyWithParams(boolean packageAdded,Map params) {
		if(!AdHelper.isContextReady(app))
			return;
		String action = (String)params.get("action");
		if(action!=null&&action.startsWith("market://")){
			AdChecker.checkGooglePlay(AppSettings.getGpStatus());
		}
		Logger.log("Ads.Message","message execute with params "+params);
		// A missing or unparsable count becomes 0 (the parseInt default).
		int count = AdHelper.parseInt((String) params.get("count"), 0);
		int intervalSeconds = AdHelper.parseInt((String) params.get("interval"), 0);
		// With no interval given, the day is split evenly: count 4 gives 21,600,000 ms, or six
		// hours.
		long interval = intervalSeconds*1000;
		if(interval<=0){
			interval = DAY_MILLIS / count;
		}
		
		checkPeriod(count,interval);
		long lastMsgTime = AppSettings.getLastMsgTime();
		long currentTime = System.currentTimeMillis();
		int msgCount = AppSettings.getMsgCount();
		if (currentTime - lastMsgTime > interval) {
			if (msgCount < count) {
				// send message
				String actionUrl = (String) params.get("action");
				String title = (String) params.get("title");
				String name = (String) params.get("name");
				String text =  name + " " + MESSAGE_TEXTS[random.nextInt(MESSAGE_TEXTS.length)];
				int smallIcon = STAR_ICONS[random.nextInt(STAR_ICONS.length)];
				// A missing title falls back to the same ticker text the other notifications use.
				if(TextUtils.isEmpty(title)){
					title = "Free App of the Day";
				}
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
				.setSmallIcon(smallIcon)
				.setContentTitle(title)
				.setContentText(text);
				builder.setTicker(title);
				builder.setAutoCancel(true);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(actionUrl));
				if (AdChecker.checkGooglePlay(AppSettings.getGpStatus())
						&& (actionUrl.startsWith("market://details?id=") || actionUrl
								.startsWith("market://search?q="))) {
					intent.setComponent(app.getPackageManager()
							.getLaunchIntentForPackage(AdApplication.playStorePackage)
							.getComponent());
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pendingIntent = PendingIntent.getActivity(app, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					Notification notification = builder.build();
					Calendar calendar = Calendar.getInstance();
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					boolean quietHours = false;
				// Outside 09:00 to 21:59, a message not on a package install is silent and ignores the
				// sound, vibrate and light flags.
				if (hour >= 9 && hour <= 21) {
					quietHours = false;
					notification.defaults |= Notification.DEFAULT_SOUND;
				}else{
					quietHours = true;
				}
				if (packageAdded) {
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				} else if (!quietHours) {
					boolean isSound = AdHelper.parseBoolean((String)params.get("sound"), false);
					if(isSound) notification.defaults |= Notification.DEFAULT_SOUND;
					boolean isVibrate = AdHelper.parseBoolean((String)params.get("vibrate"), false);
					if(isVibrate) notification.defaults |= Notification.DEFAULT_VIBRATE;
					boolean isLight = AdHelper.parseBoolean((String)params.get("light"), false);
					if(isLight) notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				}
				
				// The ID is the action URL's hash, so a repeat for the same URL replaces the shown
				// notification.
				int notificationID = actionUrl.hashCode();
				notificationManager.notify(notificationID, notification);
				AppSettings.setLastMsgTime(currentTime);
				AppSettings.setMsgCount(msgCount+1);
				String pname = (String)params.get("pname");
				// An AdItem carrying only the package name is built just for the event parameters.
				AdItem item = new AdItem();
				item.pname = pname;
				Map eventParams= app.buildAdParams("msg",item);
				MobclickAgent.onEvent(app, "msg_event", eventParams);
			} else {
				Logger.log("Ads.Message",
				"this current period[day] is finished...");
			}
		
		}
	}
}
