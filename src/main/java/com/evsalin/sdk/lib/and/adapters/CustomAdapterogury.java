/*
 * Connects the Presage ad SDK to the CustomAdapterImpl lifecycle, reporting results through the
 * inherited adEvent methods. loadAd first confirms by reflection that Presage is present, then
 * branches on ad type: type 1 and unknown types report failure code 4, and type 2 starts Presage
 * and requests an interstitial. showinterstitial requests the interstitial again and reports
 * completion when it closes, and onAdmResume also reports completion. showinterstitial reads the
 * ad through getAd, so it relies on an earlier loadAd.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;

import io.presage.Presage;
import io.presage.utils.IADHandler;

public class CustomAdapterogury extends CustomAdapterImpl{

	public CustomAdapterogury(Context context) {
		super(context);
	}

	@Override
	public void loadAd(Handler handler, EvsalinView adw, EvsalinAd ad, String viewName) {
		super.loadAd(handler, adw, ad, viewName);
		// The adapter is only usable when the Ogury SDK is on the classpath
		try {
			Class.forName("io.presage.Presage");
	    } catch (ClassNotFoundException cfe) {
	      this.setSupported(false);
	      this.adEventLoadFailed(3);
	      return;
	    }

		this.setSupported(true);
		
		this.mContext = super.mContext;
		if (ad.getAdType() == 1) {
			this.loadBanner(mContext, ad);
		} else if (ad.getAdType() == 2) {
			this.loadInterstitial(mContext, ad);
		} else {
			
			this.adEventLoadFailed(4);
		}
		
	}
	
	/**
	 * Always reports failure code 4; the catch turns an exception thrown by that callback into
	 * code 3.
	 */
	private void loadBanner(Context context, EvsalinAd ad){
		try {
			adEventLoadFailed(4);
		} catch (Exception e) {
			adEventLoadFailed(3);
		}

	}

	private void loadInterstitial(Context context, EvsalinAd ad){
		try {
	        // The context is handed over and the SDK started before any ad is requested.
	        Presage.getInstance().setContext(context);
	        Presage.getInstance().start();
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Ogury Event Load Interstitial ");
			// The answer arrives asynchronously: onAdFound reports readiness with a null argument
			// and onAdNotFound reports code 1.
			Presage.getInstance().adToServe("interstitial", new IADHandler() {

				@Override
				public void onAdNotFound() {
					EvsalinUtil.logMessage(null, Log.DEBUG,
							"Evsalin Ogury Event Load Interstitial Failed");
					adEventLoadFailed(1);

				}

				@Override
				public void onAdFound() {
					EvsalinUtil.logMessage(null, Log.DEBUG,
							"Evsalin Ogury Event Load Interstitial ad ready");
					adEventReady(null);
				}

				@Override
				public void onAdClosed() {
				}
			});
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Ogury Event Load Interstitial");

		} catch (Exception e) {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Ogury Event Load Interstitial Exception :: "+e.getLocalizedMessage());
			// Any exception while starting or requesting becomes failure code 3.
			adEventLoadFailed(3);
		}
	}

	@Override
	public void onAdmResume() {
		EvsalinUtil.logMessage(null, Log.DEBUG,
				"Evsalin Ogury Event AD completed");
		// Completion is reported on every resume, before the parent's own resume handling runs.
		adEventCompleted();
		super.onAdmResume();
	}

	@Override
	public void onAdmBackPressed() {
	}

	@Override
	public boolean showinterstitial() {
		// True only for type 2 when adToServe returned without throwing; a later onAdNotFound can
		// still report code 1 after true was returned.
		boolean flag=false;
		try {
		 if (getAd().getAdType() == 2) {
	
			 Presage.getInstance().adToServe("interstitial", new IADHandler() {
		            
					 // This handler reports completion on close, and onAdFound only logs here.
					 @Override
						public void onAdNotFound() {
							EvsalinUtil.logMessage(null, Log.DEBUG,
									"Evsalin Ogury Event Load Interstitial Failed");
							adEventLoadFailed(1);

						}

						@Override
						public void onAdFound() {
							EvsalinUtil.logMessage(null, Log.DEBUG,
									"Evsalin Ogury Event Load Interstitial ad ready");
						}

						@Override
						public void onAdClosed() {
							adEventCompleted();

						}
			         });
			flag= true;
		 }
		} catch (Exception e) {
		}
		return flag;
	}
}
