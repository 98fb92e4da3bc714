/*
 * Connects a Unity game to Evsalin ad views: Unity-side calls create, show, hide, refresh and
 * destroy banner, interstitial and incentivised views per app ID, and the view callbacks come back
 * here and are forwarded to the Unity object "EvsalinAndroidManager". The payload is the app ID,
 * or for wallet status and transactions the app ID plus a currency value. Per-app state lives in
 * the static hmHolder map, which mInit, addAppIDs or createHashEntry fill. View creation and
 * display are posted to the UI thread with runOnUiThread. The bisIntReady flag is set only by
 * onAdmAdReady for ad type 2 and cleared by loads, completions, failures and new requests, so
 * showInterstitalAd shows only a ready ad. Completions, empty responses and ad-type-2 failures
 * restart fetching after RETRY_TIMEOUT.
 */
package com.evsalin.sdk.lib.and.unity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.evsalin.sdk.lib.exhandler.ExceptionHandler;
import com.unity3d.player.UnityPlayer;
import com.welritro.bugstrack.VErrorHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges Evsalin view and offers callbacks to the Unity object "EvsalinAndroidManager", with
 * per-app-ID state kept in hmHolder.
 */
public class EvsalinUnityPlugin implements EvsalinViewCallback, EvsalinOffersCallback {
    /**
     * Log tag for EvsalinUtil.logMessage and the null-activity notice; the Unity message traces
     * and LogMessage log under "EVSALIN_UNITY" instead.
     */
    private static String TAG = "Evsalin";
    /**
     * Context for new views and target of runOnUiThread via getActivity. UnitySendMessage refuses
     * to send while this is null.
     */
    public Activity mActivity ;
    /**
     * Shared instance, created by instance() or by mInit; holders built with mInstance.new belong
     * to it.
     */
    private static EvsalinUnityPlugin mInstance;
    /**
     * Full-screen RelativeLayout that wraps the frame most recently built by prepLayout. Each
     * prepLayout call replaces it, so it only refers to the newest banner's root.
     */
    private RelativeLayout mRootLayout;
    /**
     * Delay handed to setAdDelay before a re-fetch after completion, no ad, or an ad-type-2
     * failure. Fresh interstitial and incentivised requests use 0 instead.
     */
    private static int RETRY_TIMEOUT = 10;
    /**
     * Static map keyed by app ID and shared by every instance. A later put for the same ID
     * replaces the whole holder, together with its view and frame references.
     */
    private static HashMap<String, EvsalinHelperHolder> hmHolder = new HashMap<String, EvsalinHelperHolder>();
    /**
     * Set by the three-argument mInit on the instance that call runs on.
     */
    String VESIGHT_ID= "";
    // Banner alignment values:
    //0 : top left
    //1 : top center
    //2 : top right
    //3 : center center
    //4 : bottom left
    //5 : bottom center
    //6 : bottom right
    public class EvsalinHelperHolder
    {
        /**
         * Current ad view for this app ID. It is null until a show or request call creates one,
         * and destroyBannerAd sets it back to null.
         */
        public EvsalinView mEvsalin = null;
        /**
         * True only from onAdmAdReady on an ad-type-2 view until the next load, completion,
         * failure or new request. It gates showInterstitalAd and IsReadyInterstitalAd1.
         */
        public boolean bisIntReady = false;
        /**
         * Same string as the map key; it is the payload of every Unity message for this holder.
         */
        public String mAppID = "";
        /**
         * Banner frame created by prepLayout; its parent is the root layout built in the same
         * prepLayout call.
         */
        public FrameLayout mAdLayout = null;
    }

    /**
     * Used by mInit when an activity is given. The ExceptionHandler registration is left to mInit
     * here.
     */
    private EvsalinUnityPlugin(Activity activity) {
        mActivity = activity;
    }


    /**
     * Takes Unity's current activity and registers ExceptionHandler with it. Used by instance()
     * and by mInit when no activity is passed.
     */
    public EvsalinUnityPlugin() {
        mActivity = UnityPlayer.currentActivity;
        ExceptionHandler.register(mActivity);
    }

