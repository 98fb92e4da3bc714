package com.alberen.sdkadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The listeners between AlberenSdkAdapter and the network adapters of alberen.sdk.adapter. */
public class CallBackAdapter {

	/** What an adapter reports about its ad. */
	public interface AdCallbackListener {
		void onAdClose();

		void onAdFaild(String eventName, ViewGroup nativeView, String zoneId);

		void onAdLoad(View view, String eventName, String zoneId);

		void onAdLoad(String eventName, String zoneId);

		void onAdShow();

		void onClick();
	}

	/** An interstitial adapter: loads its network's ad for the zone and reports to the listener. */
	public interface AdapterCallbackListener {
		void onLoad(Context context, String appId, AdCallbackListener listener, String zoneId, ViewGroup content);
	}
}
