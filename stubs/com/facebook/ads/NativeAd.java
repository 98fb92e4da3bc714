/*
 * Stand-in for Facebook Audience Network's NativeAd (an ad service, not rebuilt): loading reports a
 * placeholder ad loaded, on the main thread; a click on its registered view is reported as a click.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad
{
	private final String placementId;
	private AdListener listener;

	public NativeAd(Context context, String placementId) { this.placementId = placementId; }

	public void setAdListener(AdListener listener) { this.listener = listener; }
	public String getAdTitle() { return "Facebook native ad"; }
	public String getAdBody() { return "Placement " + placementId; }
	public String getAdCallToAction() { return "Open"; }

	public void loadAd()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { listener.onAdLoaded(NativeAd.this); } });
	}

	public void registerViewForInteraction(View view)
	{
		view.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { listener.onAdClicked(NativeAd.this); } });
	}
}
