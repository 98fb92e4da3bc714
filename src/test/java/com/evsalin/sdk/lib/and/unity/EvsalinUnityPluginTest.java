/*
 * Calls EvsalinUnityPlugin the way the game's scripts do, under Robolectric against the local
 * server. EvsalinAdSite.place queues per-app-id network answers for /getad. Each outcome is read
 * back from UnityPlayer.messages as an "EvsalinAndroidManager.callback(argument)" line. The
 * plug-in is one per process, so launchTheGame points its mActivity at each test's fresh
 * MainActivity. forgetTellalin runs both before each test, called directly, and after it, as an
 * @After. Server-side checks scan LocalServer.requests under its lock, and the static helpers
 * requested and waitFor are shared with EvsalinHelperTest.
 */
package com.evsalin.sdk.lib.and.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.TellalinTestSupport;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterpokktvi;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.pririvan.procricket_androidindia.MainActivity;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.tellalin.layout.WebLayout;
import com.unity3d.player.UnityPlayer;
import com.welritro.bugstrack.VDefaultErrorHandler;

import localserver.EvsalinAdSite;
import localserver.LocalServer;
import localserver.TellalinSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The plug-in as the game's scripts call it, with the ad server's stand-in and the networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EvsalinUnityPluginTest
{
	/**
	 * The MainActivity made for the current test; banner lookups search its content view.
	 */
	private Activity activity;
	private EvsalinUnityPlugin plugin;

	@Before
	public void launchTheGame() throws Exception
	{
		forgetTellalin();
		LocalServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same plug-in object in every test; only mActivity is replaced.
		plugin = EvsalinUnityPlugin.instance();
		// the plug-in is made once per process: it serves this test's game activity
		plugin.mActivity = activity;
	}

	@After
	public void uninstallTheCrashReporters()
	{
		// mInit installs VDefaultErrorHandler as the process-wide default handler; clearing it
		// keeps it from catching other tests' thread deaths.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The tellalin SDK that the pokkt adapters start, and its server, as new. */
	@After
	public void forgetTellalin() throws Exception
	{
		TellalinTestSupport.reset();
		// A static flag; if left true, the pokkt adapters would treat the tellalin SDK as started
		// in a reset state.
		CustomAdapterpokktvi.isTellalinSDKReady = false;
	}

	/** mInit installs the crash reporters, the partner id goes with each fetch, and pause and resume reach the views' networks. */
	@Test
	public void initSetsUpAndPauseResumeReachTheNetworks() throws Exception
	{
		EvsalinAdSite.place("init-video", 2, "{\"network\":\"supersonicvi\",\"keys\":[\"ss-key\"],\"tptimeout\":1}");
		// The app ids go in as one comma-separated string.
		plugin.mInit(activity, "init-banner,init-video");
		plugin.setPartnerID("partner-1");
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof VDefaultErrorHandler);

		plugin.requestIncentiviseAd("init-video");
		waitForMessage("onAdmAdReady(init-video)");
		// The partner id is set after mInit, yet it is carried as parid on the fetch made later;
		// lastFetch picks the most recent /getad for that app id.
		assertEquals("partner-1", lastFetch("init-video").param("parid"));
		plugin.actPause();
		// The supersonic factory's state field records the last pause or resume that the plug-in
		// passed on.
		assertEquals("paused", SupersonicFactory.getInstance().state);
		plugin.actResume();
		assertEquals("resumed", SupersonicFactory.getInstance().state);
	}

	/** Banners show where the scripts place them, from the first network that has one; hide, refresh and destroy act on each one's own. */
	@Test
	public void bannersShowAtTheirPlaceThenHideRefreshAndGo() throws Exception
	{
		EvsalinAdSite.place("banner-admob", 1, "{\"network\":\"admob\",\"keys\":[\"unit\\\\/banner\"],\"width\":320,\"height\":50}");
		// The "ogury" entry has no banner (type 1), so the waterfall passes over it and "airpush"
		// serves.
		EvsalinAdSite.place("banner-airpush", 1, "{\"network\":\"ogury\"}", "{\"network\":\"airpush\",\"keys\":[\"api-key\",\"4711\"]}");

		plugin.showBannerAd("banner-admob", 5);
		waitForMessage("onAdmAdReady(banner-admob)");
		EvsalinView admob = banner("banner-admob");
		assertEquals("unit/banner", ((AdView) admob.getChildAt(0)).getAdUnitId());
		// The banner view's parent holds the RelativeLayout rules: position 5 gives bottom and
		// horizontal centre.
		int[] rules = ((RelativeLayout.LayoutParams) ((View) admob.getParent()).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		plugin.showBannerAd("banner-airpush", 0);
		waitForMessage("onAdmAdReady(banner-airpush)");
		EvsalinView airpush = banner("banner-airpush");
		assertTrue(airpush.getChildAt(0) instanceof com.xdru.ckpc226191.AdView);
		// each banner has its own root: hiding the first leaves the last one shown
		View admobRoot = (View) admob.getParent().getParent(), airpushRoot = (View) airpush.getParent().getParent();
		plugin.hideBannerAd("banner-admob", true);
		assertEquals(View.GONE, admobRoot.getVisibility());
		assertEquals(View.VISIBLE, airpushRoot.getVisibility());
		plugin.hideBannerAd("banner-admob", false);
		assertEquals(View.VISIBLE, admobRoot.getVisibility());

		int fetches = fetches("banner-airpush");
		plugin.refreshBannerAd("banner-airpush");
		// A refresh makes one more /getad for the id and a second ready line for it.
		waitFor(() -> Collections.frequency(UnityPlayer.messages, "EvsalinAndroidManager.onAdmAdReady(banner-airpush)") == 2);
		assertEquals(fetches + 1, fetches("banner-airpush"));

		plugin.destroyBannerAd("banner-admob");
		// The destroy work runs on the main looper, so it is idled before checking that the root
		// is detached.
		ShadowLooper.idleMainLooper();
		assertNull(admobRoot.getParent());
		assertNotNull(banner("banner-airpush"));
		plugin.destroyBannerAd("banner-airpush");
		ShadowLooper.idleMainLooper();
		assertNull(airpushRoot.getParent());
	}

	/** An interstitial is ready, shown once, then completed; its impression is tracked. */
	@Test
	public void interstitialIsReadyThenShownThenCompleted() throws Exception
	{
		EvsalinAdSite.place("interstitial", 2, "{\"network\":\"admob\",\"keys\":[\"unit-int\"],\"impurl\":\"http://ads.evsalin.example/track?event=impression&id=e3\"}");
		plugin.requestInterstitalAd("interstitial");
		// Not ready right after the request, and not ready again after completion, so it is shown
		// only once.
		assertFalse(plugin.IsReadyInterstitalAd1("interstitial"));
		waitForMessage("onAdmAdReady(interstitial)");
		assertTrue(plugin.IsReadyInterstitalAd1("interstitial"));

		plugin.showInterstitalAd("interstitial");
		waitForMessage("onAdmCompleted(interstitial)");
		assertFalse(plugin.IsReadyInterstitalAd1("interstitial"));
		waitFor(() -> requested("/track", "event=impression&id=e3"));
	}

	/** An incentivised video, once watched, credits its reward to the wallet. */
	@Test
	public void incentivisedVideoCreditsItsReward() throws Exception
	{
		EvsalinAdSite.place("rewarded-video", 2, "{\"network\":\"admobi\",\"keys\":[\"unit-video\"]}");
		plugin.requestIncentiviseAd("rewarded-video");
		waitForMessage("onAdmAdReady(rewarded-video)");

		plugin.showInterstitalAd("rewarded-video");
		// Wallet lines read "appId_admw_balance"; here the balance is the library's REWARD_AMOUNT
		// after a single watched video.
		waitForMessage("onAdmWalletTransactionSuccess(rewarded-video_admw_" + RewardedVideoAd.REWARD_AMOUNT + ")");
		waitForMessage("onAdmCompleted(rewarded-video)");
		assertEquals(100, EvsalinView.percentVideoWatched);
		plugin.getWalletStatus("rewarded-video");
		waitForMessage("onAdmWalletGetStatus(rewarded-video_admw_" + RewardedVideoAd.REWARD_AMOUNT + ")");
	}

	/** The wallet adds, consumes and tells its balance, and refuses to go below zero; an id with no view has no wallet. */
	@Test
	public void walletAddsConsumesAndTellsItsBalance() throws Exception
	{
		// "wallet-none" has no view, so this call must not produce any message; the loop at the
		// end checks that.
		plugin.addToWallet("wallet-none", "player", 5);
		// Creates the view, and with it the wallet, for "wallet"; no ad is placed for it.
		plugin.requestIncentiviseAd("wallet");
		plugin.addToWallet("wallet", "player", 50);
		waitForMessage("onAdmWalletTransactionSuccess(wallet_admw_50)");
		plugin.consumeFromWallet("wallet", "player", 20);
		// 50 - 20 leaves 30.
		waitForMessage("onAdmWalletTransactionSuccess(wallet_admw_30)");
		plugin.consumeFromWallet("wallet", "player", 40);
		waitForMessage("onAdmWalletFailed(wallet)");
		plugin.getWalletStatus("wallet");
		waitForMessage("onAdmWalletGetStatus(wallet_admw_30)");
		for (String message : UnityPlayer.messages)
			assertFalse(message, message.contains("wallet-none"));
	}

	/**
	 * Through the tellalin SDK, the pokkt video is cached, shown, rewarded to the wallet and
	 * cached again for the next show; the pokkt offer wall opens, and pending coins reach the wallet.
	 */
	@Test
	public void pokktVideoAndOfferWallRewardTheWallet() throws Exception
	{
		EvsalinAdSite.place("pokkt-video", 2, "{\"network\":\"pokktvi\",\"keys\":[\"secret\",\"app-8\"],\"tptimeout\":10}");
		EvsalinAdSite.place("pokkt-wall", 2, "{\"network\":\"pokkti\",\"keys\":[\"secret\",\"app-8\"]}");

		plugin.requestIncentiviseAd("pokkt-video");
		waitForMessage("onAdmAdReady(pokkt-video)");
		plugin.showInterstitalAd("pokkt-video");
		// Lets the show reach the tellalin player before the support code opens it.
		ShadowLooper.idleMainLooper();
		TellalinTestSupport.playToTheEnd(TellalinTestSupport.openPlayer());
		// The reward of 10 matches the tellalin video's gratify amount.
		waitForMessage("onAdmWalletTransactionSuccess(pokkt-video_admw_10)");
		waitForMessage("onAdmCompleted(pokkt-video)");
		// A second ready line for the same id means the video was cached again for the next show.
		TellalinTestSupport.waitFor("the next video", () -> Collections.frequency(UnityPlayer.messages, "EvsalinAndroidManager.onAdmAdReady(pokkt-video)") == 2);

		TellalinTestSupport.record(TellalinSite.openTransaction(TellalinSite.offers.get(0)), "50", "com.example.fantasyleague", "1");
		plugin.requestIncentiviseAd("pokkt-wall");
		TellalinTestSupport.waitFor("the offer wall ready and the pending coins", () -> UnityPlayer.messages.containsAll(Arrays.asList(
				"EvsalinAndroidManager.onAdmAdReady(pokkt-wall)", "EvsalinAndroidManager.onAdmWalletTransactionSuccess(pokkt-wall_admw_50)")));
		plugin.showInterstitalAd("pokkt-wall");
		ShadowLooper.idleMainLooper();
		// The wall opens as TellalinManager on the application's next started intent; it is built
		// from that intent so its web view exists.
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) wall.findViewById(WebLayout.id_webview)).getLastLoadedUrl().startsWith("https://www.offerwall.example/mobile/userInfo?"));
		// Going back closes the wall, which reports onAdmCompleted for the place.
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForMessage("onAdmCompleted(pokkt-wall)");
	}

	/** With no tellalin video or offer to give, each pokkt place passes on to its next network at once. */
	@Test
	public void pokktPlacesWithNothingToGivePassToTheNextNetwork() throws Exception
	{
		// With no campaigns or offers, each pokkt entry yields nothing, and the "admob" entry
		// after it serves.
		TellalinSite.campaigns.clear();
		TellalinSite.offers.clear();
		EvsalinAdSite.place("pokkt-no-video", 2, "{\"network\":\"pokktvi\",\"keys\":[\"secret\",\"app-8\"]}", "{\"network\":\"admob\",\"keys\":[\"unit-int\"]}");
		EvsalinAdSite.place("pokkt-no-offer", 2, "{\"network\":\"pokkti\",\"keys\":[\"secret\",\"app-8\"]}", "{\"network\":\"admob\",\"keys\":[\"unit-int\"]}");

		plugin.requestIncentiviseAd("pokkt-no-video");
		waitForMessage("onAdmAdReady(pokkt-no-video)");
		plugin.requestIncentiviseAd("pokkt-no-offer");
		waitForMessage("onAdmAdReady(pokkt-no-offer)");
	}

	private EvsalinView banner(String appId)
	{
		return find((ViewGroup) activity.findViewById(android.R.id.content), appId);
	}

	/**
	 * Depth-first search by app id over the whole view tree; it returns null if no EvsalinView
	 * matches.
	 */
	private static EvsalinView find(ViewGroup group, String appId)
	{
		for (int i = 0; i < group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);
			if (child instanceof EvsalinView && ((EvsalinView) child).getAppID().equals(appId))
				return (EvsalinView) child;
			EvsalinView found = child instanceof ViewGroup ? find((ViewGroup) child, appId) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Returns the most recent /getad for the app id, or null if there is none.
	 */
	private static LocalServer.Request lastFetch(String appId)
	{
		LocalServer.Request last = null;
		synchronized (LocalServer.requests)
		{
			for (LocalServer.Request request : LocalServer.requests)
				if (request.path.equals("/getad") && appId.equals(request.param("appid")))
					last = request;
		}
		return last;
	}

	private static int fetches(String appId)
	{
		int count = 0;
		synchronized (LocalServer.requests)
		{
			for (LocalServer.Request request : LocalServer.requests)
				if (request.path.equals("/getad") && appId.equals(request.param("appid")))
					count++;
		}
		return count;
	}

	/**
	 * Compares the whole query string exactly, not as a substring.
	 */
	static boolean requested(String path, String query)
	{
		synchronized (LocalServer.requests)
		{
			for (LocalServer.Request request : LocalServer.requests)
				if (request.path.equals(path) && query.equals(request.query))
					return true;
		}
		return false;
	}

	private static void waitForMessage(String message) throws InterruptedException
	{
		String line = "EvsalinAndroidManager." + message;
		waitFor(() -> UnityPlayer.messages.contains(line));
	}

	/** Lets the main thread and the SDK's threads run until the condition holds (10 s at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// At most 200 rounds of idling plus a 50 ms sleep, about 10 s; the condition is asserted
		// once more so that a failure lists the messages received.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("waited 10 s in vain; messages: " + UnityPlayer.messages, condition.getAsBoolean());
	}
}
