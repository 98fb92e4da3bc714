/* Stand-in for Facebook Audience Network's AdListener (an ad service, not rebuilt): the events of an ad. */
package com.facebook.ads;

public interface AdListener
{
	void onError(Ad ad, AdError error);
	void onAdLoaded(Ad ad);
	void onAdClicked(Ad ad);
}
