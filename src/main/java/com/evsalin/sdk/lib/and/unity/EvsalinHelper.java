/*
 * Wraps banner, interstitial, incentivised and native ad views behind string IDs for a caller that
 * knows only those IDs. A static map, shared by every instance of this class, holds the per-ID
 * state. The request and show methods create or reuse that state and post to the UI thread, where
 * they build a new EvsalinView with an ad type (1 banner, 2 interstitial or incentivised, 3
 * native) and start its fetch. The view then reports back through the callback methods here, which
 * update a ready flag or schedule a delayed refetch before forwarding. An Activity must be set, by
 * constructor or setCurrentActivity, before any method that posts work or builds views.
 */
package com.evsalin.sdk.lib.and.unity;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evsalin.sdk.lib.and.EvsalinNativeAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps one holder per ID, drives EvsalinView fetching and retries, and passes every callback on to
 * the listeners given at construction. When a listener is missing, it only logs.
 */
public class EvsalinHelper implements EvsalinViewCallback,EvsalinOffersCallback{

    /**
     * Per-ID state: the current view, whether a type 2 or 3 ad is ready, the ID itself, the
     * FrameLayout that hosts a banner, and the last requested alignment. Holders are only ever
     * added to the map, by createHashEntry, and are never removed from it.
     */
    public class EvsalinHelperHolder
    {
        /**
         * Replaced rather than reused on every interstitial, incentivised or native request; set
         * to null by destroyBannerAd and docleanup.
         */
        public EvsalinView mEvsalin=null;
        /**
         * Set true only in onAdmAdReady. Cleared by the request methods, by showInterstitalAd and
         * by the load, completion, error and no-ad callbacks. IsReadyInterstitalAd,
         * IsReadyNativeAd and getNativeAd read it.
         */
        public boolean bisIntReady=false;
        public String mAppID="";
        /**
         * Banner container made by prepLayout. Its third ancestor is the banner's own
         * RelativeLayout root, which hideBannerAd and destroyBannerAd reach by calling getParent
         * three times.
         */
        public FrameLayout mAdLayout=null;
        public boolean stopfetching=false;
        /**
         * Written by showBannerAd. The layout itself is built from the method argument, not from
         * this field.
         */
        public int placement=BANNER_ALIGNMENT_TOP_LEFT;
    }
    /**
     * Alignment codes taken by showBannerAd and turned into RelativeLayout rules in prepLayout.
     * Any other value adds no rule, so the banner row sits at the root's top-left.
     */
    public static final int BANNER_ALIGNMENT_TOP_LEFT = 0;
    public static final int BANNER_ALIGNMENT_TOP_CENTER = 1;
    public static final int BANNER_ALIGNMENT_TOP_RIGHT = 2;
    public static final int BANNER_ALIGNMENT_CENTER_VERTICAL = 3;
    public static final int BANNER_ALIGNMENT_BOTTOM_LEFT = 4;
    public static final int BANNER_ALIGNMENT_BOTTOM_CENTER = 5;
    public static final int BANNER_ALIGNMENT_BOTTOM_RIGHT = 6;
    private static String TAG="Evsalin";
    /**
     * Static, so holders outlive any one helper and are visible to all instances. Callbacks find
     * their holder again through getAppID of the reporting view, so that ID must match the key
     * used here.
     */
    private static HashMap<String,EvsalinHelperHolder> hmHolder=new HashMap<String,EvsalinHelperHolder>();
    /**
     * Delay given to setAdDelay before the refetch that follows an error or a no-ad result for a
     * view.
     */
    private static int RETRY_TIMEOUT=10;
    /**
     * Seconds between offline-banner refetches. Timer.schedule takes milliseconds, so 15 becomes
     * 15000 ms for both the first delay and the period.
     */
    private static int BANNER_RETRY_TIMEOUT=15;
    /**
     * Always points at the root built by the latest prepLayout call; showBannerAd attaches it
     * right after that call.
     */
    private RelativeLayout mRootLayout;

    public Activity mActivity;
    private EvsalinViewCallback forwardcallbacks;
    private EvsalinOffersCallback offersForwardcallbacks;
   LinearLayout backlayout1;

