/*
 * Robolectric tests of the native ad flow. The first test serves one native ad from the local test
 * server, waits for the SDK to load it, then lays out the NativeAd screen and checks its row, its
 * impression request and its click intent. The second drives NativeAdAdapter directly with an
 * in-memory cursor to check that a reused row is rebound.
 */
package alberen.nativeads;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import alberen.sdk.AlberenAdSDK;

import localserver.AlberenSite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The native ad list. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest
{
	/**
	 * Runs after each test so that the SDK's background loop and the screens it opened do not leak
	 * into the next test in the same process.
	 */
	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** The native ad loads into AlberenNativeAd and NativeAd's list; its row sends its impression, its install button opens its click URL. */
	@Test
	public void nativeAdsAreListedAndTheirClickOpensTheClickUrl() throws Exception
	{
		Activity host = startHost();
		String publisher = "pub-native";
		// The description and terms are served Base64-encoded, while the assertion below expects
		// the plain text, so the SDK's load path has to decode them.
		AlberenSite.place(publisher, "ads", AlberenSite.ad("61", "6", "native", "png", "/creative/banner.png?ad=61", publisher)
				.put("vNativeTitle", "Cricket Manager").put("vNativeSubTitle", "Build your team").put("vNativeRating", "4.5")
				.put("vNativeBottomText", "Install").put("vNativePkgName", "com.example.manager").put("vNativeEarnValue", "10")
				.put("vNativeDescription", Base64.encodeToString("A cricket game".getBytes("UTF-8"), Base64.DEFAULT))
				.put("vNativeTC", Base64.encodeToString("Install and open it".getBytes("UTF-8"), Base64.DEFAULT)));
		// init waits up to 40 seconds for exactly one ad in NativeAd's list before the test goes
		// on.
		init(new AlberenAdSDK(), host, publisher, () -> NativeAd.getNativeAds().size() == 1);
		assertEquals("A cricket game", ((java.util.Map) NativeAd.getNativeAds().get(0)).get("description"));
		AlberenNativeAd ads = new AlberenNativeAd();
		ads.getNativeAd(host, "6");
		assertEquals(Arrays.asList("Cricket Manager"), ads.getTitle());
		assertEquals(Arrays.asList(AlberenSite.BASE + "/creative/banner.png?ad=61"), ads.getCreativeUrl());

		NativeAd screen = open(NativeAd.class, null);
		View root = screen.getWindow().getDecorView();
		// The screen is measured and laid out at a fixed 480 by 800 pixels because a ListView
		// creates its row views only during layout; without this, getChildCount would be 0.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertEquals(1, find(root, ListView.class, found -> true).getChildCount());
		assertNotNull(find(root, TextView.class, text -> text.getText().toString().equals("Cricket Manager")));
		assertTrue(waitFor(() -> requests("/lg.php", publisher) == 1, 10));

		// The install button is matched with two spaces on each side of its text, as the row sets
		// it.
		find(root, TextView.class, text -> text.getText().toString().equals("  Install  ")).performClick();
		Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		// The expected click URL joins bannerid 61, zone 6 and the publisher id, all taken from
		// the ad served above.
		assertEquals(AlberenSite.BASE + "/click.php?bannerid=61&zoneid=6&pid=" + publisher, click.getDataString());
	}

	/** A row that the list recycles shows the ad it is bound to, and its install button opens that ad's click URL. */
	@Test
	public void aRecycledRowShowsItsOwnAd() throws Exception
	{
		Activity host = startHost();
		MatrixCursor rows = new MatrixCursor(new String[] { "image_click", "native_rating", "native_title", "native_sub_title", "Creative_url",
				"native_bottom", "native_earnvalue", "image_bannerId", "image_log", "image_md5_banner" });
		for (String id : new String[] { "71", "72" })
			rows.addRow(new Object[] { AlberenSite.BASE + "/click.php?bannerid=" + id, "4", "Ad " + id, "", AlberenSite.BASE + "/creative/banner.png?ad=" + id,
					"Install", "", id, "", "" });
		NativeAdAdapter adapter = new NativeAdAdapter(host, rows, 800);
		ListView list = new ListView(host);
		// Row 0 is created, then row 1 is created fresh, then row 1 is bound again into the first
		// row's view. As a result, first ends up showing Ad 72 instead of Ad 71, and its button
		// must open ad 72's URL.
		View first = adapter.getView(0, null, list);
		adapter.getView(1, null, list);
		adapter.getView(1, first, list);

		assertNotNull(find(first, TextView.class, text -> text.getText().toString().equals("Ad 72")));
		find(first, TextView.class, text -> text.getText().toString().equals("  Install  ")).performClick();
		assertEquals(AlberenSite.BASE + "/click.php?bannerid=72", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
