/*
 * Decides, for one zone, whether to show the SDK's own ad, run mediated adapters through
 * AlberenSdkAdapter, or build a Tyroo view directly, for both interstitial and native placements.
 * Each show method resets the Tyroo adapter counter and loads run-time mediation data for the
 * zone. It then stores the context, zone and container in instance fields, maps config strings to
 * Tyroo enums, and branches on the zone's priority from a JSON map. The listener from getResponse
 * reads those same fields, so a show method must run before any Tyroo result arrives. A FAIL
 * result walks to the next Tyroo adapter, then falls back to the SDK ad or the plain adapter
 * chain.
 */
package com.alberen.sdkadapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nt.sdk.tyroo.entity.DataSender.SetData;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.view.NTView;
import com.nt.sdk.tyroo.view.NtRecomendedView;

import org.json.JSONException;
import org.json.JSONObject;

import alberen.sdk.Database;
import alberen.sdk.DisplayAds;
import alberen.sdk.SessionManager;
import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;

public class AdapterLogic {
	
	
	/**
	 * One static instance, handed to every NtRecomendedView built here.
	 */
	public static  SetData setData = new SetData();
	/**
	 * Set by the show methods and read later by the getResponse listener; null until a show method
	 * has run.
	 */
	Context context;
	LinearLayout viewStub;
	/**
	 * priority1 equal to "79" makes the show methods check the SDK's own ad before any adapter;
	 * these values persist between calls on the same instance.
	 */
	String zoneId = "", priority1 = "", priority2 = "";
	AlberenAdSDK alberenAdSDK = new AlberenAdSDK();

	/**
	 * Builds an NTView only for the creative and scale pairs listed. Any other pair, including a
	 * null creative or scale, builds nothing, so no callback is sent.
	 */
	public void callTyrooAd(Context mContext, String language, String szid, Constants.CreativeType inter, Constants.AdScaleType adAct, LinearLayout viewStub) {

		if(Constants.CreativeType.INTERSTITIAL == inter) {
			if(Constants.AdScaleType.ACTIVITY == adAct) {
				new NTView(mContext, language, Constants.CreativeType.INTERSTITIAL , adAct, szid, getResponse());
			} else if(Constants.AdScaleType.DIALOG == adAct) {
				new NTView(mContext, language, inter, adAct, szid, getResponse());
			} else if(Constants.AdScaleType.VIEW_STUB == adAct) {
				new NTView(mContext, language, Constants.CreativeType.INTERSTITIAL , adAct, viewStub, szid, getResponse());
			}
		} else if(Constants.CreativeType.EXPANDABLE == inter) {
			// Expandable creatives pass the container even for activity and dialog scale, which
			// the interstitial activity and dialog cases do not.
			if(Constants.AdScaleType.ACTIVITY == adAct || Constants.AdScaleType.DIALOG == adAct) {
				new NTView(mContext, language, inter, adAct, viewStub, szid, getResponse());
			}
		} else if(Constants.CreativeType.AD_WALL == inter) {
			if(Constants.AdScaleType.ACTIVITY == adAct) {
				new NTView(mContext, language,  inter, adAct, szid, getResponse());
			} else if(Constants.AdScaleType.DIALOG ==  adAct) {
				new NTView(mContext, language, inter, adAct, szid, getResponse());
			} else if(Constants.AdScaleType.VIEW_STUB ==  adAct) {
				new NTView(mContext, language, Constants.CreativeType.AD_WALL, Constants.AdScaleType.VIEW_STUB, viewStub, szid, getResponse());
			}
		} else if(Constants.CreativeType.GRIDVIEW == inter)
		{
			if(Constants.AdScaleType.DIALOG == adAct) {
				new NTView(mContext, language, inter, adAct, szid, getResponse());
			} else if(Constants.AdScaleType.VIEW_STUB == adAct) {
				new NTView(mContext, language, inter, adAct, viewStub, szid, getResponse());
			} else if(Constants.AdScaleType.ACTIVITY == adAct) {
				new NTView(mContext, language, inter, adAct, viewStub, szid, getResponse());
			}

		}
	}

