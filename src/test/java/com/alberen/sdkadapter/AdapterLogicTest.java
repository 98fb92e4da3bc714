package com.alberen.sdkadapter;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.DisplayAds;

import localserver.AlberenSite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mediation waterfall and the mediation ads that the SDK fetches. */
@RunWith(RobolectricTestRunner.class)
public class AdapterLogicTest
{
	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** A mediation channel of the runtime configuration for the zone. */
	public static JSONObject channel(String type, String url, String zone, int bannerId, String network) throws Exception
	{
		return new JSONObject().put("type", type).put("url", url).put("contenttype", "mp4").put("Multiple_zone_id", zone)
				.put("banner_id", bannerId).put("parameters", new JSONObject().put("PId", "placement-" + bannerId).put("extra", network).toString());
	}

	/** The beacons that the server got on the path for the network and zone. */
	static int beacons(String path, String network, String zone)
	{
		return requests(r -> r.path.equals(path) && network.equals(r.param("en")) && zone.equals(r.param("zid")));
	}

	/**
	 * From the first start, on the loop timings of the publisher's runtime configuration, the SDK
	 * fetches a VAST ad and, through an RTB bid, another; the waterfall shows a zone's
	 * stored ad first, else falls from a network without an ad (miss) to the next one (hit), and
	 * to Tyroo where Tyroo serves the zone.
	 */
	@Test
	public void theWaterfallFallsThroughTheZonesNetworks() throws Exception
	{
		Activity host = startHost();
		String publisher = "pub-waterfall";
		AlberenSite.place(publisher, "config", new JSONObject().put("cy", "1000").put("cz", "500").put("dp", "0").put("ch", new JSONObject()
				.put("1", channel("vast", AlberenSite.BASE + "/vast.php?id=71", "7", 71, ""))
				.put("2", channel("rtb", AlberenSite.BASE + "/rtb.php", "8", 72, ""))
				.put("3", channel("vast", AlberenSite.BASE + "/novast.php", "9", 73, ""))
				.put("4", channel("sdk", "", "9", 74, "AdmobInterstitial"))
				.put("5", channel("tyroo", "", "10", 75, "TyrooInterstitial,tyroo-1,CreativeType_INTERSTITIAL,AdScaleType_VIEW_STUB"))));
		init(new AlberenAdSDK(), host, publisher, () -> ready("", "7", "2") && ready("", "8", "2"));
		assertEquals(1, requests(r -> r.path.equals("/vast.php") && r.param("id").startsWith("rtb-")));
		LinearLayout layout = new LinearLayout(host);

		new AdapterLogic().showInterstitialAd(host, "", "9", "", "", "", layout);
		assertTrue(waitFor(() -> beacons("/mmiss.php", "ads.alberen.example", "9") == 1 && beacons("/mhit.php", "AdmobInterstitial", "9") == 1, 10));

		new AdapterLogic().showInterstitialAd(host, "", "10", "", "", "", layout);
		assertTrue(waitFor(() -> beacons("/mhit.php", "tyroo", "10") == 1, 10));
		assertNotNull(find(layout, TextView.class, ad -> ad.getText().toString().startsWith("Tyroo ad")));

		new AdapterLogic().showInterstitialAd(host, "", "7", "", "", "", layout);
		open(DisplayAds.class, started(DisplayAds.class));
		assertTrue(waitFor(() -> beacons("/mhit.php", "ads.alberen.example", "7") == 1, 10));
		// the mediation thread, after its sleep (cz), fetches the ad list of the channels' zones
		assertTrue(waitFor(() -> requests(r -> r.path.equals("/ads.php") && "7,8,9".equals(r.param("zid"))) > 0, 10));
	}
}
