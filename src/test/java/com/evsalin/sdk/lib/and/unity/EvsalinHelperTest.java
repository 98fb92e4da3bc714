/*
 * Checks EvsalinHelper, the host-app entry over EvsalinView, against the local ad server. Each
 * test queues answers with EvsalinAdSite.place(appId, adType, network entries) and builds an
 * activity and a helper. It then polls with EvsalinUnityPluginTest.waitFor, which idles the main
 * looper between 50 ms sleeps. The first test follows native, interstitial and tracking calls
 * through one proxy listener. The second checks how banners are added under android.R.id.content.
 */
package com.evsalin.sdk.lib.and.unity;

import static com.evsalin.sdk.lib.and.unity.EvsalinUnityPluginTest.requested;
import static com.evsalin.sdk.lib.and.unity.EvsalinUnityPluginTest.waitFor;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;

import localserver.EvsalinAdSite;
import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvsalinHelperTest
{
	/** A host app's helper serves a native ad and an interstitial to the host's listeners, and sends its tracking beacons. */
	@Test
	public void helperServesNativeAdsAndInterstitialsAndTracks() throws Exception
	{
		LocalServer.start();
		EvsalinAdSite.place("helper-native", 3, "{\"network\":\"native\",\"native\":{\"title\":\"Pro Cricket 2\",\"clickurl\":\"http://pririvan.example/pc2\"}}");
		EvsalinAdSite.place("helper-interstitial", 2, "{\"network\":\"googledfp\",\"keys\":[\"dfp-unit\"]}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> events = new ArrayList<String>();
		// A single proxy serves both callback interfaces and logs "method(appId)", taking args[0]
		// as the EvsalinView. events.add is always true, so the ternary only turns the lambda into
		// an expression that returns null.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EvsalinViewCallback.class, EvsalinOffersCallback.class },
				(proxy, method, args) -> events.add(method.getName() + "(" + ((EvsalinView) args[0]).getAppID() + ")") ? null : null);
		EvsalinHelper helper = new EvsalinHelper(activity, (EvsalinViewCallback) host, (EvsalinOffersCallback) host);

		helper.requestNativeAd("helper-native");
		// The request is asynchronous, so there is no native ad until its fetch ends.
		assertNull(helper.getNativeAd("helper-native"));
		waitFor(() -> helper.IsReadyNativeAd("helper-native"));
		assertTrue(helper.getNativeAd("helper-native").toString().contains("Pro Cricket 2"));

		helper.requestInterstitalAd("helper-interstitial");
		waitFor(() -> helper.IsReadyInterstitalAd("helper-interstitial"));
		helper.showInterstitalAd("helper-interstitial");
		waitFor(() -> events.contains("onAdmCompleted(helper-interstitial)"));
		// The native fetch's events come first in the log: loaded at index 0, ready at index 1.
		assertEquals(events.toString(), 0, events.indexOf("onAdmAdLoaded(helper-native)"));
		assertEquals(events.toString(), 1, events.indexOf("onAdmAdReady(helper-native)"));

		helper.vSendTracking("http://ads.evsalin.example/track?event=install&id=e6", "install");
		// requested() matches the path and the exact query string the beacon URL carries.
		waitFor(() -> requested("/track", "event=install&id=e6"));
	}

	/** Through the helper: two banners at once, each hidden and destroyed on its own root. */
	@Test
	public void helperHidesAndDestroysEachBannerOnItsOwn() throws Exception
	{
		LocalServer.start();
		EvsalinAdSite.place("banner-top", 1, "{\"network\":\"admob\",\"keys\":[\"unit-top\"]}");
		EvsalinAdSite.place("banner-bottom", 1, "{\"network\":\"admob\",\"keys\":[\"unit-bottom\"]}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		EvsalinHelper helper = new EvsalinHelper(activity, null);
		helper.showBannerAd("banner-top", EvsalinHelper.BANNER_ALIGNMENT_TOP_LEFT);
		helper.showBannerAd("banner-bottom", EvsalinHelper.BANNER_ALIGNMENT_BOTTOM_RIGHT);
		// Both banners are read right after the show calls, with no wait, in show order: top at
		// index 0, bottom at index 1.
		View top = content.getChildAt(0), bottom = content.getChildAt(1);

		// Hiding with true sets only this banner's root to GONE; the other banner stays VISIBLE.
		helper.hideBannerAd("banner-top", true);
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
		helper.destroyBannerAd("banner-top");
		// Destroying the top banner removes its root, so the bottom one moves to index 0.
		assertEquals(1, content.getChildCount());
		assertSame(bottom, content.getChildAt(0));
		helper.destroyBannerAd("banner-bottom");
		assertEquals(0, content.getChildCount());

		// Destroys an id that was never shown from a non-main thread, as game code would; the main
		// looper is then idled so that any posted work runs. The test passes as long as nothing
		// throws.
		Thread game = new Thread(() -> helper.destroyBannerAd("never-shown"));
		game.start();
		game.join();
		ShadowLooper.idleMainLooper();
	}
}
