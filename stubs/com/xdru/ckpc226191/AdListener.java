/* Stand-in for the Airpush network's AdListener (an ad service, not rebuilt). */
package com.xdru.ckpc226191;

public interface AdListener
{
	void onAdClosed();
	void onAdError(String message);
	void onAdLoadedListener();
	void noAdListener();
	void onAdClickedListener();
	void onAdExpandedListner();
	void onAdLoadingListener();
	void onCloseListener();
	void onIntegrationError(String message);
	void onAdCached(AdConfig.AdType type);
	void onAdShowing();
}
