/*
 * Gathers uninstalled packages from two sources: the dotted keys of the "ad_msg" config and the
 * application's ad list. It picks one at random and posts a notification that opens its Play Store
 * page. It then stamps the launch time that gates the next run. Until the configured interval has
 * passed since the last posted launch notification, a run does nothing.
 */
package com.rallerel.filemanager.adamw.core;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AppSettings;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdChecker;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs from the Handler set up in scheduleLaunchAd. It posts one notification for a random
 * uninstalled package, at most once per |launchIntervalSeconds|.
 */
class LaunchAdTask implements Runnable {
	private final Activity activity;
	/**
	 * Only its notificationManager is used here.
	 */
	final AdNotifier adNotifier;
	LaunchAdTask(AdNotifier adNotifier,Activity activity) {
		this.adNotifier = adNotifier;
		this.activity = activity;
	}

	@Override
	public void run() {
		long lastTime = AppSettings.getLastLaunchTime();
		long currentTime = System.currentTimeMillis();
		long interval = currentTime - lastTime;
		
		Logger.log("Ads.Launch", "lasttime=" + lastTime + ",current="
				+ currentTime + ",interval:" + interval);
		// Math.abs lets a negative config still gate: -3600 needs at least 3,600,000 ms since the
		// last launch notification.
		if (interval >= Math.abs(AdConfig.launchIntervalSeconds) * 1000) {
			AdApplication app = (AdApplication)(activity.getApplication());
			List packageList = new ArrayList();
			Map nameMap = new LinkedHashMap();
			Map configs = AdHelper.parseParams(MobclickAgent.getConfigParams(app, "ad_msg"));
			for (Iterator iterator = configs.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry kvs = (Map.Entry) iterator.next();
				String key = (String) kvs.getKey();
				String value = (String) kvs.getValue();
				// As in scheduleMessageAd, dotted keys are package names and their values are
				// display names.
				if (key.indexOf('.') >= 0) {
					boolean hasInstall = app.isInstalled(key);
					if(!hasInstall){
						packageList.add(key);
						nameMap.put(key, value);
					}
				}
			}
			List adList = app.getAdList();
			if (adList != null && adList.size() > 0) {
				for (Iterator iterator = adList.iterator(); iterator
						.hasNext();) {
					AdItem item = (AdItem) iterator.next();
					String pname = item.pname;
					String value = item.name;
					boolean hasInstall = app.isInstalled(pname);
					if(!hasInstall){
						// A package found both in the config and in the ad list is added twice,
						// doubling its chance of being drawn. Its ad-list name also overwrites the
						// config name in nameMap.
						packageList.add(pname);
						nameMap.put(pname, value);
					}
				}
			}
			// Returning here leaves the last launch time untouched, so the next run tries again.
			if(packageList.size()==0) return;
			Random random = new Random();
			int which = random.nextInt(packageList.size());
			String pname = (String) packageList.get(which);
			String name = (String) nameMap.get(pname);
			Logger.log("Ads.Launch","which is "+which+",pname is "+pname+",name is "+name);
			String message = name+" "+AdNotifier.MESSAGE_TEXTS[AdNotifier.random.nextInt(AdNotifier.MESSAGE_TEXTS.length)];
			int smallIcon = AdNotifier.STAR_ICONS[AdNotifier.random.nextInt(AdNotifier.STAR_ICONS.length)];

			NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
			.setSmallIcon(smallIcon)
			.setContentTitle("Free App of the Day")
			.setContentText(message);
			builder.setTicker("Free App of the Day");
			builder.setAutoCancel(true);
			// The target is always an https Play Store URL. It is made explicit to the Play
			// Store's launch component when checkGooglePlay reports it available.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="+pname));
			if (AdChecker.checkGooglePlay(AppSettings.getGpStatus())) {
				intent.setComponent(activity.getPackageManager()
						.getLaunchIntentForPackage(AdApplication.playStorePackage)
						.getComponent());
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(app, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			// The ID comes from the package name, so a repeat for the same package replaces the
			// earlier notification.
			int notificationID = pname.hashCode();
			adNotifier.notificationManager.notify(notificationID, notification);
			Map params= app.buildAdParams(null,app.getAdByPackage(pname,true));
			MobclickAgent.onEvent(activity, "launch_event", params);
			// Stamped only after posting; this is the time run compares against on its next pass.
			AppSettings.setLastLaunchTime(System.currentTimeMillis());
		}

	}
}
