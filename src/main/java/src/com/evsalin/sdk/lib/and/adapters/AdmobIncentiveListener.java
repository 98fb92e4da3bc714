/*
 * Relays rewarded-video callbacks to its CustomAdapteradmobi. A load becomes a ready event with no
 * view, a failed load becomes code 1, and opening counts as an impression. A granted reward
 * becomes an EvsalinReward carrying the item's amount. On close, completion is handed to
 * IncentiveCloseRunnable on the UI thread of the given Activity, or reported directly when no
 * context was supplied.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobIncentiveListener implements RewardedVideoAdListener {

    final CustomAdapteradmobi adapter;
    /**
     * May be null; when set, it is cast to Activity on close.
     */
    private final Context context;

    AdmobIncentiveListener(final CustomAdapteradmobi parent, Context context) {
        this.adapter = parent;
        this.context = context;
    }


    @Override
    public void onRewardedVideoAdStarted() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad started");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Load Failed " + i);
        // The SDK's code i is only logged; the adapter receives 1.
        this.adapter.adEventLoadFailed(1);
    }

    @Override
    public void onRewardedVideoAdRewarded(RewardItem rewardItem) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad rewarded callback");

        // A null reward item sends no reward event.
        if(rewardItem != null) {
            EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad rewarded :: " + rewardItem.getAmount());
            this.adapter.adEventRewardSuccess(new EvsalinReward("points", rewardItem.getAmount(),
                    true, "evsalin Admob incentive Ad reward success"));
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Opened");
        this.adapter.adEventImpression();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Interstitial Ad Ready");
        // No view is passed for a rewarded video.
        this.adapter.adEventReady(null);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad Clicked");
    }

    @Override
    public void onRewardedVideoAdClosed() {

        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob incentive Ad closed");

        try {
            if(context != null) {
                Runnable runnable = new IncentiveCloseRunnable(this);
                // If the context is not an Activity, this cast throws, and the catch below keeps
                // the exception out of the SDK callback.
                Activity activity = (Activity) context;
                activity.runOnUiThread(runnable);
            } else {
                this.adapter.adEventCompleted();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
