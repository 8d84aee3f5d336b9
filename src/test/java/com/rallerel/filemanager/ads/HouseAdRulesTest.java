/*
 * Tests the pieces under the house ads: AdHelper's parameter, number, flag and list parsing, the
 * application's filters over installed apps and stored answers, the rewriting of image names for
 * each ad shape, and AdConfigParser's naming of images and downloads. setUp writes a config whose
 * ds sets the host for all derived addresses; tests call onCreate where they need it read.
 */
package com.rallerel.filemanager.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.rallerel.filemanager.FileManagerApplication;
import com.rallerel.filemanager.adamw.ads.AdConfigParser;
import com.rallerel.filemanager.adamw.ads.AdItem;
import com.rallerel.filemanager.adamw.util.AdHelper;
import com.rallerel.filemanager.adamw.util.AdImageCache;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/** The rules under the house ads: key=value parsing, list splitting, the pick filters, image names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HouseAdRulesTest {

	/**
	 * The images path the app derives from the ds in setUp: ads/data becomes ads/images.
	 */
	static final String IMAGES = "http://127.0.0.1:1/ads/images";

	private FileManagerApplication app;

	@Before
	public void setUp() throws Exception {
		app = (FileManagerApplication) RuntimeEnvironment.getApplication();
		java.nio.file.Files.write(new File(app.getFilesDir(), MobclickAgent.CONFIG_FILE).toPath(),
				"{\"ds\":\"http://127.0.0.1:1/ads/data/list.json\",\"ad_opt\":\"{ads=1}{admob=1}\",\"sdk_config\":\"{iad_style=0}\"}"
						.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void keyValuesAndListsAreParsed() {
		// Traced: keys and values are trimmed, an empty key or a part without = is dropped, an
		// empty value is kept, and only the first = splits, so c maps to 2=3.
		assertEquals("{a=1, b=x y, e=, c=2=3}", AdHelper.parseParams(" {a=1}{ b = x y }{=z}{noeq}{e=}{c=2=3} ").toString());
		assertTrue(AdHelper.parseParams(null).isEmpty());
		// An unclosed brace yields nothing.
		assertTrue(AdHelper.parseParams("{a=1").isEmpty());
		// Spaces are trimmed; a non-number gives the default.
		assertEquals(7, AdHelper.parseInt(" 7 ", 0));
		assertEquals(5, AdHelper.parseInt("seven", 5));
		// ON counts as true, yes is false even with default true, and an empty string gives the
		// default.
		assertTrue(AdHelper.parseBoolean("ON", false) && !AdHelper.parseBoolean("yes", true) && AdHelper.parseBoolean("", true));

		// Trimming removes spaces around parts but keeps an empty middle part; null gives an empty
		// array.
		assertArrayEquals(new String[] {"com.a", "com.b"}, AdHelper.splitToArray("com.a, com.b ", ",", true));
		assertArrayEquals(new String[] {"a", "", "b"}, AdHelper.splitToArray("a,,b", ",", true));
		assertArrayEquals(new String[] {" a", " b "}, AdHelper.splitToArray(" a, b ", ",", false));
		assertEquals(0, AdHelper.splitToArray(null, ",", true).length);
	}

	@Test
	public void installedAppsFiltersAndAnswerCountsDecideWhichAppsArePicked() {
		// Installed before onCreate, so the app sees them when it filters.
		for (String name : new String[] {"com.example.installed", "com.example.filter"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		app.onCreate();
		String[][] answers = {{"com.example.yes", "yes"}, {"com.example.no", "no"}, {"com.example.no", "no"},
				{"com.example.sum", "back"}, {"com.example.sum", "auto"}, {"com.example.sum", "back"}, {"com.example.fresh", "no"}};
		for (String[] answer : answers)
			AdHelper.saveAdAction(app, answer[0], answer[1]);
		// back, auto, back give 0,0,2: the third count holds backs, and auto raises none.
		assertEquals("0,0,2", AdHelper.loadProperties(app).getProperty("com.example.sum"));

		// com.example.filter is installed, so filter2 drops the second name, com.example.filtered,
		// and com.example.installed drops as installed.
		String apps = "{pname=com.example.installed, com.example.filtered, com.example.yes, com.example.no, com.example.sum, com.example.fresh}"
				+ "{filter2=com.example.other, com.example.filter}{nocount=2}{sumcount=2}";
		// Values are list positions; yes drops after its yes, no after 2 nos at nocount=2, sum
		// after 2 backs at sumcount=2, and fresh with one no stays.
		assertEquals("{com.example.fresh=5}", app.filterPackageNames(AdHelper.parseParams(apps + "{execount=1}")).toString());
		// Without execount no app is picked.
		assertTrue(app.filterPackageNames(AdHelper.parseParams(apps)).isEmpty());
		// execount=-1 sets the answer counts aside, but the installed and filtered names still
		// drop.
		assertEquals("{com.example.yes=2, com.example.no=3, com.example.sum=4, com.example.fresh=5}",
				app.filterPackageNames(AdHelper.parseParams(apps + "{execount=-1}")).toString());
	}

	@Test
	public void imageNamesAreRewrittenForEachAdShape() throws Exception {
		app.onCreate();
		for (String name : new String[] {"r_fsport.png", "r_fsland.png", "r_port.png", "r_land.png", "u_ic.png"})
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(AppSettings.cacheDirPath, AdImageCache.keyFor(name)));
		Activity portrait = Robolectric.buildActivity(Activity.class).setup().get();
		Map named = AdHelper.parseParams("{pname=com.example.r}{img=r_ic.png}{execount=1}");
		// From r_ic.png, full screen in portrait takes r_fsport.png, and the interstitial picks
		// take r_port.png and r_land.png whatever the activity's orientation.
		assertEquals(IMAGES + "/r_fsport.png", app.pickFullScreenAd(portrait, named, 0, false).get("img"));
		assertEquals(IMAGES + "/r_port.png", app.pickPortraitAd(portrait, named, 0, false).get("img"));
		assertEquals(IMAGES + "/r_land.png", app.pickLandscapeAd(portrait, named, 0, false).get("img"));
		Map url = AdHelper.parseParams("{pname=com.example.r}{img=http://127.0.0.1:1/other/u_ic.png}{execount=1}");
		// An img given as a full address is returned unchanged.
		assertEquals("http://127.0.0.1:1/other/u_ic.png", app.pickPortraitAd(portrait, url, 0, false).get("img"));

		// no cached picture: the full-screen ad takes a built-in one, the interstitials have none
		for (String img : new String[] {"s_ic.png", "lcl.png"}) {
			Map absent = AdHelper.parseParams("{pname=com.example.r}{img=" + img + "}{execount=1}");
			// The third argument, 1, picks adImageIds[1], returned as text.
			assertEquals("" + AdConfig.adImageIds[1], app.pickFullScreenAd(portrait, absent, 1, false).get("img"));
			// The interstitial picks return an empty map.
			assertTrue(app.pickPortraitAd(portrait, absent, 1, false).isEmpty());
		}

		RuntimeEnvironment.setQualifiers("+land");
		Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(IMAGES + "/r_fsland.png", app.pickFullScreenAd(landscape, named, 0, false).get("img"));
	}

	@Test
	public void adListEntriesGetTheirImageAndDownloadNames() {
		app.onCreate();
		AdConfigParser parser = new AdConfigParser(("{\"list\":["
				+ "{\"name\":\"A\",\"url\":\"market://details?id=com.a\"},"
				+ "{\"name\":\"B\",\"pname\":\"com.b\",\"url\":\"market://details?id=com.b\",\"icon\":\"b_ic.png\"},"
				+ "{\"pname\":\"com.c\",\"url\":\"market://details?id=com.c\",\"icon\":\"c_ic.png\"}],"
				+ "\"tp\":[{\"url\":\"market://details?id=com.t\",\"adimg\":\"t_tp.png\"},{\"url\":\"market://details?id=com.u\"}]}")
				.getBytes(StandardCharsets.UTF_8));
		parser.parseConfig();
		// The third entry has no name, so two apps are kept.
		assertEquals(2, parser.getAppList().size());
		AdItem a = (AdItem) parser.getAppList().get(0);
		AdItem b = (AdItem) parser.getAppList().get(1);
		// A has no pname or icon: its pname comes from the url's id and its icon is that pname
		// with _ic.png.
		assertEquals("com.a " + IMAGES + "/com.a_ic.png", a.pname + " " + a.icon);
		// A relative icon goes under the images path; the download goes under ads/apps as b.apk.
		assertEquals(IMAGES + "/b_ic.png http://127.0.0.1:1/ads/apps/b.apk", b.icon + " " + b.downloadUrl);
		// The promo entry without adimg is dropped.
		assertEquals(1, parser.getPromoList().size());
		AdItem t = (AdItem) parser.getPromoList().get(0);
		// t_tp.png goes with icon t_ic.png and download t.apk.
		assertEquals("com.t " + IMAGES + "/t_tp.png " + IMAGES + "/t_ic.png http://127.0.0.1:1/ads/apps/t.apk",
				t.pname + " " + t.adImage + " " + t.icon + " " + t.downloadUrl);
	}
}
