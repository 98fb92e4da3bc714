package com.evsalin.sdk.lib.and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import localserver.EvsalinAdSite;
import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The view's fetch and waterfall, which every ad rests on. */
@RunWith(RobolectricTestRunner.class)
public class EvsalinViewTest
{
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
	private final EvsalinViewCallback callback = (EvsalinViewCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { EvsalinViewCallback.class }, (proxy, method, args) -> events.add(method.getName()) ? null : null);

	@Before
	public void start() throws Exception
	{
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Each outcome of asking the ad server reaches the callback: no ad, a bad answer, a bad status, no network. */
	@Test
	public void eachFetchOutcomeReachesTheCallback() throws Exception
	{
		assertEquals(Arrays.asList("onAdmNoAd"), fetch("view-nothing-placed", 2));
		EvsalinAdSite.place("view-bad-answer", 2, "{not json");
		assertEquals(Arrays.asList("onAdmException"), fetch("view-bad-answer", 2));
		String server = EvsalinView.sAdServerUrl;
		EvsalinView.sAdServerUrl = "http://ads.evsalin.example/moved";
		try
		{
			assertEquals(Arrays.asList("onAdmIllegalHttpStatusCode"), fetch("view-nothing-placed", 2));
		}
		finally
		{
			EvsalinView.sAdServerUrl = server;
		}
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("onAdmErrorNoNetwork"), fetch("view-nothing-placed", 2));
	}

	/** Networks are tried in the server's order: one without an adapter or without the ad type is passed over, the next serves; none left is no ad; an ad is ready once it is found. */
	@Test
	public void networksAreTriedInOrderUntilOneIsReady() throws Exception
	{
		EvsalinAdSite.place("view-waterfall", 2, "{\"network\":\"unknownnetwork\"}", "{\"network\":\"admob\",\"keys\":[\"unit\"]}");
		assertEquals(Arrays.asList("onAdmAdLoaded", "onAdmAdReady"), fetch("view-waterfall", 2));
		EvsalinAdSite.place("view-no-banner", 1, "{\"network\":\"ogury\"}", "{\"network\":\"supersonicvi\"}");
		assertEquals(Arrays.asList("onAdmAdLoaded", "onAdmNoAd"), fetch("view-no-banner", 1));
		EvsalinAdSite.place("view-ogury", 2, "{\"network\":\"ogury\"}");
		assertEquals(Arrays.asList("onAdmAdLoaded", "onAdmAdReady"), fetch("view-ogury", 2));
	}

	private List<String> fetch(String appId, int adType) throws InterruptedException
	{
		events.clear();
		EvsalinView view = new EvsalinView(activity, appId, adType, callback);
		view.startfetch();
		// until an outcome comes that ends the fetch: any but onAdmAdLoaded
		for (int i = 0; i < 200 && events.size() == events.indexOf("onAdmAdLoaded") + 1; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		return new ArrayList<String>(events);
	}
}
