/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): loading reports a
 * placeholder ad loaded; showing it reports it opened and then closed, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd
{
	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public boolean isLoaded() { return loaded; }

	public void loadAd(AdRequest request)
	{
		Log.i("Ads", "interstitial load " + adUnitId);
		main.post(new Runnable()
		{
			public void run()
			{
				loaded = true;
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void show()
	{
		if (!loaded)
			return;
		loaded = false;
		Log.i("Ads", "interstitial shown " + adUnitId);
		main.post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onAdOpened();
					listener.onAdClosed();
				}
			}
		});
	}
}
