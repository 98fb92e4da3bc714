/*
 * Relays AdMob banner callbacks from the Google Mobile Ads AdListener to a CustomAdapteradmob and
 * logs each one through EvsalinUtil at debug level. A load reports the adapter's bannerView as
 * ready, opening reports an impression, and a load failure reports a failure. Closing does
 * nothing, and leaving the app is only logged.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.google.android.gms.ads.AdListener;

class AdmobBannerListener extends AdListener {

    final CustomAdapteradmob adapter;
    AdmobBannerListener(CustomAdapteradmob admobbnr) {
        this.adapter = admobbnr;
    }

        @Override
        public void onAdClosed() {
          }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob banner Load Failed "+errorCode);
            // The SDK errorCode goes only to the log, and the adapter always receives the fixed
            // code 1.
            adapter.adEventLoadFailed( 1 );
        }

        @Override
        public void onAdLeftApplication() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob banner clicked");
        }

        @Override
        public void onAdLoaded() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob banner ready ");
            // The adapter's own bannerView is handed over as the ready ad.
            adapter.adEventReady(adapter.bannerView);
        }

        @Override
        public void onAdOpened() {
            EvsalinUtil.logMessage(null,Log.DEBUG,"Adbridge Admob banner impression");
            adapter.adEventImpression();
        }
    }
