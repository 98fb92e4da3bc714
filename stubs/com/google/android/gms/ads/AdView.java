/*
 * Stand-in for Google Mobile Ads' AdView (an ad service, not rebuilt): loading shows a plain
 * placeholder banner of the ad's size and reports it loaded to the listener, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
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
	private AdSize size;
	private String adUnitId;

	public AdView(Context context) { super(context); }

	public void setAdSize(AdSize size) { this.size = size; }
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public String getAdUnitId() { return adUnitId; }
	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd(AdRequest request)
	{
		Log.i("Ads", "banner load " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				removeAllViews();
				TextView placeholder = new TextView(getContext());
				placeholder.setText("Ad " + adUnitId);
				placeholder.setTextColor(Color.WHITE);
				placeholder.setBackgroundColor(Color.rgb(0, 90, 160));
				placeholder.setGravity(Gravity.CENTER);
				float density = getResources().getDisplayMetrics().density;
				addView(placeholder, new LayoutParams(size == null ? LayoutParams.MATCH_PARENT : (int) (size.getWidth() * density),
						size == null ? LayoutParams.WRAP_CONTENT : (int) (size.getHeight() * density)));
				if (listener != null)
					listener.onAdLoaded();
			}
		});
	}

	public void destroy()
	{
		removeAllViews();
		listener = null;
	}
}
