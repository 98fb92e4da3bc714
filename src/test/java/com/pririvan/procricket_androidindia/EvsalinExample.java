package com.pririvan.procricket_androidindia;

import android.app.Activity;

import com.evsalin.sdk.lib.and.unity.EvsalinUnityPlugin;
import com.unity3d.player.UnityPlayer;

import localserver.EvsalinAdSite;
import localserver.LocalServer;

/**
 * The game scripts' part for the evsalin ad plug-in (README: "Start"): the calls that the scripts
 * make to EvsalinUnityPlugin, in their order, each followed by the messages that come back.
 */
class EvsalinExample
{
	static void play(final Activity activity) throws Exception
	{
		LocalServer.start();
		// the publisher's set-up on the ad server: the network that serves each of the game's ad places
		EvsalinAdSite.place("pro-banner", 1, "{\"network\":\"admob\",\"keys\":[\"pro-banner-unit\"],\"width\":320,\"height\":50}");
		EvsalinAdSite.place("pro-interstitial", 2, "{\"network\":\"admob\",\"keys\":[\"pro-interstitial-unit\"]}");
		EvsalinAdSite.place("pro-rewarded", 2, "{\"network\":\"admobi\",\"keys\":[\"pro-rewarded-unit\"]}");

		Start.call("EvsalinUnityPlugin.instance()", () -> { EvsalinUnityPlugin.instance(); return null; });
		final EvsalinUnityPlugin plugin = EvsalinUnityPlugin.instance();
		Start.call("mInit(activity, \"pro-banner,pro-interstitial,pro-rewarded\")", () -> { plugin.mInit(activity, "pro-banner,pro-interstitial,pro-rewarded"); return null; });
		Start.call("setPartnerID(\"pririvan\")", () -> { plugin.setPartnerID("pririvan"); return null; });
		Start.call("showBannerAd(\"pro-banner\", 5)", () -> { plugin.showBannerAd("pro-banner", 5); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-banner)"), 10);
		Start.call("requestInterstitalAd(\"pro-interstitial\")", () -> { plugin.requestInterstitalAd("pro-interstitial"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-interstitial)"), 10);
		Start.call("IsReadyInterstitalAd1(\"pro-interstitial\")", () -> plugin.IsReadyInterstitalAd1("pro-interstitial"));
		Start.call("showInterstitalAd(\"pro-interstitial\")", () -> { plugin.showInterstitalAd("pro-interstitial"); return null; });
		Start.waitFor(() -> received("onAdmCompleted(pro-interstitial)"), 10);
		Start.call("requestIncentiviseAd(\"pro-rewarded\")", () -> { plugin.requestIncentiviseAd("pro-rewarded"); return null; });
		Start.waitFor(() -> received("onAdmAdReady(pro-rewarded)"), 10);
		Start.call("showInterstitalAd(\"pro-rewarded\")", () -> { plugin.showInterstitalAd("pro-rewarded"); return null; });
		Start.waitFor(() -> received("onAdmCompleted(pro-rewarded)"), 10);
		Start.call("addToWallet(\"pro-rewarded\", \"player-1\", 50)", () -> { plugin.addToWallet("pro-rewarded", "player-1", 50); return null; });
		Start.call("consumeFromWallet(\"pro-rewarded\", \"player-1\", 20)", () -> { plugin.consumeFromWallet("pro-rewarded", "player-1", 20); return null; });
		Start.call("getWalletStatus(\"pro-rewarded\")", () -> { plugin.getWalletStatus("pro-rewarded"); return null; });
		Start.call("actPause()", () -> { plugin.actPause(); return null; });
		Start.call("actResume()", () -> { plugin.actResume(); return null; });
	}

	private static boolean received(String message)
	{
		synchronized (UnityPlayer.messages)
		{
			return UnityPlayer.messages.contains("EvsalinAndroidManager." + message);
		}
	}
}
