/*
 * Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): loading
 * reports a placeholder ad loaded; showing it reports it displayed and dismissed, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
	private final Handler main = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {}

	public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

	public void loadAd()
	{
		main.post(new Runnable() { public void run() { listener.onAdLoaded(InterstitialAd.this); } });
	}

	public void show()
	{
		main.post(new Runnable()
		{
			public void run()
			{
				listener.onInterstitialDisplayed(InterstitialAd.this);
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
	}
}
