package alberen.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host app's use of the SDK: init with its fetch loop (A1), then showAd (A2). */
@RunWith(RobolectricTestRunner.class)
public class AlberenAdSDKTest
{
	static final String NEXT_ACTIVITY = "com.pririvan.procricket_androidindia.MainActivity";
	Activity host;
	AlberenAdSDK sdk = new AlberenAdSDK();
	final List<String> events = new ArrayList<String>();

	@Before
	public void startTheHost() throws Exception
	{
		LocalServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AlberenAdSDK.masterThread = true;
		AlberenConstants.strFirstActivityPath = NEXT_ACTIVITY;
		sdk.setAlberenTrackingListener(new AlberenAdSDK.AlberenTrackingCallbackListener()
		{
			public void onImpressionTrack() { events.add("impression"); }
			public void onOpportunityTrack() { events.add("opportunity"); }
			public void onCachingStated() { events.add("caching started"); }
			public void onCachingComplete() { events.add("caching complete"); }
			public void onAlreadyCached() { events.add("already cached"); }
			public void onAdRequeted() { events.add("requested"); }
			public void onInitialiseCalled() { events.add("initialised"); }
			public void onNoCampaignAvailable() { events.add("no campaign"); }
		});
	}

	@After
	public void stopTheLoop()
	{
		AlberenAdSDK.masterThread = false;
		AlberenConstants.adMaster_ThreadTime = "600000";
		AlberenConstants.mainThreadSleepTimeGapInForground = "60000";
	}

	static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/** The requests that the server got for the publisher on the path. */
	static int requests(String path, String publisherId)
	{
		synchronized (LocalServer.requests)
		{
			return (int) LocalServer.requests.stream()
					.filter(r -> r.path.equals(path) && publisherId.equals(r.param("pid"))).count();
		}
	}

	/** Starts the SDK as the host does and waits until the server's three ads are ready to show. */
	void initAndWaitForTheAds(String publisherId) throws Exception
	{
		AlberenConstants.strPublisherId = publisherId;
		sdk.init(host);
		assertTrue(waitFor(() -> {
			Cursor ready = Database.getInstance().getCachedBanner();
			try { return ready.getCount() == 3; } finally { ready.close(); }
		}, 40));
	}

	/** A1: the loop fetches the config and the ad list, stores both, downloads the creatives, and stops when told. */
	@Test
	public void initFetchesTheConfigAndTheAdsAndCachesTheCreatives() throws Exception
	{
		AlberenConstants.adMaster_ThreadTime = "300";
		AlberenConstants.mainThreadSleepTimeGapInForground = "0";
		initAndWaitForTheAds("pub-a1");

		assertEquals(1, requests("/apc.php", "pub-a1"));
		assertEquals("12000", AlberenConstants.strAdToCloseAfter);
		Cursor config = APCStructure.getInstance().getRuntimeData();
		config.moveToFirst();
		assertEquals("12000", config.getString(config.getColumnIndex("ad_to_close_after")));
		config.close();

		assertTrue(Database.getInstance().getBannerDetail("", "1", "1") > 0);
		assertEquals("image", BannerDetail.getInstance().getBannerType());
		File image = new File(BannerDetail.getInstance().getBannerPath().replace("file://", ""));
		assertArrayEquals(LocalServer.readAll(new java.net.URL("http://ads.alberen.example/creative/banner.png").openStream()),
				java.nio.file.Files.readAllBytes(image.toPath()));
		assertTrue(events.contains("initialised"));
		assertTrue(events.contains("caching complete"));

		assertTrue(waitFor(() -> requests("/ads.php", "pub-a1") > 1, 10));
		AlberenAdSDK.masterThread = false;
		Thread.sleep(1000);
		int fetches = requests("/ads.php", "pub-a1");
		Thread.sleep(1500);
		assertEquals(fetches, requests("/ads.php", "pub-a1"));
	}

	/** Shows the host's pre ad for the zone; returns the screen that showAd opened. */
	DisplayAds showAd(String zoneId) throws Exception
	{
		AlberenConstants.strStartZoneId = zoneId;
		assertTrue(sdk.isAdReady(zoneId, host, "", "pre"));
		sdk.showAd(host);
		Intent shown = shadowOf(host).getNextStartedActivity();
		assertEquals(DisplayAds.class.getName(), shown.getComponent().getClassName());
		return Robolectric.buildActivity(DisplayAds.class, shown).setup().get();
	}

	/** Closing the ad goes on to the host's next activity. */
	static void closeGoesOnToTheNextActivity(DisplayAds ad) throws Exception
	{
		(ad.imgCPort != null ? ad.imgCPort : ad.btnCPort).performClick();
		waitFor(() -> ad.isFinishing(), 5);
		assertTrue(ad.isFinishing());
		assertEquals(NEXT_ACTIVITY, shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	/** A2: an image ad is shown from its downloaded file, its impression beacon reaches the server. */
	@Test
	public void showAdShowsTheStoredImageAd() throws Exception
	{
		initAndWaitForTheAds("pub-a2-image");
		DisplayAds ad = showAd("1");

		WebView page = (WebView) ad.v;
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<img src = \"file://" + host.getFilesDir()));
		assertTrue(waitFor(() -> requests("/lg.php", "pub-a2-image") == 1, 10));
		assertTrue(waitFor(() -> events.contains("impression"), 5));
		closeGoesOnToTheNextActivity(ad);
	}

	/** A2: a video ad plays its downloaded file; once the player is prepared its impression beacon is sent. */
	@Test
	public void showAdPlaysTheStoredVideoAd() throws Exception
	{
		initAndWaitForTheAds("pub-a2-video");
		DisplayAds ad = showAd("3");

		VideoView video = (VideoView) ad.v;
		assertTrue(shadowOf(video).getVideoPath().startsWith("file://" + host.getFilesDir()));
		// Robolectric's VideoView has no duration and plays before it is prepared: play the
		// device's part, a prepared 30 s video, then playback as showVideo starts it.
		shadowOf(video).setDuration(30000);
		ad.onPrepared(new MediaPlayer());
		ad.showVideo();
		assertTrue(waitFor(() -> requests("/lg.php", "pub-a2-video") == 1, 10));
		closeGoesOnToTheNextActivity(ad);
	}
}