    /**
     * Falls back to Unity's current activity whenever mActivity is null.
     */
    private Activity getActivity() {
        return (mActivity != null ? mActivity : UnityPlayer.currentActivity);
    }

    /**
     * Only logs, never reaches Unity; showBannerAd uses it to report exceptions caught on the UI
     * thread.
     */
    private void LogMessage(String string, String string2, String string3) {
        Log.println(Log.DEBUG, "EVSALIN_UNITY", "UnitySendMessage" + ":" + string + ":" + string2 + ":" + string3);
    }
    /**
     * Arguments are Unity object name, method name and payload, passed unchanged to
     * UnityPlayer.UnitySendMessage after a debug trace.
     */
    private void UnitySendMessage(String string, String string2, String string3) {
        Log.println(Log.DEBUG, "EVSALIN_UNITY", "UnitySendMessage" + ":" + string + ":" + string2 + ":" + string3);
        // Checks this instance's mActivity only, not the getActivity fallback.
        if(mActivity==null)
        {
            Log.i(TAG,"Unable to send UnitySendMessage due to mActivity being null: " + string + ", " + string2 + ", " + string3);
            return;
        }

        UnityPlayer.UnitySendMessage(string, string2, string3);
    }


    /**
     * Returns the shared instance, creating it with the no-argument constructor on first use.
     */
    public static EvsalinUnityPlugin instance() {
        if (mInstance == null) {
            mInstance = new EvsalinUnityPlugin();
        }
        return mInstance;
    }

