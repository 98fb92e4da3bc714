/*
 * Picks and starts ad-network adapters for a zone by walking two lists of mediation entries:
 * `AlberenConstants.allAdapterTyroo` for the Tyroo views and `AlberenConstants.allAdapter` for the
 * rest. The interstitial entry point first reads the zone's priority, then tries the Tyroo list if
 * it has entries and otherwise goes to the general list; the native entry point goes straight to
 * the general list. Each list has a static index persisted in the default `SharedPreferences`, so
 * rotation resumes where it stopped, and a static counter that caps attempts within one chain. A
 * miss moves both forward and retries the next entry, and an exhausted Tyroo list falls back to
 * the general list or to `DisplayAds`. State passes between calls through the singleton's instance
 * fields, which each new request overwrites and the shared response callback reads.
 */
package com.alberen.sdkadapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nt.sdk.tyroo.entity.DataSender.SetData;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;
import com.nt.sdk.tyroo.view.NTView;
import com.nt.sdk.tyroo.view.NtRecomendedView;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import alberen.sdk.Database;
import alberen.sdk.DebugTrack;
import alberen.sdk.DisplayAds;
import alberen.sdk.AlberenAdSDK;
import alberen.sdk.AlberenConstants;
import alberen.sdk.TrackingPool;
import alberen.sdk.TrackingProcessor;
import alberen.sdk.adapter.AdMobBannerAdapter;
import alberen.sdk.adapter.AdMobInterstitialAdapter;
import alberen.sdk.adapter.FaceBookInterstitialAdapter;
import alberen.sdk.adapter.FacebookBannerAdapter;
import alberen.sdk.adapter.FacebookNativeAdapter;
import alberen.sdk.adapter.MoPubBannerAdapter;
import alberen.sdk.adapter.MoPubInterstitialAdapter;

public class AlberenSdkAdapter {

	String className = "MedeationSDKCalls";
	/**
	 * Created lazily by `getInstance`, so every caller shares one set of instance fields such as
	 * `zoneId`, `viewStub` and the priorities.
	 */
	private static AlberenSdkAdapter _instance;
	LinearLayout viewStub;
	String zoneId="";
	/**
	 * Current positions in the general and Tyroo lists, kept in sync with the preference keys of
	 * the same names by the save and get helpers below.
	 */
	public static int indexSdkAdapter=0,indexSdkAdapterTyroo=0;
	/**
	 * Entry fetched last from either list; it holds keys such as `placement_id`, `extra_value` and
	 * `url`.
	 */
	HashMap map;
	String hostName;
	InetAddress address =null;
	/**
	 * Priority parts for the zone: the text before and after the first comma of its entry in
	 * `jsonForPriority`. The Tyroo failure path reads `priority1` to choose its fallback.
	 */
	String priority1="",priority2="";
	/**
	 * Attempts made in the current chain. Each chain resets its counter to 0, and a retry only
	 * happens while the counter is below the list size, so a chain tries each entry at most once.
	 */
	public static int counterAdapter=0,counterAdapterTyroo=0;

	/**
	 * Shared instance passed to every native recommended view created by `callTyrooNative`.
	 */
	public static SetData setData=new SetData();

	private AlberenSdkAdapter() {}

	/**
	 * Returns the host part of the given URL, for use as the `en` value in tracking hits. If the
	 * URL cannot be parsed, it returns "S2S" instead.
	 */
	public static String getDomainName(String strURL) {
        String host="S2S";

        try {
			URL netUrl = new URL(strURL);
			host = netUrl.getHost();
			
		} catch (MalformedURLException e) {}
		catch (Exception e) {}

        return host;
    }


