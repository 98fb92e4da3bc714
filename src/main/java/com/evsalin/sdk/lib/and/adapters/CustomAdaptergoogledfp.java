/*
 * Serves banners for type 1 and interstitials for type 2 through the Google Mobile Ads publisher
 * classes, using PublisherAdView, PublisherInterstitialAd and PublisherAdRequest. Before loading,
 * loadAd probes four classes of the Google Mobile Ads SDK and reports failure 3 if any is missing.
 * Banner events go to GoogleDfpListener and interstitial events go to DfpInterstitialListener.
 * showinterstitial shows only a loaded interstitial, and vEvsalinCleanup destroys the banner and
 * drops the interstitial.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class CustomAdaptergoogledfp extends CustomAdapterImpl {
	/**
	 * Created only on the banner path; cleanup calls destroy on it when non-null.
	 */
	PublisherAdView adView;
	private PublisherInterstitialAd interstitialAd;

	public CustomAdaptergoogledfp(Context context) {
		super(context);
	}

	private void loadBanner(Context context, EvsalinAd ad) {
		// Built from the base mContext cast to Activity, not from the context parameter.
		adView = new PublisherAdView((Activity) mContext);
		AdSize adSize = new AdSize(ad.getunScaledWidth(), ad.getunScaledHeight());
		// One size, taken from the ad's unscaled width and height, for example 300 by 250.
		adView.setAdSizes(adSize);
		String currentKey = ad.getAdapterKey(0);
		// An escaped key such as "a\/b" becomes "a/b".
		if (currentKey.contains("\\/")) {
			currentKey = currentKey.replace("\\/", "/");
		}
		adView.setAdUnitId(currentKey);
		// The listener is set before loadAd so the load result reaches this adapter.
		adView.setAdListener(new GoogleDfpListener(this));
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void loadInterstitial(Context context, EvsalinAd ad) {
		interstitialAd = new PublisherInterstitialAd(context);
		String currentKey = ad.getAdapterKey(0);
		if (currentKey.contains("\\/")) {
			currentKey = currentKey.replace("\\/", "/");
		}
		interstitialAd.setAdUnitId(currentKey);
		interstitialAd.setAdListener(new DfpInterstitialListener(this));
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	public void loadAd(Handler smlhandler, EvsalinView smadview, EvsalinAd mad, String data) {
		super.loadAd(smlhandler, smadview, mad, data);
		// The probe checks the general SDK classes, not the publisher classes used below.
		try {
			Class.forName("com.google.android.gms.ads.AdView");
			Class.forName("com.google.android.gms.ads.AdListener");
			Class.forName("com.google.android.gms.ads.AdRequest");
			Class.forName("com.google.android.gms.ads.AdSize");
		} catch (ClassNotFoundException e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		// 1 loads a banner, 2 loads an interstitial, and anything else reports failure 4.
		if (mad.getAdType() == 1) {
			loadBanner(mContext, mad);
		} else if (mad.getAdType() == 2) {
			loadInterstitial(mContext, mad);
		} else {
			adEventLoadFailed(4);
		}
	}

	@Override
	public void onAdmBackPressed() {

	}

	@Override
	public void onAdmStart() {

	}

	@Override
	public void onAdmStop() {

	}

	@Override
	public boolean showinterstitial() {
		// Returns true only when an interstitial object exists and has finished loading.
		if (getAd().getAdType() == 2 && interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			return true;
		}
		return false;
	}

	@Override
	public void vEvsalinCleanup() {
		if (interstitialAd != null) {
			// Only the reference is dropped; the interstitial gets no destroy call.
			interstitialAd = null;
		}
		if (adView != null) {
			// The view is destroyed, but the field still refers to it afterwards.
			adView.destroy();
		}
	}
}
