/*
 * Maps AdListener callbacks straight onto CustomAdaptergoogleadex events. A load hands over the
 * adapter's adView as ready, leaving the app counts as a click and opening counts as an
 * impression. Any load failure becomes code 1, and closing is ignored.
 */
package com.evsalin.sdk.lib.and.adapters;

import com.google.android.gms.ads.AdListener;

class GoogleAdexListener extends AdListener {
    final CustomAdaptergoogleadex adapter;

    GoogleAdexListener(CustomAdaptergoogleadex obj) {
        this.adapter = obj;
    }

        @Override
        public void onAdClosed() {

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
            adapter.adEventReady(adapter.adView);
        }

        @Override
        public void onAdOpened() {
            adapter.adEventImpression();
        }
    }
