package com.evsalin.sdk.lib.and;

/**
 * What an EvsalinView reports to its host, on the main thread.
 */
public interface EvsalinViewCallback {

	void onAdmAdClicked(EvsalinView view);

	/** The ad server named the networks to try; loadedOffline is false for an answer fetched now. */
	void onAdmAdLoaded(EvsalinView view, boolean loadedOffline);

	/** A network's ad is ready: a banner shows, an interstitial can be shown, a native ad read. */
	void onAdmAdReady(EvsalinView view);

	/** The interstitial or video that was shown has closed. */
	void onAdmCompleted(EvsalinView view);

	void onAdmErrorNoNetwork(EvsalinView view);

	void onAdmException(EvsalinView view, Exception exception);

	void onAdmIllegalHttpStatusCode(EvsalinView view, int statusCode, String message);

	/** The ad server has no ad for this view, or none of the networks it named had one. */
	void onAdmNoAd(EvsalinView view);
}
