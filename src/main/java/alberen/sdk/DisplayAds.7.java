package alberen.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.StringTokenizer;
import java.util.Timer;

import alberen.sdk.mraid.CustomView;

/**
 * This activity plays audio ads and sends click, impression, opportunity and progress-stage
 * tracking beacons.
 */
@SuppressWarnings("deprecation")
public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
        AudioManager.OnAudioFocusChangeListener {

    public static String strBId = "";
    static String strBPath = "", mtpleVdUrl = "", strSLogURL, strCTrackURL, strClickURL;

    public static String strPubID, strZId, strLogURL = "", strlocation;
    public static int iSetTimeOut = 0;
    /**
     * These static flags mark which progress stages have already been reported for the current ad.
     */
    static boolean boolStartQuartileStatusSend = false, boolSecondQuartileStatusSend = false, boolthirdQuartileStatusSend = false, boolFourthQuartileStatusSend = false,
            boolFifthQuartileStatusSend = false;
    ViewGroup customLayout;
    String strCurrentClickURL, strCurrentClickTrackURL;


    public static String strLocBanner = "";

    boolean isNativeAd;
    boolean customViewCalls;
    boolean playFromPrePost;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {

            // This fires on ACTION_DOWN, or on ACTION_UP only while no click has been recorded.
            // The isClickDelay flag is cleared at once, so each arming of that flag yields a
            // single click.
            if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_UP && !click)) {
                CustomView.isDisplayBanners = 10;


                if (AlberenConstants.isClickDelay == true) {

                    AlberenConstants.isClickDelay = false;
                    click = true;
                    AlberenAdSDK.OnVideoChecked("onAdClick");
                    sutdownRemaining();

                    //we will send the click beacon here

                    Context context = v.getContext();

                    if (strClickURL != null) {
                        strCurrentClickURL = strClickURL;
                    } else {
                        strCurrentClickURL = "";
                    }

                    // Click tracking is fired only when the URL is longer than 5 characters. It
                    // may hold several URLs separated by "|", and each one gets its own
                    // TrackingProcessor.
                    if (strCTrackURL.length() > 5) {

                        strCurrentClickTrackURL = strCTrackURL;
                        String[] strtrackUrls = strCurrentClickTrackURL
                                .split("\\|");
                        for (int i = 0; i < strtrackUrls.length; i++) {
                            TrackingProcessor trackingProcessor = new TrackingProcessor(strtrackUrls[i], "ClickTrackURL", "");
                            TrackingPool.getExecutorThread().execute(trackingProcessor);
                        }
                    } else {
                        strCurrentClickTrackURL = "";
                    }

                    // An empty URL or a single space counts as no click destination. The splash
                    // timer is kept running in that case.
                    if (!strCurrentClickURL.equalsIgnoreCase("")
                            && !strCurrentClickURL.equalsIgnoreCase(" ")) {

                        if (timerKeepingSplashVisible != null) {
                            timerKeepingSplashVisible.cancel();
                            timerKeepingSplashVisible.purge();
                            timerKeepingSplashVisible = null;
                            iTimeOut = 0;
                        }

                        // A URL containing "oadest=__vid", or one only two characters long, is
                        // ignored. No browser or call-to-action is opened.
                        if (strCurrentClickURL.contains("oadest=__vid") || strCurrentClickURL.length() == 2) {
                            //do nothing
                        } else if (strCurrentClickURL.contains("oadest")) {

                            // The prefix and suffix are joined back around index i. For example,
                            // "x?oadest=y" splits into "x?" and "oadest=y", so strOadest equals
                            // the whole click URL.
                            int i = strCurrentClickURL.indexOf("oadest");
                            String strOadest = strCurrentClickURL.substring(i);
                            String strurl = strCurrentClickURL.substring(0, i);
                            strOadest = strurl + strOadest;

                            callToAction(strCurrentClickURL, context, strOadest);


                        } else {
                            openInAppBrowser(context, strCurrentClickURL);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // The event is always consumed, so the view keeps receiving the rest of the gesture and
        // any click listener on it is bypassed.
        return true;
    }



    Context mContext;

    public void playAudioAd(Context mContext, String zoneId, String adUrl,
                            String clickUrl, String xTime, String clickTime) {
        try {
            AlberenConstants.strAdtypeIdforCallBack = "audio";
            boolRunningAudio = true;
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // The stage flags are static and shared, so they must be cleared before each new ad,
            // or its stage events would never fire.
            boolStartQuartileStatusSend = false;
            boolSecondQuartileStatusSend = false;
            boolthirdQuartileStatusSend = false;
            boolFourthQuartileStatusSend = false;
            boolFifthQuartileStatusSend = false;
            this.mContext = mContext;
            AlberenConstants.appContext = mContext;
            AlberenConstants.iCounterForSplashHit = iSetTimeOut;
            initConstants();
            APC.getInstance().initializingRuntimeVariables();
            initializelocalVariables();

            int checkBannerAvilabilty = Database.getInstance().getBannerDetail(
                    "audio", zoneId, AlberenConstants.adFrom);
            // When no audio banner is found, an opportunity beacon with reason NoAdtoShow is sent
            // and playback is skipped.
            if (checkBannerAvilabilty <= 0) {
                strLogURL = strSLogURL;
                strLocBanner = "Audio";
                TrackingProcessor trackingProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl
                        + "&rea=" + "NoAdtoShow" + "&zid=" + zoneId, "Opportunity", strLocBanner);
                TrackingPool.getExecutorThread().execute(trackingProcessor);
                return;
            } else {
                // The previous shared player is released before a new one is created, because only
                // one MediaPlayer is kept in AlberenConstants.mp.
                if (AlberenConstants.mp != null) {

                    AlberenConstants.mp.release();
                }
                try {
                    SessionManager.saveUserDayCapping();
                    SessionManager.saveUserSessionCapping();
                    getBannerInfo();
                    // When prefetch is "false" the audio streams from the download URL. Otherwise
                    // it plays the local file at strBPath.
                    AlberenConstants.mp = MediaPlayer
                            .create(
                                    mContext,
                                    (BannerDetail.getInstance().getBannerPreFetch()
                                            .equalsIgnoreCase("false") ? Uri
                                            .parse(BannerDetail.getInstance().getDownloadUrl())
                                            : Uri.parse(strBPath)));

                    AlberenConstants.mp.start();

                    AlberenConstants.isAudioAdStarted = true;
                    boolRunningAudio = true;

                    try {
                        // getDuration is in milliseconds. For example, 30500 ms is stored as
                        // "30.5".
                        AlberenConstants.audioAdDuration = Double
                                .valueOf((Double.parseDouble(AlberenConstants.mp.getDuration() + "") / 1000))
                                .toString();
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                    }
                    try {
                        AlberenAdSDK.OnVideoChecked("vs");
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("vs");
                    }

                    audioDelay_tvSkip();

                    strLogURL = strSLogURL;
                    // playFromPrePost suppresses the opportunity beacon for one playback only; it
                    // is reset right after.
                    if (!playFromPrePost) {
                        strLocBanner = "audio";
                        sendOppurtunityStatus(strLocBanner, AlberenConstants.strPublisherId, AlberenConstants.strDisplayVideoZoineId);
                    }
                    playFromPrePost = false;
                    if (strBId.length() > 1) {
                        Database.getInstance().updateBannerCounter(strBId);
                    }

                    audioTracking();
                    startAudioDuration();
                    if ((AlberenConstants.strFirstActivityPath.length() > 5)
                            && AlberenConstants.adFromBackground == false) {
                        // After playback starts, a "post" placement only closes this activity.
                        // Other placements launch the next activity when a first-activity path is
                        // set and the ad is not from the background.
                        if (!strLocBanner.equalsIgnoreCase("post")) {
                            launchNextActivity(2);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }

                } catch (IllegalArgumentException e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                    Boolean.parseBoolean(AlberenConstants.strDebugMode);
                } catch (SecurityException e) {
                    Boolean.parseBoolean(AlberenConstants.strDebugMode);
                } catch (IllegalStateException e) {
                    Boolean.parseBoolean(AlberenConstants.strDebugMode);
                }

            }
            try {
                AlberenConstants.mp
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                AlberenAdSDK.OnVideoChecked("adcl");
                                AlberenConstants.mp.stop();
                                AlberenConstants.mp.release();
                                sutdownRemaining();
                                try {
                                    AudioAdView.getInstance().finish();
                                } catch (ActivityNotFoundException e) {
                                } catch (Exception e) {
                                }
                            }
                        });

                AlberenConstants.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AlberenAdSDK.OnVideoChecked("error");

                        try {
                            AudioAdView.getInstance().finish();
                        } catch (ActivityNotFoundException e) {
                        } catch (Exception e) {
                        }
                        // Returning false marks the error as unhandled; MediaPlayer then also
                        // calls the OnCompletionListener, so the "adcl" path runs after "error".
                        return false;
                    }
                });
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()",
                        "", "", "", "", "DisplayAds", 0);
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "playAudioAd()", "",
                    "", "", "", "DisplayAds", 0);
        } finally {
            // This finally block also runs after the early return for a missing banner and after
            // any caught exception, so AudioAdView is launched in those cases too, unless the ad
            // was requested from the background.
            try {
                if (!AlberenConstants.adFromBackground) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AudioAdView.class);
                    intent.putExtra("adUrl", adUrl);
                    intent.putExtra("clickUrl", clickUrl);
                    intent.putExtra("xTime", xTime);
                    intent.putExtra("clickTime", clickTime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("", "error   " + e);
            }

        }

    }

    /**
     * send multiple impression request
     *
     * @param strUrls
     * @Description: send multiple impression hit from here
     * @parameter: String strUrls
     */
    void sendMultipleImpressionForVideo(String strUrls) {
        try {
            mtpleVdUrl = strUrls;
            // split takes a regex, so the pipe is escaped. Trailing empty entries are dropped, but
            // empty middle entries are still sent here, unlike in sendMultipleVdTrackUrls.
            String[] sttrackUrls = strUrls.split("\\|");
            for (int i = 0; i < sttrackUrls.length; i++) {
                // Each URL is handled in its own try, so one failed beacon does not stop the rest.
                // No beacon is queued while the network is unavailable.
                try {

                    if (AlberenConstants
                            .isNetworkAvailable(AlberenConstants.appContext)) {

                        TrackingProcessor trackingProcessor = new TrackingProcessor(sttrackUrls[i], "Impression", strLocBanner);
                        TrackingPool.getExecutorThread().execute(trackingProcessor);
                    }
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "sendMultipleImpressionForVideo", mtpleVdUrl,
                            AlberenConstants.strPublisherId, strZId, "",
                            "DisplayAds", 2375);
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "sendMultipleImpressionForVideo()", "", "", "", "",
                    "DisplayAds", 0);
        }
    }

    void sendMultipleVdTrackUrls(String strUrls) {
        try {
            // This clears the audio-started state. The time interval is saved only for non-native
            // ads.
            AlberenConstants.isAudioAdStarted = false;
            if (!isNativeAd) {
                SessionManager.saveTimeInterval();
            }
            mtpleVdUrl = strUrls;

            String[] sttrackUrls = strUrls.split("\\|");
            for (int i = 0; i < sttrackUrls.length; i++) {
                if (AlberenConstants
                        .isNetworkAvailable(AlberenConstants.appContext)) {

                    // skip placeholder and empty entries
                    if (!sttrackUrls[i].equalsIgnoreCase("na")
                            && !sttrackUrls[i].equalsIgnoreCase("")) {
                        TrackingProcessor trackingProcessor = new TrackingProcessor(sttrackUrls[i], "VDTrack", strLocBanner);
                        TrackingPool.getExecutorThread().execute(trackingProcessor);
                    }
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "sendMultipleVdTrackUrls()", "", "", "", "", "DisplayAds",
                    0);
        }
    }

    void sendOppurtunityStatus(String strlocation, String strPubID, String zoneId) {
        try {
            String strOppurtunityUrl = AlberenConstants.strOppurtunityUrl + "&rea="
                    + SessionManager.strAdNotShowReasion + "&zid=" + zoneId;

            // customViewCalls overrides the given location with "banner" or "native" for one call,
            // then resets itself.
            if (customViewCalls) {
                if (AlberenConstants.bannerAdType.equalsIgnoreCase("banner")) {
                    DisplayAds.strlocation = "banner";
                } else {
                    DisplayAds.strlocation = "native";
                }
                customViewCalls = false;
            } else {
                DisplayAds.strlocation = strlocation;
            }
            // This writes the static location and publisher id shared by all instances.
            DisplayAds.strPubID = strPubID;

            if (AlberenConstants
                    .isNetworkAvailable(AlberenConstants.appContext)) {

                TrackingProcessor trackingProcessor = new TrackingProcessor(strOppurtunityUrl, "Opportunity", DisplayAds.strlocation);
                TrackingPool.getExecutorThread().execute(trackingProcessor);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "sendOppurtunityStatus()", "", "", "", "", "DisplayAds", 0);
        }
    }

    boolean click = false;
    Timer timerKeepingSplashVisible;
    int iTimeOut;
    boolean boolRunning, boolRunningAudio;
    String twentyfive, fifty, seventyfive, hundred;

    /**
     * send video quatile on runtime
     *
     * @param currentPosition
     * @Description: send seek like events
     */
    void sendVastTracking(Double currentPosition) {
        // The stages are checked in order with strict greater-than comparisons, so one call with a
        // large position can fire several stages at once. A position exactly equal to a threshold
        // fires nothing.
        try {

            // Each stage flag is set before its callback is posted, so later calls with a larger
            // position never fire the same stage twice. The flags are static and are cleared only
            // in playAudioAd.
            if (!boolStartQuartileStatusSend) {
                if (currentPosition > AlberenConstants.iStartVideoValue) {
                    boolStartQuartileStatusSend = true;
                    try {
                        // runOnUiThread runs the task at once on the main thread and otherwise
                        // posts it there, so the listener callbacks and view changes always happen
                        // on the main thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlberenAdSDK.OnVideoChecked("vs");
                                sendVideoViewedSlotUrls(1);
                            }
                        });
                    } catch (Exception e) {
                        // If posting fails, the same callback and slot URLs are sent directly on
                        // the calling thread, so the stage is still reported once.
                        DebugTrack.SendExceptionReport(e.toString(),
                                "sendVideoStatusOnRuntime()", "", "", "", "",
                                "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("vs");
                        sendVideoViewedSlotUrls(1);

                    }
                }
            }

            if (!boolSecondQuartileStatusSend) {
                if (currentPosition > AlberenConstants.iFirstVideoValue) {
                    boolSecondQuartileStatusSend = true;
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlberenAdSDK.OnVideoChecked("v25");
                                sendVideoViewedSlotUrls(2);
                            }
                        });
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "sendVideoStatusOnRuntime()", "", "", "", "",
                                "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("v25");
                        sendVideoViewedSlotUrls(2);

                    }
                }
            }

            if (!boolthirdQuartileStatusSend) {

                if (currentPosition > AlberenConstants.iSecondVideoValue) {
                    boolthirdQuartileStatusSend = true;
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlberenAdSDK.OnVideoChecked("v50");
                                sendVideoViewedSlotUrls(3);
                            }
                        });
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "sendVideoStatusOnRuntime()", "", "", "", "",
                                "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("v50");
                        sendVideoViewedSlotUrls(3);

                    }
                }
            }

            if (!boolFourthQuartileStatusSend) {

                if (currentPosition > AlberenConstants.iThirdVideoValue) {
                    boolFourthQuartileStatusSend = true;
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlberenAdSDK.OnVideoChecked("v75");
                                sendVideoViewedSlotUrls(4);
                            }
                        });
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "sendVideoStatusOnRuntime()", "", "", "", "",
                                "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("v75");
                        sendVideoViewedSlotUrls(4);

                    }
                }
            }

            if (!boolFifthQuartileStatusSend) {

                // The final stage also sets boolRunning to false. For native ads it clears the
                // layout and restores the logo position saved in strLogoPositionTempNative.
                if (currentPosition > AlberenConstants.iFinalVideoValue) {
                    boolFifthQuartileStatusSend = true;
                    boolRunning = false;
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (isNativeAd) {
                                    customLayout.removeAllViews();
                                    AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
                                    AlberenConstants.strLogoPositionTempNative = "";
                                }
                                sutdownRemaining();
                                initCBanner();
                                AlberenAdSDK.OnVideoChecked("vc");
                                sendVideoViewedSlotUrls(5);
                            }
                        });
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "sendVideoStatusOnRuntime()", "", "", "", "",
                                "DisplayAds", 0);
                        initCBanner();
                        AlberenAdSDK.OnVideoChecked("vc");
                        sendVideoViewedSlotUrls(5);
                        sutdownRemaining();

                    }
                }
            }

            // These lists are tokenized on every call, whatever the current position.
            if (twentyfive != null)
                newNextActivity(new StringTokenizer(twentyfive, "|"));
            if (fifty != null)
                newNextActivity(new StringTokenizer(fifty, "|"));
            if (seventyfive != null)
                newNextActivity(new StringTokenizer(seventyfive, "|"));
            if (hundred != null)
                newNextActivity(new StringTokenizer(hundred, "|"));

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "sendVideoStatusOnRuntime()", "", "", "", "", "DisplayAds",
                    0);
        }
    }


}