    /**
     * Sizes start in dp; the three- and four-argument constructors convert them in place to
     * pixels.
     */
    private int mHeightDP = 50;
    private int mWidthDP = 320;
    /**
     * Drawable resource shown by loadOfflineBanner as the fallback banner image.
     */
    private int DEFAULT_IMG_RES_ID=0;
    private int mDevicewidth=0;
    private int mDeviceheight=0;
    /**
     * Set only by the four-argument constructor. When false, loadOfflineBanner skips the fallback
     * image but still schedules the timed refetch.
     */
    private boolean loadOfflineBanners=false;

    /**
     * Leaves the Activity and both listeners null. Setting the Activity with setCurrentActivity
     * makes the UI methods usable; callbacks on this instance can only log, because the listener
     * fields are set nowhere else.
     */
    public EvsalinHelper()
    {
    }
    /**
     * Sizes stay in dp and the offers listener stays null, so the four wallet callbacks on this
     * instance only log.
     */
    public EvsalinHelper(Activity mAct,EvsalinViewCallback forwardcallbacks) {
        this.mActivity=mAct;
        this.forwardcallbacks=forwardcallbacks;
    }

    public EvsalinHelper(Activity mAct,EvsalinViewCallback forwardcallbacks,EvsalinOffersCallback offersForwardcallbacks)
    {
        this.mActivity=mAct;
        this.forwardcallbacks=forwardcallbacks;
        this.offersForwardcallbacks=offersForwardcallbacks;
        final float scale = mAct.getResources().getDisplayMetrics().density;
        mDevicewidth=mAct.getResources().getDisplayMetrics().widthPixels;
        mDeviceheight=mAct.getResources().getDisplayMetrics().heightPixels;
        // dp to pixels with rounding: at density 2.0, 320 becomes (int)640.5 = 640 and 50 becomes
        // 100; at 1.5, 320 * 1.5 + 0.5 = 480.5 truncates to 480.
        mWidthDP = (int) (mWidthDP * scale + 0.5f);
        mHeightDP = (int) (mHeightDP * scale + 0.5f);
    }
    /**
     * Same as the three-argument constructor, and additionally turns on the fallback image in
     * loadOfflineBanner.
     */
    public EvsalinHelper(Activity mAct,EvsalinViewCallback forwardcallbacks,EvsalinOffersCallback offersForwardcallbacks,boolean b)
    {
        this.mActivity=mAct;
        this.forwardcallbacks=forwardcallbacks;
        this.offersForwardcallbacks=offersForwardcallbacks;
        this.loadOfflineBanners=b;
        final float scale = mAct.getResources().getDisplayMetrics().density;
        mDevicewidth=mAct.getResources().getDisplayMetrics().widthPixels;
        mDeviceheight=mAct.getResources().getDisplayMetrics().heightPixels;
        mWidthDP = (int) (mWidthDP * scale + 0.5f);
        mHeightDP = (int) (mHeightDP * scale + 0.5f);
    }

    private void LogMessage(String sEvent,String sData,String sURL)
    {
        Log.println(Log.DEBUG,"EVSALIN_HELPER","SendMessage:"+sEvent+":"+sData+":"+sURL);
    }

    private Activity getActivity()
    {
        return this.mActivity;
    }

