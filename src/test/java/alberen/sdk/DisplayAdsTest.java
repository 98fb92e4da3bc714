package alberen.sdk;

import static alberen.sdk.AlberenAdSDKTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alberen.sdkadapter.AdapterLogic;

import localserver.AlberenSite;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** DisplayAds in the host's own layout and the audio ad. */
@RunWith(RobolectricTestRunner.class)
public class DisplayAdsTest
{
	Activity host;
	AlberenAdSDK sdk = new AlberenAdSDK();

	@Before
	public void startTheHost() throws Exception
	{
		host = startHost();
		AlberenConstants.strFirstActivityPath = NEXT_ACTIVITY;
	}

	@After
	public void stopTheLoop()
	{
		stopTheSdk();
	}

	/** The impressions that the server got for the banner of pub-banner. */
	static int impressions(String bannerId)
	{
		return requests(r -> r.path.equals("/lg.php") && bannerId.equals(r.param("bannerid")) && "pub-banner".equals(r.param("pid")));
	}

	/** The page shown in the layout, or null. */
	public static WebView page(View layout)
	{
		return find(layout, WebView.class, page -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
	}

	/** The host's banner fills its layout and is shown anew on its refresh timer; a native ad fills a layout through AdapterLogic until its time is up. */
	@Test
	public void bannerAndNativeAdFillTheHostLayout() throws Exception
	{
		String publisher = "pub-banner";
		AlberenSite.place(publisher, "ads", AlberenSite.ad("41", "4", "image", "png", "/creative/banner.png?ad=41", publisher).put("vDisplayType", "banner"));
		AlberenSite.place(publisher, "config", new JSONObject().put("aa", "1000").put("ab", "2000"));
		init(sdk, host, publisher, () -> ready("banner", "4", "1") && ready("", "1", "1"));

		LinearLayout screen = new LinearLayout(host), banner = new LinearLayout(host), nativeAd = new LinearLayout(host);
		screen.addView(banner);
		screen.addView(nativeAd);
		host.setContentView(screen);
		assertTrue(sdk.isAdReady("4", host, "banner", "banner"));
		DisplayAds ads = new DisplayAds();
		ads.customView(host, banner);
		assertTrue(waitFor(() -> page(banner) != null && impressions("41") == 1, 10));
		WebView first = page(banner);
		assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("<img src = \"file://" + host.getFilesDir()));
		assertTrue(waitFor(() -> page(banner) != first && impressions("41") == 2, 10));
		ads.stopHeaderTask();

		new AdapterLogic().showNativeAd(host, "en", "1", "", "", "", nativeAd);
		assertTrue(shadowOf(page(nativeAd)).getLastLoadDataWithBaseURL().data.contains("<img src = \"file://" + host.getFilesDir()));
		assertTrue(waitFor(() -> impressions("11") == 1, 10));
		// the native ad closes itself after its time (ab), and its timer ends
		assertTrue(waitFor(() -> nativeAd.getChildCount() == 0, 10));
	}

	/** The audio ad plays through the media player and opens AudioAdView, whose close button shows after its delay and whose tap opens the click URL. */
	@Test
	public void audioAdPlaysAndItsViewOpensTheClickUrl() throws Exception
	{
		String publisher = "pub-audio";
		AlberenSite.place(publisher, "ads", AlberenSite.ad("51", "5", "audio", "mp3", "/creative/audio.mp3", publisher)
				.put("vCampainBanner250", AlberenSite.BASE + "/creative/banner.png?ad=51").put("vCampainBannerContentType250", "png")
				.put("vSkipCrossTime", "3000").put("vClickTime", "1000"));
		init(sdk, host, publisher, () -> ready("audio", "5", "1"));
		// the device's part: the downloaded file decodes as a 30 s clip
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, Uri.parse(BannerDetail.getInstance().getBannerPath())),
				new ShadowMediaPlayer.MediaInfo(30000, 0));

		AlberenConstants.strStartZoneId = "5";
		sdk.showAd(host);
		open(DisplayAds.class, started(DisplayAds.class));
		assertTrue(AlberenConstants.mp.isPlaying());
		AudioAdView view = open(AudioAdView.class, started(AudioAdView.class));
		WebView page = find(view.getWindow().getDecorView(), WebView.class, found -> true);
		assertEquals("file://" + BannerDetail.getInstance().getCanpainPath250(), shadowOf(page).getLastLoadedUrl());
		ImageView close = find(view.getWindow().getDecorView(), ImageView.class, found -> true);
		assertEquals(View.GONE, close.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(View.VISIBLE, close.getVisibility());

		page.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent browser = started(InAppBrowser.class);
		assertEquals(AlberenSite.BASE + "/click.php?bannerid=51&zoneid=5&pid=" + publisher, browser.getStringExtra("url"));
		assertNull(AlberenConstants.mp);
		assertTrue(view.isFinishing());
	}
}
