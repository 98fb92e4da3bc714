/*
 * Connects the Tellalin offerwall SDK to the CustomAdapterImpl lifecycle. loadAd confirms by
 * reflection that TellalinManager is present, then only type 2 proceeds. That path stores this
 * instance in the static OfferwallDelegate.offerwall, builds a config, initialises the SDK and
 * schedules a timer. The timer's task cancels the timer before doing anything else, so it runs
 * once, about 1000 ms later, and checks campaign availability and pending coins. showinterstitial
 * and onAdmResume reuse the same context and config fields, and onAdmDestroy clears the static
 * reference.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.app.pokktsdk.TellalinConfig;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.enums.PokktIntegrationType;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tellalin offerwall adapter. Only type 2 gets an ad, using adapter key 0 as the security key and key
 * 1 as the application id.
 */
public class CustomAdapterpokkti extends CustomAdapterImpl {

	/**
	 * Separate from the inherited mContext; stays null until loadAd runs, which gates onAdmResume
	 * and showinterstitial.
	 */
	private Context mContext = null;
	/**
	 * Non-null from construction, so showinterstitial's null check passes even before a load; each
	 * type-2 load replaces it.
	 */
	TellalinConfig tellalinConfig = new TellalinConfig();
	Timer intiTimer = null;

	public CustomAdapterpokkti(Context context) {
		super(context);
	}

	@Override
	public void loadAd(Handler handler, EvsalinView adw, EvsalinAd ad, String viewName) {
		super.loadAd(handler, adw, ad, viewName);
		// The adapter is only usable when the Tellalin SDK is on the classpath
		try {

			Class.forName("com.app.pokktsdk.TellalinManager");
		} catch (ClassNotFoundException cfe) {
			super.setSupported(false);
			this.adEventLoadFailed(3);
			return;
		}

		super.setSupported(true);

		// Kept so the timer task, onAdmResume and showinterstitial can reach the context.
		this.mContext = super.mContext;
		if (ad.getAdType() == 1) {
			this.loadBanner(super.mContext, ad);
		} else if (ad.getAdType() == 2) {
			this.loadInterstitial(super.mContext, ad);
		} else {
			this.adEventLoadFailed(4);
		}

	}

	private void loadBanner(Context context, EvsalinAd ad) {
		this.adEventLoadFailed(4);
	}

	private void loadInterstitial(Context context, EvsalinAd ad) {
		try {
			// A single static slot, so the most recently loaded adapter overwrites any earlier
			// one.
			OfferwallDelegate.offerwall = this;
			TellalinManager.setOfferwallDelegate(new OfferwallDelegate());
			// A fresh config per load keeps settings from an earlier load from carrying over.
			tellalinConfig = new TellalinConfig();
			tellalinConfig.setSecurityKey(ad.getAdapterKey(0));
			tellalinConfig.setApplicationId(ad.getAdapterKey(1));
			tellalinConfig.setIntegrationType(PokktIntegrationType.INTEGRATION_TYPE_ALL);
			tellalinConfig.setOfferWallAssetValue("");
			tellalinConfig.setCloseOnSuccessFlag(false);
			tellalinConfig.setThirdPartyUserId("123456");

			TellalinManager.initTellalin(mContext, tellalinConfig);
			intiTimer = new Timer();
			intiTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					try {
						// Cancelling first means the 8000 ms period never fires again.
						stopTimer();
						TellalinManager.checkCampaignAvailable(mContext, tellalinConfig);
						TellalinManager.getPendingCoins(context, tellalinConfig);
					} catch (Exception e) {
						e.printStackTrace();
						// A failure inside the delayed task is reported as code 3.
						adEventLoadFailed(3);

					}

				}
			}, 1000, 8000);
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event LoadInter");
		} catch (Exception e) {
			// Setup exceptions become failure code 3.
			adEventLoadFailed(3);
			e.printStackTrace();
		}
	}

	@Override
	public void onAdmResume() {
		try {
			if (mContext != null) {
				TellalinManager.getPendingCoins(mContext, tellalinConfig);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAdmResume();
	}

	@Override
	public boolean showinterstitial() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Tellalin offerwall Event ShowInter");
		boolean flag = false;
		// True only when getCoins was actually called.
		if (getAd().getAdType() == 2 && (mContext != null) && tellalinConfig != null) {
			TellalinManager.getCoins(mContext, tellalinConfig);
			flag = true;
		}
		return flag;
	}

	private void stopTimer() {
		try {

			// If no load has created the timer, the resulting exception is caught and printed.
			intiTimer.cancel();
			intiTimer.purge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdmDestroy() {
		// Releases the static slot so the delegate no longer refers to this adapter.
		OfferwallDelegate.offerwall = null;
		super.onAdmDestroy();
	}

	@Override
	public void onAdmPause() {
		super.onAdmPause();
	}

}
