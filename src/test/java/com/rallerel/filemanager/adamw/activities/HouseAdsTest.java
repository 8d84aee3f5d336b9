/*
 * Runs the house ads end to end under Robolectric: each test writes online parameters to
 * MobclickAgent's config file and reruns the application's onCreate through start, then drives the
 * real activities and FunctionService. A local HttpServer answers from the served map, 404 for
 * absent paths, and records each requested path in asked and each client port in clientPorts.
 * runService builds the service the app asked to start, and await polls a condition while idling
 * the main looper, as downloads run on other threads. tearDown destroys the service and stops the
 * server.
 */
package com.rallerel.filemanager.adamw.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.R;
import com.rallerel.filemanager.TestApp;
import com.rallerel.filemanager.activities.MainActivity;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.core.AdDispatcher;
import com.rallerel.filemanager.adamw.core.FunctionService;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.rallerel.filemanager.ads.AdConfig;
import com.rallerel.filemanager.ads.AppSettings;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** The house ads as the app runs them: online parameters, the ad list, launch ads, more apps, banner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HouseAdsTest {

	/**
	 * Package installed as the store by installStore; the store intents of launch ads go to it.
	 */
	static final String STORE = "com.android.vending";
	/**
	 * Two apps, the second without a pname, and one promo entry for the first; relative icon names
	 * are resolved against the images path of the ds host.
	 */
	static final String LIST = "{\"title\":\"Our Games\",\"list\":["
			+ "{\"name\":\"One Game\",\"desc\":\"The first\",\"pname\":\"com.example.one\",\"url\":\"market://details?id=com.example.one\",\"icon\":\"one_ic.png\"},"
			+ "{\"name\":\"Two Game\",\"desc\":\"The second\",\"url\":\"market://details?id=com.example.two\",\"icon\":\"two_ic.png\"}],"
			+ "\"tp\":[{\"url\":\"market://details?id=com.example.one\",\"adimg\":\"one_tp.png\"}]}";

	private FileManagerApplication app;
	private HttpServer server;
	/**
	 * Request path to response body; concurrent because the server thread reads it while the test
	 * fills it.
	 */
	private final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Appended on the server thread in arrival order and counted on the test thread.
	 */
	private final List<String> asked = new CopyOnWriteArrayList<>();
	/**
	 * One remote port per TCP connection, so its size counts connections.
	 */
	private final Set<Integer> clientPorts = ConcurrentHashMap.newKeySet();
	/**
	 * Kept so tearDown can destroy the service a test started.
	 */
	private ServiceController<FunctionService> service;

	@Before
	public void setUp() throws Exception {
		app = (FileManagerApplication) RuntimeEnvironment.getApplication();
		TestApp.mount(null);
		// A new process starts with an empty queue; the applications of earlier tests in this
		// sandbox left their actions in AdDispatcher's static list, as no service ran for them.
		Field pending = AdDispatcher.class.getDeclaredField("pendingTasks");
		pending.setAccessible(true);
		((List) pending.get(null)).clear();
	}

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		if (server != null)
			server.stop(0);
	}

	@Test
	public void onlineParametersAreReadAtStartAndAppliedWhenTheyChange() throws Exception {
		start("ad_config", "{pause_count=7}{msg_interval=60}", "ad_pubids", "{gadb=banner-1}{gadi=inter-1}{imid=im-1}",
				"ad_opt", "{ads=1}{admob=1}{ad_keys=files, tools}{location=on}", "sdk_config", "{debug=1}{tp_enable=on}{iad_style=4}");
		// ad_keys is split on commas and trimmed, and iad_style=4 is read as style 1.
		assertEquals(7, AdConfig.pauseCount);
		assertEquals(60, AdConfig.messageIntervalSeconds);
		assertEquals("banner-1 inter-1 im-1", AdConfig.bannerAdUnitId + " " + AdConfig.adInterstitialId + " " + AdConfig.inmobiAppId);
		assertArrayEquals(new String[] {"files", "tools"}, AdConfig.keywords);
		assertTrue(AdConfig.locationTargeting && AdConfig.debugAds && AdConfig.promoGalleryEnabled);
		assertEquals(1, AdConfig.adStyle);

		// writeConfig replaces the whole file; updateOnlineConfig applies it without onCreate.
		writeConfig("ad_pubids", "{gadb=banner-2}", "sdk_config", "{debug=0}{tp_enable=on}{iad_style=0}");
		MobclickAgent.updateOnlineConfig(app);
		assertEquals("banner-2", AdConfig.bannerAdUnitId);
		assertFalse(AdConfig.debugAds);
		assertEquals(0, AdConfig.adStyle);
	}

	@Test
	public void adListIsDownloadedStoredAndReadAtTheNextStart() throws Exception {
		String host = serve();
		served.put("/ads/data/list.json", LIST.getBytes(StandardCharsets.UTF_8));
		for (String name : new String[] {"one_ic.png", "two_ic.png", "one_port.png"})
			served.put("/ads/images/" + name, png());
		// iad_style=1 with img=one_ic.png makes the app fetch one_port.png too, so the await below
		// waits for it.
		String[] params = {"ds", host + "/ads/data/list.json", "dv", "3", "sdk_config", "{iad_style=1}",
				"ad_interstitial", "{pname=com.example.one}{img=one_ic.png}{execount=1}"};
		start(params);
		// onCreate only asks for the service; downloads run once runService has built it.
		runService();
		await(() -> cached("one_ic.png") && cached("two_ic.png") && cached("one_port.png"));

		// The version is stored only after a download, and the list file is kept byte for byte.
		assertEquals("3", app.adSettings.getAdDataVersion());
		assertEquals(LIST, new String(Files.readAllBytes(new File(app.getFilesDir(), AdConfig.dataFileName).toPath()), StandardCharsets.UTF_8));
		assertEquals(2, app.getAdList().size());
		assertEquals(host + "/ads/images/two_ic.png", ((AdItem) app.getAdList().get(1)).icon);
		assertEquals(1, app.getPromoList().size());

		// the next start of the process: the stored list is read, nothing is downloaded
		app.setAdList(new ArrayList());
		app.setPromoList(new ArrayList());
		start(params);
		assertEquals(2, app.getAdList().size());
		assertEquals(1, app.getPromoList().size());
		// Gives any request from the second start two seconds to reach the server before requests
		// are counted.
		Thread.sleep(2000);
		assertEquals(1, Collections.frequency(asked, "/ads/data/list.json"));
	}

	@Test
	public void anAdListUrlThatAnswersAnErrorIsNotAskedAgain() throws Exception {
		String ds = serve() + "/ads/data/gone.json";
		start("ds", ds, "dv", "4");
		runService();
		// The 404 marks the URL as not allowed; the request runs off the main thread, hence the
		// await.
		await(() -> !FunctionService.isUrlAllowed(ds));
		// A new version with the same URL sends no second request, and no version is stored since
		// no list was read.
		start("ds", ds, "dv", "5");
		Thread.sleep(2000);
		assertEquals(1, Collections.frequency(asked, "/ads/data/gone.json"));
		assertEquals("", app.adSettings.getAdDataVersion());
	}

	@Test
	public void launchAdFullScreenTapRecordsYesAndOpensTheStorePage() throws Exception {
		installStore();
		// The full-screen picture is already cached; ds on loopback port 1 only supplies the host
		// of the image address.
		cache("full_fsport.png", png());
		start("ds", "http://127.0.0.1:1/ads/data/list.json", "sdk_config", "{iad_style=0}",
				"ad_interstitial", "{pname=com.example.full}{img=full_ic.png}{execount=1}");
		Intent shown = launch();
		assertEquals(AdMainActivity.class.getName(), shown.getComponent().getClassName());
		// With iad_style=0, full_ic.png is rewritten to full_fsport.png under the images path of
		// ds.
		assertEquals("http://127.0.0.1:1/ads/images/full_fsport.png", shown.getStringExtra("img"));

		AdMainActivity ad = Robolectric.buildActivity(AdMainActivity.class, shown).setup().get();
		View content = ad.getWindow().getDecorView();
		// A tap at mid width, three quarters down, counts as yes: the activity finishes and opens
		// the app's page in the store.
		tap(ad, content.getWidth() / 2f, content.getHeight() * 3 / 4f);
		assertTrue(ad.isFinishing());
		Intent store = shadowOf(ad).getNextStartedActivity();
		assertEquals("market://details?id=com.example.full", store.getDataString());
		assertEquals(STORE, store.getComponent().getPackageName());
		// Answers are stored per package as three counts; the yes raised the first.
		assertEquals("1,0,0", AdHelper.loadProperties(app).getProperty("com.example.full"));
	}

	@Test
	public void launchInterstitialsRecordCloseAndBackAndStopPickingTheApp() throws Exception {
		installStore();
		cache("inter_port.png", png());
		cache("inter_land.png", png());
		start("ds", "http://127.0.0.1:1/ads/data/list.json", "sdk_config", "{iad_style=1}",
				"ad_interstitial", "{pname=com.example.inter}{img=inter_ic.png}{execount=1}{nocount=5}{sumcount=2}{duration=1}");
		Intent shown = launch();
		assertEquals("http://127.0.0.1:1/ads/images/inter_port.png", shown.getStringExtra("img"));
		PortInterstitialActivity port = Robolectric.buildActivity(PortInterstitialActivity.class, shown).setup().get();
		// duration=1 keeps the close button hidden for one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, port.closeButton.getVisibility());
		port.closeButton.performClick();
		assertTrue(port.isFinishing());
		// Closing opens nothing and counts as a no.
		assertNull(shadowOf(port).getNextStartedActivity());

		RuntimeEnvironment.setQualifiers("+land");
		shown = launch();
		assertEquals(AdInterstitialActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("http://127.0.0.1:1/ads/images/inter_land.png", shown.getStringExtra("img"));
		AdInterstitialActivity land = Robolectric.buildActivity(AdInterstitialActivity.class, shown).setup().get();
		land.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(land.isFinishing());
		// The close raised the second count and the back key the third.
		assertEquals("0,1,1", AdHelper.loadProperties(app).getProperty("com.example.inter"));

		// One no plus one back reach sumcount=2 while 1 no is under nocount=5, so the app is no
		// longer picked.
		assertNull(launch());
	}

	@Test
	public void aGifLaunchAdItCannotDecodeFallsBackToAPlainImage() throws Exception {
		installStore();
		// Bytes that are no image under a .gif name; the img is a full address, used as given.
		cache("broken.gif", "not a picture".getBytes(StandardCharsets.UTF_8));
		start("sdk_config", "{iad_style=0}", "ad_interstitial", "{pname=com.example.gif}{img=http://127.0.0.1:1/ads/images/broken.gif}{execount=1}");
		AdMainActivity ad = Robolectric.buildActivity(AdMainActivity.class, launch()).setup().get();
		View picture = ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The exact class is a plain ImageView, and the activity stays open.
		assertEquals(ImageView.class, picture.getClass());
		assertFalse(ad.isFinishing());
	}

	@Test
	public void withoutGooglePlayOrAReadyHouseAdOnlyTheNetworkStandInsAreAsked() throws Exception {
		cache("none_port.png", png());
		String[] params = {"ds", "http://127.0.0.1:1/ads/data/list.json", "sdk_config", "{iad_style=1}",
				"ad_interstitial", "{pname=com.example.none}{img=none_ic.png}{execount=1}"};
		start(params);
		// Without the store, the status reads NONE and no house ad opens though the portrait
		// picture is cached.
		assertEquals("NONE", AppSettings.getGpStatus());
		assertNull(launch());

		installStore();
		// The store is present now, but absent_port.png is not cached, so again no house ad opens.
		start("ds", "http://127.0.0.1:1/ads/data/list.json", "sdk_config", "{iad_style=1}",
				"ad_interstitial", "{pname=com.example.none}{img=absent_ic.png}{execount=1}");
		assertEquals("ACTIVE", AppSettings.getGpStatus());
		assertNull(launch());
	}

	@Test
	public void moreAppsListsTheAppsWithIconsScrollsTheGalleryAndOpensTheirPages() throws Exception {
		String host = serve();
		// two_ic.png is not served: its row keeps the layout's icon
		for (String name : new String[] {"one_ic.png", "one_tp.png", "two_tp.png"})
			served.put("/ads/images/" + name, png());
		// A second promo entry for the second app gives the gallery two pictures and two dots.
		String list2 = LIST.replace("one_tp.png\"}", "one_tp.png\"},{\"url\":\"market://details?id=com.example.two\",\"adimg\":\"two_tp.png\"}");
		// Stored before onCreate, so the list is read from the file; its ds path is not served.
		Files.write(new File(app.getFilesDir(), AdConfig.dataFileName).toPath(), list2.getBytes(StandardCharsets.UTF_8));
		start("ds", host + "/ads/data/list.json", "sdk_config", "{debug=1}{tp_enable=on}{iad_style=0}");
		ActivityController<MoreAppsListActivity> controller = Robolectric.buildActivity(MoreAppsListActivity.class).setup();
		MoreAppsListActivity more = controller.get();
		TestApp.idle();
		runService();
		ListView list = more.getListView();
		// Row 0 shows the downloaded 8 pixel icon once two_ic.png has been asked for.
		await(() -> iconWidth(list, 0) == 8 && asked.contains("/ads/images/two_ic.png"));
		Thread.sleep(500);
		TestApp.idle();
		assertTrue(iconWidth(list, 1) > 8);
		assertEquals("2. Two Game", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertEquals("The second", ((TextView) list.getChildAt(1).findViewById(R.id.desc)).getText().toString());
		assertEquals(View.VISIBLE, more.gallery.getVisibility());
		ViewGroup dots = (ViewGroup) more.findViewById(R.id.navigation);
		assertEquals(2, dots.getChildCount());

		list.performItemClick(list.getChildAt(1), 1, 1);
		// The tap opens the web store page for the app's id rather than the list's market address.
		assertEquals("https://play.google.com/store/apps/details?id=com.example.two", shadowOf(more).getNextStartedActivity().getDataString());
		more.gallery.performItemClick(more.gallery.getChildAt(0), 0, 0);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.one", shadowOf(more).getNextStartedActivity().getDataString());

		// the slide timer moves the gallery to the second picture, which is then downloaded
		await(() -> more.gallery.getSelectedItemPosition() == 1 && asked.contains("/ads/images/two_tp.png"));
		// The selected dot follows the gallery position.
		assertEquals(R.drawable.adcommon_dot_selected, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.adcommon_dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		TextView title = (TextView) more.findViewById(R.id.feature_games);
		assertEquals("Our Games", title.getText().toString());
		// Nine taps on the title leave the debug flag as it was; the tenth flips it.
		boolean debug = AppSettings.isDebugMode();
		for (int i = 0; i < 9; i++)
			title.performClick();
		assertEquals(debug, AppSettings.isDebugMode());
		title.performClick();
		assertEquals(!debug, AppSettings.isDebugMode());
		// the answers 404 (the list, two_ic.png) give their connection back: one connection serves all
		assertEquals(1, clientPorts.size());
		controller.pause().stop().destroy();
	}

	@Test
	public void bannerStandInFillsTheAdAreasAndIsReplacedWhenParametersChange() throws Exception {
		start();
		ViewGroup bottom = (ViewGroup) TestApp.start(MainActivity.class).findViewById(R.id.ad_container);
		ActivityController<MoreAppsListActivity> controller = Robolectric.buildActivity(MoreAppsListActivity.class).setup();
		ViewGroup area = (ViewGroup) controller.get().findViewById(R.id.ad_area);
		View[] before = {bottom.getChildAt(0), area.getChildAt(0)};
		// The parameters are unchanged, yet the update swaps each banner for a new AdView, leaving
		// one child per area.
		MobclickAgent.updateOnlineConfig(app);
		TestApp.idle();
		ViewGroup[] groups = {bottom, area};
		for (int i = 0; i < 2; i++) {
			assertTrue(before[i] instanceof AdView);
			assertEquals(1, groups[i].getChildCount());
			assertTrue(groups[i].getChildAt(0) instanceof AdView);
			assertNotSame(before[i], groups[i].getChildAt(0));
		}
		controller.pause().stop().destroy();
	}

	@Test
	@Config(shadows = OneAddress.class)
	public void theLastLocationGivesTheCountryAndTheWholeAddress() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Default coordinates do, as OneAddress answers the same address for any position.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		start();
		runService();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
		await(() -> !settings.getString("location", "").isEmpty());
		assertEquals("United States", AppSettings.getCountryName());
		// The stored location joins the address lines with single spaces.
		assertEquals("1 Main St Springfield USA", settings.getString("location", ""));
	}

	/** A geocoder that finds one address of three lines. */
	@Implements(Geocoder.class)
	public static class OneAddress {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.US);
			address.setCountryName("United States");
			String[] lines = {"1 Main St", "Springfield", "USA"};
			for (int i = 0; i < lines.length; i++)
				address.setAddressLine(i, lines[i]);
			return Collections.singletonList(address);
		}
	}

	/** Writes the Umeng replacement's parameters and starts the application again. */
	private void start(String... keyValues) throws Exception {
		writeConfig(keyValues);
		app.onCreate();
	}

	private void writeConfig(String... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		// Defaults go in first so a pair with the same key replaces them; keyValues must alternate
		// key and value, as an odd length runs past the end.
		json.put("ad_opt", "{ads=1}{admob=1}");
		json.put("sdk_config", "{iad_style=0}{tp_enable=0}{debug=0}");
		for (int i = 0; i < keyValues.length; i += 2)
			json.put(keyValues[i], keyValues[i + 1]);
		// Replaces the whole file, so nothing from an earlier call survives.
		Files.write(new File(app.getFilesDir(), MobclickAgent.CONFIG_FILE).toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Starts MainActivity and returns the house ad it opens half a second later, or null. */
	private Intent launch() {
		MainActivity main = TestApp.start(MainActivity.class);
		// 600 ms covers the half-second delay with some margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(main).getNextStartedActivity();
	}

	private void installStore() {
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.installPackage(packageInfo(STORE));
		// A launcher activity for the store and one app it installed; with these, getGpStatus
		// reads ACTIVE.
		ComponentName home = new ComponentName(STORE, STORE + ".Home");
		packages.addActivityIfNotPresent(home);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(home, launcher);
		packages.installPackage(packageInfo("com.example.bought"));
		app.getPackageManager().setInstallerPackageName("com.example.bought", STORE);
	}

	private static PackageInfo packageInfo(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		return info;
	}

	private String serve() throws Exception {
		// Port 0 lets the system choose a free port, read back for the returned address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			asked.add(path);
			clientPorts.add(exchange.getRemoteAddress().getPort());
			byte[] body = served.get(path);
			// Length -1 sends a 404 with no body; 200 answers carry the exact length, so the
			// connection can serve later requests.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// No trailing slash; callers append paths that start with one.
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the download service the app asked to start. */
	private void runService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull(intent);
		// Flags 0 and start id 1, as for a first start.
		service = Robolectric.buildService(FunctionService.class, intent).create().startCommand(0, 1);
	}

	private void await(Callable<Boolean> done) throws Exception {
		// Polls for up to 40 seconds of wall time, idling the main looper between checks so
		// callbacks posted by background work run.
		long end = System.currentTimeMillis() + 40000;
		while (!done.call()) {
			assertTrue("timed out; asked " + asked, System.currentTimeMillis() < end);
			Thread.sleep(100);
			TestApp.idle();
		}
	}

	private static boolean cached(String name) {
		// Uses the app's cache key, so cache() and cached() name the file the downloader writes.
		return new File(AppSettings.cacheDirPath, AdImageCache.keyFor(name)).exists();
	}

	/** The width of the row's icon, 0 while it has none. */
	private static int iconWidth(ListView list, int row) {
		View view = list.getChildAt(row);
		ImageView icon = view == null ? null : (ImageView) view.findViewById(R.id.icon);
		// A row not laid out, or an icon missing or without a drawable, gives 0.
		return icon == null || icon.getDrawable() == null ? 0 : icon.getDrawable().getIntrinsicWidth();
	}

	private static void cache(String name, byte[] data) throws Exception {
		Files.write(new File(AppSettings.cacheDirPath, AdImageCache.keyFor(name)).toPath(), data);
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 8 by 8, the width iconWidth compares against to tell a downloaded icon from the
		// layout's.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private static void tap(android.app.Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down then up at the same point 50 ms apart, so the activity sees a tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
