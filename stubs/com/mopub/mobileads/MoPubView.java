/*
 * Stand-in for MoPub's MoPubView (an ad service, not rebuilt): loading shows a plain placeholder
 * banner and reports it loaded, on the main thread.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout
{
	public interface BannerAdListener
	{
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
	}

	private String adUnitId;
	private BannerAdListener listener;

	public MoPubView(Context context) { super(context); }

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

	/**
	 * Every load here adds a placeholder and succeeds, so onBannerFailed is never called; MoPub's
	 * own view reports failed loads through it.
	 */
	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				TextView placeholder = new TextView(getContext());
				placeholder.setText("MoPub ad " + adUnitId);
				placeholder.setTextColor(Color.WHITE);
				placeholder.setBackgroundColor(Color.rgb(200, 80, 30));
				addView(placeholder);
				if (listener != null)
					listener.onBannerLoaded(MoPubView.this);
			}
		});
	}
}
