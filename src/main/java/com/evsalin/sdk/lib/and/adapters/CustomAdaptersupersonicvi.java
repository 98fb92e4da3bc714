/*
 * Connects the ad framework's rewarded-video slot to the Supersonic mediation SDK. loadAd checks
 * that the SDK is present, stores the user id, activity and timeout, and sends type 2 ads to
 * loadInterstitial, while any other type fails with code 4. loadInterstitial registers this object
 * as the SDK listener and either checks availability or starts SDK initialisation, then arms a
 * timer that reports ready or failure once the timeout passes. SDK callbacks turn a reward into an
 * EvsalinReward and a closed video into completion, and the host's pause, resume and destroy
 * events are passed on to the SDK.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for Supersonic rewarded video.
 *
 */

public class CustomAdaptersupersonicvi extends CustomAdapterImpl implements RewardedVideoListener {

	private Supersonic mMediationAgent;

	private String userId = "";

	Activity mAct = null;

	/**
	 * Timeout in seconds. It stays 20 unless the ad supplies a positive third-party timeout, for
	 * example 30, which makes the timer first fire after 30000 ms.
	 */
	private int iAdTimeout = 20;
	private Timer timer = null;
	
	/**
	 * Static, so it is shared by every instance of this adapter. When true, loadInterstitial skips
	 * initRewardedVideo and asks the SDK for availability directly.
	 */
	public static boolean rewardedVideoInitSuccess = false;
	
	
	@Override
	public void loadAd(Handler handler, EvsalinView evsalinView, EvsalinAd evsalinAd, String param) {
		super.loadAd(handler, evsalinView, evsalinAd, param);
		try {
			// Looking the class up by name lets a missing SDK library end as unsupported with
			// failure code 3, rather than as an error on first use of the SDK types.
			Class.forName("com.supersonic.mediationsdk.sdk.SupersonicFactory");
		} catch (ClassNotFoundException e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		userId = evsalinView.getUniqId();
		mContext = super.mContext;
		// The context must be an Activity, since this cast is outside any try block. The stored
		// activity is reused by the lifecycle forwarding below.
		mAct = (Activity) super.mContext;
		
		if(evsalinAd.getTpTimeout() > 0)
		{
			iAdTimeout = evsalinAd.getTpTimeout();
		}
		
		// 1 = banner, 2 = interstitial
		if (evsalinAd.getAdType() == 1) {
			loadBanner(super.mContext, evsalinAd);
		} else if (evsalinAd.getAdType() == 2) {
			loadInterstitial(super.mContext, evsalinAd);
		} else {
			adEventLoadFailed(4);
		}
	}

	// Banners are not supported by this adapter
	private void loadBanner(Context mContext, EvsalinAd evsalinAd) {
		try {
			adEventLoadFailed(4);
		} catch (Exception e) {
			adEventLoadFailed(4);
		}
	}

	private void loadInterstitial(Context mContext, EvsalinAd evsalinAd) {

		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event Load Interstitial");

			mMediationAgent = SupersonicFactory.getInstance();

			// The listener is set before initialisation so that the SDK's init and availability
			// callbacks reach this adapter.
			mMediationAgent.setRewardedVideoListener(this);

			if(rewardedVideoInitSuccess)
			{
				if (mMediationAgent != null && mMediationAgent.isRewardedVideoAvailable()) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event videoadready ");
					adEventReady(null);
				}
			}
			else
			{
				// The first adapter key and the view's unique id are the values handed to the SDK
				// for initialisation.
				mMediationAgent.initRewardedVideo((Activity) mContext, evsalinAd.getAdapterKey(0), userId);
			}

			// After the timeout, report ready if a video became available, otherwise fail
			try {
				timer = new Timer();
				// The task runs on the Timer's own thread and calls stopTimer in both branches, so
				// despite the repeating period it takes effect only once, one timeout after
				// loading.
				timer.schedule(new TimerTask() {
					public void run() {
						if (mMediationAgent != null && mMediationAgent.isRewardedVideoAvailable()) {
							stopTimer();
							adEventReady(null);
							EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Timer Event Ad available");
						} else {
							stopTimer();
							adEventLoadFailed(2);
							EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Timer Event Ad failed");
						}

					}
				}, iAdTimeout * 1000, iAdTimeout * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event Load Interstitial Exception :: " + e.getLocalizedMessage());
			adEventLoadFailed(3);
		}
	}

	@Override
	public boolean showinterstitial() {
		boolean retValue = false;
		try {
			// Cleared before each show so a 100 left by an earlier reward does not carry over.
			EvsalinView.percentVideoWatched = 0;
			// Returns true only for type 2 ads with a video the SDK reports as available; any
			// exception also yields false.
			if (this.getAd().getAdType() == 2) {
				if (mMediationAgent != null && mMediationAgent.isRewardedVideoAvailable()) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event showInterstitial");
					mMediationAgent.showRewardedVideo();
					retValue = true;
				}
			}
		} catch (Exception e) {
		}
		return retValue;
	}

	@Override
	public void onAdmBackPressed() {

	}

	@Override
	public void onAdmPause() {
		if (mMediationAgent != null && mAct != null) {
			// Skipped when loading never stored an SDK instance and activity.
			mMediationAgent.onPause(mAct);
		}
		super.onAdmPause();
	}

	@Override
	public void onAdmResume() {
		if (mMediationAgent != null && mAct != null) {
			mMediationAgent.onResume(mAct);
		}
		super.onAdmResume();
	}

	@Override
	public void onAdmDestroy() {
		if (mMediationAgent != null && mAct != null) {
			mMediationAgent.release(mAct);
		}
		super.onAdmDestroy();
	}

	@Override
	public void onRewardedVideoInitSuccess() {

	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError error) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event onRewardedVideoInitFail :: error code :: "
					+ error.getErrorCode() + "reason :: " + error.getErrorMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event onRewardedVideoAdClosed  ");

		// Completion is reported on every close, whether or not a reward callback came first.
		adEventCompleted();
	}

	@Override
	public void onVideoStart() {

	}

	@Override
	public void onVideoEnd() {

	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		try {
			String rewardName = placement.getRewardName();
			int rewardAmount = placement.getRewardAmount();
			// A reward counts as a fully watched video. The reward label is built from the
			// placement's reward name, and the amount is passed through unchanged.
			EvsalinView.percentVideoWatched = 100;
			EvsalinReward admReward = new EvsalinReward("Evsalin supersonicv Points " + rewardName, rewardAmount, true, "supersonicvideo Reward Success");
			adEventRewardSuccess(admReward);
			EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event onRVAdCredited :: " + rewardName + " ::: " + rewardAmount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError error) {

	}

	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Event onVideoAvailabilityChanged :: " + available);
	}

	public void stopTimer() {
		if (timer != null) {
			try {
				EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin supersonicvi Stop Timer");
				// cancel stops further runs of the task and purge drops cancelled tasks from the
				// queue. Calling this with no timer does nothing.
				timer.cancel();
				timer.purge();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CustomAdaptersupersonicvi(Context context) {
		super(context);
	}

}
