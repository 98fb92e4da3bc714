/*
 * Relays banner events from the Google Mobile Ads AdListener to its CustomAdapteradmob. A finished
 * load passes the adapter's bannerView as the ready view, load failures go out as code 1, and
 * openings count as impressions.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

class AdmobBannerListener extends AdListener {

    final CustomAdapteradmob adapter;

    AdmobBannerListener(final CustomAdapteradmob parent) {
        this.adapter = parent;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner Load Failed " + errorCode);
        // The SDK's errorCode is only logged; the adapter always receives 1.
        this.adapter.adEventLoadFailed(1);
    }

    @Override
    public void onAdLeftApplication() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner clicked");
    }

    @Override
    public void onAdLoaded() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner ready ");
        // Passes whatever bannerView holds at the moment the load finishes.
        this.adapter.adEventReady(this.adapter.bannerView);
    }

    @Override
    public void onAdOpened() {
        EvsalinUtil.logMessage(null, Log.DEBUG, "Evsalin Admob banner impression");
        this.adapter.adEventImpression();
    }

}
