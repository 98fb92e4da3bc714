/*
 * Relays banner events to its CustomAdaptergoogledfp without logging. Load failures go out as code
 * 1, leaving the app as a click, opening as an impression, and a finished load as ready with the
 * adapter's adView.
 */
package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

class GoogleDfpListener extends AdListener {

    final CustomAdaptergoogledfp adapter;

    GoogleDfpListener(final CustomAdaptergoogledfp parent) {
        this.adapter = parent;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The SDK's errorCode is dropped; the adapter always receives 1.
        this.adapter.adEventLoadFailed(1);
    }

    @Override
    public void onAdLeftApplication() {
        this.adapter.adEventClicked();
    }

    @Override
    public void onAdLoaded() {
        this.adapter.adEventReady(this.adapter.adView);
    }

    @Override
    public void onAdOpened() {
        this.adapter.adEventImpression();
    }

}