	/**
	 * Each call returns a new listener. It acts only on PASS, FAIL or CLOSE, compared ignoring
	 * case, and ignores any other text.
	 */
	public ICallback<String> getResponse() {
		return new ICallback<String>() {
			@Override
			public void getResponse(String arg0) {
				Toast.makeText(context, arg0, 3000).show();
				if(arg0.equalsIgnoreCase("PASS")) {
					TrackingProcessor trackingProcessor = new TrackingProcessor( AlberenConstants.AjMediationHitUrl + "&en=tyroo" + "&zid=" + zoneId, "", "");
					TrackingPool.getExecutorThread().execute(trackingProcessor);
				} else if(arg0.equalsIgnoreCase("FAIL")) {
					try {
						Log.e("*****"," onAdFaild Tyroo" + zoneId );
						alberen.sdk.AlberenAdSDK.OnVideoChecked("error");
						AlberenSdkAdapter.counterAdapterTyroo++;
						AlberenSdkAdapter.indexSdkAdapterTyroo = AlberenSdkAdapter.indexSdkAdapterTyroo + 1;
						AlberenSdkAdapter.saveSDKIndexTyroo();

						// Example: with two Tyroo adapters, the first FAIL makes the counter 1 and
						// the next adapter is tried. The second FAIL makes it 2, so the fallback
						// below runs instead.
						if(AlberenConstants.allAdapterTyroo.size() > AlberenSdkAdapter.counterAdapterTyroo)
						{
							AlberenSdkAdapter.getInstance().failAdapterTyrooAd(context, viewStub, zoneId);
						}else{
							// Unless the priority is "79", a ready SDK ad for the zone is opened
							// in DisplayAds. Otherwise, or when the priority is "79", the plain
							// adapter chain runs if any adapter is configured. With "79", the show
							// methods already checked the SDK ad first.
							if(!priority1.equalsIgnoreCase("79")) {
								if (alberenAdSDK.isAdReady(zoneId, context, "", "mid")) {
									Intent i = new Intent();
									i.setClass(context, DisplayAds.class);
									context.startActivity(i);
								} else {
									if (AlberenConstants.allAdapter.size() > 0) {
										AlberenSdkAdapter.getInstance().callAdapter(context, viewStub, zoneId);
									}
								}
							}else{
								if (AlberenConstants.allAdapter.size() > 0) {
									AlberenSdkAdapter.getInstance().callAdapter(context, viewStub, zoneId);
								}
							}
						}

						// The miss is reported after whichever fallback was started, even when
						// none was.
						TrackingProcessor trackingProcessor = new TrackingProcessor( AlberenConstants.AjMediationMisUrl + "&en=Tyroo" + "&zid=" + zoneId, "", "");
						TrackingPool.getExecutorThread().execute(trackingProcessor);
					} catch(Exception e) {
						Log.e("nativeView",  " "+ viewStub);
					}
				} else if(arg0.equalsIgnoreCase("CLOSE")) {
					// CLOSE is signalled with the same "onAdClick" value that
					// AdapterCallback.onClick uses.
					alberen.sdk.AlberenAdSDK.OnVideoChecked("onAdClick");
					Log.e("*****", "AdCallbackListener  onClick");
				}
			}
		};
	}
	
	

