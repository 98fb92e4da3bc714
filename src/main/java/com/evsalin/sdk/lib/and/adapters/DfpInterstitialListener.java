package com.evsalin.sdk.lib.and.adapters;

/**
 * Forwards the DFP interstitial's callbacks to its adapter, as AdexInterstitialListener does.
 */
class DfpInterstitialListener extends AdexInterstitialListener {

    DfpInterstitialListener(CustomAdaptergoogledfp obj) {
        super(obj);
    }
}
