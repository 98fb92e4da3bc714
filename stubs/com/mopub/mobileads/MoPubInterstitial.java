/*
 * Stand-in for MoPub's MoPubInterstitial (an ad service, not rebuilt): loading reports a
 * placeholder ad loaded; showing it reports it shown and dismissed, on the main thread.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial
{
	public interface InterstitialAdListener
	{
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {}

	public void setInterstitialAdListener(InterstitialAdListener listener) { this.listener = listener; }

	public void load()
	{
		main.post(new Runnable() { public void run() { listener.onInterstitialLoaded(MoPubInterstitial.this); } });
	}

	public void show()
	{
		main.post(new Runnable()
		{
			public void run()
			{
				listener.onInterstitialShown(MoPubInterstitial.this);
				listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
	}
}
