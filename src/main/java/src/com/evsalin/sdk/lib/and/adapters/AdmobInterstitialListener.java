/*
 * Relays interstitial events from the Google Mobile Ads AdListener to its CustomAdapteradmob. It
 * reports ready with no view, failures as code 1 and openings as impressions. Closing is handed to
 * AdmobCloseRunnable on the UI thread of the given Activity, or reported as completed directly
 * when the context is null.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

class AdmobInterstitialListener extends AdListener {

    final CustomAdapteradmob adapter;
    private final Context context;

    AdmobInterstitialListener(final CustomAdapteradmob parent, Context context) {
        this.adapter = parent;
        this.context = context;
    }

    @Override
    public void onAdClosed() {

        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad closed");

        try {
            // With a context, completion goes through the runnable on the UI thread; without one,
            // it is reported here on the calling thread.
            if(context != null) {
                Runnable runnable = new AdmobCloseRunnable(this);
                // A context that is not an Activity makes this cast throw, which the catch below
                // prints instead of letting it escape.
                Activity activity = (Activity) context;
                activity.runOnUiThread(runnable);
            } else {
                this.adapter.adEventCompleted();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Load Failed " + errorCode);
        // errorCode is only logged; the adapter receives 1.
        this.adapter.adEventLoadFailed(1);
    }

    @Override
    public void onAdLeftApplication() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad Clicked");
    }

    @Override
    public void onAdLoaded() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Interstitial Ad Ready");
        this.adapter.adEventReady(null);
    }

    @Override
    public void onAdOpened() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob Ad Opened");
        this.adapter.adEventImpression();
    }
    
}
