/*
 * Stand-in for the Airpush network's interstitial loader (an ad service, not rebuilt): starting an
 * interstitial caches a placeholder ad and reports it cached and loaded to AdConfig's listener;
 * showing the cached ad reports it showing and then closed, on the main thread.
 */
package com.xdru.ckpc226191;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Main
{
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean cached;

	public Main(Activity activity) {}

	public void startInterstitialAd(final AdConfig.AdType type)
	{
		Log.i("Airpush", type + " load, " + AdConfig.describe());
		final AdListener listener = AdConfig.listener;
		main.post(new Runnable()
		{
			public void run()
			{
				cached = true;
				listener.onAdCached(type);
				listener.onAdLoadedListener();
			}
		});
	}

	public void showCachedAd(AdConfig.AdType type)
	{
		final boolean shown = cached;
		cached = false;
		final AdListener listener = AdConfig.listener;
		main.post(new Runnable()
		{
			public void run()
			{
				if (!shown)
				{
					listener.noAdListener();
					return;
				}
				listener.onAdShowing();
				listener.onAdClosed();
			}
		});
	}
}
