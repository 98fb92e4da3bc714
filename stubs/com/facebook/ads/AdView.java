/*
 * Stand-in for Facebook Audience Network's AdView (an ad service, not rebuilt): loading shows a
 * plain placeholder banner and reports it loaded, on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad
{
	private final String placementId;
	private final AdSize size;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size)
	{
		super(context);
		this.placementId = placementId;
		this.size = size;
	}

	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				TextView placeholder = new TextView(getContext());
				placeholder.setText("Facebook ad " + placementId);
				placeholder.setTextColor(Color.WHITE);
				placeholder.setBackgroundColor(Color.rgb(60, 90, 150));
				addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (size.height * getResources().getDisplayMetrics().density)));
				if (listener != null)
					listener.onAdLoaded(AdView.this);
			}
		});
	}
}
