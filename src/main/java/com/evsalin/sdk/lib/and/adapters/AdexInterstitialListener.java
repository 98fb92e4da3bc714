package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards interstitial callbacks to the adapter without logging. Leaving the app counts as a
 * click, closing completes the ad, and ready passes null instead of a view. The DFP adapter's
 * interstitial listener is the same.
 */
class AdexInterstitialListener extends AdListener {
    final CustomAdapterImpl adapter;

    AdexInterstitialListener(CustomAdapterImpl obj) {
        this.adapter = obj;
    }

        @Override
        public void onAdClosed() {
            adapter.adEventCompleted();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adapter.adEventLoadFailed(1);
        }

        @Override
        public void onAdLeftApplication() {
            adapter.adEventClicked();
        }

        @Override
        public void onAdLoaded() {
            adapter.adEventReady(null);
        }

        @Override
        public void onAdOpened() {
            adapter.adEventImpression();
        }
    }
