/*
 * Loads a Google Mobile Ads banner or interstitial for an EvsalinAd and reports back through the
 * base class's adEvent methods. loadAd first stores the handler, view, ad and key in the base
 * class, checks that the SDK classes resolve, marks the adapter supported, then picks a path by ad
 * type: 1 loads a banner, 2 an interstitial, and any other type fails with code 4.
 * showinterstitial later displays a loaded interstitial, and vEvsalinCleanup destroys any banner.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CustomAdapteradmob extends CustomAdapterImpl {

	AdView bannerView;
	InterstitialAd interstitialAd;

	public CustomAdapteradmob(Context context) {
		super(context);
	}

	private void loadBanner(Context context, EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Load Banner");
			AdSize size;
			// The cast requires mContext to be an Activity; otherwise the ClassCastException is
			// caught below and reported as failure code 3.
			bannerView = new AdView((Activity) mContext);
			size = new AdSize(ad.getunScaledWidth(), ad.getunScaledHeight());
			bannerView.setAdSize(size);

			String adUnitId = ad.getAdapterKey(0);

			// Unescapes slashes in the unit id, so "a\/b" becomes "a/b".
			if (adUnitId.contains("\\/"))
				adUnitId = adUnitId.replace("\\/", "/");
			bannerView.setAdUnitId(adUnitId);
			bannerView.setAdListener(new AdmobBannerListener(this));
			AdRequest request = new AdRequest.Builder().build();
			bannerView.loadAd(request);
		} catch (Exception e) {
			e.printStackTrace();
			adEventLoadFailed(3);
		}
	}

	private void loadInterstitial(Context context, EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Admob Load Interstitial");
			interstitialAd = new InterstitialAd(context);
			String adUnitId = ad.getAdapterKey(0);
			if (adUnitId.contains("\\/"))
				adUnitId = adUnitId.replace("\\/", "/");
			interstitialAd.setAdUnitId(adUnitId);
			interstitialAd.setAdListener(new AdmobInterstitialListener(this,
					context));
			if (!interstitialAd.isLoaded()) {
				AdRequest request = new AdRequest.Builder().build();
				interstitialAd.loadAd(request);
			}

		} catch (Exception e) {

			e.printStackTrace();
			adEventLoadFailed(3);
		}
	}

	@Override
	public void loadAd(Handler dHandler, EvsalinView dView, EvsalinAd dAd,
			String dAdapterKey) {

		// Must run first so that failure reports and getAd see this request's view, ad and key.
		super.loadAd(dHandler, dView, dAd, dAdapterKey);
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Admob checking classes  ");
			// A missing SDK class throws here, leaving the adapter unsupported and reporting code
			// 3 without attempting a load.
			Class.forName("com.google.android.gms.ads.AdRequest");
			Class.forName("com.google.android.gms.ads.AdSize");

		} catch (Exception e) {
			super.setSupported(false);
			e.printStackTrace();
			adEventLoadFailed(3);
			return;
		}

		super.setSupported(true);
		if (dAd.getAdType() == 1) {
			loadBanner(mContext, dAd);
		} else if (dAd.getAdType() == 2) {
			loadInterstitial(mContext, dAd);
		} else {
			adEventLoadFailed(4);
		}

	}

	@Override
	public boolean showinterstitial() {
		boolean interstitialShown = false;
		if (super.getAd().getAdType() == 2) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				// Set before show is attempted, so true is returned even if show throws.
				interstitialShown = true;
				EvsalinUtil.logMessage(null, Log.DEBUG,
						"Evsalin Admob Ad Show Interstitial");
				try {
					if (mContext != null) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								interstitialAd.show();
							}
						});
					} else {
						interstitialAd.show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return interstitialShown;
	};

	@Override
	public void vEvsalinCleanup() {
		// An interstitial only gets a log line; only the banner is destroyed.
		if (interstitialAd != null)
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Cleanup");
		if (bannerView != null)
			bannerView.destroy();
	}

	@Override
	public void onAdmStart() {
	};

	@Override
	public void onAdmStop() {
	};

	@Override
	public void onAdmBackPressed() {
	};
}
