package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinAdapter;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

/**
 * Base for ad network adapters. It holds the view, ad and key stored by loadAd and forwards ad
 * events to that view. Every event method except adEventReady does nothing until a view has been
 * set.
 */
public abstract class CustomAdapterImpl implements EvsalinAdapter {

	private Handler handler;
	private String adapterKey = "";
	/** The EvsalinView instance on which we are placed on. */
	private EvsalinView view = null;
	private EvsalinAd ad;
	private boolean supported = false;
	public Context mContext;

	public CustomAdapterImpl(Context context) {
		this.mContext = context;
	}

	/** Fire the msg to indicate an ad impression */
	public void adEventImpression() {
		if (view != null)
			view.sendImpressionTrack(ad);
	}

	/** Fire the msg to indicate ad event clicked */
	public void adEventClicked() {
		if (view != null)
			view.sendClickTrack(ad);
	}

	/** Fire the msg to indicate ad was successfully downloaded. */
	public void adEventReady(View mv) {

		// Type 1 is a banner and type 2 an interstitial, which matches how the admob adapter
		// chooses its loader.
		if (ad.getAdType() == 2) {
			boolean success = view.interstitialReady;
		} else if (ad.getAdType() == 1) {
			// A banner with no view is reported as failure code 4, and the listener is not told
			// the ad is ready.
			if (mv == null) {
				adEventLoadFailed(4);
				return;
			} else {
				view.vAddView(mv);
				if (handler != null)
					handler.sendEmptyMessage(0);
			}
		}

		view.notifyListenerAdReady();
	}

	public void adEventCompleted() {
		if (view != null)
			view.vCloseView();
	}

	public void adEventLoadFailed(int errorcode) {
		if (view != null)
			view.vThirdPartyAdFailed(adapterKey, errorcode);
	}

	/**
	 * Same as adEventLoadFailed(4).
	 */
	public void adEventLoadFailed() {
		if (view != null)
			view.vThirdPartyAdFailed(adapterKey, 4);
	}

	public void adEventRewardSuccess(EvsalinReward reward) {
		if (view != null && view.getWalletInstance() != null)
			view.getWalletInstance().notifyListenerRewardSuccess(reward);
	}

	public void adEventRewardFailed(EvsalinReward reward) {
		if (view != null && view.getWalletInstance() != null)
			view.getWalletInstance().notifyListenerRewardFailed(reward);
	}

	public void vEvsalinCleanup() {
	};

	public void onAdmCreate() {
	};

	public void onAdmStart() {
	};

	public void onAdmStop() {
	};

	public void onAdmPause() {
	};

	public void onAdmResume() {
	};

	/**
	 * Destroy goes through vEvsalinCleanup, so subclasses only need to override that one hook.
	 */
	public void onAdmDestroy() {
		vEvsalinCleanup();
	};

	public void onAdmBackPressed() {
	};

	public EvsalinAd getAd() {
		return this.ad;
	}

	public boolean showinterstitial() {
		return false;
	}

	/**
	 * Subclasses must call this before loading, because every event method reads the view, ad and
	 * key stored here.
	 */
	public void loadAd(Handler dHandler, EvsalinView dView, EvsalinAd dAd,
			String dAdapterKey) {

		this.view = dView;
		this.ad = dAd;
		this.adapterKey = dAdapterKey;

		EvsalinUtil.logMessage(null, Log.DEBUG, "init:EvsalinAdapters "
				+ adapterKey);

		handler = dHandler;
		view = dView;
	}

	public boolean isSupported() {
		return supported;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}

}