    /**
     * Called from the type-1 branches of the no-network, exception and bad-HTTP-status callbacks.
     * On the UI thread it can swap the banner's children for a full-width fallback image. It then
     * starts a Timer whose task refetches on the UI thread and cancels the timer on its first run,
     * so each call yields one refetch.
     */
    private void loadOfflineBanner(final EvsalinHelperHolder holder)
    {

            try{
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // A destroyed view means nothing is shown and no timer is started.
                            if (holder == null || holder.mEvsalin == null)
                                return;

                              if(loadOfflineBanners) {
                                  ImageView view=new ImageView(getActivity());
                                  view.setImageResource(DEFAULT_IMG_RES_ID);//default resource id
                                  try
                                  {
                                      mDevicewidth=getActivity().getResources().getDisplayMetrics().widthPixels;
                                      mDeviceheight=getActivity().getResources().getDisplayMetrics().heightPixels;

                                      // Keeps a 468 by 60 aspect at full device width: a
                                      // 1080-pixel screen gives 1080 * 60 / 468 = 64800 / 468 =
                                      // 138 after integer division.
                                      int newheight=(mDevicewidth*60)/468;
                                      // If reading the metrics fails, the catch leaves the image
                                      // without layout params and it is still added below.
                                      FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(mDevicewidth,newheight);
                                      view.setLayoutParams(params);

                                  }catch(Exception ex){}

                                  view.setScaleType(ImageView.ScaleType.FIT_XY);
                                  // Clearing first makes the fallback image the view's only child.
                                  holder.mEvsalin.removeAllViews();
                                  holder.mEvsalin.addView(view);
                                  holder.mEvsalin.setVisibility(View.VISIBLE);
                              }
                                // schedule a retry fetch
                                final Timer timer = new Timer();
                                // The period equals the first delay, but the task cancels its own
                                // timer, so the period never fires again. Every error callback
                                // that reaches this point starts a separate Timer.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    if (holder != null && holder.mEvsalin != null) {
                                                        // The fallback image is removed before refetching so
                                                        // it does not sit alongside the fetched ad.
                                                        holder.mEvsalin.removeAllViews();
                                                        holder.mEvsalin.startfetch();
                                                    }
                                                    // Cancel runs even when the view was destroyed
                                                    // meanwhile, so the timer thread still ends.
                                                    timer.cancel();
                                                    timer.purge();

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();

                                                }
                                            }
                                        });
                                    }
                                }, BANNER_RETRY_TIMEOUT * 1000, BANNER_RETRY_TIMEOUT * 1000);

                        }catch(Exception ex){ex.printStackTrace();}
                    }
                });

        }catch(Exception ex){ex.printStackTrace();}

    }

    /**
     * Builds a fresh tree for one banner: a RelativeLayout root, then a FrameLayout, then a
     * LinearLayout, then the holder's mAdLayout. It leaves the new root in mRootLayout for
     * showBannerAd to attach. mAdLayout is created only when the holder has none; the alignment
     * only selects the rules for the FrameLayout inside the root.
     */
    private void prepLayout(int align,EvsalinHelperHolder holder)
    {

        if(holder.mAdLayout==null) {

            holder.mAdLayout = new FrameLayout(getActivity());
        }
        if(mRootLayout==null)
        {
            mRootLayout = new RelativeLayout(getActivity());

        }

        // Because this FrameLayout is MATCH_PARENT wide, the vertical rules decide where the row
        // sits. The LinearLayout's CENTER_HORIZONTAL gravity places the banner within that row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch(align)
        {
            case BANNER_ALIGNMENT_BOTTOM_CENTER:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);break;
            case BANNER_ALIGNMENT_BOTTOM_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); break;
            case BANNER_ALIGNMENT_BOTTOM_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); break;
            case BANNER_ALIGNMENT_TOP_CENTER:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case BANNER_ALIGNMENT_TOP_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                break;
            case BANNER_ALIGNMENT_TOP_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                break;
            // Places the banner row in the middle of the screen on both axes.
            case BANNER_ALIGNMENT_CENTER_VERTICAL:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;

        }

            // A new root is always built here, one for each banner: root > backlayout >
            // backlayout1 > mAdLayout. hideBannerAd and destroyBannerAd act on the banner's own root.
            mRootLayout=new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            mRootLayout.setLayoutParams(params1);
            mRootLayout.removeAllViews();


        FrameLayout backlayout = new FrameLayout(getActivity());

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity=Gravity.CENTER;
       backlayout.setLayoutParams(params2);
        backlayout.removeAllViews();


        // Stored in the field, so it always refers to the middle layer of the latest banner built.
        backlayout1 = new LinearLayout(getActivity());
        backlayout1.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity=Gravity.CENTER;
            backlayout1.setLayoutParams(params3);
