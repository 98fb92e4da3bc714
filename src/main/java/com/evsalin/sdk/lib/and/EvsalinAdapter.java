package com.evsalin.sdk.lib.and;

import android.os.Handler;

/**
 * One ad network as an EvsalinView drives it. The view builds the adapter that the ad server
 * names, com.evsalin.sdk.lib.and.adapters.CustomAdapter plus the network, by its (Context)
 * constructor, and the adapter reports back through the view's adapter-side methods.
 */
public interface EvsalinAdapter {

	void loadAd(Handler handler, EvsalinView view, EvsalinAd ad, String adapterKey);

	/** Shows the loaded interstitial or video; false when there is none to show. */
	boolean showinterstitial();

	void onAdmPause();

	void onAdmResume();

	void onAdmDestroy();
}
