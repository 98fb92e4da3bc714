/*
 * Robolectric tests that drive the tellalin SDK's manager against the local server started by
 * TellalinTestSupport.reset, which runs before and after each test to clear the SDK's static
 * singletons and listeners. Each test builds a manager through configure, whose listeners append
 * one short string per callback to events. It then polls the main looper with waitFor until
 * events, the server's records or the transaction rows reach an expected count, and compares them
 * as text, so the order of callbacks is part of each assertion. Playing a video needs start first,
 * because play opens the player on the file that start cached.
 */
package com.app.pokktsdk;

import static com.app.pokktsdk.TellalinTestSupport.fetch;
import static com.app.pokktsdk.TellalinTestSupport.record;
import static com.app.pokktsdk.TellalinTestSupport.waitFor;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.pokktsdk.model.VideoResponse;
import com.app.util.DataBase;
import com.app.util.Settings;
import com.tellalin.layout.VideoLayout;
import com.tellalin.layout.WebLayout;

import localserver.LocalServer;
import localserver.TellalinSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TellalinManagerTest {

	Application app;
	/**
	 * The callback log that all listeners write to; tests assert its toString, so both the strings
	 * and their order are checked, e.g. "[downloaded 10, displayed, skipped, closed false,
	 * downloaded 10]".
	 */
	final List<String> events = new ArrayList<String>();

	/**
	 * The manager and its listeners live in static fields, so without this reset getInstance and
	 * the callbacks would carry over from the previous test.
	 */
	@Before
	public void setUp() throws Exception {
		TellalinTestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Resetting again stops a test's listeners and server state from reaching the next test class.
	 */
	@After
	public void tearDown() throws Exception {
		TellalinTestSupport.reset();
	}

	/** Start with a configuration; the user is registered, the video list fetched, the video cached. */
	@Test
	public void startRegistersFetchesTheListAndCachesTheVideo() throws Exception {
		TellalinManager manager = start();

		assertEquals("[downloaded 10]", events.toString());
		assertTrue(manager.isVideoAvailable());
		assertFalse(Settings.getInstance(app).getAccess_Key().isEmpty());
		// The server logs each request as method, host and path; passing the whole log as the
		// message shows every request when an assertion fails.
		String requests = LocalServer.requests.toString();
		assertTrue(requests, requests.contains("POST vdo.videoads.example/index.php/api/userInfo/register"));
		assertTrue(requests, requests.contains("/appId/app-1/app_bundle_name/" + app.getPackageName()));
		assertTrue(requests, requests.contains("GET vdo.videoads.example/media/501.mp4"));
	}

	/** With no campaign to show, caching fails with the server's message and no video is available. */
	@Test
	public void startWithoutCampaignsReportsTheServersMessage() throws Exception {
		// With the server's campaign list empty, the download fails; the failure reaches events
		// with the "failed " prefix, which both the coin and the download listeners write.
		TellalinSite.campaigns.clear();
		TellalinManager manager = start();

		assertEquals("[failed No video campaigns are available. Please come back later.]", events.toString());
		assertFalse(manager.isVideoAvailable());
	}

	/** On a new install, caching after an offer-wall check (which registered the user) still caches the video. */
	@Test
	public void cachingAfterAnOfferWallCheckOnANewInstallCachesTheVideo() throws Exception {
		// Auto-caching is off, so nothing is fetched until these calls; the availability check
		// runs first and registers the user, then caching must still succeed on that registration.
		TellalinManager manager = configure(false);
		manager.checkCampaignAvailable(app);
		waitFor("the offer-wall check", () -> events.size() == 1);
		manager.cacheVideoCampaign(app);
		waitFor("the video cached", () -> events.size() == 2);

		assertEquals("[available true, downloaded 10]", events.toString());
	}

	/**
	 * Auto-caching is on, so configuring alone starts registration and caching; the wait ends on
	 * the first event, success or failure, so events holds exactly one entry when this returns.
	 */
	TellalinManager start() throws Exception {
		TellalinManager manager = configure(true);
		waitFor("the video cached", () -> !events.isEmpty());
		return manager;
	}

	/**
	 * Read by configure; a test blanks it before configuring to make the server refuse
	 * registration.
	 */
	String applicationId = "app-1";

	/**
	 * The map passes the application id, key, user id, integration type and auto-cache flag to
	 * getInstance. The listeners are set afterwards on the returned manager, and every callback
	 * becomes one line of events.
	 */
	TellalinManager configure(boolean autoCacheVideo) {
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("application_id", applicationId);
		config.put("security_key", "secret");
		config.put("U_ID", "player-1");
		config.put("integration_type", 0);
		config.put("auto_cache_video", autoCacheVideo);
		TellalinManager manager = TellalinManager.getInstance(app, config);
		manager.setOfferWallEventListener(new OfferWallEventListener() {
			public void onOfferWallCampaignCheck(Context context, boolean available) { events.add("available " + available); }
			public void onOfferWallClosed(Context context) { events.add("offer wall closed"); }
		});
		manager.setCoinResponseListener(new CoinResponseListener() {
			public void earnedCoins(int coins) { events.add("earned " + coins); }
			public void earnedCoins(int coins, String transactionId) { events.add("earned " + coins + " for " + transactionId); }
			public void requestFailed(String reason) { events.add("failed " + reason); }
		});
		manager.setDownloadCompletionlListener(new DownloadCompleteListener() {
			public void onDownloadCompletion(int vc) { events.add("downloaded " + vc); }
			public void onDownloadFailed(String reason) { events.add("failed " + reason); }
		});
		return manager;
	}

	/** The cached video plays to its end; its start and final status are reported and its coins given. */
	@Test
	public void videoPlayedToItsEndIsReportedAndRewarded() throws Exception {
		TellalinManager manager = start();
		play(manager);

		TellalinTestSupport.playToTheEnd(player);
		// Six events: the first download, the four playback callbacks, the close, then the next
		// video cached after the close. The server records two reports, the event and then the
		// final status.
		waitFor("the status reported and the next video cached", () -> TellalinSite.videoReports.size() == 2 && events.size() == 6);

		assertEquals("[downloaded 10, displayed, gratified 10, completed, closed false, downloaded 10]", events.toString());
		assertEquals("[campaign 501 event 6, campaign 501 status 1, watched 0 s]", TellalinSite.videoReports.toString());
		// After a completed video the pending success parameter in Settings is back to empty.
		assertEquals("", Settings.getInstance(app).getPending_Success_Param());
	}

	/** A skipped video reports status 2 and gives no coins. */
	@Test
	public void skippedVideoIsReportedWithoutReward() throws Exception {
		TellalinManager manager = start();
		play(manager);

		// Skipping gives five events, one fewer than a full play because no gratified or completed
		// callback comes; the second server report carries status 2.
		player.findViewById(VideoLayout.id_btn_skip).performClick();
		waitFor("the status reported and the next video cached", () -> TellalinSite.videoReports.size() == 2 && events.size() == 5);

		assertEquals("[downloaded 10, displayed, skipped, closed false, downloaded 10]", events.toString());
		assertEquals("campaign 501 status 2, watched 0 s", TellalinSite.videoReports.get(1));
		assertTrue(player.isFinishing());
	}

	/**
	 * Set by play and used by the test after it to finish or skip the video.
	 */
	PlayVideoCampaignActivity player;

	/**
	 * The listeners must be set before playVideoCampaign so that the displayed callback is caught;
	 * openPlayer then builds the started activity and reports the video prepared.
	 */
	void play(TellalinManager manager) {
		manager.setVideoDisplayedListener(() -> events.add("displayed"));
		manager.setVideoCompletedListener(() -> events.add("completed"));
		manager.setVideoSkippedListener(() -> events.add("skipped"));
		manager.setVideoClosedListener(byBackPress -> events.add("closed " + byBackPress));
		manager.setVideoGratifiedListener((VideoResponse response) -> events.add("gratified " + response.getCoins()));
		manager.playVideoCampaign(true, "Home");
		player = TellalinTestSupport.openPlayer();
	}

	/**
	 * The offer wall opens on the campaign page; an install link and a web link taken each record their
	 * transaction; below 4.2 a page of another host opens in the browser; once the browser has visited
	 * the web link, its coins are paid with the pending coins.
	 */
	@Test
	public void offerWallShowsThePageAndRecordsTheOffersTaken() throws Exception {
		TellalinManager manager = configure(false);
		manager.getCoins(app, false);
		// getCoins only starts an activity; the test builds it from that intent to get the offer
		// wall's web view.
		Intent intent = shadowOf(app).getNextStartedActivity();
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, intent).setup().get();
		WebView web = (WebView) wall.findViewById(WebLayout.id_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.offerwall.example/mobile/userInfo?uid=player-1&appid=app-1&"));
		String page = fetch(url);

		// Installing this app before the list is handed over makes the page's update list only the
		// offer whose app is not installed.
		install("com.example.cricketnews");
		// The regex takes the JSON argument that the page's own script would pass to the
		// JavaScript interface, so the test calls getCampaignList with the same data.
		Matcher list = Pattern.compile("getCampaignList\\(JSON.stringify\\((.*)\\)\\);").matcher(page);
		assertTrue(page, list.find());
		((GetCoinScreen.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidFunction")).getCampaignList(list.group(1));
		// The interface posts its loadUrl to the main thread; idling runs it before the last
		// loaded URL is read.
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:updateCampaignList({\"campaigns\":[{\"package_name\":\"com.example.fantasyleague\"}]})", shadowOf(web).getLastLoadedUrl());

		// The page's first link is the install offer, opened as a market URL; the second is the
		// web offer, opened as itself.
		Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(links.find());
		assertTrue(client.shouldOverrideUrlLoading(web, links.group(1)));
		assertEquals("market://details?id=com.example.fantasyleague", shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(links.find());
		assertTrue(client.shouldOverrideUrlLoading(web, links.group(1)));
		assertEquals(links.group(1), shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.cricketquiz"));
		assertEquals("market://details?id=com.example.cricketquiz", shadowOf(wall).getNextStartedActivity().getDataString());
		int sdk = Build.VERSION.SDK_INT;
		// JELLY_BEAN is API 16, below 4.2 (API 17), which the client checks; finally restores the
		// real value so later code sees the normal version.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		try {
			assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/news"));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals("https://www.example.org/news", shadowOf(wall).getNextStartedActivity().getDataString());
		// One row per offer taken, in the order taken, with transaction id, points and package of
		// each.
		assertEquals("[300001|50|0|appinstall|com.example.fantasyleague|0, 300002|20|1|appinstall|com.example.cricketnews|0]", rows().toString());

		// The back key reports the wall closed and finishes the activity.
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("[offer wall closed]", events.toString());
		assertTrue(wall.isFinishing());

		// Fetching the web link as the browser would lets the server confirm that transaction, so
		// the pending check then pays its 20 points.
		fetch(links.group(1));
		manager.getPendingCoins(app);
		waitFor("the web offer paid", () -> events.size() == 2);
		assertEquals("[offer wall closed, earned 20 for 300002]", events.toString());
	}

	/** The availability check answers true while an offered app is not installed, false once all are. */
	@Test
	public void availabilityCheckTellsWhetherAnOfferIsLeft() throws Exception {
		TellalinManager manager = configure(false);
		manager.checkCampaignAvailable(app);
		waitFor("the first answer", () -> events.size() == 1);
		install("com.example.fantasyleague");
		install("com.example.cricketnews");
		manager.checkCampaignAvailable(app);
		waitFor("the second answer", () -> events.size() == 2);

		assertEquals("[available true, available false]", events.toString());
	}

	/** A registration that the server refuses answers the availability check with false. */
	@Test
	public void refusedRegistrationAnswersTheAvailabilityCheck() throws Exception {
		// An empty application id makes the server refuse registration, and the check answers
		// false instead of failing silently.
		applicationId = "";
		configure(false).checkCampaignAvailable(app);
		waitFor("the answer", () -> !events.isEmpty());

		assertEquals("[available false]", events.toString());
	}

	/** Pending coins: a transaction the server confirms pays its points, one it refuses is dropped unpaid. */
	@Test
	public void pendingCoinsPayConfirmedTransactionsAndDropRefusedOnes() throws Exception {
		TellalinManager manager = configure(false);
		// Only this transaction is opened on the server; the one recorded with 299999 is unknown
		// there, so it is refused and removed without payment.
		String confirmed = TellalinSite.openTransaction(TellalinSite.offers.get(0));
		record(confirmed, "50", "com.example.fantasyleague", "1");
		record("299999", "70", "com.example.other", "1");

		manager.getPendingCoins(app);
		waitFor("both checked", () -> rows().isEmpty() && !events.isEmpty());

		assertEquals("[earned 50 for " + confirmed + "]", events.toString());
		// Once paid, the transaction is also closed on the server.
		assertFalse(TellalinSite.transactions.containsKey(confirmed));
	}

	/** The package-added broadcast for the app whose install is pending marks its transaction done. */
	@Test
	public void packageAddedMarksThePendingInstall() throws Exception {
		record("300001", "50", "com.example.fantasyleague", "0");

		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fantasyleague"));
		// Confirms that the manifest registers the receiver for this action, then calls onReceive
		// directly with the package data.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
		List<String> names = new ArrayList<String>();
		for (ResolveInfo receiver : receivers)
			names.add(receiver.activityInfo.name);
		assertTrue(names.contains(AppInstallBroadcastReceiver.class.getName()));
		new AppInstallBroadcastReceiver().onReceive(app, added);

		// The row's last field turns from 0 to 1, and the pending install package in Settings is
		// cleared.
		assertEquals("[300001|50|0|appinstall|com.example.fantasyleague|1]", rows().toString());
		assertEquals("", Settings.getInstance(app).getPakcage_install());
		assertEquals("Launch (unknown) and run for 30 seconds to receive your reward.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the database for each call and closes cursor and database before returning, so
	 * repeated polling in waitFor leaves no handles open; column 0 is skipped and columns 1 to 6
	 * are joined with "|".
	 */
	List<String> rows() {
		DataBase db = new DataBase(app);
		db.open();
		Cursor cursor = db.fetchAllAlerts("tbl_transaction", 0);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext())
			rows.add(cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|" + cursor.getString(4) + "|" + cursor.getString(5) + "|" + cursor.getString(6));
		cursor.close();
		db.close();
		return rows;
	}

	/**
	 * Only the package name is set, which is enough for the package manager to list the app as
	 * installed.
	 */
	void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
