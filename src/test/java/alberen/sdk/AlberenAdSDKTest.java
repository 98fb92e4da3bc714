package alberen.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import localserver.AlberenSite;
import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The host app's use of the SDK: init with its fetch loop, then showAd. */
@RunWith(RobolectricTestRunner.class)
public class AlberenAdSDKTest
{
	static final String NEXT_ACTIVITY = "com.pririvan.procricket_androidindia.MainActivity";
	Activity host;
	AlberenAdSDK sdk = new AlberenAdSDK();
	final List<String> events = new ArrayList<String>();

	/** The screens that the running test opened; stopTheSdk ends them. */
	static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Opens the screen that the intent starts (null: the screen's own) as the system does, until the test ends. */
	public static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Starts the local server and an activity of the host app, and lets the SDK's loop run. */
	public static Activity startHost() throws Exception
	{
		LocalServer.start();
		AlberenAdSDK.masterThread = true;
		return open(Activity.class, null);
	}

	@Before
	public void startTheHost() throws Exception
	{
		host = startHost();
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
		stopTheSdk();
	}

	/**
	 * Ends the SDK's threads and the screens that the test started, and puts back what the tests' runtime
	 * configurations change and the app's next process starts without: the loop times, the caps, the
	 * mediation fetch's switch and its first sleep.
	 */
	public static void stopTheSdk()
	{
		endTheSdkThreads();
		for (ActivityController<?> screen : screens)
			screen.close();
		screens.clear();
		AlberenAdSDK.isRetrying = true;
		AlberenConstants.mainThreadSleepTime = AlberenConstants.adMaster_ThreadTime = "600000";
		AlberenConstants.meditionTimmer = AlberenConstants.adMediationTime = "600000";
		AlberenConstants.mainThreadSleepTimeGapInForground = "60000";
		APC.getInstance().runTimedata.clear();
		AlberenConstants.userDayCap = AlberenConstants.userSessionCap = "0";
		AlberenConstants.sessionDuretion = "1800000";
		MediationAds.getInstance().meditionFecting = true;
	}

	/**
	 * Ends the SDK's start, loop, mediation, download and clean-up threads. Each pass of the loop turns
	 * its switch back on, and the threads sleep long, so this stops and wakes them until none is left.
	 */
	static void endTheSdkThreads()
	{
		for (Thread thread; (thread = sdkThread()) != null; )
		{
			AlberenAdSDK.masterThread = false;
			MediationAds.getInstance().meditionThread = false;
			AlberenConstants.Multiple_zone_id.clear();
			thread.interrupt();
			try { thread.join(100); } catch (InterruptedException e) { throw new IllegalStateException(e); }
		}
	}

	/** A live thread that runs the SDK's own code (for a plain Thread: the code above Thread.run), or null. */
	static Thread sdkThread()
	{
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
		{
			String runs = thread.getKey().getClass().getName();
			for (int i = thread.getValue().length - 1; runs.equals(Thread.class.getName()) && i >= 0; i--)
				runs = thread.getValue()[i].getClassName();
			if (runs.startsWith(AlberenAdSDK.class.getName()) || runs.equals(CleanupThread.class.getName()))
				return thread.getKey();
		}
		return null;
	}

	public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	/** The requests that the server got that match. */
	public static int requests(Predicate<LocalServer.Request> match)
	{
		synchronized (LocalServer.requests)
		{
			return (int) LocalServer.requests.stream().filter(match).count();
		}
	}

	/** The requests that the server got for the publisher on the path. */
	public static int requests(String path, String publisherId)
	{
		return requests(r -> r.path.equals(path) && publisherId.equals(r.param("pid")));
	}

	/** The first view of the type under the view (depth first) that matches, or null. */
	public static <T extends View> T find(View view, Class<T> type, Predicate<T> match)
	{
		if (type.isInstance(view) && match.test(type.cast(view)))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type, match);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The next activity started since the last call that is of the class, or null. */
	public static Intent started(Class<?> type)
	{
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()))
				return next;
		return null;
	}

	/** Starts the SDK for the publisher as the host does and waits until the ads are ready. */
	public static void init(AlberenAdSDK sdk, Activity host, String publisherId, BooleanSupplier ready) throws Exception
	{
		AlberenConstants.strPublisherId = publisherId;
		sdk.init(host);
		assertTrue(waitFor(ready, 40));
	}

	/** Whether an ad of the type is ready for the zone ("" any) from the source ("1" own ads, "2" mediation). */
	public static boolean ready(String type, String zoneId, String adFrom)
	{
		return Database.getInstance().getBannerDetail(type, zoneId, adFrom) > 0;
	}

	/** Starts the SDK as the host does and waits until the server's three ads are ready to show. */
	void initAndWaitForTheAds(String publisherId) throws Exception
	{
		init(sdk, host, publisherId, () -> {
			Cursor ready = Database.getInstance().getCachedBanner();
			try { return ready.getCount() == 3; } finally { ready.close(); }
		});
	}

	/** The loop fetches the config and the ad list, stores both, downloads the creatives, and stops when told. */
	@Test
	public void initFetchesTheConfigAndTheAdsAndCachesTheCreatives() throws Exception
	{
		AlberenSite.place("pub-loop", "config", new JSONObject().put("cy", "300").put("dp", "0"));
		initAndWaitForTheAds("pub-loop");

		assertEquals(1, requests("/apc.php", "pub-loop"));
		assertEquals("12000", AlberenConstants.strAdToCloseAfter);
		Cursor config = APCStructure.getInstance().getRuntimeData();
		config.moveToFirst();
		assertEquals("12000", config.getString(config.getColumnIndex("ad_to_close_after")));
		config.close();

		assertTrue(Database.getInstance().getBannerDetail("", "1", "1") > 0);
		assertEquals("image", BannerDetail.getInstance().getBannerType());
		File image = new File(BannerDetail.getInstance().getBannerPath().replace("file://", ""));
		assertArrayEquals(new java.net.URL("http://ads.alberen.example/creative/banner.png").openStream().readAllBytes(),
				java.nio.file.Files.readAllBytes(image.toPath()));
		assertTrue(events.contains("initialised"));
		assertTrue(events.contains("caching complete"));

		assertTrue(waitFor(() -> requests("/ads.php", "pub-loop") > 1, 10));
		AlberenAdSDK.masterThread = false;
		Thread.sleep(1000);
		int fetches = requests("/ads.php", "pub-loop");
		Thread.sleep(1500);
		assertEquals(fetches, requests("/ads.php", "pub-loop"));
	}

	/** Shows the host's pre ad for the zone; returns the screen that showAd opened. */
	DisplayAds showAd(String zoneId) throws Exception
	{
		AlberenConstants.strStartZoneId = zoneId;
		assertTrue(sdk.isAdReady(zoneId, host, "", "pre"));
		sdk.showAd(host);
		Intent shown = shadowOf(host).getNextStartedActivity();
		assertEquals(DisplayAds.class.getName(), shown.getComponent().getClassName());
		return open(DisplayAds.class, shown);
	}

	/** Closing the ad goes on to the host's next activity. */
	static void closeGoesOnToTheNextActivity(DisplayAds ad) throws Exception
	{
		(ad.imgCPort != null ? ad.imgCPort : ad.btnCPort).performClick();
		waitFor(() -> ad.isFinishing(), 5);
		assertTrue(ad.isFinishing());
		assertEquals(NEXT_ACTIVITY, shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
	}

	/** An image ad is shown from its downloaded file, its impression beacon reaches the server. */
	@Test
	public void showAdShowsTheStoredImageAd() throws Exception
	{
		initAndWaitForTheAds("pub-image");
		DisplayAds ad = showAd("1");

		WebView page = (WebView) ad.v;
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<img src = \"file://" + host.getFilesDir()));
		assertTrue(waitFor(() -> requests("/lg.php", "pub-image") == 1, 10));
		assertTrue(waitFor(() -> events.contains("impression"), 5));
		closeGoesOnToTheNextActivity(ad);
	}

	/** A video ad plays its downloaded file; once the player is prepared its impression beacon is sent. */
	@Test
	public void showAdPlaysTheStoredVideoAd() throws Exception
	{
		initAndWaitForTheAds("pub-video");
		DisplayAds ad = showAd("3");

		VideoView video = (VideoView) ad.v;
		assertTrue(shadowOf(video).getVideoPath().startsWith("file://" + host.getFilesDir()));
		// Robolectric's VideoView has no duration and plays before it is prepared: play the
		// device's part, a prepared 30 s video, then playback as showVideo starts it.
		shadowOf(video).setDuration(30000);
		ad.onPrepared(new MediaPlayer());
		ad.showVideo();
		assertTrue(waitFor(() -> requests("/lg.php", "pub-video") == 1, 10));
		closeGoesOnToTheNextActivity(ad);
	}

	/** The profile setters store the profile, and the SDK's next start sends it with its ad request. */
	@Test
	public void theProfileIsStoredAndSentWithTheAdRequest() throws Exception
	{
		AlberenSite.place("pub-profile", "config", new JSONObject().put("dp", "0"));
		init(sdk, host, "pub-profile", () -> requests("/ads.php", "pub-profile") > 0);
		AlberenAdSDK.setAge("25");
		AlberenAdSDK.setDob("1990-05-17");
		AlberenAdSDK.setGender("m");
		AlberenAdSDK.setLanguage("en");
		AlberenAdSDK.setUEmail("fan@cricket.example");
		AlberenAdSDK.setComplilationId("c-7");
		AlberenAdSDK.setContentLanguage("hi");
		AlberenAdSDK.setCustomParameter("team", "india");
		sdk.setFacebookToken("fb-token");
		sdk.setGmailToken("fan@mail.example");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host);
		assertEquals("male", prefs.getString("gender", ""));
		assertEquals("team=india", prefs.getString("customVaraible", ""));
		assertEquals("fb-token", prefs.getString("facebookToken", ""));
		assertEquals("fan@mail.example", prefs.getString("gmailToken", ""));
		assertTrue(AlberenConstants.userinfo);

		sdk.init(host);
		assertTrue(waitFor(() -> requests(r -> r.path.equals("/ads.php") && "pub-profile".equals(r.param("pid")) && "25".equals(r.param("age"))
				&& "1990-05-17".equals(r.param("dob")) && "male".equals(r.param("gender")) && "en".equals(r.param("lang"))
				&& "fan@cricket.example".equals(r.param("email")) && "c-7".equals(r.param("cid")) && "hi".equals(r.param("clang"))
				&& "india".equals(r.param("team"))) > 0, 15));
	}
}
