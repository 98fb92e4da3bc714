package com.pririvan.procricket_androidindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.app.pokktsdk.AppInstallBroadcastReceiver;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.TellalinTestSupport;
import com.tellalin.layout.WebLayout;
import com.tellalin.unity.TellalinNativeExtension;
import com.unity3d.player.UnityPlayer;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game scripts' part for the tellalin video-ad and offer-wall SDK (README "Start"), through its
 * Unity bridge TellalinNativeExtension: start on a new install, check the offer wall, cache and play a
 * video, open the wall, collect pending coins. Where the device would act (the video player, launching
 * a screen, the web page's links, the app store's install, the browser), it is played here and said so.
 */
class TellalinExample {

	static void play(Activity activity) throws Exception {
		LocalServer.start();
		notify("setParams", "procricket-security-key,procricket-android,procricket-player,0,false");
		notify("checkOfferwallCampaign", "");
		waitForMessage("CampaignAvailability");
		notify("startVideoCaching", "");
		waitForMessage("DownloadCompleted");
		Start.call("TellalinNativeExtension.isVideoAvailableOnAndroid()", () -> TellalinNativeExtension.isVideoAvailableOnAndroid());
		Start.call("TellalinNativeExtension.getVideoVcOnAndroid()", () -> TellalinNativeExtension.getVideoVcOnAndroid());

		notify("getVideo", "");
		Start.print("  (device) the video screen opens and plays the video to its end");
		TellalinTestSupport.playToTheEnd(TellalinTestSupport.openPlayer());
		waitForMessage("VideoClosed");

		notify("getFreeCoins", "");
		takeAnOfferOnTheWall(activity, true);
		waitForMessage("OfferwallClosed");

		notify("getPendingCoins", "");
		// the transactions are checked a second apart: the install offer's, then the web offer's
		waitForMessage("CoinResponseWithTransId(20,");
	}

	/**
	 * (device) The offer wall that the SDK started opens on its page; the user takes the first offer,
	 * its app is installed, and (if asked) the user takes the web offer after it, which the browser
	 * visits; the back key closes the wall.
	 */
	static void takeAnOfferOnTheWall(Activity activity, boolean andTheWebOffer) throws Exception {
		Intent wallIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, wallIntent).setup().get();
		WebView web = (WebView) wall.findViewById(WebLayout.id_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		Start.print("  (device) the offer wall opens on " + url.substring(0, url.indexOf('?')));
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(TellalinTestSupport.fetch(url));
		link.find();
		take(wall, web, link.group(1));
		String[] linkParts = link.group(1).split("/");
		String packageName = linkParts[linkParts.length - 2];
		Start.print("  (device) " + packageName + " is installed: package-added broadcast");
		new AppInstallBroadcastReceiver().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		if (andTheWebOffer && link.find())
			Start.print("  (device) the browser shows: " + TellalinTestSupport.fetch(take(wall, web, link.group(1))).trim());
		Start.print("  (device) back key on the offer wall");
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** (device) The user takes an offer's link on the wall; gives what the SDK opens for it. */
	private static String take(TellalinManager wall, WebView web, String link) {
		Start.print("  (device) the user takes the offer " + link);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		String opened = shadowOf(wall).getNextStartedActivity().getDataString();
		Start.print("  the SDK opens " + opened);
		return opened;
	}

	static void notify(String operation, String param) throws Exception {
		Start.call("TellalinNativeExtension.NotifyAndroid(\"" + operation + "\", \"" + param + "\")", () -> {
			TellalinNativeExtension.NotifyAndroid(operation, param);
			return null;
		});
	}

	/** Lets the SDK work (its delayed tasks included) until the event reaches the scripts. */
	static void waitForMessage(String event) throws Exception {
		Start.waitFor(() -> {
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			synchronized (UnityPlayer.messages) {
				return UnityPlayer.messages.stream().anyMatch(message -> message.startsWith("tellalinDispatcher." + event));
			}
		}, 20);
	}
}
