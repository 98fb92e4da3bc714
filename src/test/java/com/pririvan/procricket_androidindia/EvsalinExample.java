/*
 * Plays, in order, the calls the game's scripts make on the evsalin plug-in against the local ad
 * server, and prints the messages that reach the scripts after each one. First the ad places are
 * registered on the server and the plug-in is initialised. Then banners are shown, hidden and
 * destroyed, and interstitial, rewarded, video and offer-wall ads are requested and shown. A final
 * pause and resume lets the offer wall's wallet transaction arrive. Printing and waiting go
 * through Start, and the waits read UnityPlayer.messages, which SDK threads also append to.
 */
package com.pririvan.procricket_androidindia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.pokktsdk.TellalinTestSupport;
import com.evsalin.sdk.lib.and.unity.EvsalinUnityPlugin;
import com.unity3d.player.UnityPlayer;

import localserver.EvsalinAdSite;
import localserver.LocalServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game scripts' part for the evsalin ad plug-in (README: "Start"): the calls that the scripts
 * make to EvsalinUnityPlugin, in their order, each followed by the messages that come back.
 */
class EvsalinExample
{
	/**
	 * Start runs this after TellalinExample.play on the same activity, so the offer-wall step
	 * below reads the next activity that this activity's application started.
	 */
	static void play(final Activity activity) throws Exception
	{
		// TellalinExample.play has already called LocalServer.start once in Start's run; here it
		// comes before any place is registered or any ad requested.
		LocalServer.start();
		// the publisher's set-up on the ad server: the network that serves each of the game's ad places
		EvsalinAdSite.place("pro-banner", 1, "{\"network\":\"admob\",\"keys\":[\"pro-banner-unit\"],\"width\":320,\"height\":50}");
		EvsalinAdSite.place("pro-banner-top", 1, "{\"network\":\"admob\",\"keys\":[\"pro-banner-top-unit\"],\"width\":320,\"height\":50}");
		EvsalinAdSite.place("pro-interstitial", 2, "{\"network\":\"admob\",\"keys\":[\"pro-interstitial-unit\"]}");
		EvsalinAdSite.place("pro-rewarded", 2, "{\"network\":\"admobi\",\"keys\":[\"pro-rewarded-unit\"]}");
		// the tellalin account (security key, application id) for the pokkt video and offer wall
		EvsalinAdSite.place("pro-video", 2, "{\"network\":\"pokktvi\",\"keys\":[\"procricket-security-key\",\"procricket-android\"]}");
		EvsalinAdSite.place("pro-offerwall", 2, "{\"network\":\"pokkti\",\"keys\":[\"procricket-security-key\",\"procricket-android\"]}");

		// The instance is fetched inside Start.call so that any messages it causes are printed,
		// then fetched again to keep a reference for the calls below.
		Start.call("EvsalinUnityPlugin.instance()", () -> { EvsalinUnityPlugin.instance(); return null; });
		final EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
		// Only three place names are passed here; pro-banner-top, pro-video and pro-offerwall are
		// requested by name later without being listed.
		Start.call("mInit(activity, \"pro-banner,pro-interstitial,pro-rewarded\")", () -> { plugin.mInit(activity, "pro-banner,pro-interstitial,pro-rewarded"); return null; });
		Start.call("setPartnerID(\"pririvan\")", () -> { plugin.setPartnerID("pririvan"); return null; });
		Start.call("showBannerAd(\"pro-banner\", 5)", () -> { plugin.showBannerAd("pro-banner", 5); return null; });
		// Polls every 50 ms for up to 10 s; Start.waitFor's boolean result is ignored, so a
		// timeout still lets the sequence go on to the next call.
		Start.waitFor(() -> received("onAdmAdReady(pro-banner)"), 10);
		Start.call("showBannerAd(\"pro-banner-top\", 0)", () -> { plugin.showBannerAd("pro-banner-top", 0); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-banner-top)"), 10);
		Start.call("hideBannerAd(\"pro-banner\", true)", () -> { plugin.hideBannerAd("pro-banner", true); return null; });
		// The banner roots are listed after the hide and again after each destroy, so the three
		// listings show the content view's extra children as they change.
		printBanners(activity);
		Start.call("destroyBannerAd(\"pro-banner\")", () -> { plugin.destroyBannerAd("pro-banner"); return null; });
		printBanners(activity);
		Start.call("destroyBannerAd(\"pro-banner-top\")", () -> { plugin.destroyBannerAd("pro-banner-top"); return null; });
		printBanners(activity);
		Start.call("requestInterstitalAd(\"pro-interstitial\")", () -> { plugin.requestInterstitalAd("pro-interstitial"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-interstitial)"), 10);
		// This lambda returns the plug-in's answer instead of null, so Start.call prints it as
		// "returned …".
		Start.call("IsReadyInterstitalAd1(\"pro-interstitial\")", () -> plugin.IsReadyInterstitalAd1("pro-interstitial"));
		Start.call("showInterstitalAd(\"pro-interstitial\")", () -> { plugin.showInterstitalAd("pro-interstitial"); return null; });
		Start.waitFor(() -> received("onAdmCompleted(pro-interstitial)"), 10);
		Start.call("requestIncentiviseAd(\"pro-rewarded\")", () -> { plugin.requestIncentiviseAd("pro-rewarded"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-rewarded)"), 10);
		// The rewarded place is shown through showInterstitalAd, as are the video and the offer
		// wall below.
		Start.call("showInterstitalAd(\"pro-rewarded\")", () -> { plugin.showInterstitalAd("pro-rewarded"); return null; });
		Start.waitFor(() -> received("onAdmCompleted(pro-rewarded)"), 10);
		// The add, the consume and the status query all name the place pro-rewarded; their replies
		// arrive as messages printed by each Start.call.
		Start.call("addToWallet(\"pro-rewarded\", \"player-1\", 50)", () -> { plugin.addToWallet("pro-rewarded", "player-1", 50); return null; });
		Start.call("consumeFromWallet(\"pro-rewarded\", \"player-1\", 20)", () -> { plugin.consumeFromWallet("pro-rewarded", "player-1", 20); return null; });
		Start.call("getWalletStatus(\"pro-rewarded\")", () -> { plugin.getWalletStatus("pro-rewarded"); return null; });
		Start.call("requestIncentiviseAd(\"pro-video\")", () -> { plugin.requestIncentiviseAd("pro-video"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-video)"), 10);
		Start.call("showInterstitalAd(\"pro-video\")", () -> { plugin.showInterstitalAd("pro-video"); return null; });
		Start.print("  (device) the video screen opens and plays the video to its end");
		// The video is played to its end here, before waiting for onAdmCompleted(pro-video).
		TellalinTestSupport.playToTheEnd(TellalinTestSupport.openPlayer());
		Start.waitFor(() -> received("onAdmCompleted(pro-video)"), 10);
		Start.call("requestIncentiviseAd(\"pro-offerwall\")", () -> { plugin.requestIncentiviseAd("pro-offerwall"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-offerwall)"), 10);
		Start.call("showInterstitalAd(\"pro-offerwall\")", () -> { plugin.showInterstitalAd("pro-offerwall"); return null; });
		// Passing false takes only the wall's first offer and its install, not the web offer after
		// it.
		TellalinExample.takeAnOfferOnTheWall(activity, false);
		Start.waitFor(() -> received("onAdmCompleted(pro-offerwall)"), 10);
		Start.call("actPause()", () -> { plugin.actPause(); return null; });
		Start.call("actResume()", () -> { plugin.actResume(); return null; });
		// the offer wall's pending coins are checked on resume, a transaction at a time (the SDK's delayed tasks)
		Start.waitFor(() -> { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); return received("onAdmWalletTransactionSuccess(pro-offerwall_admw_50)"); }, 10);
	}

	/** The banners' roots on the screen, after the game's own player view. */
	private static void printBanners(Activity activity)
	{
		// Child 0 of the content view is the game's player view, as GameTest casts it, so the loop
		// starts at 1. For example, with two banners there are 3 children, and two words are
		// printed.
		ViewGroup content = activity.findViewById(android.R.id.content);
		StringBuilder roots = new StringBuilder("  (screen) banner roots:");
		for (int i = 1; i < content.getChildCount(); i++)
			roots.append(content.getChildAt(i).getVisibility() == View.VISIBLE ? " shown" : " hidden");
		// A single child means only the player view is left.
		Start.print(content.getChildCount() > 1 ? roots.toString() : "  (screen) no banner");
	}

	/**
	 * Messages are stored with an "EvsalinAndroidManager." prefix and matched whole by contains.
	 * Locking the list itself matches Start.printMessages, since SDK threads may append while this
	 * reads.
	 */
	private static boolean received(String message)
	{
		synchronized (UnityPlayer.messages)
		{
			return UnityPlayer.messages.contains("EvsalinAndroidManager." + message);
		}
	}
}
