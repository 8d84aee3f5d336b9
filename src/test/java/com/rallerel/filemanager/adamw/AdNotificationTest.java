/*
 * Checks the ad notifications end to end. A test writes online parameters, fires a connectivity,
 * package or activity-start trigger, runs FunctionService by hand and reads what was posted
 * through the NotificationManager shadow. Before each test, setUp empties AdDispatcher's static
 * task list, sets the clock to today's noon and reports a connected Wi-Fi network. config must run
 * before the trigger so the parameters are loaded. The data-message test serves a JSON ad list
 * from a local HttpServer, which tearDown stops.
 */
package com.rallerel.filemanager.adamw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.TestApp;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.adamw.core.AdDispatcher;
import com.rallerel.filemanager.adamw.core.FunctionService;
import com.rallerel.filemanager.ads.AppSettings;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

/**
 * The ad notifications as the host drives them. The ad core's own clock (System.currentTimeMillis
 * in adamw.core) is put on Robolectric's clock, so the test moves time instead of waiting for the
 * messages' delays of a minute or two.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rallerel.filemanager.adamw.core")
public class AdNotificationTest {

	private FileManagerApplication app;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;
	/**
	 * Only the data-message test creates a server, so it stays null in the others.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = FileManagerApplication.instance;
		// A new process starts with an empty queue; the applications of earlier tests in this
		// sandbox left their actions in AdDispatcher's static list, as no service ran for them.
		Field pending = AdDispatcher.class.getDeclaredField("pendingTasks");
		pending.setAccessible(true);
		((List) pending.get(null)).clear();
		// noon of today, so the day AdHelper.isNewDay reads from the wall clock is the day of the ad clock
		SystemClock.setCurrentTimeMillis(LocalDate.now().atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes ConnectivityManager report a connected Wi-Fi network to any code that asks.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void networkChangePostsMessageAdOncePerInterval() throws Exception {
		// The interval is 21600 seconds, six hours. ad_msg names one app, com.example.game, shown
		// as Super Game.
		config("ad_config", "{msg_delay=-1}{msg_interval=21600}",
				"ad_msg", "{count=2}{interval=21600}{com.example.game=Super Game}");
		// The connectivity broadcast is the trigger, and runService then runs the service it
		// started.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runService();

		Notification notification = single();
		assertEquals("Free App of the Day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Super Game "));
		assertTapOpens(notification, "market://details?id=com.example.game");
		// The message count records the one post.
		assertEquals(1, AppSettings.getMsgCount());

		// the user clears it; an app installed now brings no second one inside the interval
		// (Robolectric registers manifest receivers by action only, so the broadcast has no package: data)
		manager.cancelAll();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
		runService();
		// No new notification and an unchanged count show that the interval held back a second
		// message.
		assertEquals(0, notifications.getAllNotifications().size());
		assertEquals(1, AppSettings.getMsgCount());
	}

	@Test
	public void dataMessagePostsAdListApp() throws Exception {
		// The served list holds one app. Its name, description and url come back as the
		// notification's title, text and tap target.
		byte[] body = new JSONObject().put("list", new JSONArray().put(new JSONObject()
				.put("name", "Puzzle Fun").put("desc", "Match three, all free").put("pname", "com.example.puzzle")
				.put("url", "market://details?id=com.example.puzzle").put("icon", "puzzle_ic.png")))
				.toString().getBytes("UTF-8");
		// Port 0 lets the system choose a free port, which is read back when the ds address is
		// built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/data/ads.json");
			// Any other path gets a 404 with no body, the -1 length.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found)
					out.write(body);
			}
		});
		server.start();
		config("ad_config", "{msg_delay=-1}{msg_interval=21600}",
				"ds", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/ads.json", "dv", "7");
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runService();

		Notification notification = single();
		// The title begins with the app name and has more after it, so only the prefix is checked.
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Puzzle Fun "));
		assertEquals("Match three, all free", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTapOpens(notification, "market://details?id=com.example.puzzle");
	}

	@Test
	public void activityStartPostsLaunchNotificationOncePerInterval() throws Exception {
		// launch_interval is 3600 seconds, one hour. The tap below opens a web store link, not the
		// market link of the message path.
		config("ad_config", "{launch_interval=3600}", "ad_msg", "{count=0}{com.example.game=Super Game}");
		TestApp.mount(null);
		TestApp.start(MainActivity.class);
		// Moves the looper's clock 130 seconds so the delayed launch post runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));

		Notification notification = single();
		assertEquals("Free App of the Day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Super Game "));
		assertTapOpens(notification, "https://play.google.com/store/apps/details?id=com.example.game");

		manager.cancelAll();
		// A second start inside the hour posts nothing.
		TestApp.start(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		assertEquals(0, notifications.getAllNotifications().size());
	}

	/** Writes the online parameters (key, value, ...) and has the app reload them. */
	private void config(String... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		// Keys and values alternate, so an odd count fails on keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2)
			json.put(keyValues[i], keyValues[i + 1]);
		Files.write(new File(app.getFilesDir(), MobclickAgent.CONFIG_FILE).toPath(), json.toString().getBytes("UTF-8"));
		MobclickAgent.updateOnlineConfig(app);
	}

	/**
	 * Does what the system does for the app's startService: creates and starts FunctionService,
	 * then moves the clock until its worker runs out of work and stops itself, and destroys it.
	 */
	private void runService() throws Exception {
		// Runs the looper so the broadcast reaches its receiver and the service start is recorded.
		TestApp.idle();
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", intent);
		// Clears the record so the next runService sees only its own start.
		shadowOf(app).clearStartedServices();
		ServiceController<FunctionService> controller = Robolectric.buildService(FunctionService.class, intent).create().startCommand(0, 1);
		// At most 240 rounds, each moving the clock 40 seconds and sleeping 250 ms so the worker
		// thread can act: up to 160 minutes of clock and one minute of real time.
		for (int i = 0; i < 240 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
			Thread.sleep(250);
		}
		assertTrue("service still running", shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
	}

	private Notification single() {
		List<Notification> all = notifications.getAllNotifications();
		assertEquals(1, all.size());
		return all.get(0);
	}

	private void assertTapOpens(Notification notification, String uri) throws Exception {
		// Earlier starts are cleared so the activity read next is the one the tap opened.
		shadowOf(app).clearNextStartedActivities();
		// Sending the PendingIntent starts its activity, which the application shadow records.
		notification.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(uri, opened.getDataString());
	}
}
