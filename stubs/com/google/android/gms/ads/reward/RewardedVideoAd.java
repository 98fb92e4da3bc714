/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (an ad service, not rebuilt): loading reports a
 * placeholder video loaded; showing it plays nothing and reports it opened, started, rewarded
 * (REWARD_AMOUNT coins) and closed, on the main thread.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
	public static final int REWARD_AMOUNT = 10;
	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
	public boolean isLoaded() { return loaded; }
	public void pause(Context context) {}
	public void resume(Context context) {}
	public void destroy(Context context) { listener = null; loaded = false; }

	public void loadAd(String adUnitId, AdRequest request)
	{
		Log.i("Ads", "rewarded video load " + adUnitId);
		main.post(new Runnable()
		{
			public void run()
			{
				loaded = true;
				if (listener != null)
					listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show()
	{
		if (!loaded)
			return;
		loaded = false;
		main.post(new Runnable()
		{
			public void run()
			{
				if (listener == null)
					return;
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewarded(new RewardItem("coins", REWARD_AMOUNT));
				listener.onRewardedVideoAdClosed();
			}
		});
	}
}