    /**
     * type is the banner alignment code listed above. For example, 5 adds ALIGN_PARENT_BOTTOM and
     * CENTER_HORIZONTAL, giving bottom centre. A value outside 0–6 matches no case, so no rule is
     * added and RelativeLayout places the frame at its top-left.
     */
    private void prepLayout(int type, EvsalinHelperHolder mAppHolder) {


        // The frame is kept across calls for the same holder, so re-preparing only changes its
        // alignment.
        if (mAppHolder.mAdLayout == null) {
            mAppHolder.mAdLayout = new FrameLayout(getActivity());
        }
        if (mRootLayout == null) {
            mRootLayout = new RelativeLayout(getActivity());

        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (type) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                        RelativeLayout.TRUE);

                break;
            case 1:
                // The one-argument addRule sets the rule to TRUE, the same as the two-argument
                // form used in the other cases.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.TRUE);
                break;

            case 3:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
                break;
            case 4:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                        RelativeLayout.TRUE);
                break;
            case 5:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);
                break;

            case 6:
                // Same one-argument form as case 1: bottom and right alignment both become TRUE.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }

        // The same params object is passed again to addView below, so both carry the same
        // alignment rules.
        mAppHolder.mAdLayout.setLayoutParams(params);

        // A fresh root is made on every call, so each banner gets its own full-screen root.
        // Earlier roots stay wherever they were attached and are no longer referenced here.
        mRootLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The root fills its parent, so the frame's parent-relative rules position the banner
        // against the whole content area.
        mRootLayout.setLayoutParams(params1);
        mRootLayout.removeAllViews();
        mRootLayout.addView(mAppHolder.mAdLayout, params);

    }

    /**
     * Clicks are ignored; nothing is sent to Unity.
     */
    @Override
    public void onAdmAdClicked(EvsalinView evsalinView) {

    }

    /**
     * For ad type 2 a newly loaded ad clears readiness; readiness waits for onAdmAdReady. Unity
     * receives the app ID.
     */
    @Override
    public void onAdmAdLoaded(EvsalinView evsalinView, boolean loaded) {
        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());

            if(hldrTemp!=null)
            {
                // Ad type 2 is the type requestInterstitalAd and requestIncentiviseAd create,
                // while banners are created with type 1.
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    hldrTemp.bisIntReady = false;
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmAdLoaded",hldrTemp.mAppID);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * For ad type 2, fetching is turned off while the interstitial is ready and the flag is set.
     * onAdmCompleted and onAdmNoAd call startfetch again.
     */
    @Override
    public void onAdmAdReady(EvsalinView evsalinView) {
        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    hldrTemp.mEvsalin.setFetchingAdsEnabled(false);
                    hldrTemp.bisIntReady = true;
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmAdReady",hldrTemp.mAppID);

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Applies to every ad type: readiness is cleared and a new fetch starts after RETRY_TIMEOUT.
     * The Unity message is sent only when a holder exists for the view's app ID.
     */
    @Override
    public void onAdmCompleted(EvsalinView evsalinView) {
        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                hldrTemp.bisIntReady = false;
                hldrTemp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
                hldrTemp.mEvsalin.startfetch();
                this.UnitySendMessage("EvsalinAndroidManager", "onAdmCompleted",hldrTemp.mAppID);

            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Only ad-type-2 views are reset and re-fetched after RETRY_TIMEOUT. Banners only produce the
     * Unity message; their own fetching is left to the view. The same pattern is used for
     * exceptions and bad HTTP status codes below.
     */
    @Override
    public void onAdmErrorNoNetwork(EvsalinView evsalinView) {
        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    hldrTemp.bisIntReady = false;
                    hldrTemp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
                    hldrTemp.mEvsalin.startfetch();
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmErrorNoNetwork",hldrTemp.mAppID);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Same reset-and-retry rule as onAdmErrorNoNetwork. The exception itself is not forwarded to
     * Unity.
     */
    @Override
    public void onAdmException(EvsalinView evsalinView, Exception exception) {
        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    hldrTemp.bisIntReady = false;
                    hldrTemp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
                    hldrTemp.mEvsalin.startfetch();

                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmException",hldrTemp.mAppID);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * statusCode and message are not forwarded; Unity receives only the app ID.
     */
    @Override
    public void onAdmIllegalHttpStatusCode(EvsalinView evsalinView,
                                           int statusCode, String message) {

        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    hldrTemp.bisIntReady = false;
                    hldrTemp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
                    hldrTemp.mEvsalin.startfetch();
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmIllegalHttpStatusCode",hldrTemp.mAppID);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Like onAdmCompleted, this resets and re-fetches for every ad type, and messages Unity only
     * when a holder exists.
     */
    @Override
    public void onAdmNoAd(EvsalinView evsalinView) {

        try {
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null)
            {
                hldrTemp.bisIntReady = false;
                hldrTemp.mEvsalin.setAdDelay(RETRY_TIMEOUT);
                hldrTemp.mEvsalin.startfetch();
                this.UnitySendMessage("EvsalinAndroidManager", "onAdmNoAd",hldrTemp.mAppID);
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * The message is only logged; Unity receives just the app ID.
     */
    @Override
    public void onAdmWalletException(EvsalinView evsalinView, Exception Exception, String message) {
        try
        {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletException invoked ::: "+message);
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null && evsalinView!=null)
            {
                evsalinView.getAdType();
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmWalletException",hldrTemp.mAppID);
        }
        catch(Exception e){e.printStackTrace();}
    }




    /**
     * Logs the failure message; Unity receives only the app ID.
     */
    @Override
    public void onAdmWalletFailed(EvsalinView evsalinView, String message) {
        try
        {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletFailed invoked ::: "+message);
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            if(hldrTemp!=null && evsalinView!=null)
            {
                evsalinView.getAdType();
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmWalletFailed",hldrTemp.mAppID);
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Payload is the app ID, "_admw_" and a currency value, which stays 0 unless the view is ad
     * type 2. For example, app ID "abc" with currency 25 gives "abc_admw_25", and a type-1 view
     * gives "abc_admw_0".
     */
    @Override
    public void onAdmWalletGetStatus(EvsalinView evsalinView, EvsalinReward admWalletResponse, String message)
    {
        try
        {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletGetStatus invoked ::: "+message);
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            int nTemp = 0;
            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    nTemp  = admWalletResponse.getCurrencyValue();
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmWalletGetStatus",hldrTemp.mAppID+"_admw_"+nTemp);
        }
        catch(Exception e){e.printStackTrace();}

    }

    /**
     * Uses the same "<appID>_admw_<value>" payload as onAdmWalletGetStatus, with the value read
     * from the reward after the transaction.
     */
    @Override
    public void onAdmWalletTransactionSuccess(EvsalinView evsalinView, EvsalinReward admWalletResponse, String message)
    {
        try
        {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: "+message);
            EvsalinHelperHolder hldrTemp = hmHolder.get(evsalinView.getAppID());
            int nTemp = 0;

            if(hldrTemp!=null)
            {
                if(evsalinView!=null && evsalinView.getAdType()==2)
                {
                    nTemp  = admWalletResponse.getCurrencyValue();
                }
            }
            this.UnitySendMessage("EvsalinAndroidManager", "onAdmWalletTransactionSuccess",hldrTemp.mAppID+"_admw_"+nTemp);
        }
        catch(Exception e){e.printStackTrace();}


    }


    /**
     * Unknown IDs give false. Unlike the show and request calls, this does not create a holder.
     */
    public boolean IsReadyInterstitalAd1(String appID)
    {
        EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
        if(hldrTemp!=null)
            return hldrTemp.bisIntReady;
        return false;
    }



    /**
     * Runs startfetch on the calling thread, not via runOnUiThread. It does nothing for unknown
     * IDs or before a view exists.
     */
    public void refreshBannerAd(String appID)
    {
        if(hmHolder.get(appID)==null) return;

        final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
        Log.println(Log.DEBUG, "EVSALIN_UNITY", "refreshBannerAd Called");
        if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
            hldrTemp.mEvsalin.startfetch();
    }


    /**
     * Restarts fetching on the calling thread without touching bisIntReady; a following
     * onAdmAdLoaded on a type-2 view clears it.
     */
    public void refreshInterstitialAd(String appID)
    {
        try {
            if(hmHolder.get(appID)==null) return;

            final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
            Log.println(Log.DEBUG, "EVSALIN_UNITY", "refreshInterstitialAd Called");
            if(hldrTemp.mEvsalin!=null)
                hldrTemp.mEvsalin.startfetch();
        }
        catch(Exception e){e.printStackTrace();}
    }


    /**
     * The holder is looked up on the calling thread; all view work runs on the UI thread. Nothing
     * happens unless both the view and the frame exist.
     */
    public void destroyBannerAd(String appID)
    {
        final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                Log.println(Log.DEBUG, "EVSALIN_UNITY", "destroyBannerAd Called");

                if(hldrTemp!=null && hldrTemp.mEvsalin!=null && hldrTemp.mAdLayout!=null)
                {
                    hldrTemp.mAdLayout.removeAllViews();
                    hldrTemp.mAdLayout.setVisibility(View.GONE);
                    // The banner's own root is emptied and detached from its parent, so that a
                    // later addContentView can attach a new root and the other banners stay.
                    ViewGroup root = (ViewGroup) hldrTemp.mAdLayout.getParent();
                    // root is the per-banner RelativeLayout from prepLayout that showBannerAd
                    // attached with addContentView.
                    root.removeAllViews();
                    // Detach failures are ignored so the view is still destroyed below.
                    try {
                        if(root.getParent()!=null)
                            ((ViewGroup)root.getParent()).removeView(root);
                    } catch (Exception e) {
                    }

                    // Clearing both references sends the next showBannerAd for this ID down its
                    // creation branch, building a new view, frame and root. The holder itself
                    // stays in the map.
                    hldrTemp.mEvsalin.destroy();
                    hldrTemp.mEvsalin = null;
                    hldrTemp.mAdLayout = null;



                }
            }
        });
    }

    /**
     * Forwards resume to each holder's view, skipping holders without one. An exception ends the
     * loop for the remaining holders and is printed.
     */
    public void actResume()
    {
        try
        {
            for (Map.Entry<String, EvsalinHelperHolder> entry : hmHolder.entrySet())
            {
                EvsalinHelperHolder hldrTemp = entry.getValue();
                if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
                    hldrTemp.mEvsalin.onAdmEventResume();
            }
        }catch(Exception f){f.printStackTrace();}
    }

    /**
     * Pause counterpart of actResume, with the same skipping and exception rule.
     */
    public void actPause()
    {
        try
        {
            for (Map.Entry<String, EvsalinHelperHolder> entry : hmHolder.entrySet())
            {
                EvsalinHelperHolder hldrTemp = entry.getValue();
                if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
                    hldrTemp.mEvsalin.onAdmEventPause();
            }}catch(Exception f){f.printStackTrace();}

    }



    /**
     * Creates the shared instance only if none exists. With an activity it uses the private
     * constructor and registers ExceptionHandler; without one it uses Unity's current activity.
     * mAppIDs is split on commas without trimming, so "a1, a2" yields the keys "a1" and " a2", and
     * a repeated ID replaces its earlier holder.
     */
    public void mInit(Activity activity, String mAppIDs) {


        try{
            if(mInstance==null && activity!=null)
            {
                mInstance = new EvsalinUnityPlugin(activity);
                if(activity!=null)
                    ExceptionHandler.register(activity);
            }
            else if(mInstance==null && activity==null)
            {
                mInstance = new EvsalinUnityPlugin();
            }
            String [] appIDs = mAppIDs.split(",");
            for(int i = 0; i<appIDs.length; i++)
            {
                EvsalinHelperHolder obj = mInstance.new EvsalinHelperHolder();
                obj.mAppID= appIDs[i];
                hmHolder.put(appIDs[i],obj);
            }
        }catch(Exception e){e.printStackTrace();}

        // Kept in its own try so that VErrorHandler is still registered when parsing the IDs
        // fails, for example on a null list. It uses the application context of this instance's
        // activity or the Unity fallback.
        try {
            if(getActivity()!=null)
                VErrorHandler.register(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Same as the two-argument mInit, and also stores vesightId in this instance's VESIGHT_ID
     * field, not on mInstance.
     */
    public void mInit(Activity activity, String mAppIDs, String vesightId) {


        try{
            VESIGHT_ID = vesightId;
            if(mInstance==null && activity!=null)
            {
                mInstance = new EvsalinUnityPlugin(activity);
                if(activity!=null)
                    ExceptionHandler.register(activity);
            }
            else if(mInstance==null && activity==null)
            {
                mInstance = new EvsalinUnityPlugin();
            }
            String [] appIDs = mAppIDs.split(",");
            for(int i = 0; i<appIDs.length; i++)
            {
                EvsalinHelperHolder obj = mInstance.new EvsalinHelperHolder();
                obj.mAppID= appIDs[i];
                hmHolder.put(appIDs[i],obj);
            }
        }catch(Exception e){e.printStackTrace();}

        try {
            if(getActivity()!=null)
                VErrorHandler.register(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Creates an empty holder bound to this instance and replaces any existing one for the ID. The
     * show, hide and request calls use it lazily for unknown IDs.
     */
    public void createHashEntry(String appID)
    {
        EvsalinHelperHolder obj = new EvsalinHelperHolder();
        obj.mAppID= appID;
        hmHolder.put(appID,obj);
    }

    /**
     * hide true hides the view, its frame and the frame's root, and stops fetching; false reverses
     * all four. Nothing is posted until a view exists. When showBannerAd calls this it is already
     * on the UI thread, where runOnUiThread runs the action immediately.
     */
    public void hideBannerAd(String appID, final boolean hide)
    {

        if(hmHolder.get(appID)==null)
            createHashEntry(appID);

        final EvsalinHelperHolder holder = hmHolder.get(appID);
        if(holder.mEvsalin!=null)
            getActivity().runOnUiThread(new Runnable() {

                public void run() {

                    Log.println(Log.DEBUG, "EVSALIN_UNITY", "hideBannerAd Called");
                    if(hide){
                        holder.mEvsalin.setVisibility(View.GONE);
                        holder.mAdLayout.setVisibility(View.GONE);
                        ((View) holder.mAdLayout.getParent()).setVisibility(View.GONE);
                        holder.mEvsalin.setFetchingAdsEnabled(false);
                    }
                    else
                    {
                        holder.mEvsalin.setVisibility(View.VISIBLE);
                        holder.mAdLayout.setVisibility(View.VISIBLE);
                        ((View) holder.mAdLayout.getParent()).setVisibility(View.VISIBLE);
                        holder.mEvsalin.setFetchingAdsEnabled(true);
                    }
                }
            });
    }

    /**
     * status is the alignment code for prepLayout. An existing view and frame are simply re-shown.
     * Otherwise a type-1 view is created and fetching starts, then prepLayout builds the frame and
     * a new root, which is added over the activity content. prepLayout must run before addView
     * because it creates the frame, and addContentView relies on mRootLayout having just been
     * replaced.
     */
    public void showBannerAd(final String mAppID, final int status) {

        if(hmHolder.get(mAppID)==null)
            createHashEntry(mAppID);



        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                try{
                    EvsalinHelperHolder hldrTemp = hmHolder.get(mAppID);
                    if(hldrTemp!=null && hldrTemp.mEvsalin!=null && hldrTemp.mAdLayout!=null)
                    {
                        hideBannerAd(hldrTemp.mAppID,false);
                    }
                    else
                    {
                        hldrTemp.mEvsalin = new EvsalinView(getActivity(), hldrTemp.mAppID, 1,EvsalinUnityPlugin.this);
                        hldrTemp.mEvsalin.startfetch();
                        prepLayout(status,hldrTemp);
                        hldrTemp.mAdLayout.addView(hldrTemp.mEvsalin);
                        // addContentView stacks the full-screen root on top of the existing
                        // content. Each new banner therefore adds its own root layer.
                        getActivity().addContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mRootLayout.setVisibility(View.VISIBLE);
                    }

                }catch(Exception e){LogMessage("AndroidManager", "showBannerAd:"+"Exception raised :" +e,"");}
            }
        });

    }


    /**
     * Same flow as the two-argument showBannerAd. type goes to setBannerDimension before
     * startfetch, so it is set when the first fetch begins.
     */
    public void showBannerAd(final String mAppID, final int status, final int type) {
        if(hmHolder.get(mAppID)==null)
            createHashEntry(mAppID);

        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                try{
                    EvsalinHelperHolder hldrTemp = hmHolder.get(mAppID);
                    if(hldrTemp!=null && hldrTemp.mEvsalin!=null && hldrTemp.mAdLayout!=null)
                    {
                        hideBannerAd(hldrTemp.mAppID,false);
                    }
                    else
                    {
                        hldrTemp.mEvsalin = new EvsalinView(getActivity(), hldrTemp.mAppID, 1,EvsalinUnityPlugin.this);
                        hldrTemp.mEvsalin.setBannerDimension(type);
                        hldrTemp.mEvsalin.startfetch();

                        prepLayout(status,hldrTemp);
                        hldrTemp.mAdLayout.addView(hldrTemp.mEvsalin);
                        getActivity().addContentView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mRootLayout.setVisibility(View.VISIBLE);
                    }

                }catch(Exception e){LogMessage("AndroidManager", "showBannerAd:"+"Exception raised :" +e,"");}
            }
        });

    }


    /**
     * Shows only when the holder has a view and bisIntReady is set; otherwise nothing happens and
     * Unity is not told. The flag is not cleared here but in the callbacks that follow.
     */
    public void showInterstitalAd(String appID) {
        try {


            if(hmHolder.get(appID)==null)
                createHashEntry(appID);

            final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
            getActivity().runOnUiThread(new Runnable() {

                public void run() {

                    Log.println(Log.DEBUG, "EVSALIN_UNITY", "showInterstitalAd Called");
                    if(hldrTemp!=null && hldrTemp.mEvsalin!=null && hldrTemp.bisIntReady)
                        hldrTemp.mEvsalin.showInterstitial();
                }
            });
        }
        catch(Exception e){e.printStackTrace();}

    }

    /**
     * Any existing view for the ID, a banner included, is destroyed and replaced by a new type-2
     * view. The plugin is passed a second time, as the offers callback. A delay of 0 makes the
     * first fetch start without waiting.
     */
    public void requestIncentiviseAd(String appID)
    {
        try {

            if(hmHolder.get(appID)==null)
                createHashEntry(appID);

            final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    if(hldrTemp.mEvsalin!=null)
                        hldrTemp.mEvsalin.destroy();
                    hldrTemp.mEvsalin = null;
                    hldrTemp.mEvsalin = new EvsalinView(getActivity(), hldrTemp.mAppID, 2,EvsalinUnityPlugin.this, EvsalinUnityPlugin.this);
                    hldrTemp.bisIntReady = false;
                    hldrTemp.mEvsalin.setAdDelay(0);
                    hldrTemp.mEvsalin.startfetch();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }	}

    /**
     * Same replacement as requestIncentiviseAd, but the view is created without the offers
     * callback argument.
     */
    public void requestInterstitalAd(String appID) {

        try {


            if(hmHolder.get(appID)==null)
                createHashEntry(appID);


            final EvsalinHelperHolder hldrTemp = hmHolder.get(appID);
            getActivity().runOnUiThread(new Runnable() {

                public void run() {
                    if(hldrTemp.mEvsalin!=null)
                        hldrTemp.mEvsalin.destroy();
                    hldrTemp.mEvsalin = null;
                    hldrTemp.mEvsalin = new EvsalinView(getActivity(), hldrTemp.mAppID, 2,EvsalinUnityPlugin.this);
                    hldrTemp.bisIntReady = false;
                    hldrTemp.mEvsalin.setAdDelay(0);
                    hldrTemp.mEvsalin.startfetch();
                }
            });
        }
        catch(Exception e){e.printStackTrace();}
    }


    /**
     * Needs an existing view for the ID, whose wallet instance does the work. Without one, the
     * call does nothing.
     */
    public void addToWallet(String mAppID, String mUserID, int mValue) {

        try {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "addtoWallet function called ::: "+mAppID + " :: "+mUserID + " :: "+mValue );
            final EvsalinHelperHolder hldrTemp = hmHolder.get(mAppID);
            if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
            {
                hldrTemp.mEvsalin.getWalletInstance().addPoints(mUserID, mValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same precondition as addToWallet: without a view for the ID, nothing is consumed.
     */
    public void consumeFromWallet(String mAppID,
                                  String mUserID, int mValue) {

        try {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "consumeFromWallet function called ::: "+mAppID + " :: "+mUserID + " :: "+mValue );
            final EvsalinHelperHolder hldrTemp = hmHolder.get(mAppID);
            if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
            {
                hldrTemp.mEvsalin.getWalletInstance().consumePoints(mUserID, mValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Asks the view's wallet for its status; without a view for the ID, nothing happens.
     */
    public void getWalletStatus(final  String mAppID) {

        try
        {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "getwalletStatus function called ::: "+mAppID );
            final EvsalinHelperHolder hldrTemp = hmHolder.get(mAppID);

            if(hldrTemp!=null && hldrTemp.mEvsalin!=null)
            {
                hldrTemp.mEvsalin.getWalletInstance().getStatus();
            }
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * vSetParID is called on the EvsalinView class, not on any holder's view.
     */
    public void setPartnerID(String mParID) {

        EvsalinView.vSetParID(mParID);
    }


    /**
     * Splits the IDs like mInit but does not create the shared instance or register handlers.
     * mInstance must already exist, because holders are built with mInstance.new.
     */
    public void addAppIDs(String mAppIDs) {



        String [] appIDs = mAppIDs.split(",");
        for(int i = 0; i<appIDs.length; i++)
        {
            EvsalinHelperHolder obj = mInstance.new EvsalinHelperHolder();
            obj.mAppID= appIDs[i];
            hmHolder.put(appIDs[i],obj);
        }

    }

    /**
     * Expects JSON such as {"event":"level_up","segment":{"level":"3"}}. A missing "event" or
     * "segment" key makes getString or getJSONObject throw JSONException, which is caught and
     * printed.
     */
    public void recordEvent(String eventDetails) {

        try {

            JSONObject obj = new JSONObject(eventDetails);
            obj.getString("event").toString();
            JSONObject segment = obj.getJSONObject("segment");
            Map<String, String> m = new HashMap<String, String>();
            @SuppressWarnings("unchecked")
            Iterator<String> iter = segment.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Android's JSONObject.getString converts non-string values, so a number 3 becomes
                // "3".
                String val = segment.getString(key);
                if (val != null)
                    m.put(key, val);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
