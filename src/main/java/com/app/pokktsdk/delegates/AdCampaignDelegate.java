package com.app.pokktsdk.delegates;

import com.app.pokktsdk.AdConfig;

/** Told the SDK's start and each step of a video ad place: caching, playing and its reward. */
public interface AdCampaignDelegate {
	void onTellalinInitialised(boolean isInitialised);

	void onAdDisplayed(AdConfig adConfig);

	void onAdCompleted(AdConfig adConfig);

	void onAdSkipped(AdConfig adConfig);

	void onAdClosed(AdConfig adConfig, boolean byBackPress);

	void onAdGratified(AdConfig adConfig, float coins);

	void onAdCachingFailed(AdConfig adConfig, String message);

	void onAdAvailabilityStatus(AdConfig adConfig, boolean isAdAvailable);

	void onAdCachingCompleted(AdConfig adConfig, float coins);
}
