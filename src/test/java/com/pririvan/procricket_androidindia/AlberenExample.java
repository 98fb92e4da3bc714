/*
 * Plays the alberen ad SDK through an embedding app's flow under Robolectric, narrating each step
 * with Start.print and Start.call. play sets up the local ad server through AlberenSite: four ads
 * plus a runtime config with loop timings and two mediation channels. It then sets the SDK's
 * static publisher, first activity and start zone, registers listeners, initialises, waits for the
 * zone's ad in Database, shows it and taps close. playTheOtherAds continues with the same activity
 * and SDK. Much of the state is static (masterThread, AlberenConstants, the Database and
 * BannerDetail singletons), so each step relies on the ones before it; time moves by idling the
 * main looper and by polling with Start.waitFor.
 */
package com.pririvan.procricket_androidindia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import alberen.nativeads.AlberenNativeAd;
import alberen.nativeads.NativeAd;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenAdSDKTest;
import alberen.sdk.AlberenConstants;
import alberen.sdk.AudioAdView;
import alberen.sdk.BannerDetail;
import alberen.sdk.Database;
import alberen.sdk.DisplayAds;
import alberen.sdk.DisplayAdsTest;
import alberen.sdk.InAppBrowser;
import alberen.sdk.SessionManager;

import com.alberen.sdkadapter.AdapterLogic;
import com.alberen.sdkadapter.AdapterLogicTest;

import localserver.AlberenSite;
import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The alberen ad SDK's part of the start (README "Start"): plays the app that embeds the SDK. It
 * sets its publisher id, its next activity and its pre-ad zone, starts the SDK, waits until the
 * ad server's ad is downloaded, shows it, and closes it as a user would; then it shows the VAST
 * and RTB mediation ads of its configuration's channels, a banner and a native ad in its own
 * layout, an audio ad, the native ad list, a mediated zone, and sets the user's profile, printing
 * what happens.
 */
class AlberenExample
{
	/**
	 * ZONE is the pre-ad zone that init caches and showAd shows; PUBLISHER keys every AlberenSite
	 * entry and the zone 9 beacon filter.
	 */
	static final String ZONE = "2", PUBLISHER = "pub-1001";

