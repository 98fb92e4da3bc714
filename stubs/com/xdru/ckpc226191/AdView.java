/*
 * Stand-in for the Airpush network's banner view (an ad service, not rebuilt): loading shows a
 * plain placeholder banner and reports it loaded to the listener given to setNewAdListener, on the
 * main thread.
 */
package com.xdru.ckpc226191;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout
{
	private AdListener listener;
	private String bannerType;

	public AdView(Activity activity) { super(activity); }

	public void setBannerType(String type) { bannerType = type; }
	public void setBannerAnimation(String animation) {}
	public void showMRinInApp(boolean show) {}
	public void setNewAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd()
	{
		Log.i("Airpush", bannerType + " banner load, " + AdConfig.describe());
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.onAdLoadingListener();
				removeAllViews();
				TextView placeholder = new TextView(getContext());
				placeholder.setText("Airpush ad");
				placeholder.setTextColor(Color.BLACK);
				placeholder.setBackgroundColor(Color.rgb(255, 200, 0));
				placeholder.setGravity(Gravity.CENTER);
				float density = getResources().getDisplayMetrics().density;
				addView(placeholder, new LayoutParams((int) (320 * density), (int) (50 * density)));
				listener.onAdLoadedListener();
			}
		});
	}
}
