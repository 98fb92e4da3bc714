/*
 * Bridges AdMob rewarded-video callbacks to a CustomAdapteradmobi. A reward sets the shared static
 * EvsalinView.percentVideoWatched to 100 and passes the amount on as a points EvsalinReward. Load,
 * open and load failure become ready, impression and the fixed failure code 1. Closing reports
 * completion, posted through RewardCloseTask to the context Activity's UI thread when a context
 * exists. Starting the video and leaving the app are only logged.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobRewardListener implements RewardedVideoAdListener {

    final CustomAdapteradmobi adapter;
    AdmobRewardListener(CustomAdapteradmobi attr ,  Context contextarg)
    {
        this.adapter = attr;
        context =contextarg;
    }
    private final Context context;

        @Override
        public void onRewarded(RewardItem rewardItem) {

            try{
                EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad rewarded callback");
                // A null reward item is logged but produces no reward event and leaves
                // percentVideoWatched unchanged.
                if (rewardItem != null){
                    // This is set before adEventRewardSuccess runs, so anything that reads it
                    // while handling the reward sees 100.
                    EvsalinView.percentVideoWatched = 100;
                    EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad rewarded :: "+rewardItem.getAmount());
                    // For an item with amount 5, this sends a points reward of 5 whose success
                    // flag is true.
                    adapter.adEventRewardSuccess(new EvsalinReward("points", rewardItem.getAmount(), (rewardItem!=null), "adbridge Admob incentive Ad reward success"));
                }
            }catch(Exception e){e.printStackTrace();}

        }

        @Override
        public void onRewardedVideoAdClosed() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad closed");
            try {
                // As in the interstitial listener, a non-Activity context or a failed post is
                // caught and only printed, so no completion event is sent.
                if (context != null)
                    ((Activity) context).runOnUiThread(new RewardCloseTask(this));
                else
                    adapter.adEventCompleted();
            }catch (Exception e) {e.printStackTrace();}
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Load Failed "+errorCode);
            adapter.adEventLoadFailed( 1 );

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad Clicked");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Interstitial Ad Ready");
            // A rewarded video has no view to hand over, so ready carries null.
            adapter.adEventReady(null);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad Opened");
            adapter.adEventImpression();
        }

        @Override
        public void onRewardedVideoStarted() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob incentive Ad started");
        }
    };
