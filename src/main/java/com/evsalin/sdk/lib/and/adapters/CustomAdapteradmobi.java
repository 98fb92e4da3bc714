/*
 * Serves rewarded video ads through the Google Mobile Ads SDK. loadAd checks that the SDK classes
 * exist, marks the adapter supported, and loads only ad type 2, reporting failure 4 for any other
 * type and 3 when the SDK is absent or loading throws. loadRewardedAd keeps the context and the
 * shared rewarded video instance in fields. Pause, resume, showinterstitial and vEvsalinCleanup
 * then act on those fields.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class CustomAdapteradmobi extends CustomAdapterImpl {

	/**
	 * Obtained per context from MobileAds in loadRewardedAd and set back to null by cleanup, so
	 * every later use checks for null first.
	 */
	RewardedVideoAd rewardedAd;
	/**
	 * Set by loadRewardedAd. Pause, resume and destroy pass it back to the SDK, and
	 * showinterstitial casts it to Activity.
	 */
	private Context context = null;

	public CustomAdapteradmobi(Context context) {
		super(context);
	}

	private void loadRewardedAd(final Context context, final EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Load Interstitial");
			this.context = context;
			String currentKey = ad.getAdapterKey(0);
			// Keys can arrive with escaped slashes; for example "a\/b" becomes "a/b" before it is
			// used as the ad unit id.
			if (currentKey.contains("\\/")) {
				currentKey = currentKey.replace("\\/",
						"/");
			}
			rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
			// The listener is attached before loadAd so the load result reaches this adapter.
			rewardedAd.setRewardedVideoAdListener(new AdmobRewardListener(CustomAdapteradmobi.this, context));
			// An instance that is already loaded is not reloaded, so its pending ad is kept.
			if (!rewardedAd.isLoaded()) {
				rewardedAd.loadAd(currentKey, new AdRequest.Builder().build());
			}
		} catch (Exception e) {
			e.printStackTrace();
			adEventLoadFailed(3);
		}
	}

	@Override
	public void loadAd(Handler smlhandler, EvsalinView smadview, EvsalinAd mad, String data) {
		super.loadAd(smlhandler, smadview, mad, data);
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive checking classes  ");
			// the adapter is only usable when the Google Mobile Ads SDK is on the classpath
			Class.forName("com.google.android.gms.ads.reward.RewardItem");
			Class.forName("com.google.android.gms.ads.reward.RewardedVideoAdListener");
			Class.forName("com.google.android.gms.ads.AdRequest");
			Class.forName("com.google.android.gms.ads.MobileAds");
			Class.forName("com.google.android.gms.ads.InterstitialAd");
			Class.forName("com.google.android.gms.ads.reward.RewardedVideoAd");
		} catch (Exception e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		// Only type 2 is served here; any other type, banners included, reports failure 4.
		if (mad.getAdType() == 2) {
			loadRewardedAd(mContext, mad);
		} else {
			adEventLoadFailed(4);
		}
	}

	@Override
	public void onAdmBackPressed() {

	}

	@Override
	public void onAdmPause() {
		try {
			if (rewardedAd != null) {
				rewardedAd.pause(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAdmPause();

	}

	@Override
	public void onAdmResume() {
		try {
			if (rewardedAd != null) {
				rewardedAd.resume(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAdmResume();
	}

	@Override
	public void onAdmStart() {

	}

	@Override
	public void onAdmStop() {

	}

	@Override
	public boolean showinterstitial() {
		if (getAd() != null && getAd().getAdType() == 2 && rewardedAd != null && rewardedAd.isLoaded()) {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Show Interstitial");
			try {
				// If context is not an Activity, the cast throws. The exception is caught and the
				// method still returns true because the ad was loaded.
				if (context != null) {
					((Activity) context).runOnUiThread(new ShowAdTask(this));
				} else {
					rewardedAd.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void vEvsalinCleanup() {
		try {
			if (rewardedAd != null) {
				EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Cleanup");
				// The listener is removed before destroy so no callback reaches a cleaned-up
				// adapter, and nulling the field lets a later load fetch a fresh instance.
				rewardedAd.setRewardedVideoAdListener(null);
				rewardedAd.destroy(context);
				rewardedAd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
