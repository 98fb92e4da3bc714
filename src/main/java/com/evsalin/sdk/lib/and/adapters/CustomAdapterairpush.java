/*
 * Serves banners and interstitials from an imported ad SDK that is configured through static
 * AdConfig setters. For type 1, loadBanner sets up an AdView with its own anonymous listener and
 * passes the view to adEventReady when it loads. For type 2, loadInterstitial waits 11 seconds on
 * a Handler, then starts an interstitial whose events come to this class as the AdConfig listener.
 * showinterstitial displays the cached ad and reports an impression, and onAdClosed reports
 * completion. Each load overwrites the key fields and the global AdConfig settings, so the
 * settings of the most recent load are the ones in effect.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.xdru.ckpc226191.AdConfig;
import com.xdru.ckpc226191.AdListener;
import com.xdru.ckpc226191.AdView;
import com.xdru.ckpc226191.Main;

public class CustomAdapterairpush extends CustomAdapterImpl implements AdListener {
	/**
	 * Stays null until the delayed interstitial runnable runs, so showinterstitial returns false
	 * before then.
	 */
	private Main interstitalAd = null;
	private AdView adView = null;
	/**
	 * Key 0 and key 1 of the current ad. Both are rewritten on every banner or interstitial load.
	 */
	private String API_KEY = "";
	private String APPID = "";
	/**
	 * Copied from mContext in loadAd only after the SDK class is found; showinterstitial requires
	 * it to be non-null.
	 */
	private Context context;

	public CustomAdapterairpush(Context context) {
		super(context);
	}

	private void loadBanner(final Context context, EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush load Banner");
			// Key 0 is the API key. Key 1 is the app id and must parse as a decimal int, otherwise
			// failure 3 is reported and loading stops.
			API_KEY = ad.getAdapterKey(0);
			APPID = ad.getAdapterKey(1);
			int useId = 0;
			try {
				useId = Integer.parseInt(APPID);
			} catch (Exception e) {
				e.printStackTrace();
				adEventLoadFailed(3);
				return;
			}
			// These setters act on AdConfig, not on an instance, so the values apply to whatever
			// the SDK loads next, including the other ad type.
			AdConfig.setAppId(useId);
			AdConfig.setApiKey(API_KEY);
			AdConfig.setAdListener(this);
			// Caching is enabled for banners; the interstitial path turns it off.
			AdConfig.setCachingEnabled(true);
			AdConfig.setPlacementId(0);
			// Context must be an Activity. Otherwise the cast throws, and the outer catch reports
			// failure 3.
			adView = new AdView((Activity) context);
			adView.setBannerType("inappad");
			adView.setBannerAnimation("fade");
			adView.showMRinInApp(false);
			// Banner events map to base events: loaded gives ready with the view, no ad gives 1,
			// ad or integration errors give 4, and a click gives clicked. The remaining callbacks
			// only log or do nothing.
			adView.setNewAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdError(String arg0) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdError :: " + arg0);
					adEventLoadFailed(4);
				}

				@Override
				public void onAdLoadedListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoadedListener ");
					adEventReady(adView);
				}

				@Override
				public void noAdListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush noAdListener ");
					adEventLoadFailed(1);
				}

				@Override
				public void onAdClickedListener() {
					adEventClicked();
				}

				@Override
				public void onAdExpandedListner() {
				}

				@Override
				public void onAdLoadingListener() {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoadingListener ");
				}

				@Override
				public void onCloseListener() {
				}

				@Override
				public void onIntegrationError(String arg0) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush Integration Error :: " + arg0);
					adEventLoadFailed(4);
				}

				@Override
				public void onAdCached(AdConfig.AdType arg0) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdCached ");
				}

				@Override
				public void onAdShowing() {
				}

			});
			adView.loadAd();
		} catch (Exception e) {
			// Any exception while building or loading the banner reports failure 3.
			adEventLoadFailed(3);
		}
	}

	private void loadInterstitial(final Context context, final EvsalinAd mAdCurrent) {
		// new Handler() binds to the calling thread's Looper, so loadAd must be called on a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush load Inter");
					// The keys are read when the runnable runs, not when it is scheduled.
					API_KEY = mAdCurrent.getAdapterKey(0);
					APPID = mAdCurrent.getAdapterKey(1);
					int useId = 0;
					try {
						useId = Integer.parseInt(APPID);
					} catch (Exception e) {
						e.printStackTrace();
						adEventLoadFailed(3);
						return;
					}
					AdConfig.setAppId(useId);
					AdConfig.setApiKey(API_KEY);
					// The qualified this is needed here, because a plain this would be the
					// Runnable.
					AdConfig.setAdListener(CustomAdapterairpush.this);
					AdConfig.setCachingEnabled(false);
					AdConfig.setPlacementId(0);
					interstitalAd = new Main((Activity) context);
					// The result arrives through this class's AdListener methods, such as
					// onAdLoadedListener or noAdListener.
					interstitalAd.startInterstitialAd(AdConfig.AdType.interstitial);
				} catch (Exception e) {
					adEventLoadFailed(3);
				}
			}
		}, 11 * 1000);
	}

	@Override
	public void loadAd(Handler smlhandler, EvsalinView smadview, EvsalinAd mad, String data) {
		super.loadAd(smlhandler, smadview, mad, data);
		try {
			// Only this one class is probed; if it is missing, the adapter is marked unsupported
			// and reports 3.
			Class.forName("com.xdru.ckpc226191.AdListener");
		} catch (ClassNotFoundException e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		context = mContext;
		if (mad.getAdType() == 1) {
			loadBanner(mContext, mad);
		} else if (mad.getAdType() == 2) {
			loadInterstitial(mContext, mad);
		} else {
			adEventLoadFailed(4);
		}
	}

	/**
	 * Reached as the AdConfig listener; 1 is the code used for no ad.
	 */
	@Override
	public void noAdListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush noAdListener ");
		adEventLoadFailed(1);
	}

	@Override
	public void onAdCached(AdConfig.AdType arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdCached :: " + arg0);
	}

	@Override
	public void onAdClickedListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdClickedListener");
		adEventClicked();
	}

	@Override
	public void onAdClosed() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdClosed ");
		// Closing the interstitial is the only callback here that reports completion.
		adEventCompleted();
	}

	@Override
	public void onAdError(String arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdError :: " + arg0);
		adEventLoadFailed(4);
	}

	@Override
	public void onAdExpandedListner() {
	}

	@Override
	public void onAdLoadedListener() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onAdLoaded ");
		// Unlike the banner listener, no view is passed.
		adEventReady(null);
	}

	@Override
	public void onAdLoadingListener() {
	}

	@Override
	public void onAdShowing() {
	}

	@Override
	public void onCloseListener() {

	}

	@Override
	public void onIntegrationError(String arg0) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush onIntegrationError :: " + arg0);
		adEventLoadFailed(4);
	}

	@Override
	public boolean showinterstitial() {
		try {
			// Any exception, including one from getAd(), is swallowed and the method returns
			// false.
			if ((getAd().getAdType() == 2) && (context != null) && (interstitalAd != null)) {
				EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Airpush showinterstitial ");
				interstitalAd.showCachedAd(AdConfig.AdType.interstitial);
				// The impression is reported as soon as showCachedAd returns, not from an SDK
				// callback.
				adEventImpression();
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}
}