	/**
	 * Exceptions while creating the instance are reported through `DebugTrack`, and the current
	 * value of `_instance` is returned either way.
	 */
	public static AlberenSdkAdapter getInstance() {
		try {
			if (_instance == null) {
				_instance = new AlberenSdkAdapter();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getInstance()","", "","", "", "MedeationSDKCalls", 0);
		}
		return _instance;
	}
	
	/**
	 * Loads the saved general-list index, defaulting to 0. An index past the end resets to 0; this
	 * is how rotation wraps. For example, with 3 entries, a miss at index 2 saves 3, and the next
	 * read turns it back into 0.
	 */
	private void getSDKIndex() {
		try {
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			indexSdkAdapter=prefs.getInt("indexSdkAdapter", 0);
			if (indexSdkAdapter>AlberenConstants.allAdapter.size()-1) {
				indexSdkAdapter=0;
			}
		} catch (Exception e) {}
	}
	
	
	/**
	 * Same as `getSDKIndex` but for the Tyroo list and its own preference key, so the two
	 * rotations advance independently.
	 */
	private void getSDKIndexTyroo() {
		try {
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			indexSdkAdapterTyroo=prefs.getInt("indexSdkAdapterTyroo", 0);
			if (indexSdkAdapterTyroo > AlberenConstants.allAdapterTyroo.size()-1) {
				indexSdkAdapterTyroo=0;
			}
		} catch (Exception e) {}
	}
	
	
	/**
	 * Persists the general-list index synchronously with `commit`, so the next `getSDKIndex` call
	 * reads the value just written.
	 */
	public static void saveSDKIndex() {
		try {
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			SharedPreferences.Editor editor=prefs.edit();	
			editor.putInt("indexSdkAdapter",indexSdkAdapter);				
			editor.commit();
		} catch (Exception e) {}
	}
	
	/**
	 * Persists the Tyroo-list index under its own key, for `getSDKIndexTyroo` to read back.
	 */
	public static void saveSDKIndexTyroo() {
		try {
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
			SharedPreferences.Editor editor=prefs.edit();	
			editor.putInt("indexSdkAdapterTyroo",indexSdkAdapterTyroo);				
			editor.commit();
		} catch (Exception e) {}
	}

	/**
	 * Starts a fresh general-list chain: the counter resets to 0, while the index keeps its saved
	 * position.
	 */
	public void callAdapter(Context activity,ViewGroup viewStub,String zoneId){
		counterAdapter=0;
		failAdapterAd(activity, viewStub, zoneId);
	}





/**
 * Entry point for interstitial placements. Resolves the zone's priority, loads the Tyroo mediation
 * entries, and tries Tyroo first when that list is non-empty.
 */
public void callAdapterSDKPlusInterstitial(Context activity,String zoneId,LinearLayout viewStub){
		

			JSONObject obj = null;
			
			try {

				String priorityValues = "";
				try {
					obj = new JSONObject(AlberenConstants.jsonForPriority);
					// Reads the zone's priority string. For example, a value of "79,12" gives
					// `priority1` "79" and `priority2` "12".
					priorityValues = obj.optString(zoneId).toString();
				} catch (JSONException e) {

				}
				// An empty string sets `priority1` from `checkStatusForAd79Call`. A value without
				// a comma sets `priority1`, then indexing `separated[1]` throws and the outer
				// catch leaves `priority2` unchanged.
				if (priorityValues==null) {
					priorityValues = AlberenConstants.checkStatusForAd79Call;
				}else if(priorityValues.length()==0) {
					priorityValues = AlberenConstants.checkStatusForAd79Call;
					priority1=priorityValues;
				} else {

					String[] separated = priorityValues.split(",");
					priority1=separated[0];
					priority2=separated[1];
				}

			} catch (Exception e) {
				
			}


//				for Tyroo
			Database.getInstance().getMediationRunTimeTyroo(zoneId);
			// Stored on the instance because the response callback's retries and fallbacks use
			// this field, not the parameter.
			this.viewStub=viewStub;
			try {
				// Both branches reset their own counter before starting a chain, so earlier
				// attempts do not shorten this one.
				if (AlberenConstants.allAdapterTyroo.size()>0) {
					counterAdapterTyroo=0;
					failAdapterTyrooAd(activity, viewStub, zoneId);
				}else{
					counterAdapter=0;
					failAdapterAd(activity, viewStub, zoneId);
				}
			} catch (Exception e) {
				
			}


}

/**
 * Entry point for native placements. It resolves the priority the same way as the interstitial
 * path, then runs only the general list. It does not update the `viewStub` field.
 */
public void callAdapterSDKPlusNative(Context activity,LinearLayout viewStub,final String zoneId){


	

		JSONObject obj = null;
		
		try {

			String priorityValues = "";
			try {
				obj = new JSONObject(AlberenConstants.jsonForPriority);
				priorityValues = obj.optString(zoneId).toString();
			} catch (JSONException e) {

			}
			if (priorityValues==null) {
				priorityValues = AlberenConstants.checkStatusForAd79Call;
			}else if(priorityValues.length()==0) {
				priorityValues = AlberenConstants.checkStatusForAd79Call;
				priority1=priorityValues;
			} else {

				String[] separated = priorityValues.split(",");
				priority1=separated[0];
				priority2=separated[1];
			}
		} catch (Exception e) {
			
		}

//	    call the mediation adapters
		callAdapter(activity, viewStub, zoneId);
				

}


	/**
	 * Converts the configured strings to Tyroo enums. Only "CreativeType_BANNER" and
	 * "AdScaleType_VIEW_STUB" are recognised; any other value leaves the enum null when it is
	 * passed to `NTView`.
	 */
	public void callTyrooBanner(Context activity,String placementId,String key,String creativeType,String adScale,LinearLayout viewStub) {
		NTView objNTView;
		Constants.CreativeType type = null;
		Constants.AdScaleType adtype = null;
	  if(creativeType.equalsIgnoreCase("CreativeType_BANNER"))
		  type =Constants.CreativeType.BANNER;

	 if(adScale.equalsIgnoreCase("AdScaleType_VIEW_STUB"))
		  adtype =Constants.AdScaleType.VIEW_STUB;
		// The view reports its outcome through `getResponse`, which drives the PASS, FAIL and
		// CLOSE handling.
		objNTView = new NTView(activity,placementId,type,adtype,viewStub,key,getResponse());

	}

	/**
	 * Builds a new callback on each call. The callback reads the singleton's current `zoneId`,
	 * `viewStub` and `priority1` when a response arrives, not the values from when it was created.
	 */
	public ICallback<String> getResponse() { //call_back Function




		return new ICallback<String>() {

			@Override
			public void getResponse(String response) {

				// PASS only sends a mediation hit for the zone on the tracking pool's executor.
				if (response.equalsIgnoreCase("PASS")) {


					TrackingProcessor loader = new TrackingProcessor(AlberenConstants.AjMediationHitUrl
							+ "&en=" + "tyroo" + "&zid=" +zoneId
							, "", "");
					TrackingPool.getExecutorThread().execute(loader);
				}
				else
					if (response.equalsIgnoreCase("FAIL")) {
						try {
							Log.e("*****", " FAIL Tyroo"+zoneId);
							// FAIL moves the Tyroo index and counter forward and saves the index
							// before retrying. The retry then loads the next entry, unless the
							// list is exhausted.
							AlberenAdSDK.OnVideoChecked("error");
							counterAdapterTyroo++;
							indexSdkAdapterTyroo++;
							saveSDKIndexTyroo();
							// A retry happens only while the counter is below the list size. For
							// example, with 2 entries, the first FAIL makes the counter 1 and
							// retries, and the second makes it 2, which ends the Tyroo chain.
							if (AlberenConstants.allAdapterTyroo.size()>counterAdapterTyroo) {
								failAdapterTyrooAd(AlberenConstants.appContext, viewStub, zoneId);
							} else {

								// After the Tyroo list is exhausted, a `priority1` of "79" goes
								// straight to the general list, provided it has entries.
								if (priority1.equalsIgnoreCase("79")) {
									if (AlberenConstants.allAdapter.size()>0) {
										callAdapter(AlberenConstants.appContext, viewStub, zoneId);
									}
								}
								else

								{

									// Any other priority first asks `isAdReady` for the zone with
									// "mid". If an ad is ready, `DisplayAds` is launched;
									// otherwise the general list is tried.
									AlberenAdSDK alberenAdSDK=new AlberenAdSDK();
									if (alberenAdSDK.isAdReady(zoneId,AlberenConstants.appContext, "","mid")) {
										Intent intent=new Intent();
										intent.setClass(AlberenConstants.appContext, DisplayAds.class);
										AlberenConstants.appContext.startActivity(intent);
									} else {
										if (AlberenConstants.allAdapter.size()>0) {
											callAdapter(AlberenConstants.appContext, viewStub, zoneId);
										}
									}

								}
							}

							// The miss is tracked after the retry or fallback has been started,
							// and it is sent on every FAIL, including the last one.
							final TrackingProcessor	loader = new TrackingProcessor(AlberenConstants.AjMediationMisUrl
									+ "&en=" +"Tyroo" + "&zid=" +zoneId
									, "", "");
							TrackingPool.getExecutorThread().execute(loader);
						} catch (Exception e) {
							
						}
					} else
						if (response.equalsIgnoreCase("CLOSE")) {
							// CLOSE is reported to `AlberenAdSDK` as "onAdClick".
							AlberenAdSDK.OnVideoChecked("onAdClick");
							Log.e("*****", "CLOSE  onClick");
						}
			}
		};

	}


	/**
	 * Chooses the `NTView` constructor for each combination of creative type and scale. Some
	 * combinations take the parent layout and others do not. A combination not listed, including a
	 * null enum, creates no view, so no response follows.
	 */
	public void callTyrooInterstitialAd(Context context, String placementId, String key, Constants.CreativeType creativetype, Constants.AdScaleType adcaletype, LinearLayout parent) {
		NTView view;
		// `INTERSTITIAL` with `ACTIVITY` or `DIALOG` is built without the parent; `VIEW_STUB` puts
		// the ad inside it.
		if (Constants.CreativeType.INTERSTITIAL == creativetype) {
			if (Constants.AdScaleType.ACTIVITY == adcaletype) {
				view = new NTView(context, placementId, Constants.CreativeType.INTERSTITIAL, Constants.AdScaleType.ACTIVITY, key, getResponse());
			} else if (Constants.AdScaleType.DIALOG == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, key, getResponse());
			} else if (Constants.AdScaleType.VIEW_STUB == adcaletype) {
				view = new NTView(context, placementId, Constants.CreativeType.INTERSTITIAL, Constants.AdScaleType.VIEW_STUB, parent, key, getResponse());
			}
		} else if (Constants.CreativeType.EXPANDABLE == creativetype) {
			if (Constants.AdScaleType.ACTIVITY == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, parent, key, getResponse());
			} else if (Constants.AdScaleType.DIALOG == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, parent, key, getResponse());
			}

		} else if (Constants.CreativeType.AD_WALL == creativetype) {
			if (Constants.AdScaleType.ACTIVITY == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, key, getResponse());
			} else if (Constants.AdScaleType.DIALOG == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, key, getResponse());
			} else if (Constants.AdScaleType.VIEW_STUB == adcaletype) {
				view = new NTView(context, placementId, Constants.CreativeType.AD_WALL, Constants.AdScaleType.VIEW_STUB, parent, key, getResponse());
			}
		} else if (Constants.CreativeType.GRIDVIEW == creativetype) {
			if (Constants.AdScaleType.DIALOG == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, key, getResponse());
			} else if (Constants.AdScaleType.VIEW_STUB == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, parent, key, getResponse());
			} else if (Constants.AdScaleType.ACTIVITY == adcaletype) {
				view = new NTView(context, placementId, creativetype, adcaletype, parent, key, getResponse());
			}
		}
	}

	/**
	 * Maps the configured strings to the event type and layout. Only "EventType_SEARCH" gives an
	 * event type, and four layout strings are recognised; anything else stays null.
	 */
	public void callTyrooNative(Context context, String placementId, String key, String eventType, String layout, LinearLayout parent) {
			Constants.EventType type = null;
			Constants.Layout layoutType = null;
			if (eventType.equalsIgnoreCase("EventType_SEARCH"))
				type = Constants.EventType.SEARCH;

			if (layout.equalsIgnoreCase("Layout_GRIDVIEWBIG"))
				layoutType = Constants.Layout.GRIDVIEWBIG;
			if (layout.equalsIgnoreCase("Layout_GRIDVIEW"))
				layoutType = Constants.Layout.GRIDVIEW;
			if (layout.equalsIgnoreCase("Layout_LISTVIEW"))
				layoutType = Constants.Layout.LISTVIEW;
			if (layout.equalsIgnoreCase("Layout_LISTVIEWBANNER"))
				layoutType = Constants.Layout.LISTVIEWBANNER;

		// Passes the shared static `setData` and the fixed value 1 along with the shared response
		// callback.
		NtRecomendedView	recomendedView = new NtRecomendedView(context, type,parent,setData,1,layoutType,key, getResponse());

	}


	/**
	 * Tries the general-list entry at the saved index. It first loads the zone's mediation runtime
	 * from `Database`, then dispatches on the network name taken from `extra_value`.
	 */
	public void failAdapterAd(Context activity, ViewGroup content, String zoneId) {
		Database.getInstance().getMediationRunTime(zoneId);
		Log.e("size....  ", ""+AlberenConstants.allAdapter.size());
				String appId,appBannerId,type,scale,adType;
				appId=appBannerId=type=scale=adType="";
		        this.zoneId=zoneId;
				try {
					// With an empty list nothing is tried and the method returns silently.
					if (AlberenConstants.allAdapter.size()>0) { //list of mediation adapter details
						getSDKIndex();
						try {
							map=(HashMap) AlberenConstants.allAdapter.get(indexSdkAdapter);//index-wise fetch of the adapter's map
							appId = map.get("placement_id").toString();

							// `extra_value` holds the network name, optionally followed by type,
							// scale and ad type. For example, "FacebookNative,a,b,c" gives type
							// "a", scale "b" and ad type "c". Fewer than four parts after a comma
							// throws on the missing index; this is caught, and only the fields
							// read so far keep their values.
							String[] separated = map.get("extra_value").toString().split(",");

							 appBannerId =separated[0];
							if (separated.length>1) {
								// WHEN HAVE MORE THEN 1 INDEX IN ADATPER
								 type =separated[1];
								 scale =separated[2];
								 adType =separated[3];
							}
						} catch (Exception e) {
						}

						
						// Interstitial networks go through
						// `CallBackAdapter.AdapterCallbackListener.onLoad` with a new
						// `AdapterCallback`, while banner and native networks are shown directly.
						if (appBannerId.equalsIgnoreCase("AdmobInterstitial")) {
							
							AdapterCallback adCallback=new AdapterCallback();
							CallBackAdapter.AdapterCallbackListener callbackListener = (CallBackAdapter.AdapterCallbackListener) new AdMobInterstitialAdapter();
							callbackListener.onLoad(activity, appId,adCallback,zoneId,content);
						} else if (appBannerId.equalsIgnoreCase("FacebookInterstitial")) {

							AdapterCallback adCallback=new AdapterCallback();
							CallBackAdapter.AdapterCallbackListener callbackListener = (CallBackAdapter.AdapterCallbackListener) new FaceBookInterstitialAdapter();
							callbackListener.onLoad(activity, appId,adCallback,zoneId,content);
						}
						else if ((appBannerId.equalsIgnoreCase("FacebookNative"))) { 

							FacebookNativeAdapter facebookNativeAdapter = new FacebookNativeAdapter();
							facebookNativeAdapter.showNative(AlberenConstants.appContext, content, appId.trim(), type.trim(), scale.trim(),  zoneId,adType);
						}

						else if ((appBannerId.equalsIgnoreCase("AdmobBanner"))) { 

							AdMobBannerAdapter admobBannerAdapter = new AdMobBannerAdapter();
							admobBannerAdapter.showAdmobBanner(AlberenConstants.appContext, appId, content, "",zoneId);
						}
						
						else if ((appBannerId.equalsIgnoreCase("FacebookBanner"))) { 
							FacebookBannerAdapter fbBanner = new FacebookBannerAdapter();
							fbBanner.showFbBanner(AlberenConstants.appContext, appId, content, "",zoneId);
						}
						
						
						
						else if ((appBannerId.equalsIgnoreCase("MoPubBanner"))) { 
							MoPubBannerAdapter MoPubBannerAdapter = new MoPubBannerAdapter();
							
							MoPubBannerAdapter.showMoPubBanner(AlberenConstants.appContext, appId, content, "",zoneId);
						} else if (appBannerId.equalsIgnoreCase("MoPubInterstitial")) {

							AdapterCallback adCallback=new AdapterCallback();
							CallBackAdapter.AdapterCallbackListener callbackListener = (CallBackAdapter.AdapterCallbackListener) new MoPubInterstitialAdapter();
							callbackListener.onLoad(activity, appId,adCallback,zoneId,content);
						}else
							if(!map.get("url").toString().equalsIgnoreCase("")&&map.get("url").toString().length()>1)
							  {
								// Entries that name no known network but have a URL longer than
								// one character are served from a stored banner, looked up with
								// source "2". The URL's host becomes the tracking engine name.
								int bannerId=Database.getInstance().getBannerDetail("", zoneId, "2");
								hostName=AlberenSdkAdapter.getDomainName(map.get("url").toString());

								// A stored banner is shown in the given container with `adFrom`
								// set to "2", and a hit is tracked.
								if (bannerId>0) {
										AlberenConstants.adFrom="2";
										DisplayAds dpl=new DisplayAds();
										dpl.customView(AlberenConstants.appContext, content);
										TrackingProcessor loader = new TrackingProcessor(AlberenConstants.AjMediationHitUrl
												+ "&en=" +hostName+ "&zid=" +zoneId
												, "", "");
										TrackingPool.getExecutorThread().execute(loader);
									}
								 else {
									 final TrackingProcessor loader = new TrackingProcessor(AlberenConstants.AjMediationMisUrl
												+ "&en=" +hostName+ "&zid=" +zoneId, "", "");
									  TrackingPool.getExecutorThread().execute(loader);

									 
									 // Without a stored banner, the miss is tracked and the method
									 // moves on to the next entry. Within this method, only this
									 // branch moves the index and retries.
									 indexSdkAdapter=indexSdkAdapter+1;
									 counterAdapter++;
									 saveSDKIndex();

									// The retry uses the application context. It stops once the
									// counter reaches the list size, even though the saved index
									// may already have wrapped.
									if (AlberenConstants.allAdapter.size()>counterAdapter) {
										failAdapterAd(AlberenConstants.appContext, content, zoneId);
									}
								}

								
							 }
						
					}
				} catch (Exception e) {
					
					e.printStackTrace();
				}
	}

	/**
	 * Tyroo counterpart of `failAdapterAd`: it reads the Tyroo list at its own saved index and
	 * splits `extra_value` the same way. `content` is cast to `LinearLayout`; a container of any
	 * other type throws, and the catch below only prints the exception.
	 */
	public void failAdapterTyrooAd(Context activity, ViewGroup content, String zoneId) {
		Database.getInstance().getMediationRunTime(zoneId);
		Log.e("size....  ", ""+AlberenConstants.allAdapterTyroo.size());
		String appId,appBannerId,type,scale,adType;
		appId=appBannerId=type=scale=adType="";
		this.zoneId=zoneId;
		try {
			if (AlberenConstants.allAdapterTyroo.size()>0) { //list of mediation adapter details
				getSDKIndexTyroo();
				try {
					map=(HashMap) AlberenConstants.allAdapterTyroo.get(indexSdkAdapterTyroo);//index-wise fetch of the adapter's map
					appId = map.get("placement_id").toString();

					String[] separated = map.get("extra_value").toString().split(",");

					appBannerId =separated[0];
					if (separated.length>1) {
						// WHEN HAVE MORE THEN 1 INDEX IN ADATPER
						type =separated[1];
						scale =separated[2];
						adType =separated[3];
					}
				} catch (Exception e) {
				}


				// For "TyrooInterstitial", the third `extra_value` part selects the creative type
				// and the fourth the scale type. An unrecognised value stays null.
				if (appBannerId.equalsIgnoreCase("TyrooInterstitial")) {

			    	Constants.CreativeType type_Inter = null;

				Constants.AdScaleType type_ScaleType = null;

					if (scale.equalsIgnoreCase("CreativeType_INTERSTITIAL"))
						type_Inter =Constants.CreativeType.INTERSTITIAL;
					else if (scale.equalsIgnoreCase("CreativeType_EXPANDABLE"))
						type_Inter = Constants.CreativeType.EXPANDABLE;
					else if (scale.equalsIgnoreCase("CreativeType_AD_WALL"))
						type_Inter = Constants.CreativeType.AD_WALL;
					else if (scale.equalsIgnoreCase("CreativeType_GRIDVIEW"))
						type_Inter = Constants.CreativeType.GRIDVIEW;

					if (adType.equalsIgnoreCase("AdScaleType_ACTIVITY"))
						type_ScaleType = Constants.AdScaleType.ACTIVITY;
					else if (adType.equalsIgnoreCase("AdScaleType_VIEW_STUB"))
						type_ScaleType = Constants.AdScaleType.VIEW_STUB;
					else if (adType.equalsIgnoreCase("AdScaleType_DIALOG"))
						type_ScaleType = Constants.AdScaleType.DIALOG;

					// The second `extra_value` part goes in as the placement id and the entry's
					// `placement_id` as the key, matching the parameter order of
					// `callTyrooInterstitialAd`.
					callTyrooInterstitialAd(activity,type,appId,type_Inter,type_ScaleType, (LinearLayout) content);
				}
				else if ((appBannerId.equalsIgnoreCase("TyrooNative"))) {

					// For native and banner entries, the second part is the placement id, the
					// entry's `placement_id` is the key, and the third and fourth parts are the
					// type and layout or scale strings. A network name not matched here starts
					// nothing.
					callTyrooNative(activity,type,appId,scale,adType,(LinearLayout)content);
				}

				else if ((appBannerId.equalsIgnoreCase("TyrooBanner"))) {

					callTyrooBanner(activity,type,appId,scale,adType,(LinearLayout)content);
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


}
