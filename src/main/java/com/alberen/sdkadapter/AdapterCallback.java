/*
 * Turns ad lifecycle events from mediated adapters into SDK signals and tracking reports. Close,
 * failure and click are passed to AlberenAdSDK.OnVideoChecked. Load and failure each queue a
 * TrackingProcessor on the TrackingPool executor, using the hit URL or the miss URL respectively.
 * A failure also advances the shared adapter counter and index, saves the index, and asks
 * AlberenSdkAdapter to try the next adapter.
 */
package com.alberen.sdkadapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

public class AdapterCallback implements CallBackAdapter.AdCallbackListener{


	public void onAdClose() {

		alberen.sdk.AlberenAdSDK.OnVideoChecked("adcl");
		Log.e("*****", "AdCallbackListener onAdClose ");
	}

	public void onAdFaild(String eventName, ViewGroup nativeView, String zoneId) {
		try {
			Log.e("*****"," onAdFaild "+eventName+ zoneId  );
			alberen.sdk.AlberenAdSDK.OnVideoChecked("error");
			AlberenSdkAdapter.counterAdapter++;
			AlberenSdkAdapter.indexSdkAdapter = AlberenSdkAdapter.indexSdkAdapter + 1;
			AlberenSdkAdapter.saveSDKIndex();

			// Example: with three configured adapters, the first failure makes the counter 1 and a
			// retry runs; the third makes it 3, so no retry runs, but the miss is still reported.
			if(AlberenConstants.allAdapter.size() > AlberenSdkAdapter.counterAdapter)
			{

				AlberenSdkAdapter.getInstance().failAdapterAd(AlberenConstants.appContext, nativeView, zoneId);

			}

			TrackingProcessor trackingProcessor = new TrackingProcessor( AlberenConstants.AjMediationMisUrl + "&en=" + eventName + "&zid=" + zoneId, "", "");
			TrackingPool.getExecutorThread().execute(trackingProcessor);
		} catch(Exception e) {
			Log.e("nativeView",  " "+ nativeView);
		}
	}

	public void onAdLoad(View view, String eventName, String zoneId) {

		Log.e("*****"," onAdLoad  "+eventName+ zoneId  );

		TrackingProcessor trackingProcessor = new TrackingProcessor( AlberenConstants.AjMediationHitUrl + "&en=" + eventName + "&zid=" + zoneId, "", "");
		TrackingPool.getExecutorThread().execute(trackingProcessor);

	}

	/**
	 * Sends the same hit report as the overload above, for adapters that deliver no view.
	 */
	public void onAdLoad(String eventName, String zoneId) {

		Log.e("*****","AdCallbackListener onAdLoad  "+eventName+ zoneId  );

		TrackingProcessor trackingProcessor = new TrackingProcessor( AlberenConstants.AjMediationHitUrl + "&en=" + eventName + "&zid=" + zoneId, "", "");
		TrackingPool.getExecutorThread().execute(trackingProcessor);
	}

	public void onAdShow() {

		Log.e("*****", "AdCallbackListener  onAdShow");

	}

	public void onClick() {

		alberen.sdk.AlberenAdSDK.OnVideoChecked("onAdClick");
		Log.e("*****", "AdCallbackListener  onClick");
	}

}