	static void play(Activity activity) throws Exception
	{
		LocalServer.start();
		// the SDK's loop switch as the app's process starts with it (tests run before in this JVM turn it off)
		AlberenAdSDK.masterThread = true;
		// the publisher's set-up on the ad server: a banner, an audio and a native ad, an ad whose
		// file is gone, and its runtime settings: its loop timings and a VAST and an RTB channel
		String p = PUBLISHER;
		// Ad 41 is the banner later found ready as ("banner", "4", "1") and shown in the custom
		// banner layout.
		AlberenSite.place(p, "ads", AlberenSite.ad("41", "4", "image", "png", "/creative/banner.png?ad=41", p).put("vDisplayType", "banner"));
		// vSkipCrossTime 3000 is why the audio ad's close button is checked again after idling
		// 3000 ms.
		AlberenSite.place(p, "ads", AlberenSite.ad("51", "5", "audio", "mp3", "/creative/audio.mp3", p).put("vSkipCrossTime", "3000")
				.put("vCampainBanner250", AlberenSite.BASE + "/creative/banner.png?ad=51").put("vCampainBannerContentType250", "png"));
		AlberenSite.place(p, "ads", AlberenSite.ad("61", "6", "native", "png", "/creative/banner.png?ad=61", p)
				.put("vNativeTitle", "Cricket Manager").put("vNativeRating", "4.5").put("vNativeBottomText", "Install"));
		AlberenSite.place(p, "ads", AlberenSite.ad("81", "8", "image", "png", "/creative/gone.png", p));
		AlberenSite.place(p, "config", new JSONObject().put("aa", "2000").put("dp", "0").put("cy", "5000").put("cz", "2000").put("ch", new JSONObject()
				.put("1", AdapterLogicTest.channel("vast", AlberenSite.BASE + "/vast.php?id=71", "7", 71, ""))
				.put("2", AdapterLogicTest.channel("rtb", AlberenSite.BASE + "/rtb.php", "10", 72, ""))));
		Start.print("alberen: the publisher's runtime configuration on the ad server: the SDK's loop sleeps 5000 ms (cy), its mediation thread 2000 ms (cz); a vast channel for zone 7, an rtb one for zone 10 (ch)");
		AlberenConstants.strPublisherId = PUBLISHER;
		AlberenConstants.strFirstActivityPath = MainActivity.class.getName();
		AlberenConstants.strStartZoneId = ZONE;
		Start.print("alberen: the host app sets publisher id pub-1001, next activity MainActivity, pre-ad zone " + ZONE);
		AlberenAdSDK sdk = new AlberenAdSDK();
		sdk.setAlberenTrackingListener(new AlberenAdSDK.AlberenTrackingCallbackListener()
		{
			public void onImpressionTrack() { Start.print("  tracking: impression " + AlberenConstants.adImpressionTrack); }
			public void onOpportunityTrack() { Start.print("  tracking: opportunity " + AlberenConstants.adOpportunityTrack); }
			public void onCachingStated() { Start.print("  tracking: caching started " + AlberenConstants.adCachingStart); }
			public void onCachingComplete() { Start.print("  tracking: caching complete " + AlberenConstants.adCachingCompleted); }
			public void onAlreadyCached() { Start.print("  tracking: already cached " + AlberenConstants.adAlreadyCached); }
			public void onAdRequeted() { Start.print("  tracking: ad requested"); }
			public void onInitialiseCalled() { Start.print("  tracking: initialised " + AlberenConstants.sdkInitialise); }
			public void onNoCampaignAvailable() { Start.print("  tracking: no campaign"); }
		});
		sdk.setCallbackListener(new AlberenAdSDK.AlberenCallbackListener()
		{
			public void onAdStarted() { Start.print("  ad: started"); }
			public void onVideoView25() { Start.print("  ad: 25% viewed"); }
			public void onVideoView50() { Start.print("  ad: 50% viewed"); }
			public void onVideoView75() { Start.print("  ad: 75% viewed"); }
			public void onAdFinished() { Start.print("  ad: finished"); }
			public void onAdClick() { Start.print("  ad: clicked"); }
			public void onClose() { Start.print("  ad: closed"); }
			public void onSkipEnable() { Start.print("  ad: skip enabled"); }
			public void onErrorReceived() { Start.print("  ad: error"); }
		});

		Start.call("new AlberenAdSDK().init(activity)", () -> { sdk.init(activity); return null; });
		// Runs the work that init posts to the main thread before polling the database.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Polls until the database reports an entry for ZONE with type "1".
		boolean ready = Start.waitFor(() -> Database.getInstance().getBannerDetail("", ZONE, "1") > 0, 40);
		Start.print("  the SDK has an ad ready for zone " + ZONE + ": " + ready);

		Start.call("sdk.showAd(activity)", () -> { sdk.showAd(activity); return null; });
		Intent shown = shadowOf(activity).getNextStartedActivity();
		Start.print("  started " + (shown == null ? "nothing" : shown.getComponent().getClassName()));
		// If showAd started nothing, the rest of the walk is skipped.
		if (shown == null)
			return;
		DisplayAds ad = Robolectric.buildActivity(DisplayAds.class, shown).setup().get();
		// Waits until the ad screen's web view exists and has loaded its HTML.
		Start.waitFor(() -> find(ad.getWindow().getDecorView(), WebView.class) != null
				&& shadowOf(find(ad.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL() != null, 10);
		WebView page = find(ad.getWindow().getDecorView(), WebView.class);
		Start.print("  the ad screen shows: " + (page == null ? "no page" : shadowOf(page).getLastLoadDataWithBaseURL().data));

		View close = null;
		// The close control is the visible view whose click listener is the DisplayAds activity
		// itself; it appears only after its delay, so the loop idles 100 ms per round, up to 100
		// rounds.
		for (int i = 0; i < 100 && (close = AlberenAdSDKTest.find(ad.getWindow().getDecorView(), View.class,
				view -> view.getVisibility() == View.VISIBLE && shadowOf(view).getOnClickListener() == ad)) == null; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Start.print("> the user taps the ad's close control, shown after " + AlberenConstants.strSkipToAppearAfter + " ms");
		close.performClick();
		Start.waitFor(ad::isFinishing, 5);
		Intent next = shadowOf(ad).getNextStartedActivity();
		Start.print("  ad screen finished: " + ad.isFinishing() + "; next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
		playTheOtherAds(activity, sdk);
		AlberenAdSDK.masterThread = false;
	}

	/** The VAST and RTB mediation ads, the banner, native, audio and mediated ads, the caps and crash report, and the profile. */
	static void playTheOtherAds(Activity activity, AlberenAdSDK sdk) throws Exception
	{
		// The two channels from the config (vast for zone 7, rtb for zone 10) must both be cached
		// before they can be shown.
		Start.print("  the VAST and the RTB mediation ads ready for zones 7 and 10: "
				+ Start.waitFor(() -> AlberenAdSDKTest.ready("", "7", "2") && AlberenAdSDKTest.ready("", "10", "2"), 90));
		for (String zone : new String[] { "7", "10" })
		{
			Start.call("new AdapterLogic().showInterstitialAd(activity, \"\", \"" + zone + "\", \"\", \"\", \"\", null)",
					() -> { new AdapterLogic().showInterstitialAd(activity, "", zone, "", "", "", null); return null; });
			// Each show starts DisplayAds; that intent builds the screen whose VideoView path is
			// printed.
			DisplayAds mediated = Robolectric.buildActivity(DisplayAds.class, AlberenAdSDKTest.started(DisplayAds.class)).setup().get();
			Start.print("  the ad screen plays " + BannerDetail.getInstance().getDownloadUrl() + " cached at " + shadowOf(find(mediated.getWindow().getDecorView(), VideoView.class)).getVideoPath());
			mediated.finish();
		}
		// Waits for the banner (4), the audio (5), zone 1 and at least one native ad before the
		// app-side layouts are used.
		Start.waitFor(() -> AlberenAdSDKTest.ready("banner", "4", "1") && AlberenAdSDKTest.ready("audio", "5", "1")
				&& AlberenAdSDKTest.ready("", "1", "1") && NativeAd.getNativeAds().size() > 0, 60);
		LinearLayout screen = new LinearLayout(activity), banner = new LinearLayout(activity), nativeAd = new LinearLayout(activity);
		screen.addView(banner);
		screen.addView(nativeAd);
		// The banner and native layouts are part of the activity's content, as an app's own layout
		// would be.
		activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Start.call("sdk.isAdReady(\"4\", activity, \"banner\", \"banner\")", () -> sdk.isAdReady("4", activity, "banner", "banner"));
		DisplayAds bannerAds = new DisplayAds();
		Start.call("new DisplayAds().customView(activity, bannerLayout)", () -> { bannerAds.customView(activity, banner); return null; });
		Start.waitFor(() -> DisplayAdsTest.page(banner) != null, 10);
		WebView first = DisplayAdsTest.page(banner);
		Start.print("  the banner layout shows: " + shadowOf(first).getLastLoadDataWithBaseURL().data.replaceAll(".*<img", "<img"));
		// The banner counts as refreshed once its layout holds a different web view;
		// stopHeaderTask then stops the refreshing.
		Start.print("  shown anew after " + AlberenConstants.strAutoRefreshRate + " ms: " + Start.waitFor(() -> DisplayAdsTest.page(banner) != first, 10));
		bannerAds.stopHeaderTask();
		Start.call("new AdapterLogic().showNativeAd(activity, \"en\", \"1\", \"\", \"\", \"\", nativeLayout)",
				() -> { new AdapterLogic().showNativeAd(activity, "en", "1", "", "", "", nativeAd); return null; });
		Start.print("  the native ad layout shows: " + shadowOf(DisplayAdsTest.page(nativeAd)).getLastLoadDataWithBaseURL().data.replaceAll(".*<img", "<img"));

		// Loads the audio ad into the BannerDetail singleton, so getBannerPath points at its
		// downloaded file.
		Database.getInstance().getBannerDetail("audio", "5", "1");
		// the device's part: the downloaded audio file decodes as a 30 s clip
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(BannerDetail.getInstance().getBannerPath())), new ShadowMediaPlayer.MediaInfo(30000, 0));
		Start.call("new AdapterLogic().showInterstitialAd(activity, \"\", \"5\", \"\", \"\", \"\", null)",
				() -> { new AdapterLogic().showInterstitialAd(activity, "", "5", "", "", "", null); return null; });
		// DisplayAds is started first and then hands over to AudioAdView; both intents are built
		// in that order.
		Robolectric.buildActivity(DisplayAds.class, AlberenAdSDKTest.started(DisplayAds.class)).setup();
		AudioAdView audio = Robolectric.buildActivity(AudioAdView.class, AlberenAdSDKTest.started(AudioAdView.class)).setup().get();
		// The first ImageView in the audio screen is taken as the close button.
		View close = AlberenAdSDKTest.find(audio.getWindow().getDecorView(), ImageView.class, found -> true);
		Start.print("  the media player plays the audio ad: " + AlberenConstants.mp.isPlaying() + "; AudioAdView opens, its close button shown: " + close.isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Start.print("  after 3000 ms, its close button shown: " + close.isShown());
		Start.print("> the user taps the audio ad");
		// A touch at (10, 10) on the audio ad's web view opens InAppBrowser with the ad's URL.
		find(audio.getWindow().getDecorView(), WebView.class).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Start.print("  InAppBrowser opens " + AlberenAdSDKTest.started(InAppBrowser.class).getStringExtra("url"));

		AlberenNativeAd nativeAds = new AlberenNativeAd();
		Start.call("new AlberenNativeAd().getNativeAd(activity, \"6\")", () -> { nativeAds.getNativeAd(activity, "6"); return null; });
		Start.print("  titles " + nativeAds.getTitle() + ", icons " + nativeAds.getCreativeUrl());
		Start.print("> the app opens the native ad list, alberen.nativeads.NativeAd");
		View list = Robolectric.buildActivity(NativeAd.class).setup().get().getWindow().getDecorView();
		// Measures and lays out the list at 480×800; without a layout pass, the ListView would
		// create no rows to count or tap.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		Start.print("  rows: " + find(list, ListView.class).getChildCount() + "; the user taps the row's install button");
		AlberenAdSDKTest.find(list, TextView.class, text -> text.getText().toString().trim().equals("Install")).performClick();
		Start.print("  the click opens " + shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		Start.print("  SessionManager: ads shown this session " + SessionManager.getUserSessionCapping() + ", this day " + SessionManager.getUserDayCapping()
				+ "; checktoAdShow() " + SessionManager.checktoAdShow() + "; the clean-up recorded the day " + prefs.getString("day_time", ""));
		// Waits for the failed download of gone.png to be posted.
		Start.waitFor(() -> AlberenAdSDKTest.requests(r -> r.path.equals("/crash.php") && r.param("download_url").endsWith("/gone.png")) > 0, 20);
		Start.print("  DebugTrack posted the failed download of /creative/gone.png to " + AlberenConstants.Crash_url);

		Start.call("AlberenAdSDK.setAge(\"25\"); setGender(\"m\"); setLanguage(\"en\")",
				() -> { AlberenAdSDK.setAge("25"); AlberenAdSDK.setGender("m"); AlberenAdSDK.setLanguage("en"); return null; });
		// The profile setters store their values in the default SharedPreferences.
		Start.print("  stored: age " + prefs.getString("age", "") + ", gender " + prefs.getString("gender", "") + ", language " + prefs.getString("language", ""));
		// meanwhile the publisher gives zone 9 two networks: one without an ad for it, then AdMob
		AlberenSite.place(PUBLISHER, "config", new JSONObject().put("ch", new JSONObject()
				.put("1", AdapterLogicTest.channel("vast", AlberenSite.BASE + "/novast.php", "9", 91, ""))
				.put("2", AdapterLogicTest.channel("sdk", "", "9", 92, "AdmobInterstitial"))));
		// A second init plays the app's next start; it fetches the new config and sends a new ad
		// request.
		Start.call("new AlberenAdSDK().init(activity), the app's next start", () -> { new AlberenAdSDK().init(activity); return null; });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Start.waitFor(() -> AlberenAdSDKTest.requests(r -> r.path.equals("/ads.php") && "25".equals(r.param("age"))) > 0, 20);
		// The gender set as "m" is sent as "male" in the ad request.
		Start.print("  its ad request carries the profile: " + (AlberenAdSDKTest.requests(r -> r.path.equals("/ads.php") && "25".equals(r.param("age"))
				&& "male".equals(r.param("gender")) && "en".equals(r.param("lang"))) > 0));

		Start.call("new AdapterLogic().showInterstitialAd(activity, \"\", \"9\", \"\", \"\", \"\", null)",
				() -> { new AdapterLogic().showInterstitialAd(activity, "", "9", "", "", "", null); return null; });
		// Waits for the hit beacon for this publisher's zone 9, so that both beacon lists below
		// are complete.
		Start.waitFor(() -> AlberenAdSDKTest.requests(r -> r.path.equals("/mhit.php") && PUBLISHER.equals(r.param("pid")) && "9".equals(r.param("zid"))) > 0, 10);
		Start.print("  zone 9 has no ad of its own; its networks: " + beacons("/mmiss.php") + " missed, " + beacons("/mhit.php") + " served it");
	}

	/** The networks named by the mediation beacons on the path for the publisher's zone 9. */
	static String beacons(String path)
	{
		// The server thread appends to requests, so they are read under its lock.
		synchronized (LocalServer.requests)
		{
			// Collects the en parameter of each matching beacon and returns it in List.toString
			// form.
			return LocalServer.requests.stream().filter(r -> r.path.equals(path) && PUBLISHER.equals(r.param("pid")) && "9".equals(r.param("zid")))
					.map(r -> r.param("en")).collect(java.util.stream.Collectors.toList()).toString();
		}
	}

	/**
	 * Returns the first view of the type in the tree, with no further filter.
	 */
	static <T extends View> T find(View view, Class<T> type)
	{
		return AlberenAdSDKTest.find(view, type, found -> true);
	}
}