	public void showInterstitialAd(Context mContext, String AdLanguage, String id, String placementId, String creativeType, String adAct , LinearLayout view) {

		// Resetting the counter makes a new request start from the first Tyroo adapter, not where
		// an earlier failure chain stopped.
		AlberenSdkAdapter.counterAdapterTyroo = 0;

		Database.getInstance().getMediationRunTimeTyroo(id);
		Database.getInstance().getMediationRunTime(id);
		Log.d("adapter zoneId ", ""+id);
		Log.d("adapter view ", ""+view);
		Log.d("tyroo AdLanguage ", ""+AdLanguage);
		Log.d("tyroo placementId ", ""+placementId);
		Log.d("tyroo creativeType ", ""+creativeType);
		Log.d("tyroo scaleType ", ""+adAct);
		Log.d("adapter size ", ""+AlberenConstants.allAdapterTyroo.size());
		Log.d("adapter parameters ", ""+AlberenConstants.allAdapterTyroo);

		// These are the fields the getResponse listener uses for its retries and reports, so they
		// must be set before any view is built below.
		this.context = mContext;
		this.zoneId = id;
		this.viewStub = view;

		try
		{

			if (view != null)
			{
				// Clears any earlier ad from the container before a new one is added.
				view.removeAllViews();
			}
			// Unmatched strings leave the enum null; callTyrooAd then builds nothing.
			Constants.CreativeType creative = null;
			if(creativeType.equalsIgnoreCase("CreativeType_INTERSTITIAL"))
			{
				creative = Constants.CreativeType.INTERSTITIAL;
			}
			else if(creativeType.equalsIgnoreCase("CreativeType_EXPANDABLE"))
			{
				creative= Constants.CreativeType.EXPANDABLE;
			}
			else if(creativeType.equalsIgnoreCase("CreativeType_AD_WALL"))
			{
				creative= Constants.CreativeType.AD_WALL;
			}
			else if(creativeType.equalsIgnoreCase("CreativeType_GRIDVIEW"))
			{
				creative= Constants.CreativeType.GRIDVIEW;
			}


			Constants.AdScaleType adScaleType = null;

			if(adAct.equalsIgnoreCase("AdScaleType_ACTIVITY"))
			{
				adScaleType = Constants.AdScaleType.ACTIVITY;
			}
			else if(adAct.equalsIgnoreCase("AdScaleType_VIEW_STUB"))
			{
				adScaleType= Constants.AdScaleType.VIEW_STUB;
			}
			else if(adAct.equalsIgnoreCase("AdScaleType_DIALOG"))
			{
				adScaleType= Constants.AdScaleType.DIALOG;
			}


			String jsonValue = "";
			try {

				try {
					// The zone's entry is expected as "first,second". Example: "79,12" sets
					// priority1 to "79" and priority2 to "12". An empty or missing entry
					// (optString returns "") makes priority1
					// AlberenConstants.checkStatusForAd79Call. Any exception here is swallowed, so
					// priority1 keeps its value from an earlier call.
					jsonValue = new JSONObject(AlberenConstants.jsonForPriority).optString(id).toString();
				}catch(JSONException js){}

				if(jsonValue == null){
					jsonValue = AlberenConstants.checkStatusForAd79Call;
				}else{
					if(jsonValue.length()==0){
						priority1 = AlberenConstants.checkStatusForAd79Call;
					}else{
						String[] split = jsonValue.split(",");
						priority1 = split[0];
						priority2 = split[1];
					}}

			}catch (Exception e){}


			// Priority "79" order: SDK ad if ready, else, when SessionManager allows a show, Tyroo
			// adapters, then plain adapters, then a direct Tyroo view. Both adapter branches call
			// the same callAdapterSDKPlusInterstitial.
			if(priority1.equalsIgnoreCase("79")){

				if(alberenAdSDK.isAdReady(id, mContext, "", "mid")) {

					Intent i = new Intent();
					i.setClass(mContext, DisplayAds.class);
					mContext.startActivity(i);


				}else{
					AlberenConstants.adShow = SessionManager.checktoAdShow();
					if(AlberenConstants.adShow ) {

						if(AlberenConstants.allAdapterTyroo.size() > 0) {

							AlberenSdkAdapter.getInstance().callAdapterSDKPlusInterstitial(mContext,id,view);

						}else if(AlberenConstants.allAdapter.size() > 0){
							AlberenSdkAdapter.getInstance().callAdapterSDKPlusInterstitial(mContext,id,view);
						}else if(AdLanguage.length() > 0 && placementId.length() > 0 && creativeType.length() > 0 && adAct.length() > 0 ) {
							AlberenConstants.adShow = SessionManager.checktoAdShow();
							callTyrooAd(mContext, AdLanguage, placementId, creative, adScaleType, view);
						}
					}
				}
			}else if(AlberenConstants.allAdapterTyroo.size() > 0) {

				// Without priority "79", configured Tyroo adapters come first and the SDK ad is
				// not checked.
				AlberenConstants.adShow = SessionManager.checktoAdShow();
				if (AlberenConstants.adShow) {
					AlberenSdkAdapter.getInstance().callAdapterSDKPlusInterstitial(mContext, id, view);
				}
			}
			else if(AdLanguage.length() > 0 && placementId.length() > 0 && creativeType.length() > 0 && adAct.length() > 0 ) {

				// With no Tyroo adapters, a direct Tyroo view is tried when all config strings are
				// non-empty.
				AlberenConstants.adShow = SessionManager.checktoAdShow();
				if(AlberenConstants.adShow) {
					callTyrooAd(mContext, AdLanguage, placementId, creative, adScaleType, view);
				}
			}
			else {
				// This is the last resort: the SDK ad if ready, else the plain adapter chain when
				// the session allows a show.
				if(alberenAdSDK.isAdReady(id, mContext, "", "mid")) {

					Intent i = new Intent();
					i.setClass(mContext, DisplayAds.class);
					mContext.startActivity(i);


				}
				else{
					if(AlberenConstants.allAdapter.size() > 0){
						AlberenConstants.adShow = SessionManager.checktoAdShow();
						if (AlberenConstants.adShow) {

							AlberenSdkAdapter.getInstance().callAdapterSDKPlusInterstitial(mContext, id, view);


						}
					}
				}
			}



		}catch(Exception nt){
			nt.printStackTrace();
			Log.d("adapter Exception ", ""+nt);
		}

	}
	
	
	/**
	 * Follows the same decision flow as showInterstitialAd, for native placements. The SDK ad is
	 * checked with "native" and drawn into the container by DisplayAds.customView. Adapters run
	 * through callAdapterSDKPlusNative, and no SessionManager check is made.
	 */
	public void showNativeAd(Context mContext, String language, String id, String placementId, String eventType, String layout, LinearLayout view) {
		AlberenSdkAdapter.counterAdapterTyroo = 0;
		try
		{

			Database.getInstance().getMediationRunTimeTyroo(id);
			Database.getInstance().getMediationRunTime(id);
			Log.d("adapter zoneId ", ""+id);
			Log.d("adapter view ", ""+view);
			Log.d("tyroo AdLanguage ", ""+language);
			Log.d("tyroo placementId ", ""+placementId);
			Log.d("tyroo eventType ", ""+eventType);
			Log.d("tyroo layout ", ""+layout);
			Log.d("adapter size ", ""+AlberenConstants.allAdapterTyroo.size());
			Log.d("adapter parameters ", ""+AlberenConstants.allAdapterTyroo);

			this.context = mContext;
			this.zoneId = id;
			this.viewStub = view;

			Constants.EventType event = null;
			Constants.Layout l = null;
			Constants.CreativeType creative = null;
			Constants.AdScaleType adScaleType = null;
			if (view != null)  	{
				view.removeAllViews();
			}


			// eventType selects either the search event or the banner creative. layout selects
			// either a Layout value or the VIEW_STUB scale. Unmatched strings stay null.
			if(eventType.equalsIgnoreCase("EventType_SEARCH")) {
				event = Constants.EventType.SEARCH;
			}

			if(layout.equalsIgnoreCase("Layout_GRIDVIEWBIG")) {
				l = Constants.Layout.GRIDVIEWBIG;

			}
			if(layout.equalsIgnoreCase("Layout_GRIDVIEW")) {
				l = Constants.Layout.GRIDVIEW;

			}
			if(layout.equalsIgnoreCase("Layout_LISTVIEW")) {
				l = Constants.Layout.LISTVIEW;
			}
			if(layout.equalsIgnoreCase("Layout_LISTVIEWBANNER")) {
				l = Constants.Layout.LISTVIEWBANNER;
			}


			if(eventType.equalsIgnoreCase("CreativeType_BANNER")) {
				creative = Constants.CreativeType.BANNER;
			}
			if(layout.equalsIgnoreCase("AdScaleType_VIEW_STUB")) {
				adScaleType = Constants.AdScaleType.VIEW_STUB;
			}




			String jsonValue = "";
			try {

				try {
					jsonValue = new JSONObject(AlberenConstants.jsonForPriority).optString(id).toString();
				}catch(JSONException js){}

				if(jsonValue == null){
					jsonValue = AlberenConstants.checkStatusForAd79Call;
				}else{
					if(jsonValue.length()==0){
						priority1 = AlberenConstants.checkStatusForAd79Call;
					}else{
						String[] split = jsonValue.split(",");
						priority1 = split[0];
						priority2 = split[1];
					}}

			}catch (Exception e){}



			if(priority1.equalsIgnoreCase("79")){

				if(alberenAdSDK.isAdReady(id, mContext, "", "native")) {

					AlberenConstants.strFirstActivityPath = "";
					new DisplayAds().customView(mContext, view);

				}else{

					if(AlberenConstants.allAdapterTyroo.size() > 0) {

						AlberenSdkAdapter.getInstance().callAdapterSDKPlusNative(mContext, view, id);

					}else if(AlberenConstants.allAdapter.size() > 0){
						AlberenSdkAdapter.getInstance().callAdapterSDKPlusNative(mContext, view, id);
					}
					else{
						// Fallback: a recommended view is built for EventType_SEARCH, or a banner
						// NTView for CreativeType_BANNER. Since eventType can match only one of
						// these, at most one view is built.
						if(eventType.equalsIgnoreCase("EventType_SEARCH")) {

							new NtRecomendedView(mContext,event,view,setData,1,l,placementId, getResponse());
						}

						if(eventType.equalsIgnoreCase("CreativeType_BANNER")) {

							new NTView(mContext, language, creative, adScaleType, view, placementId, getResponse());
						}

					}
				}
			}else if(AlberenConstants.allAdapterTyroo.size() > 0) {

				// Without priority "79", the SDK ad is never checked here; Tyroo adapters come
				// first, then plain adapters, then the direct Tyroo views.
				AlberenSdkAdapter.getInstance().callAdapterSDKPlusNative(mContext, view, id);

			} else{

				if(AlberenConstants.allAdapter.size() > 0) {
					AlberenSdkAdapter.getInstance().callAdapterSDKPlusNative(mContext, view, id);
				}else{

					if(eventType.equalsIgnoreCase("EventType_SEARCH")) {

						new NtRecomendedView(mContext,event,view,setData,1,l,placementId, getResponse());
					}

					if(eventType.equalsIgnoreCase("CreativeType_BANNER")) {

						new NTView(mContext, language, creative, adScaleType, view, placementId, getResponse());
					}
				}
			}


		}catch(Exception ex){


		}

	}
	
	

}
