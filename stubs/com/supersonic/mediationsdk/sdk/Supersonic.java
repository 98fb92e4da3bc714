/*
 * Stand-in for Supersonic's mediation agent (an ad service, not rebuilt): initialising rewarded
 * video loads a placeholder video and makes it available; showing it plays nothing and reports it
 * opened, started, ended, rewarded (REWARD_AMOUNT coins) and closed, on the main thread.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic
{
	public static final int REWARD_AMOUNT = 10;
	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardedVideoListener listener;
	private volatile boolean available;
	/** The host activity's state as the app reports it: "resumed", "paused" or "released". */
	public String state = "resumed";

	public void setRewardedVideoListener(RewardedVideoListener listener) { this.listener = listener; }
	public boolean isRewardedVideoAvailable() { return available; }
	public void onPause(Activity activity) { state = "paused"; }
	public void onResume(Activity activity) { state = "resumed"; }
	public void release(Activity activity) { state = "released"; }

	public void initRewardedVideo(Activity activity, final String appKey, String userId)
	{
		Log.i("Supersonic", "rewarded video init " + appKey + " for " + userId);
		main.post(new Runnable()
		{
			public void run()
			{
				listener.onRewardedVideoInitSuccess();
				available = true;
				listener.onVideoAvailabilityChanged(true);
			}
		});
	}

	public void showRewardedVideo()
	{
		final boolean shown = available;
		available = false;
		main.post(new Runnable()
		{
			public void run()
			{
				if (!shown)
				{
					listener.onRewardedVideoShowFail(new SupersonicError(509, "No video to show"));
					return;
				}
				listener.onRewardedVideoAdOpened();
				listener.onVideoStart();
				listener.onVideoEnd();
				listener.onRewardedVideoAdRewarded(new Placement("coins", REWARD_AMOUNT));
				listener.onRewardedVideoAdClosed();
				listener.onVideoAvailabilityChanged(false);
			}
		});
	}
}