backlayout1.removeAllViews();
        // This nesting puts mAdLayout exactly three parents below the root. Adding or removing a
        // layer changes what hideBannerAd and destroyBannerAd hide or detach.
        backlayout1.addView(holder.mAdLayout);

        backlayout.addView(backlayout1);

        // The alignment rules go on the FrameLayout here, not on the root, which fills its parent.
        mRootLayout.addView(backlayout,params);

    }

    /**
     * True only when a holder exists for the ID and its flag is set; an unknown ID gives false.
     */
    public boolean IsReadyInterstitalAd(String Id)
    {
        if(hmHolder==null)
        {
            return false;
        }
        EvsalinHelperHolder holder=hmHolder.get(Id);
        if(holder==null){
            return false;
        }
        if(holder.bisIntReady){
            return holder.bisIntReady;
        }
        return false;
    }

    /**
     * Reads the same flag as IsReadyInterstitalAd, since one holder tracks whichever kind was
     * requested last. The extra guard returns false for a null or empty ID before the lookup.
     */
    public  boolean IsReadyNativeAd(String Id)
    {
        if(hmHolder==null || Id==null || Id.equals(""))
        {
            return false;
        }
        EvsalinHelperHolder holder=hmHolder.get(Id);
        if(holder==null){
            return false;
        }
        if(holder.bisIntReady){
            return holder.bisIntReady;
        }
        return false;
    }

    /**
     * Pauses the live view of every holder in the static map, including views created by other
     * helper instances. Holders whose view was destroyed are skipped.
     */
    public void actPause() {
        try{
            Iterator it = hmHolder.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String,EvsalinHelperHolder> pair = (Map.Entry) it.next();
                EvsalinHelperHolder holder=pair.getValue();
                if(holder!=null && holder.mEvsalin!=null)
                {
                    holder.mEvsalin.onAdmEventPause();
                }

            }
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Mirrors actPause. Map values are never null, because createHashEntry is the only writer and
     * always stores a new holder.
     */
    public void actResume() {
        try
        {

            Iterator it = hmHolder.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String,EvsalinHelperHolder> pair = (Map.Entry)it.next();
                EvsalinHelperHolder holder=pair.getValue();
                if(holder.mEvsalin!=null) {
                    holder.mEvsalin.onAdmEventResume();

                }

            }
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Wallet calls go through the ID's current view and return quietly when there is no holder or
     * no view. Only views built by requestIncentiviseAd receive this helper as their offers
     * callback.
     */
    public void addToWallet(String appID,String Ccapid,int Camount)
    {
        try{
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "addtoWallet function called ::: "+appID +" :: "+ Ccapid +" :: "+Camount);
            EvsalinHelperHolder holder=hmHolder.get(appID);
            if(holder==null || holder.mEvsalin==null)
                return;

            holder.mEvsalin.getWalletInstance().addPoints(Ccapid,Camount);
        }catch(Exception ex){ex.printStackTrace();}
    }

    public void consumeFromWallet(String appID,String Ccapid,int Camount)
    {
        try {
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "consumeFromWallet function called ::: "+appID +" :: "+ Ccapid +" :: "+Camount);
            EvsalinHelperHolder holder=hmHolder.get(appID);
            if(holder==null || holder.mEvsalin==null)
                return;

            holder.mEvsalin.getWalletInstance().consumePoints(Ccapid,Camount);
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * A repeated call for the same ID replaces the holder and drops its view reference without
     * destroying the view. The public methods call this only after a null lookup.
     */
    public void createHashEntry(String Id)
    {
        EvsalinHelperHolder holder=new EvsalinHelperHolder();
        holder.mAppID=Id;
        hmHolder.put(Id,holder);
    }

    /**
     * On the UI thread, empties and hides the ad layout and detaches the banner's root from its
     * parent. It then destroys the view and nulls both fields, so a later showBannerAd rebuilds
     * the whole tree. The holder itself stays in the map.
     */
    public void destroyBannerAd(final String Id)
    {
        try{
            // The holder is looked up before posting, so a holder created for this ID after the
            // call is not affected.
            final EvsalinHelperHolder temp=hmHolder.get(Id);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.println(Log.DEBUG,"EVSALIN_UNITY","destroyBannerAd Called");
                    if(temp!=null && temp.mEvsalin!=null && temp.mAdLayout!=null){
                        temp.mAdLayout.removeAllViews();
                        temp.mAdLayout.setVisibility(View.GONE);
                        try
                        {
                            // The banner's own root is emptied and detached from its parent before
                            // the view is destroyed.
                            ViewGroup root = (ViewGroup) temp.mAdLayout.getParent().getParent().getParent();
                            root.removeAllViews();
                            if(root.getParent()!=null) {
                                ((ViewGroup) root.getParent()).removeView(root);
                            }
                        }catch(Exception ex){ex.printStackTrace();}
                        // Reached even when detaching the root failed, because that step has its
                        // own catch.
                        temp.mEvsalin.destroy();
                        temp.mEvsalin=null;
                        temp.mAdLayout=null;

                    }
                }
            });
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Stops fetching, destroys the ID's view and clears the Activity, so UI methods need
     * setCurrentActivity before they work again. An unknown ID or an already-destroyed view throws
     * a NullPointerException at the first dereference; the catch prints it and mActivity stays
     * set.
     */
    public void docleanup(String appID)
    {
        try {
            EvsalinHelperHolder holder=hmHolder.get(appID);
            holder.mEvsalin.setFetchingAdsEnabled(false);
            holder.mEvsalin.destroy();
            holder.mEvsalin=null;
            holder.mAdLayout=null;
            mActivity=null;
        }catch(Exception ex){ex.printStackTrace();}

    }

    /**
     * Returns the view's native ad only while the flag is set. The flag is not cleared here, so
     * repeated calls keep asking the view.
     */
    public EvsalinNativeAd getNativeAd(String Id)
    {
        if(hmHolder==null)
        {
            return null;
        }
        EvsalinHelperHolder holder=hmHolder.get(Id);
        if(holder==null){
            return null;
        }
        if(holder.bisIntReady){
            return holder.mEvsalin!=null?holder.mEvsalin.getNativeAd():null;
        }
        return null;
    }

    /**
     * Returns quietly for an unknown ID or a destroyed view; any result is reported through
     * onAdmWalletGetStatus.
     */
    public void getWalletStatus(String appID)
    {
        try{
            EvsalinUtil.logMessage(TAG, Log.DEBUG, "getwalletStatus function called ::: "+ appID);
            EvsalinHelperHolder holder=hmHolder.get(appID);
            if(holder==null || holder.mEvsalin==null)
                return;
            holder.mEvsalin.getWalletInstance().getStatus();
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * For an unknown ID, creates a holder and then returns, because it has no view yet. Otherwise,
     * on the UI thread, it sets the view, the ad layout and the banner root all to GONE or all to
     * VISIBLE, and turns fetching off or back on to match. showBannerAd calls it with false to
     * re-show an existing banner.
     */
    public void hideBannerAd(String Id,final boolean shouldhide)
    {
        if(hmHolder.get(Id)==null)
        {
            createHashEntry(Id);
        }
        final EvsalinHelperHolder temp=hmHolder.get(Id);
        // This check runs on the caller's thread, before any work is posted.
        if(temp.mEvsalin==null || temp.mAdLayout==null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.println(Log.DEBUG,"EVSALIN_UNITY","hideBannerAd Called");
                if (shouldhide) {
                    temp.mEvsalin.setVisibility(View.GONE);
                    temp.mAdLayout.setVisibility(View.GONE);
                    ((View) temp.mAdLayout.getParent().getParent().getParent()).setVisibility(View.GONE);
                    temp.mEvsalin.setFetchingAdsEnabled(false);
                } else {
                    temp.mEvsalin.setVisibility(View.VISIBLE);
                    temp.mAdLayout.setVisibility(View.VISIBLE);
                    ((View) temp.mAdLayout.getParent().getParent().getParent()).setVisibility(View.VISIBLE);
                    temp.mEvsalin.setFetchingAdsEnabled(true);
                }
            }
        });

    }

    /**
     * Only forwards; a click changes no holder state.
     */
    @Override
    public void onAdmAdClicked(EvsalinView arg0) {


       if (forwardcallbacks != null) {
            forwardcallbacks.onAdmAdClicked(arg0);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), ("")); }
    }

    /**
     * For interstitial and native views, a reported load clears the flag, so the ID reads as not
     * ready until onAdmAdReady.
     */
    @Override
    public void onAdmAdLoaded(EvsalinView arg0,boolean loadedOffline) {

        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());
        if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2 || arg0.getAdType()==3)
        {
            holder.bisIntReady =false;
            LogMessage("EvsalinAndroidHelper", ("onAdmAdLoaded for ID:"+holder.mAppID), (""));

        }



        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmAdLoaded(arg0, loadedOffline);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Marks the ID ready and turns fetching off, so the loaded ad waits for showInterstitalAd or
     * getNativeAd.
     */
    @Override
    public void onAdmAdReady(EvsalinView arg0) {


        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());

        if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2 || arg0.getAdType()==3)
        {
            LogMessage("EvsalinAndroidHelper", ("onAdmAdReady for ID:"+holder.mAppID), (""));
            holder.mEvsalin.setFetchingAdsEnabled(false);
            holder.bisIntReady =true;
        }

        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmAdReady(arg0);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Only for type 2. After a shown interstitial or incentivised ad completes, it clears the flag
     * and starts the next fetch with no delay, so another ad is loading for the next show. Native
     * views are not refetched here.
     */
    @Override
    public void onAdmCompleted(EvsalinView arg0) {

        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());

        if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2)
        {
            holder.bisIntReady =false;
            holder.mEvsalin.setAdDelay(0);
            holder.mEvsalin.startfetch();
            LogMessage("EvsalinAndroidHelper", ("onAdmCompleted for ID:"+holder.mAppID), (""));

        }


        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmCompleted(arg0);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }



    /**
     * Banners (type 1) go to loadOfflineBanner for the fallback image and a timed refetch. For
     * types 2 and 3, fetching is turned off and a refetch is started after RETRY_TIMEOUT.
     */
    @Override
    public void onAdmErrorNoNetwork(EvsalinView arg0) {



        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());

        if(holder!=null && holder.mEvsalin!=null && (arg0.getAdType()==1))
        {
            loadOfflineBanner(holder);

        }else  if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2 || arg0.getAdType()==3)
        {
            holder.bisIntReady = false;
            holder.mEvsalin.setFetchingAdsEnabled(false);
            holder.mEvsalin.setAdDelay(RETRY_TIMEOUT);
            holder.mEvsalin.startfetch();
        }

        LogMessage("EvsalinAndroidHelper", ("onAdmErrorNoNetworkInterstitial for ID:"+holder.mAppID), (""));

        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmErrorNoNetwork(arg0);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Same routing as onAdmErrorNoNetwork. The log line is written only on the type 2 or 3 path.
     */
    @Override
    public void onAdmException(EvsalinView arg0, Exception arg1) {

        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());


        if(holder!=null && holder.mEvsalin!=null && (arg0.getAdType()==1))
        {
            loadOfflineBanner(holder);

        }else if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2 || arg0.getAdType()==3)
        {
            holder.bisIntReady = false;
            holder.mEvsalin.setFetchingAdsEnabled(false);
            holder.mEvsalin.setAdDelay(RETRY_TIMEOUT);
            holder.mEvsalin.startfetch();
            LogMessage("EvsalinAndroidHelper", ("onAdmException for ID:"+holder.mAppID), (""));

        }



        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmException(arg0, arg1);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Same routing as onAdmErrorNoNetwork, except that fetching is not turned off before the
     * delayed refetch.
     */
    @Override
    public void onAdmIllegalHttpStatusCode(EvsalinView arg0,
                                           int arg1, String arg2) {




        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());

        if(holder!=null && holder.mEvsalin!=null && (arg0.getAdType()==1))
        {
            loadOfflineBanner(holder);

        }else if(holder!=null && holder.mEvsalin!=null && arg0.getAdType()==2 || arg0.getAdType()==3)
        {
            holder.bisIntReady = false;
            holder.mEvsalin.setAdDelay(RETRY_TIMEOUT);
            holder.mEvsalin.startfetch();
        }

        LogMessage("EvsalinAndroidHelper", ("onAdmIllegalhttpstatusInterstitial for ID:"+holder.mAppID), (""));

        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmIllegalHttpStatusCode(arg0, arg1, arg2);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Applies to every ad type, banners included: the flag is cleared and a fetch starts after
     * RETRY_TIMEOUT, with no fallback image.
     */
    @Override
    public void onAdmNoAd(EvsalinView arg0) {

        EvsalinHelperHolder holder=hmHolder.get(arg0.getAppID());
        if(holder!=null && holder.mEvsalin!=null  )
        {
            holder.bisIntReady = false;
            holder.mEvsalin.setAdDelay(RETRY_TIMEOUT);
            holder.mEvsalin.startfetch();
            LogMessage("EvsalinAndroidHelper", ("onAdmNoAdInterstitial for ID:"+holder.mAppID), (""));

        }

        if (forwardcallbacks != null) {
            forwardcallbacks.onAdmNoAd(arg0);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinViewCallback is not set:"), (""));
        }
    }

    /**
     * Like the other three wallet callbacks, this only logs and forwards to the offers listener;
     * it changes no holder state.
     */
    @Override
    public void onAdmWalletException(EvsalinView arg0, Exception arg1,
                                     String arg2) {

        EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletException invoked ::: "+ arg2);

        if (offersForwardcallbacks != null) {
            offersForwardcallbacks.onAdmWalletException(arg0, arg1, arg2);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinOffersCallback is not set:"), (""));
        }
    }

    @Override
    public void onAdmWalletFailed(EvsalinView arg0, String arg1) {

        EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletFailed invoked ::: "+ arg1);

        if (offersForwardcallbacks != null) {
            offersForwardcallbacks.onAdmWalletFailed(arg0, arg1);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinOffersCallback is not set:"), (""));
        }
    }

    @Override
    public void onAdmWalletGetStatus(EvsalinView arg0,
                                     EvsalinReward arg1, String arg2) {
        EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletGetStatus invoked ::: "+ arg2);
        if (offersForwardcallbacks != null) {
            offersForwardcallbacks.onAdmWalletGetStatus(arg0, arg1, arg2);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinOffersCallback is not set:"), (""));
        }
    }

    @Override
    public void onAdmWalletTransactionSuccess(EvsalinView arg0,
                                              EvsalinReward arg1, String arg2) {
        EvsalinUtil.logMessage(TAG, Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: "+ arg2);
        if (offersForwardcallbacks != null) {
            offersForwardcallbacks.onAdmWalletTransactionSuccess(arg0, arg1, arg2);
        } else {
            LogMessage("EvsalinAndroidHelper", ("The listener for EvsalinOffersCallback is not set:"), (""));
        }
    }


    /**
     * Unlike the show and request methods, an unknown ID returns without creating a holder.
     * startfetch runs on the caller's thread, not on the UI thread.
     */
    public void refreshBannerAd(String Id)
    {
        if(hmHolder.get(Id)==null)
        {
            return;
        }
        EvsalinHelperHolder temp=hmHolder.get(Id);
        Log.println(Log.DEBUG,"EVSALIN_UNITY","refreshBannerAd Called");
        if(temp.mEvsalin!=null){
            temp.mEvsalin.startfetch();}
    }

    /**
     * Same as refreshBannerAd; the ready flag is left as it is.
     */
    public void refreshInterstitialAd(String Id)
    {
        if(hmHolder.get(Id)==null)
        {
            return;
        }
        EvsalinHelperHolder temp=hmHolder.get(Id);
        Log.println(Log.DEBUG,"EVSALIN_UNITY","refreshInterstitialAd Called");
        if(temp.mEvsalin!=null){
            temp.mEvsalin.startfetch();}
    }

    /**
     * Destroys any previous view for the ID and builds a new type-2 view with this helper as both
     * ad and offers callback. That makes this the only path whose wallet results reach the offers
     * listener.
     */
    public void requestIncentiviseAd(String Id)
    {
        try
        {
            if(hmHolder.get(Id)==null)
            {
                createHashEntry(Id);
            }
            final EvsalinHelperHolder temp=hmHolder.get(Id);
            if(temp==null)
                return;

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if(temp.mEvsalin!=null)
                        temp.mEvsalin.destroy();
                    // Nulled before construction, so if the constructor throws, the holder is left
                    // with no view.
                    temp.mEvsalin=null;
                    temp.mEvsalin=new EvsalinView(getActivity(), temp.mAppID,2,EvsalinHelper.this,EvsalinHelper.this);
                    temp.bisIntReady=false;
                    // A zero delay starts fetching at once; the error paths use RETRY_TIMEOUT
                    // instead.
                    temp.mEvsalin.setAdDelay(0);
                    temp.mEvsalin.startfetch();
                }
            });
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Same as requestIncentiviseAd, but the view gets only the ad callback, so wallet callbacks do
     * not reach this helper from it.
     */
    public void requestInterstitalAd(String Id)
    {
        if(hmHolder.get(Id)==null)
        {
            createHashEntry(Id);
        }
        final EvsalinHelperHolder temp=hmHolder.get(Id);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if(temp.mEvsalin!=null)
                    temp.mEvsalin.destroy();
                temp.mEvsalin=null;
                temp.mEvsalin=new EvsalinView(getActivity(), temp.mAppID,2,EvsalinHelper.this);
                temp.bisIntReady=false;
                temp.mEvsalin.setAdDelay(0);
                temp.mEvsalin.startfetch();
            }
        });
    }

    /**
     * Builds a type-3 view; its readiness is then read through IsReadyNativeAd and getNativeAd.
     */
    public void requestNativeAd(String Id)
    {
        if(hmHolder.get(Id)==null)
        {
            createHashEntry(Id);
        }
        final EvsalinHelperHolder temp=hmHolder.get(Id);
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                if(temp.mEvsalin!=null)
                    temp.mEvsalin.destroy();
                temp.mEvsalin=null;
                temp.mEvsalin=new EvsalinView(getActivity(), temp.mAppID,3,EvsalinHelper.this);
                temp.bisIntReady=false;
                temp.mEvsalin.setAdDelay(0);
                temp.mEvsalin.startfetch();
            }
        });
    }

    /**
     * Affects later UI posts and newly built views; existing views and banner roots stay in the
     * Activity they were added to.
     */
    public void setCurrentActivity(Activity act){

        mActivity=act;

    }

    /**
     * Calls a static method on EvsalinView, so the value is not tied to this helper or to any ID.
     */
    public void setPartnerID(String id)
    {
        EvsalinView.vSetParID(id);
    }

    /**
     * On the UI thread, re-shows an existing banner through hideBannerAd. Otherwise it creates a
     * type-1 view, builds its tree with prepLayout, starts fetching and overlays the new root on
     * the Activity content with addContentView. Exceptions are logged, not thrown.
     */
    public void showBannerAd(final String mAppID, final int placement)
    {

        if(hmHolder.get(mAppID)==null)
        {
            createHashEntry(mAppID);
        }


        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try
                {

                    EvsalinHelperHolder holder=hmHolder.get(mAppID);

                    // Re-showing keeps the existing tree, so a new alignment takes effect only
                    // after destroyBannerAd.
                    holder.placement=placement;
                    if(holder!=null && holder.mEvsalin!=null  && holder.mAdLayout!=null) {

                        hideBannerAd(holder.mAppID, false);

                    }else{
                        holder.mEvsalin=new EvsalinView(getActivity(),holder.mAppID,1,EvsalinHelper.this);
                        prepLayout(placement, holder);
                        holder.mEvsalin.startfetch();

                        holder.mAdLayout.addView(holder.mEvsalin);
                        // mRootLayout here is the root just built by prepLayout, so each banner
                        // gets its own full-screen overlay.
                        getActivity().addContentView(mRootLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        mRootLayout.setVisibility(View.VISIBLE);
                    }


                }catch(Exception ex){ LogMessage("AndroidManager", ("showBannerAd:Exception raised :"+ex), (""));}
            }

        });
    }

    /**
     * Shows only when a view exists and its flag is set, clearing the flag first so a second call
     * before the next onAdmAdReady does nothing. The flag is read on the UI thread, not at call
     * time.
     */
    public void showInterstitalAd(String Id)
    {
        try
        {
            if(hmHolder.get(Id)==null)
            {
                createHashEntry(Id);
            }
            final EvsalinHelperHolder temp=hmHolder.get(Id);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if(temp.mEvsalin!=null && temp.bisIntReady) {
                        Log.println(Log.DEBUG,"EVSALIN_UNITY","showInterstitalAd Called");
                        temp.bisIntReady = false;
                        temp.mEvsalin.showInterstitial();
                    }
                }
            });
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Sends a GET request (the HttpURLConnection default) to the URL on a new thread and logs the
     * response code; the body is never read. An empty URL returns at once; a null URL throws
     * inside the outer catch.
     */
    public void vSendTracking(final String sURL,final String sTag)
    {
        try {
            if(sURL.length()==0)
                return;

            synchronized (this) {
                new Thread(new Runnable() {
                    public void run() {
                        HttpURLConnection yc = null;
                        try {

                            URL feedUrl = new URL(sURL);
                            yc = (HttpURLConnection) feedUrl.openConnection();
                            yc.setRequestProperty("User-Agent", EvsalinUtil.getUA());
                            // Connecting and reading are each capped at 5000 ms; a timeout is
                            // caught and printed by the inner catch.
                            yc.setConnectTimeout(5000);
                            yc.setReadTimeout(5000);
                            EvsalinUtil.logMessage(null, Log.DEBUG, "Sending request");

                            // Asking for the response code is what actually sends the request and
                            // waits for the reply.
                            int responseCode = yc.getResponseCode();
                            EvsalinUtil.logMessage(null, Log.DEBUG, "Response Code => "+responseCode);
                            EvsalinUtil.logMessage("EvsalinView", Log.DEBUG, "Tracking:"+sTag+":"+responseCode+":"+sURL);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // Disconnect runs on success and on failure alike, so the connection
                            // is released either way.
                            if (yc != null) {
                                yc.disconnect();
                            }
                        }
                    }
                }).start();
            }
        }catch(Exception ex){ex.printStackTrace();}

    }
}
