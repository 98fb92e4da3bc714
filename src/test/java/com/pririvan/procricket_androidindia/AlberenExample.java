package com.pririvan.procricket_androidindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.Database;
import alberen.sdk.DisplayAds;

import localserver.LocalServer;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The alberen ad SDK's part of the start (README "Start"): plays the app that embeds the SDK. It
 * sets its publisher id, its next activity and its pre-ad zone, starts the SDK, waits until the
 * ad server's ad is downloaded, shows it, and closes it as a user would, printing what happens.
 */
class AlberenExample
{
	static final String ZONE = "2";

	static void play(Activity activity) throws Exception
	{
		LocalServer.start();
		AlberenConstants.strPublisherId = "pub-1001";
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		boolean ready = Start.waitFor(() -> Database.getInstance().getBannerDetail("", ZONE, "1") > 0, 40);
		Start.print("  the SDK has an ad ready for zone " + ZONE + ": " + ready);

		Start.call("sdk.showAd(activity)", () -> { sdk.showAd(activity); return null; });
		Intent shown = shadowOf(activity).getNextStartedActivity();
		Start.print("  started " + (shown == null ? "nothing" : shown.getComponent().getClassName()));
		if (shown == null)
			return;
		DisplayAds ad = Robolectric.buildActivity(DisplayAds.class, shown).setup().get();
		Start.waitFor(() -> find(ad.getWindow().getDecorView(), WebView.class) != null
				&& shadowOf(find(ad.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL() != null, 10);
		WebView page = find(ad.getWindow().getDecorView(), WebView.class);
		Start.print("  the ad screen shows: " + (page == null ? "no page" : shadowOf(page).getLastLoadDataWithBaseURL().data));

		View close = null;
		for (int i = 0; i < 100 && (close = findCloseControl(ad.getWindow().getDecorView(), ad)) == null; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Start.print("> the user taps the ad's close control, shown after " + AlberenConstants.strSkipToAppearAfter + " ms");
		close.performClick();
		Start.waitFor(ad::isFinishing, 5);
		Intent next = shadowOf(ad).getNextStartedActivity();
		Start.print("  ad screen finished: " + ad.isFinishing() + "; next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
		AlberenAdSDK.masterThread = false;
	}

	static <T extends View> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The shown control whose taps the ad screen handles itself: its close control. */
	static View findCloseControl(View view, DisplayAds ad)
	{
		if (view.getVisibility() == View.VISIBLE && shadowOf(view).getOnClickListener() == ad)
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = findCloseControl(((ViewGroup) view).getChildAt(i), ad);
			if (found != null)
				return found;
		}
		return null;
	}
}
