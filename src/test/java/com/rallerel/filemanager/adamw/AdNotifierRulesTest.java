/*
 * Checks the ad notifier's rules under Robolectric: a message is posted only while the day's count
 * and the minimum interval allow it, package names are filtered against installed apps and a
 * filter list, and message scheduling starts no service while offline, before the install delay or
 * with a count of zero. setUp sets the clock to today's local noon, so elapsed time and the day
 * test start from a known instant. Each test then calls the notifier and reads the posted
 * notifications, AppSettings or the started services.
 */
package com.rallerel.filemanager.adamw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.TestApp;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.core.AdNotifier;
import com.rallerel.filemanager.ads.AppSettings;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules the ad notifications rest on: the daily count and interval, the package filters, the gates. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rallerel.filemanager.adamw.core")
public class AdNotifierRulesTest {

	private FileManagerApplication app;
	private AdNotifier notifier;
	private ShadowNotificationManager notifications;
	/**
	 * Epoch milliseconds of today's local noon; the clock starts here and the install time is set
	 * relative to it.
	 */
	private long noon;

	@Before
	public void setUp() {
		app = FileManagerApplication.instance;
		// the ad core on Robolectric's clock, at noon of the wall clock's day (AdHelper.isNewDay reads that day)
		noon = LocalDate.now().atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		SystemClock.setCurrentTimeMillis(noon);
		notifier = app.getNotifier();
		// size() on this shadow counts the notifications posted so far, which is how each test
		// sees whether a message got through.
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void messageCountPerDayAndInterval() {
		// The second call comes with no time passed, so the 60 second interval from message()
		// blocks it.
		notifier.notifyWithParams(false, message("com.example.a"));
		notifier.notifyWithParams(false, message("com.example.b")); // inside the 60 s interval
		assertEquals(1, notifications.size());
		// 61 seconds clears the 60 second interval, so the next message is posted and the day's
		// count reaches 2.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		notifier.notifyWithParams(false, message("com.example.c"));
		assertEquals(2, notifications.size());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
		notifier.notifyWithParams(false, message("com.example.d")); // count 2 used up today
		assertEquals(2, notifications.size());
		// The blocked fourth call left the stored count at 2, so a refused message does not raise
		// it.
		assertEquals(2, AppSettings.getMsgCount());

		// the last message was yesterday: a new day starts a new count
		AppSettings.setLastMsgTime(AppSettings.getLastMsgTime() - 24 * 60 * 60 * 1000L);
		notifier.notifyWithParams(false, message("com.example.e"));
		assertEquals(3, notifications.size());
		assertEquals(1, AppSettings.getMsgCount());
	}

	@Test
	public void installedPackagesAreFilteredOut() {
		Map params = new HashMap();
		params.put("filter2", "com.example.none, " + app.getPackageName()); // an installed app hides the 2nd name
		params.put("com.example.a", "A");
		params.put("com.example.b", "B");
		// Traced: the own package drops as installed, com.example.a drops as the second name once
		// a filter2 package is installed, the empty name drops, and com.example.b keeps its label
		// B from params.
		Map kept = notifier.filterPackageNames(new String[] { app.getPackageName(), "com.example.a", "com.example.b", "" }, params);
		assertEquals(Collections.singletonMap("com.example.b", "B"), new LinkedHashMap(kept));
	}

	@Test
	public void noMessageOfflineBeforeTheDelayOrWithCountZero() throws Exception {
		AdItem item = new AdItem();
		item.pname = "com.example.listed";
		item.name = "Listed";
		item.url = "market://details?id=com.example.listed";
		item.weight = 10;
		app.setAdList(Collections.singletonList(item));
		// Clears service starts from setAdList, so the null checks below see only starts caused by
		// the later steps.
		shadowOf(app).clearStartedServices();

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types report disconnected, so the broadcast finds no network.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.idle();
		assertNull(shadowOf(app).getNextStartedService());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("installTime", noon - 60 * 60 * 1000L).commit();
		// 3600 seconds since install against a delay of 86400: the delay has not passed.
		config("{msg_delay=86400}", "{count=1}{com.example.game=Game}"); // installed an hour ago
		notifier.scheduleMessageAd(false);
		// The delay is off here, but count=0 allows no message.
		config("{msg_delay=-1}", "{count=0}{com.example.game=Game}");
		notifier.scheduleMessageAd(false);
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * Replaces the whole config file with these two parameters and reloads it, so keys from an
	 * earlier call are gone.
	 */
	private void config(String adConfig, String adMsg) throws Exception {
		JSONObject json = new JSONObject().put("ad_config", adConfig).put("ad_msg", adMsg);
		Files.write(new File(app.getFilesDir(), MobclickAgent.CONFIG_FILE).toPath(), json.toString().getBytes("UTF-8"));
		MobclickAgent.updateOnlineConfig(app);
	}

	private static Map message(String pname) {
		Map params = new HashMap();
		params.put("count", "2");
		params.put("interval", "60");
		params.put("pname", pname);
		params.put("name", pname);
		params.put("action", "market://details?id=" + pname);
		return params;
	}
}
