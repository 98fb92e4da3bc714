/*
 * Forwards AdMob interstitial callbacks to a CustomAdapteradmob: load, open and load failure
 * become ready, impression and the fixed failure code 1, and closing reports completion. When a
 * context was given, completion is posted to that Activity's UI thread through
 * InterstitialCloseTask; otherwise it is reported directly on the calling thread.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {

    final CustomAdapteradmob adapter;
    AdmobInterstitialListener(CustomAdapteradmob intstial , Context contextarg) {
        this.adapter = intstial;
        context =contextarg;
    }
    private final Context context;

        @Override
        public void onAdClosed() {
           EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob Ad closed");
            try {
                // A non-null context must be an Activity, because any exception from the cast or
                // the post is printed and swallowed, and then no completion is reported.
                if (context != null)
                    ((Activity) context).runOnUiThread(new InterstitialCloseTask(this));
                else
                    adapter.adEventCompleted();
            }catch (Exception e) {e.printStackTrace();}
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob Load Failed "+errorCode);
            adapter.adEventLoadFailed( 1 );

        }

        @Override
        public void onAdLeftApplication() {
         EvsalinUtil.logMessage(null, Log.DEBUG, "Adbridge Admob Ad Clicked");
        }

        @Override
        public void onAdLoaded() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob Interstitial Ad Ready");
            // An interstitial has no view to hand over, so ready carries null.
            adapter.adEventReady(null);
        }

        @Override
        public void onAdOpened() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob Ad Opened");
            adapter.adEventImpression();
        }
    }
