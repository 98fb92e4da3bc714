/*
 * Shows one ad at a time from the local ad store, either full screen as this Activity or inside a
 * host ViewGroup as a native or auto-refreshing banner. onCreate builds the container through
 * createView; onStart loads a banner record, then fetchBanner copies BannerDetail into static
 * fields with getBannerInfo before displayBanner dispatches to displayVideo, displayInterstitial
 * or displayMraid, or playAudioAd handles audio. Background threads poll playback each second and
 * feed sendVastTracking, whose static flags fire each quartile beacon once per playback. Touches
 * go through onTouch to callToAction or openInAppBrowser. Skip, completion, timeout, pause and
 * error paths end in sutdownRemaining and launchNextActivity, and much of the state is static or
 * lives in AlberenConstants, so the order of these calls matters.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alberen.sdk.mraid.CustomView;

/**
 * One object is the VideoView's prepared, completion and error listener, the click target of the
 * close views, the touch target of clickable ad views and the audio-focus listener for the shared
 * player, so all of these callbacks read and write the same fields.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    final String TAG = "Display Ads";
    // Static varaibles
    public static String strZId, strPubID;
    /**
     * Placement label last reported: "banner" or "native" when the call came through a host view,
     * otherwise the label passed to sendOppurtunityStatus.
     */
    public static String strlocation;
    // Public Strings to set Banner Path & id
    public static String strBFound = "", strBId = "";
    static String strBPath = "", strBannerType = "";
    static String strDownloadUrl = "";
    /**
     * Per-click copies taken in onTouch, so the static values can change without affecting a click
     * already being handled.
     */
    String strCurrentClickURL, strCurrentClickTrackURL, strCurrentVideoTrackURL;
    /**
     * Static click URL, pipe-separated click-tracking list and impression log URL, all copied from
     * BannerDetail by getBannerInfo.
     */
    static String strClickURL, strCTrackURL, strSLogURL;
    long time3;
    int width, videoHight;
    /**
     * Cleared by launchNextActivity; onPause checks it so leaving the screen after an exit has
     * already started does not launch the next activity a second time.
     */
    boolean isNxtActivityLanch = true;
    /**
     * Set when onTouch accepts a click, so a following ACTION_UP is not counted twice and onPause
     * does not also launch the next activity; onResume clears it.
     */
    boolean click = false;
    /**
     * Milliseconds counted by TimerKeepingSplashVisible, 100 per tick; skip, pause and destroy
     * push it past iKeepingSplashVisibleTimeOut so the timer stops counting.
     */
    int iTimeOut = 0;
    /**
     * Compared with the playback position by the tracking threads; once the position passes it,
     * the thread marks the ad as visible.
     */
    double dAdDisplayDelay = 1000.0; // Millisecond Delay to start the thread
    boolean boolPrepared = false;

    // Splash Events Tracking Code
    static String strVdTURL = "";
    /**
     * Last pipe-separated list handed to an impression or tracking sender, kept so exception
     * reports can include it.
     */
    static String mtpleVdUrl = "";
    /**
     * Playback position saved in onPause; onStart seeks back to it when it restarts an existing
     * VideoView.
     */
    int videoCurrentPostion = 0;
    /**
     * Five pipe-separated beacon lists, one per stage; sendVideoViewedSlotUrls maps slot 1 to the
     * start list, then first, second, mid and complete in order.
     */
    static String strVdSTURL = "";
    static String strVdFTURL = "";
    static String strVdSdTURL = "";
    static String strVdMTURL = "";
    static String strVdCTURL = "";

    /**
     * Campaign paths, content types and name copied from BannerDetail; initCBanner empties all
     * five on every exit path so the next ad starts clean.
     */
    static String campinlocalpath50 = "";
    static String campinlocalpath250 = "";
    static String contenttype50 = "";
    static String contenttype250 = "";
    static String campainName = "";
    /**
     * False when the skip text is "X", which selects the image close views imgCPort and imgCland;
     * true selects the text Buttons btnCPort and btnLLand. Only the selected pair is created by
     * logoDrawable, so code must follow this flag before touching either pair.
     */
    static boolean isSkipButton = false;

    /**
     * Playback and exit flags: skip clicked, video finished, landscape already requested once, and
     * one flag for each of the two error-handling blocks in onError so each runs once.
     */
    boolean boolKeepLoading = true;
    boolean boolSkipButtonClicked = false;
    boolean boolVideoRunCompleted = false;
    boolean boolAddedOrientation = false;
    boolean boolMediaErrorHandledForSplashStart = false;
    boolean boolMediaErrorHandledForSplashEnd = false;

    //End Splash Tracking Code


    // For Splash Max Timer Out
    Timer timerKeepingSplashVisible;

    /**
     * onCreate overwrites this with AlberenConstants.appContext; displayNativeAds and playAudioAd
     * replace it with the caller's context.
     */
    Context mContext;
    /**
     * Player handed to onPrepared; muteIcon sets its volume, so mute toggles only work after
     * preparation.
     */
    MediaPlayer mpevent;
    /**
     * Loop flags for the video and audio tracking threads; clearing them ends the loops at their
     * next check.
     */
    boolean boolRunning = true, boolRunningAudio = true;

    /**
     * Single-thread scheduler created in showVideo; its non-null value is also what makes
     * sutdownRemaining stop the video tracking thread.
     */
    ScheduledExecutorService myScheduledExecutorService;
    /**
     * Created with the object, on the creating thread's looper; timerBannerTask posts its work
     * here so view changes leave the Timer thread.
     */
    final Handler bannerhandler = new Handler();
    Display mDisplay;
    Thread t;
    /**
     * Current ad view, either a WebView or a VideoView. Many branches test its type, and several
     * exit paths pause a WebView and set this to null.
     */
    View v;
    /**
     * strLogURL is the impression list actually sent, refreshed from strSLogURL before each use;
     * the skip texts mirror AlberenConstants through initConstants and initializelocalVariables.
     */
    public static String strLogURL = "", strButtonSkipText = "",
            strButtonSkipSplashEndText = "", strVideoPath = "";
    /**
     * iKeepingSplashVisibleTimeOut is the display limit in milliseconds for the keep-visible
     * timer; iDisplaySkipButtonOnVideoAfterPeriod is the delay before close views appear, also in
     * milliseconds.
     */
    public static int iSetTimeOut = 0, iKeepingSplashVisibleTimeOut = 0,
            iDisplaySkipButtonOnVideoAfterPeriod = 0;

    /**
     * Set when a next activity was started; onDestroy then leaves the database open and the
     * started flag untouched.
     */
    boolean boolMovedToNextActivity = false;
    /**
     * Share of the media played, from 0 to 100 with two decimals, written by the tracking threads
     * and onCompletion.
     */
    public static double VideoViewedPercentage = 0.00;
    /**
     * Parsed from AlberenConstants.strVideoLandMode; when true, displayVideo forces landscape and
     * full screen once.
     */
    public static boolean boolOrientationLandscape = false;
    /**
     * Loop condition of waitingThread; cleared after about 30 polls or in onDestroy.
     */
    static boolean boolLookingForSplash = false;
    Thread threadSendAudioTraking, threadSendVideoTraking;
    /**
     * When either flag is false, the ad view gets this object as touch listener, which makes the
     * ad clickable through onTouch.
     */
    public static boolean boolLaunchSplashNotClickable = true,
            boolExitSplashNotClickable = false;
    static boolean boolRuntimeParamsSet = false;
    /**
     * Static latches for the five playback stages; showVideo and playAudioAd reset them, and
     * sendVastTracking sets each one as its beacon fires, so each stage is reported once per
     * playback.
     */
    static boolean boolStartQuartileStatusSend = false,
            boolSecondQuartileStatusSend = false,
            boolthirdQuartileStatusSend = false,
            boolFourthQuartileStatusSend = false,
            boolFifthQuartileStatusSend = false;
    /**
     * Layout rules for the ad view, the close views in both orientations and the six logo
     * positions; showVideo and onConfigurationChanged later change the top logo and landscape
     * margins in place.
     */
    RelativeLayout.LayoutParams adViewLayout, xBtnLand, xBtnPart,
            lpLogoTopC, lpLogoTopR, lpLogoTopL, lpLogoBottomC,
            lpLogoBottomR, lpLogoBottomL;
    RelativeLayout.LayoutParams mlayout;
    /**
     * Host group supplied by the app for native ads; every native exit path empties it.
     */
    ViewGroup customLayout;
    /**
     * Captured by customView so each refresh of the banner timer asks for the same zone and
     * source.
     */
    String bannerAdFrom, bannerZoneId;
    /**
     * Placement label such as "pre", "mid", "post" or "audio"; it picks how clicks and exits
     * return to the host activity and is sent with beacons.
     */
    public static String strLocBanner = "";
    boolean creativePresent = true;
    static boolean exception_report = true;
    boolean isVideoPlaying = false;
    /**
     * Dismissed at the start of onStart when one is set.
     */
    ProgressDialog m_progressBar;
    /**
     * Milliseconds slept per poll in waitingThread.
     */
    int startideoWaitingTime = 1000;
    VideoView m_movieView;
    ImageView imgCPort, imgCland;
    /**
     * Screen size defaults, replaced in onCreate by the display size; heightstatic becomes the
     * WebView height in interstitialMethod.
     */
    public static int widthstatic = 320;
    public static int heightstatic = 480;
    /**
     * True means sound on: muteIcon then uses volume 1; false uses volume 0.
     */
    boolean flagmute = true;
    /**
     * Banner height as text; displayMraid parses it and reports a small view when it is under 200.
     */
    public static String strSingleTBannerHieght = "";
    /**
     * Set once the delayed close-button reveal has run; onConfigurationChanged re-shows the close
     * view for the new orientation only then, and onResume clears it.
     */
    boolean Skipvalue = false;

    /**
     * Optional intent extras keyed "25", "50", "75" and "100", each a "package|Class" pair
     * launched once when playback passes the matching stage threshold.
     */
    String twentyfive = null;
    String fifty = null;
    String seventyfive = null;
    String hundred = null;

    /**
     * Countdown labels for the four overlay bars; mediaPlayerMonitor writes the same text into all
     * four.
     */
    TextView timeremainingTop, timeremainingTopL, timeremainingBottom, timeremainingBottomLandscape;
    ImageView unmLand, unmPort, unmLand0, unmPort0, logoBC, logoTC;
    ImageView logoTL, logoTR, logoBL, logoBR;
    public static boolean onBackPress = false;
    public static boolean isExpanded = false;
    Button btnCPort, btnLLand;

    /**
     * True only after displayNativeAds; it chooses embedding in customLayout over setContentView
     * and changes sizing, logo and exit handling throughout. onCreate resets it to false.
     */
    boolean isNativeAd = false;
    /**
     * Set after a "htmlPath" banner is shown; interstitialMethod then adds no touch listener, so
     * clicks stay inside the page.
     */
    boolean isHtmlJsBanner = false;
    ViewGroup viewBanner;
    /**
     * Holds Configuration orientation values, so 1 means portrait.
     */
    int orientation = 1;
    /**
     * Native ad size in pixels, taken from the host's layout params and replaced by defaults when
     * the host uses WRAP_CONTENT.
     */
    int videowidth;
    int videoheight;
    /**
     * relLayout is the root container, rebuilt by setViewTheme; the four fRL groups hold countdown
     * and mute controls, one per orientation and edge.
     */
    RelativeLayout relLayout, fRLTopPort, fRLTopLand, fRLBottom,
            fRLBottomLand;
    /**
     * Makes the next opportunity beacon report "banner" or "native" instead of the passed
     * placement, then is cleared.
     */
    boolean customViewCalls = false;
    CustomView mraidView;
    /**
     * Set in onBackPressed so the onPause that follows does not launch the next activity again.
     */
    boolean backPress = false;
    Handler mHandler;
    /**
     * Messaged by waitingThread when polling stops.
     */
    Handler handlerAfterFetchXml;
    int hight;
    /**
     * Set by onStart before it calls playAudioAd, so playAudioAd does not send a second
     * opportunity beacon.
     */
    boolean playFromPrePost = false;

    /**
     * Filled by bannerAsync with the fetched page; on failure the previous text is returned.
     */
    String responseText = "";
    InputStream inps = null;

    // Monitor Handler
    Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // monitorHandler is built on the thread that creates this object, so this runs
                // there and can update the countdown TextViews; showVideo's scheduler sends it one
                // message per second.
                mediaPlayerMonitor();
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(),
                        "handleMessage()", "", "", "", "", "DisplayAds", 0);
            }
        }
    };

    // Shows the skip/close buttons after the configured delay
    private void Delay_tvSkip() {
        try {
            // Delay in milliseconds; 0 hides every close view at once and schedules no reveal.
            long value = iDisplaySkipButtonOnVideoAfterPeriod;

            // Native ads keep the orientation computed from the window size in displayNativeAds.
            if (!isNativeAd) {
                orientation = this.getResources().getConfiguration().orientation;
            }
            if (value == 0) {
                try {
                    if (btnCPort != null) {
                        btnCPort.setVisibility(View.GONE);
                    }
                    if (btnLLand != null) {
                        btnLLand.setVisibility(View.GONE);
                    }
                    if (imgCland != null) {
                        imgCland.setVisibility(View.GONE);
                    }
                    if (imgCPort != null) {
                        imgCPort.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            } else {
                // The Handler uses the calling thread's looper and the Thread object is never
                // started; it only serves as the Runnable that runs after the delay.
                new Handler().postDelayed(new Thread() {
                    public void run() {

                        try {
                            // Marks the reveal as done so a later rotation shows the right close
                            // view, and sends the skip callback.
                            Skipvalue = true;

                            // Send Skip beacon
                            AlberenAdSDK.OnVideoChecked("skip");
                            // Native ads always show the landscape variant, except that the
                            // "banner" ad type gets no close view.
                            if (isNativeAd) {// Native all Ads
                                if (isSkipButton) {
                                    if (AlberenConstants.bannerAdType
                                            .equalsIgnoreCase("banner")) {
                                        btnCPort.setVisibility(View.GONE);
                                        btnLLand.setVisibility(View.GONE);
                                    } else {
                                        btnCPort.setVisibility(View.GONE);
                                        btnLLand.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    if (AlberenConstants.bannerAdType
                                            .equalsIgnoreCase("banner")) {
                                        imgCPort.setVisibility(View.GONE);
                                        imgCland.setVisibility(View.GONE);
                                    } else {
                                        imgCPort.setVisibility(View.GONE);
                                        imgCland.setVisibility(View.VISIBLE);
                                    }
                                }
                                // A native ad with the cross button disabled hides every close
                                // view unless the creative is video, overriding the choice just
                                // made.
                                if (!AlberenConstants.isNativeCrossButton
                                        && !bannerType
                                        .equalsIgnoreCase("video")) {
                                    if (btnCPort != null) {
                                        btnCPort.setVisibility(View.GONE);
                                    }
                                    if (btnLLand != null) {
                                        btnLLand.setVisibility(View.GONE);
                                    }
                                    if (imgCland != null) {
                                        imgCland.setVisibility(View.GONE);
                                    }
                                    if (imgCPort != null) {
                                        imgCPort.setVisibility(View.GONE);
                                    }
                                }
                                // Native handling ends here, so the orientation checks below apply
                                // only to full-screen ads.
                                return;
                            }
                            // Orientation is read again because the device may have rotated during
                            // the delay.
                            orientation = DisplayAds.this.getResources()
                                    .getConfiguration().orientation;
                            // Any value other than portrait shows the landscape close view, so
                            // square or undefined orientations count as landscape.
                            if (orientation != 1) {
                                if (isSkipButton) {
                                    if (AlberenConstants.bannerAdType
                                            .equalsIgnoreCase("banner")) {
                                        btnCPort.setVisibility(View.GONE);
                                        btnLLand.setVisibility(View.GONE);
                                    } else {
                                        btnCPort.setVisibility(View.GONE);
                                        btnLLand.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    if (AlberenConstants.bannerAdType
                                            .equalsIgnoreCase("banner")) {
                                        imgCPort.setVisibility(View.GONE);
                                        imgCland.setVisibility(View.GONE);
                                    } else {
                                        imgCland.setVisibility(View.VISIBLE);
                                        imgCPort.setVisibility(View.GONE);

                                    }

                                }

                            } else {
                                // Each button is set in its own try so a failure on one does not
                                // stop the other from being updated.
                                if (isSkipButton) {
                                    try {
                                        if (AlberenConstants.bannerAdType
                                                .equalsIgnoreCase("banner")) {
                                            btnCPort.setVisibility(View.GONE);
                                        } else {

                                            btnCPort.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {

                                    }
                                    try {
                                        if (AlberenConstants.bannerAdType
                                                .equalsIgnoreCase("banner")) {
                                            btnLLand.setVisibility(View.GONE);
                                        } else {
                                            btnLLand.setVisibility(View.GONE);

                                        }
                                    } catch (Exception e) {

                                    }

                                } else {
                                    if (AlberenConstants.bannerAdType
                                            .equalsIgnoreCase("banner")) {
                                        imgCPort.setVisibility(View.GONE);
                                        imgCland.setVisibility(View.GONE);
                                    } else {
                                        imgCPort.setVisibility(View.VISIBLE);
                                        imgCland.setVisibility(View.GONE);

                                    }

                                }

                            }

                        } catch (Exception e) {

                        }
                    }
                }, value);

            }

            // Clicks are accepted only after the click delay plus 2000 ms, for example "3000"
            // gives 5000 ms; a non-numeric delay throws, is reported, and leaves clicks disabled,
            // while the reveal is already scheduled.
            new Handler().postDelayed(new Thread() {
                public void run() {

                    AlberenConstants.isClickDelay = true;
                }
            }, Integer.parseInt(AlberenConstants.clickDelayTime) + 2000);

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "Delay_tvSkip()",
                    "", "", "", "", "DisplayAds", 0);
        }
    }

    /**
     * Builds close-button, logo and ad-view layout params; crossButtonView attaches click
     * listeners, and createView calls this after setViewTheme has created the views.
     */
    private void addPostionRule() {
        try {

            // Native sizes derive from the host width: a 1080 px host gets a 108 px square close
            // image and a 270x54 px top logo, while text buttons use a fixed 100x70.
            if (isNativeAd) {
                // Native Ad
                if (isSkipButton) {
                    crossButtonView(100, 70, false);
                } else {
                    crossButtonView(videowidth / 10, videowidth / 10, true);
                }

                // logo

                lpLogoTopC = new RelativeLayout.LayoutParams(videowidth / 4,
                        videowidth / 20);
                lpLogoTopC.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                logoTC.setLayoutParams(lpLogoTopC);

                // Native container and ad view both take the host's size.
                mlayout = new RelativeLayout.LayoutParams(videowidth,
                        videoheight);
                mlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                adViewLayout = new RelativeLayout.LayoutParams(videowidth,
                        videoheight);
                // The rule is added after the params were set on logoTC; the params object is
                // shared, so it applies at the next layout pass.
                lpLogoTopC.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adViewLayout.addRule(RelativeLayout.BELOW, logoTC.getId());
                adViewLayout.setMargins(0, 0, 0, 0);
                adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

                relLayout.setBackgroundColor(0);
                // The native container stays hidden until displayNativeAds shows it for video or
                // content is added.
                relLayout.setVisibility(View.GONE);

            } else {
                // video Ad

                if (isSkipButton) {
                    // Full-screen sizes come from width as set in createView: a 1920 px width
                    // gives a 128 px square close image.
                    crossButtonView(100, 70, width / 18, width / 34, false);
                } else {
                    crossButtonView(width / 15, width / 15, width / 18,
                            width / 34, true);
                }

                // logo

                lpLogoTopL = new RelativeLayout.LayoutParams(width / 5,
                        width / 20);
                // Top logos are width/5 by width/20, 384x96 px at a width of 1920; only one
                // becomes visible later.
                lpLogoTopL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                logoTL.setLayoutParams(lpLogoTopL);
                lpLogoTopL.setMargins(0, 0, 0, 0);
                lpLogoTopL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                lpLogoTopC = new RelativeLayout.LayoutParams(width / 5,
                        width / 20);
                lpLogoTopC.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                logoTC.setLayoutParams(lpLogoTopC);
                lpLogoTopC.setMargins(0, 0, 0, 0);
                lpLogoTopC.addRule(RelativeLayout.CENTER_IN_PARENT);

                lpLogoTopR = new RelativeLayout.LayoutParams(width / 5,
                        width / 20);
                lpLogoTopR.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                logoTR.setLayoutParams(lpLogoTopR);
                lpLogoTopR.setMargins(0, 0, 0, 0);
                lpLogoTopR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                // The container wraps its content and is centred horizontally.
                mlayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The ad view gets a width-by-width square centred in the container.
                adViewLayout = new RelativeLayout.LayoutParams(width, width);
                adViewLayout.setMargins(0, 0, 0, 0);
                adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                relLayout.setBackgroundColor(0);
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "addPostionRule()",
                    "", "", "", "", "DisplayAds", 0);
        }

    }

    String strPackage;

    /**
     * Sent as the unique value in the MRAID close beacon from onClick.
     */
    private String uniqueNumber = "1";
    /**
     * Set to "video" only for native video ads; close and logo views stay available for video even
     * when the native cross button is disabled.
     */
    String bannerType = "";
    /**
     * Holds either HTML markup or a URL, depending on the path taken in displayInterstitial;
     * bannerAsync replaces it with the fetched page.
     */
    String html = "";

    public static int iTimeStart = 0;
    public static String[] strBTStart;
    public static String[] strBTEnd;
    public static String strBannerTypeStart;
    public static String strBannerTypeEnd;
    /**
     * Banner refresh period in milliseconds; timerBannerTask replaces the default with the server
     * rate when a banner exists.
     */
    long scheduleBannerTime = 5000;

    /**
     * Static so stopHeaderTask in any instance cancels the refresh that is running.
     */
    public static Timer bannerTimmer;

    public static TimerTask bannerTimerTask;

    /**
     * Audio ads have no close view here, so only the skip callback is sent after the configured
     * delay.
     */
    private void audioDelay_tvSkip() {
        long value = iDisplaySkipButtonOnVideoAfterPeriod;
        new Handler().postDelayed(new Thread() {
            public void run() {
                try {
                    AlberenAdSDK.OnVideoChecked("skip");
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "audioDelay_tvSkip()", "", "", "", "",
                            "DisplayAds", 0);
                }
            }
        }, value);
    }

    // Parses the action encoded in the click URL (sms, call, email, calender, image, map)
    // and performs it; anything else opens the in-app browser
    @SuppressLint("NewApi")
    private void callAction(Context context, String data, String publisherID)
            throws UnsupportedEncodingException {
        try {

            String mainData = "";

            mainData = strCurrentClickURL.substring(strCurrentClickURL.indexOf("oadest=") + 7);
            mainData = mainData.substring(0, mainData.indexOf("__vid"));
            mainData = URLDecoder.decode(mainData, "UTF-8");
            // Without "://" there is no second element and the outer catch reports the failure.
            String[] temp = mainData.split("://");

            // Segments after the scheme: the first picks the action and the rest carry its data,
            // so "sms/123/hi" gives action "sms", number "123" and body "hi".
            String[] amount = temp[1].split("/");
            if (amount[0].equalsIgnoreCase("sms")) {
                // This activity is finished first and may start the next one, so the action
                // intents use the app context with FLAG_ACTIVITY_NEW_TASK.
                callToActionNextActivity(publisherID);
                try {
                    // The number must be longer than two characters and the body non-empty; the
                    // body is URL-decoded a second time.
                    if (amount[1].length() > 2) {
                        if (amount[2].length() > 0) {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.fromParts("smsto", amount[1], null));
                            smsIntent.putExtra("sms_body",
                                    URLDecoder.decode(amount[2]));
                            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AlberenConstants.appContext.startActivity(smsIntent);
                        }
                    }

                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                }

            } else if (amount[0].equalsIgnoreCase("call")) {
                callToActionNextActivity(publisherID);

                try {

                    // The dialer opens with the number filled in; no call is placed.
                    if (amount[1].length() > 0) {
                        String dialNumber = "tel:" + amount[1];
                        Intent mIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(dialNumber));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AlberenConstants.appContext.startActivity(mIntent);
                    }
                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                    launchNextActivity(23);
                }

            } else if (amount[0].equalsIgnoreCase("email")) {
                callToActionNextActivity(publisherID);
                try {
                    // Segments are address, subject and body, with subject and body URL-decoded;
                    // an address that fails isValidEmail_id opens nothing, and a missing segment
                    // throws, is reported, and moves on with launchNextActivity.
                    if (amount[1].length() > 0) {
                        String mailto = amount[1];
                        if (isValidEmail_id(mailto)) {


                            String subject = URLDecoder.decode(amount[2], "UTF-8");
                            String body = URLDecoder.decode(amount[3], "UTF-8");
                            if (mailto.length() > 0) {

                                Intent emailIntent = new Intent(
                                        Intent.ACTION_SEND);
                                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                        new String[]{mailto});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                                        subject);

                                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                                // The intent is bound to one fixed mail compose activity; if that
                                // app is absent, startActivity throws and the catch moves on.
                                emailIntent.setClassName("com.google.android.gm",
                                        "com.google.android.gm.ComposeActivityGmail");
                                emailIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AlberenConstants.appContext
                                        .startActivity(emailIntent);
                            }

                        }
                    }
                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                    launchNextActivity(23);
                }

            } else if (amount[0].equalsIgnoreCase("calender")) {
                callToActionNextActivity(publisherID);

                try {

                    // The first segment is "start,end" in epoch milliseconds and the second the
                    // title, so "calender/1000,5000/Meet" gives begin 1000, end 5000 and title
                    // "Meet"; an empty part is left out.
                    String title = URLDecoder.decode(amount[2], "UTF-8");
                    String[] date = amount[1].split(",");
                    String startDate = "";
                    String endDate = "";
                    try {
                        if (date[0].length() > 0) {
                            startDate = date[0];
                        }
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "callAction()", "", "", "", "", "DisplayAds",
                                0);
                    }
                    try {
                        if (date[1].length() > 0) {
                            endDate = date[1];
                        }
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "callAction()", "", "", "", "", "DisplayAds",
                                0);
                    }
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    if (startDate.equalsIgnoreCase("")) {
                    } else {
                        intent.putExtra("beginTime", Long.parseLong(startDate));
                    }
                    if (endDate.equalsIgnoreCase("")) {
                    } else {
                        intent.putExtra("endTime", Long.parseLong(endDate));
                    }
                    // The event repeats yearly, and the calendar app opens it for editing instead
                    // of saving it directly.
                    intent.putExtra("rrule", "FREQ=YEARLY");
                    intent.putExtra("title", title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlberenConstants.appContext.startActivity(intent);
                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                    launchNextActivity(23);

                }

            } else if (amount[0].equalsIgnoreCase("image")) {
                callToActionNextActivity(publisherID);

                try {
                    // The URL-decoded address is queued with DownloadManager through
                    // downloadImage.
                    if (amount[1].length() > 0) {
                        downloadImage(URLDecoder.decode(amount[1], "UTF-8"));
                    }
                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                    launchNextActivity(23);
                }

            } else if (amount[0].equalsIgnoreCase("map")) {
                callToActionNextActivity(publisherID);
                try {
                    String str = amount[1];

                    // The query goes into a geo URI centred at 0,0, so the map app searches for
                    // the text.
                    Uri uri = Uri.parse("geo:0,0?")
                            .buildUpon()
                            .appendQueryParameter("q",
                                    str).build();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // The map intent starts only when some app resolves it, so a device without
                    // one silently does nothing.
                    if (intent.resolveActivity(AlberenConstants.appContext.getPackageManager()) != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AlberenConstants.appContext.startActivity(intent);
                    }

                } catch (Exception e1) {
                    DebugTrack.SendExceptionReport(e1.toString(),
                            "callAction()", "", "", "", "", "DisplayAds", 0);
                    launchNextActivity(23);
                }

            } else {
                // open in the in-app browser
                openInAppBrowser(context, data);
                // The in-app browser has been opened with the reassembled click URL, and this
                // screen closes.
                finish();

            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "callAction()", "", "",
                    "", "", "DisplayAds", 0);
        }

    }


	/**
	 * Converts density-independent pixels to pixels with the device density, so 300 dp at density
	 * 2.0 gives 600.
	 */
	public static float dipToPixels(Context mContext, float dipValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mContext.getResources().getDisplayMetrics());
    }

	/**
	 * function for getting user information local database
	 */

	private static void getLocalProfileDetails() {
		try {
			SharedPreferences getPrefs = PreferenceManager
					.getDefaultSharedPreferences(AlberenConstants.appContext);

			// Each read defaults to "", so a missing key gives an empty string, never null.
			AlberenConstants.age = getPrefs.getString("age", "");
			AlberenConstants.dob = getPrefs.getString("dob", "");
			AlberenConstants.language = getPrefs.getString("language", "");
			AlberenConstants.gender = getPrefs.getString("gender", "");
			AlberenConstants.email = getPrefs.getString("email", "");
			AlberenConstants.complilationId = getPrefs.getString(
					"complilationId", "");
			AlberenConstants.contentLanguage = getPrefs.getString(
					"contentLanguage", "");
			AlberenConstants.customVaraible = getPrefs.getString(
					"customVaraible", "");
			// userinfo becomes true when any value is non-empty; this method never resets it to
			// false.
			if (AlberenConstants.age.length() > 0
					|| AlberenConstants.dob.length() > 0
					|| AlberenConstants.language.length() > 0
					|| AlberenConstants.gender.length() > 0
					|| AlberenConstants.email.length() > 0
					|| AlberenConstants.complilationId.length() > 0
					|| AlberenConstants.contentLanguage.length() > 0
					|| AlberenConstants.customVaraible.length() > 0) {
				AlberenConstants.userinfo = true;
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"getLocalProfileDetails()", "", "", "", "", "DisplayAds", 0);
		}
	}

	/**
	 * function for getting banner details.
	 */
	private void getBannerInfo() {
		try {
			// BannerDetail must already hold the record from Database.getBannerDetail; every field
			// is copied into statics that the display methods read.
			strClickURL = BannerDetail.getInstance().getClickUrl();
			strSLogURL = BannerDetail.getInstance().getLogUrl();
			strBPath = BannerDetail.getInstance().getBannerPath();
			strCTrackURL = BannerDetail.getInstance().getClickTrackUrl();
			strDownloadUrl = BannerDetail.getInstance().getDownloadUrl();
			strVdTURL = BannerDetail.getInstance().getVideoTackUrl();
			strVdSTURL = BannerDetail.getInstance().getVideoStartTackUrl();
			strVdFTURL = BannerDetail.getInstance().getVideoFirstTackUrl();
			strVdSdTURL = BannerDetail.getInstance().getVideoSecondTackUrl();
			strVdMTURL = BannerDetail.getInstance().getVideoMidTackUrl();
			strVdCTURL = BannerDetail.getInstance().getVideoCompleteTackUrl();

			strBId = BannerDetail.getInstance().getBannerId();
			strZId = BannerDetail.getInstance().getZoneId();

			strBFound = BannerDetail.getInstance().getBannerType();

			campinlocalpath50 = BannerDetail.getInstance().getCanpainPath50();
			campinlocalpath250 = BannerDetail.getInstance().getCanpainPath250();
			contenttype50 = BannerDetail.getInstance().getCanpainType50();
			contenttype250 = BannerDetail.getInstance().getCanpainType250();
			campainName = BannerDetail.getInstance().getCanpainName();
			// A developer close time other than "0" wins over the banner's own value and is reset
			// to "0" right after, so it applies to one ad only.
			if (!AlberenConstants.strAdToCloseByDeveloper
					.equalsIgnoreCase("0")) {
				AlberenConstants.strAdToCloseAfter = AlberenConstants.strAdToCloseByDeveloper;

			} else {
				AlberenConstants.strAdToCloseAfter = BannerDetail
						.getInstance().getBannerSkipTime();
			}
			AlberenConstants.strAdToCloseByDeveloper = "0";
			AlberenConstants.strSkipText = BannerDetail.getInstance()
					.getBannerSkipText();
			AlberenConstants.clickDelayTime = BannerDetail.getInstance().getBannerClickTime();
			// strBannerType keeps the download URL so displayBanner can spot ".zip" creatives.
			strBannerType = strDownloadUrl;

			// Skip delay precedence: developer value unless "-1", then the banner's cross time
			// when non-empty, then the global default; for example "-1" and a cross time of "5000"
			// give 5000 ms. The override is reset afterwards.
			if (!AlberenConstants.strSkipButtonByDeveloper
					.equalsIgnoreCase("-1")) {
				iDisplaySkipButtonOnVideoAfterPeriod = Integer
						.parseInt(AlberenConstants.strSkipButtonByDeveloper);
			} else if (BannerDetail.getInstance().getCrossTime() != null
					&& !BannerDetail.getInstance().getCrossTime()
					.equalsIgnoreCase("")) {
				iDisplaySkipButtonOnVideoAfterPeriod = Integer
						.parseInt(BannerDetail.getInstance().getCrossTime());
			} else {
				iDisplaySkipButtonOnVideoAfterPeriod = Integer
						.parseInt(AlberenConstants.strSkipToAppearAfter);
			}
			AlberenConstants.strSkipButtonByDeveloper = "-1";
			// Re-reads the skip text and clickable flags, since they decide which close views
			// logoDrawable creates.
			initializelocalVariables();
		} catch (Exception e) {
		}
	}

	
	
	/**
	 * creating cross button.
	 */

	private Button closeButton() {
		// Text close button with the launch skip text; the fixed 100x70 params are replaced later
		// by crossButtonView.
		Button Cross = new Button(mContext);
		Cross.setText(AlberenConstants.strSkipTextLaunchSplash);

		try {

			Cross.setLayoutParams(new LinearLayout.LayoutParams(
					100, 70));
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "closeButton()", "",
					"", "", "", "DisplayAds", 0);

		}
		return Cross;

	}

	
	/**
	 * creating cross button.
	 */

	private ImageView closeButton(Drawable type) {

		// Image close view, 60x60 until crossButtonView sets RelativeLayout params.
		ImageView Cross = new ImageView(mContext);

		try {

			Cross.setLayoutParams(new LinearLayout.LayoutParams(
					60, 60));

			Cross.setImageDrawable(type);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "closeButton()", "",
					"", "", "", "DisplayAds", 0);

		}
		return Cross;

	}

	
	/**
	 * function for setting the views.
	 * 
	 */
	private void createView(Context mContext) {
		try {

			// In portrait the width field takes the screen height, so on a typical phone it holds
			// the longer side in both orientations; 1080x1920 in portrait gives 1920, and later
			// sizes are fractions of it.
			DisplayMetrics displaymetrics = mContext.getResources()
					.getDisplayMetrics();
			int height = displaymetrics.heightPixels;
			width = displaymetrics.widthPixels;

			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				width = height;
			}
			// Order matters: setViewTheme creates relLayout and the close and logo views,
			// addPostionRule sizes them and builds mlayout, and setLogoPostion hides the close
			// views and picks one logo.
			initializelocalVariables();

			setViewTheme(mContext);

			addPostionRule();

			relLayout.setLayoutParams(mlayout);

			setLogoPostion();
			// Screen brightness is changed only when brightness control is enabled.
			if (AlberenConstants.isBrightControl) {
				setBrightness();

			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "createView()", "", "",
					"", "", "DisplayAds", 0);
		}

	}

	
	/**
	 * Sets up a native ad inside the given layout.
	 * 
	 */
	private void displayNativeAds(Context mContext, ViewGroup customLayout) {

		// An empty path makes launchNextActivity take its plain finish branch instead of starting
		// an activity.
		AlberenConstants.strFirstActivityPath = "";
		AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;

		// The next opportunity beacon will report "banner" or "native".
		this.customViewCalls = true;
		this.isNativeAd = true;

		this.mContext = mContext;
		String strBannerType2 = "";
		this.customLayout = customLayout;

		// Orientation comes from window width versus height, because this object is not a shown
		// activity; the context must be an Activity.
		getScreenOrientation(this.mContext);

		// The host must already have layout params; a WRAP_CONTENT size is replaced below by a
		// default.
		ViewGroup.LayoutParams layoutParams = this.customLayout.getLayoutParams();

		this.videoheight = layoutParams.height;
		this.videowidth = layoutParams.width;

		// Splash hit counter starts from the configured timeout, and settings are synced both ways
		// before the lookup.
		AlberenConstants.iCounterForSplashHit = iSetTimeOut;

		initConstants();
		APC.getInstance().initializingRuntimeVariables();
		initializelocalVariables();
		try {
			AlberenConstants.OS_version = Build.VERSION.RELEASE;
			AlberenConstants.brand = Build.MANUFACTURER;
			AlberenConstants.model = Build.MODEL;

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "",
					"", "", "DisplayAds", 0);
		}
		AlberenConstants.isCacheTimerRunning = true;

		AlberenConstants.appContext = this.mContext;

		try {
			// A result above zero means a record for this ad type, zone and source was loaded into
			// BannerDetail.
			if (Database.getInstance().getBannerDetail(
							AlberenConstants.bannerAdType.trim(),
							AlberenConstants.strDisplayVideoZoineId,
							AlberenConstants.adFrom) > 0) {

				strBannerType2 = BannerDetail.getInstance().getBannerType();
				try{
					// the height is only checked to be a number, its value is not kept
					if (BannerDetail.getInstance().getBannerHeight().length() > 0) {

						Integer.parseInt(BannerDetail.getInstance().getBannerHeight());

					}

				} catch (Exception e) {
				}

				if (strBannerType2.equalsIgnoreCase("video")) {

					this.bannerType = strBannerType2;
					
					// Video with either dimension set to WRAP_CONTENT gets 300x200 dp.
					if( this.videoheight == ViewGroup.LayoutParams.WRAP_CONTENT || this.videowidth == ViewGroup.LayoutParams.WRAP_CONTENT ){
					
						this.videowidth = (int) dipToPixels(this.mContext,300f);

						this.videoheight = (int) dipToPixels(this.mContext,200f);

					}
					

				} else {
							
					// Non-video: height WRAP_CONTENT becomes 60 dp for "banner" and 250 dp
					// otherwise, and width WRAP_CONTENT becomes the screen width.
					if( this.videoheight == ViewGroup.LayoutParams.WRAP_CONTENT ){
						
						if( AlberenConstants.bannerAdType.equalsIgnoreCase("banner")){
							
							this.videoheight =  (int) dipToPixels(this.mContext,60f);
						}else{
							
							this.videoheight =  (int) dipToPixels(this.mContext,250f);
						}

					}
					if( this.videowidth == ViewGroup.LayoutParams.WRAP_CONTENT ){
						
						this.videowidth =  this.mContext.getResources()
								.getDisplayMetrics().widthPixels;
					}

				}

				// Audio ads build no view; with no record the view is built anyway so the exit
				// paths have views to use.
				if (!strBannerType2.equalsIgnoreCase("audio")) {
					createView(this.mContext);
				}

			} else {
				createView(this.mContext);
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "",
					"", "", "DisplayAds", 0);
		} finally {

			// Runs even after an exception, so a native video container is shown whenever the
			// record said video.
			if (strBannerType2.equalsIgnoreCase("video")) {
				relLayout.setVisibility(View.VISIBLE);
			}
		}
		// onStart is called directly to look up, fetch and display the ad; it skips super.onStart
		// for native ads.
		this.onStart();

	}


	/**
	 * Lays out the close buttons with the given margins.
	 * 
	 */
	private void crossButtonView(int width, int height, int reservedWidth, int reservedHeight,
			final boolean isLargerThanLargeRobot) {

		// A text button wraps its text; an image close view uses the given square size.
		if (!isSkipButton) {
			xBtnPart = new RelativeLayout.LayoutParams(width, height);
		} else {
			xBtnPart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// With the logo at top right, full-screen close views move to the left edge; native ads
		// keep them right.
		if (AlberenConstants.strLogoPosition
				.equalsIgnoreCase("topright") && !isNativeAd) {
			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {

			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		}

		// Portrait margins are 10 px top and bottom; landscape gets 10 px top and right.
		xBtnPart.setMargins(0, 10, 0, 10);

		if (!isSkipButton) {
			xBtnLand = new RelativeLayout.LayoutParams(width, height);
		} else {
			xBtnLand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (AlberenConstants.strLogoPosition
				.equalsIgnoreCase("topright") && !isNativeAd) {
			xBtnLand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {

			xBtnLand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		xBtnLand.setMargins(0, 10, 10, 0);

		// Only the pair matching the flag gets params and the click listener; both image views
		// share the portrait params.
		if (isLargerThanLargeRobot) {
			imgCPort.setLayoutParams(xBtnPart);
			imgCPort.setOnClickListener(this);

			imgCland.setLayoutParams(xBtnPart);
			imgCland.setOnClickListener(this);
		} else {
			btnCPort.setLayoutParams(xBtnPart);
			btnCPort.setOnClickListener(this);

			btnLLand.setLayoutParams(xBtnLand);
			btnLLand.setOnClickListener(this);
		}
	}

	
	/**
	 * Lays out the close buttons without margins.
	 * 
	 */
	private void crossButtonView(int width, int height, boolean is) {

		// Same as the five-argument version, but portrait gets no margins and landscape zero
		// margins.
		if (!isSkipButton) {
			xBtnPart = new RelativeLayout.LayoutParams(width, height);
		} else {
			xBtnPart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (AlberenConstants.strLogoPosition
				.equalsIgnoreCase("topright") && !isNativeAd ) {
			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {

			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		}

		if (!isSkipButton) {
			xBtnLand = new RelativeLayout.LayoutParams(width, height);
		} else {
			xBtnLand = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (AlberenConstants.strLogoPosition
				.equalsIgnoreCase("topright") && !isNativeAd) {
			xBtnLand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {

			xBtnLand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		}
		xBtnLand.setMargins(0, 0, 0, 0);

		// The flag chooses the image pair or the text-button pair.
		if (is) {
			imgCPort.setLayoutParams(xBtnPart);
			imgCPort.setOnClickListener(this);
			imgCland.setLayoutParams(xBtnPart);
			imgCland.setOnClickListener(this);

		} else {
			btnCPort.setLayoutParams(xBtnPart);
			btnCPort.setOnClickListener(this);

			btnLLand.setLayoutParams(xBtnLand);
			btnLLand.setOnClickListener(this);
		}

	}
	

	/**
	 * Shows an MRAID banner together with its close buttons and logo.
	 */

	private void displayMraid(View mRAIDBanner) {

		// The display limit is the close time plus 5000 ms, so "10000" gives 15000 ms, 150 timer
		// ticks.
		iKeepingSplashVisibleTimeOut = Integer
				.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;
		strLogURL = strSLogURL;

		// Impression log is sent on the tracking pool only when a network is available.
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {

			TrackingProcessor hittingLog = new TrackingProcessor(strLogURL,"Log",strLocBanner);

			TrackingPool.getExecutorThread().execute(hittingLog);
		}

		try {
			// A height under 200 reports a small view, otherwise a large one; a non-numeric height
			// throws and no MRAID view beacon is sent.
			if (Integer.parseInt(strSingleTBannerHieght) < 200) {
				sendMraidTracking(
						AlberenConstants.mSmallView, strLocBanner,
						AlberenConstants.mSmallViewUnique, strLogURL);
			} else {
				sendMraidTracking(
						AlberenConstants.mLargeView, strLocBanner,
						AlberenConstants.mLargeViewUnique, strLogURL);
			}
		} catch (Exception e) {
		}
		
		// The keep-visible timer is created once and ticks every 100 ms from now.
		if (timerKeepingSplashVisible == null) {
			try {
				timerKeepingSplashVisible = new Timer();
				timerKeepingSplashVisible
						.scheduleAtFixedRate(
								new TimerKeepingSplashVisible(), 0, 100);

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"displayInterstitial()", "", "", "", "",
						"DisplayAds", 0);
			}

		}
		
		
		// Id 4 lets other views position relative to the ad view.
		mRAIDBanner.setLayoutParams(adViewLayout);
		mRAIDBanner.setId(4);

		relLayout.addView(mRAIDBanner);

		// Only the selected close pair is added; the "banner" ad type hides the portrait close
		// view.
		if (isSkipButton) {

			relLayout.addView(btnCPort);
			relLayout.addView(btnLLand);
			if (AlberenConstants.bannerAdType
					.equalsIgnoreCase("banner")) {
				btnCPort.setVisibility(View.GONE);
			} else {
				btnCPort.setVisibility(View.VISIBLE);
			}

		} else {

			relLayout.addView(imgCPort);
			relLayout.addView(imgCland);
			if (AlberenConstants.bannerAdType
					.equalsIgnoreCase("banner")) {
				imgCPort.setVisibility(View.GONE);
			} else {
				imgCPort.setVisibility(View.VISIBLE);

			}

		}
		// All six logos are added, later views drawing above earlier ones, and logIconVisivility
		// then shows at most one.
		relLayout.addView(logoTL);
		relLayout.addView(logoTR);
		relLayout.addView(logoTC);
		relLayout.addView(logoBL);
		relLayout.addView(logoBC);
		relLayout.addView(logoBR);

		try {
			if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("topleft")) {
				logIconVisivility(View.VISIBLE, View.GONE, View.GONE,
						View.GONE, View.GONE, View.GONE);
			} else if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("topcenter")) {
				logIconVisivility(View.GONE, View.VISIBLE, View.GONE,
						View.GONE, View.GONE, View.GONE);
			} else if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("topright")) {
				logIconVisivility(View.GONE, View.GONE, View.VISIBLE,
						View.GONE, View.GONE, View.GONE);
			} else if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("bottomleft")) {
				logIconVisivility(View.GONE, View.GONE, View.GONE,
						View.VISIBLE, View.GONE, View.GONE);
			} else if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("bottomcenter")) {
				logIconVisivility(View.GONE, View.GONE, View.GONE,
						View.GONE, View.GONE, View.VISIBLE);
			} else if (AlberenConstants.strLogoPosition
					.equalsIgnoreCase("bottomright")) {
				logIconVisivility(View.GONE, View.GONE, View.GONE,
						View.GONE, View.VISIBLE, View.GONE);
			}

			// Full-screen only; displayMraid is called from displayBanner, which runs in the
			// activity.
			setContentView(relLayout);
		} catch (Exception e1) {
		}
	}

	
	/**
	 * Queues a download of the given URL into the public downloads folder.
	 */
	private void downloadImage(String url) {
		// Requests go to the public downloads folder over mobile or Wi-Fi, never while roaming.
		try {
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			Uri uri = Uri.parse(url);
			DownloadManager downloadManager = (DownloadManager) AlberenConstants.appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			// The file name comes from Parameter.md5 of the URL, so the same URL always maps to
			// the same name.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					Parameter.md5(url));
			downloadManager.enqueue(request);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "downloadImage()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	
	/**
	 * Logo view that wraps its image with weight 1, centred vertically; its params are replaced by
	 * the logo positioning code.
	 */
	private ImageView getButton(Drawable type) {
		ImageView b = new ImageView(mContext);

		try {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

			params.gravity = Gravity.CENTER_VERTICAL;

			b.setLayoutParams(params);
			b.setImageDrawable(type);

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getButton()", "", "",
					"", "", "DisplayAds", 0);
		}
		return b;
	}

	

	/**
	 * Arguments are portrait bottom, landscape bottom, portrait top and landscape top; null checks
	 * cover calls before displayVideo has built the bars.
	 */
	private void footerLayoutVisivilty(int btm, int btmL, int topP, int topL) {

		if (fRLBottom != null) {
			fRLBottom.setVisibility(btm);

		}
		if (fRLBottomLand != null) {
			fRLBottomLand.setVisibility(btmL);
		}

		if (fRLTopPort != null) {
			fRLTopPort.setVisibility(topP);
		}
		if (fRLTopLand != null) {
			fRLTopLand.setVisibility(topL);

		}
	}

	/**
	 * The "\\A" delimiter matches only the start of input, so next() returns the whole stream as
	 * one string; an empty stream gives "". The caller closes the stream.
	 */
	static String convertStreamToString(java.io.InputStream is) {
	    java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}


	private void callToActionNextActivity(String nextActivityName) {

		try {
			// A value longer than five characters is taken as an activity class in this app and
			// started; anything shorter only finishes, which is what the empty string from
			// callToAction does.
			if (nextActivityName.length() > 5) {
				Intent intent = new Intent();
				intent.setClassName(DisplayAds.this, nextActivityName);
				startActivity(intent);
				DisplayAds.this.finish();
			} else {
				DisplayAds.this.finish();
			}
		} catch (Exception ex) {
			DebugTrack.SendExceptionReport(ex.toString(),
					"callToActionNextActivity()", "", "", "", "", "DisplayAds",
					0);
		}
	}


	@SuppressLint("NewApi")
	private void callToAction(final String 
			strActivityName,Context mContext, final String strDownload) {

		try {
			// Native: the saved logo position is restored and the host emptied before the action
			// runs.
			if (isNativeAd) {
				AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
				AlberenConstants.strLogoPositionTempNative = "";
				customLayout.removeAllViews();

				callAction(mContext, strDownload, "");

			} else {

				// "pre" and "mid" pass the first-activity path so the user returns there; "post"
				// and other labels pass "", which only finishes.
				String strPath = "";
				if (strLocBanner.equalsIgnoreCase("pre")) {
					strPath = AlberenConstants.strFirstActivityPath;
				}
				if (strLocBanner.equalsIgnoreCase("mid")) {
					strPath = AlberenConstants.strFirstActivityPath;
				}
				if (strLocBanner.equalsIgnoreCase("post")) {

					strPath = "";
				}
				callAction(mContext, strDownload, strPath);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "callToAction()", "",
					"", "", "", "DisplayAds", 0);


			launchNextActivity(23);
		}

	}
	
	/* Removes the banner and runs 79 mediation on a worker thread */
	private void hit79MeditionAndRemoveBanner() {
		// Runs on its own thread because it may sleep 20 seconds while mediation data loads; the
		// thread is kept in t.
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Wait 20 seconds if the data is not loaded yet
					if(AdDataFetcher.vast79Data == null) {
						try {
							Thread.sleep(20000);
						} catch (InterruptedException e) {
							DebugTrack.SendExceptionReport(
									e.toString(),
									"hit79MeditionAndRemoveBanner()",
									"",
									"",
									"", "", "DisplayAds", 0);
						}
					}
					// Data still absent after the wait means nothing is removed or mediated.
					if(AdDataFetcher.vast79Data != null) {
						for (int j = 0; j < AdDataFetcher.vast79Data.size(); j++) {
							HashMap hashmap = AdDataFetcher.vast79Data
									.get(j);
							// Each mediation entry whose vBannerId matches the current banner id
							// is removed from both tables and handed to mediation; both download
							// flags are set.
							if(hashmap.get("vBannerId").toString().equalsIgnoreCase(strBId)){
								Database.getInstance().removeVast(strBId);
								Database.getInstance().removeVastFromCreative(strBId);
								AlberenAdSDK.downloadStatusWeb = true;
								AlberenAdSDK.downloadStatusVideo = true;
								MediationAds.getInstance().for79Mediation(
										hashmap);
							}
						}
					}
				} catch (Exception ex) {
					DebugTrack.SendExceptionReport(
							ex.toString(),
							"hit79MeditionAndRemoveBanner()",
							"",
							"",
							"", "", "DisplayAds", 0);
				}
			}
		});
		t.start();
	}
	
	/* Removes the banner and requests mediation ads on the UI thread */
	private void hitMeditionAndRemoveBanner() {
		// Posted to the UI thread; removes the banner record, then asks mediation for the zone.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Database.getInstance().removeVast(strBId);
					MediationAds.getInstance().getMaediationAds(strZId + "");
				} catch (Exception ex) {
					DebugTrack.SendExceptionReport(
							ex.toString(),
							"hitMeditionAndRemoveBanner()",
							"",
							"",
							"", "", "DisplayAds", 2196);
				}
			}
		});
	}
	
	
	
	/**
	 * Exposed to page scripts as "Android" when interstitialMethod loads a URL; both methods are
	 * empty, so calls from the page have no effect.
	 */
	public class WebAppInterface1 {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface1(Context c) {
            mContext = c;
        }
        
        @JavascriptInterface
        public void clickOnAdEvent(String strUrl) {
        	// no code required
        }
        
        @JavascriptInterface
        public void closeAd(String strUrl) {
        	// no code required
        }
    }
	
	/* Init Banner Parameters */
	private void initCBanner() {
		// Called on every exit path so stale campaign data never reaches the next ad.
		campinlocalpath50 = "";
		campinlocalpath250 = "";
		contenttype50 = "";
		contenttype250 = "";
		campainName = "";
	}
	
	/* Initialise constants parameters */
	public static void initConstants() {
		// Pushes the static UI settings into AlberenConstants as strings; initializelocalVariables
		// reads them back, so calling both in that order keeps the values unchanged.
		try {
			AlberenConstants.strVideoLandMode = boolOrientationLandscape + "";
			// Skip texts are copied only when non-empty, so an empty field keeps the constant's
			// text.
			if(strButtonSkipText.length() > 0 ) {
				AlberenConstants.strSkipTextLaunchSplash = strButtonSkipText;
			}
			if(strButtonSkipSplashEndText.length() > 0 ) {
				AlberenConstants.strSkipTextExitSplash = strButtonSkipSplashEndText;
			} 
			AlberenConstants.strLaunchSplashNotClick = boolLaunchSplashNotClickable + "";
			AlberenConstants.strExitSplashNotClick = boolExitSplashNotClickable + "";
		} catch (Exception ex) {
			DebugTrack.SendExceptionReport(ex.toString(), "initConstants()", "",
					"",
					"", "", "DisplayAds", 0);
		}
	}
	
	/* Initialise parameters */
	private static void initializelocalVariables() {
		// Reads the settings back from AlberenConstants; a string other than "true" parses to
		// false.
		try {
			boolOrientationLandscape = Boolean.parseBoolean(AlberenConstants.strVideoLandMode);
			strButtonSkipText = AlberenConstants.strSkipTextLaunchSplash;
			strButtonSkipSplashEndText = AlberenConstants.strSkipTextExitSplash;
			boolLaunchSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strLaunchSplashNotClick);
			boolExitSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strExitSplashNotClick);
			try{
				// A skip text of "X" in any case selects image close views; any other text becomes
				// a text button.
				if(strButtonSkipText.equalsIgnoreCase("X")) {
					isSkipButton = false;
				} else {
					isSkipButton = true;
				}
			} catch(Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "initializelocalVariables()", "",
						"",
						"", "", "DisplayAds", 0);
			}
			// Local profile values are refreshed too, since targeting reads them later.
			getLocalProfileDetails();
		} catch(Exception ex){
			DebugTrack.SendExceptionReport(ex.toString(), "initializelocalVariables()", "",
					"",
					"", "", "DisplayAds", 0);
		}
	}
	
	/**
	 * Interstitial ad display method
	 * @param setContent true to load html as a url, false to load it as data
	 */
	private void interstitialMethod(boolean setContent) {
		// Macros are replaced before loading, in markup and URL modes alike.
		html = MacroHandling.MacroReplacing(html, "html");
		// For one specific host package no WebView is built and launchNextActivity(20) runs; the
		// method then continues with beacons and layout.
		if (!Parameter.getInstance().getPackageName(AlberenConstants.appContext).equalsIgnoreCase("com.gaana")) 
		{
			v = new WebView(mContext);
			// Both checks add the same listener, so a false value in either clickable flag makes
			// the page clickable through onTouch; "htmlPath" pages never get it.
			if(!isHtmlJsBanner){
				if (!boolLaunchSplashNotClickable) {
					((WebView)v).setOnTouchListener(this);
				}
				
				if (!boolExitSplashNotClickable) {
					((WebView)v).setOnTouchListener(this);
				}
			}
			
			// transparent web background
			((WebView)v).setBackgroundColor(0x00000000);
			((WebView)v).getSettings().setUseWideViewPort(false);
			((WebView)v).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			((WebView)v).getSettings().setJavaScriptEnabled(true);
			((WebView)v).setVerticalScrollBarEnabled(false);
			((WebView)v).setHorizontalScrollBarEnabled(false);

			// Markup loads with an empty base URL and is shown at once; URL mode syncs cookies,
			// adds the bridge and custom clients, then loads.
			if(!setContent) {
				((WebView)v).loadDataWithBaseURL("", html, "text/html", "UTF-8","");
				relLayout.setVisibility(View.VISIBLE);
			} else {
				relLayout.setVisibility(View.VISIBLE);
				// Cookie syncing is started before loadUrl so the page's cookies persist.
				CookieSyncManager.createInstance(mContext);
				CookieSyncManager.getInstance().startSync();
				((WebView)v).loadUrl(html);
				((WebView)v).addJavascriptInterface(new WebAppInterface1(mContext), "Android");
				((WebView)v).setWebViewClient(new WebViewClient() {


					@Override
					public void onReceivedError(WebView view, int errorCode,String description,String failingUrl){
						// errors are ignored
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returns true only when an external activity was started; otherwise the
						// WebView loads the URL itself.
						boolean isOverridevalue=false;

						if (url != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							// Deep links open externally only if an app can handle them; if none
							// can, the WebView tries to load them.
							if (CheckIntentUtils.isDeepLink(url)) {
								if(CheckIntentUtils.deviceCanHandleIntent(mContext,intent))
								{
									startActivity(intent);
									isOverridevalue=true;
								}

							} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
									&& !TextUtils.equals(intent.getData().getHost(), Uri.parse(view.getUrl()).getHost())
									&& CheckIntentUtils.deviceCanHandleIntent(mContext, intent)) {
								// Below 4.2 a page in this view can reach every method of the "Android"
								// bridge, so a page on another host opens in the browser.
								startActivity(intent);
								isOverridevalue=true;
							}
						}
						return isOverridevalue;
					}



					@Override
					public void onPageFinished(WebView view, String url)
					{
						super.onPageFinished(view, url);
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
				});


				((WebView)v).setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int progress)
					{
						try 
						{
							// setProgress takes 0 to 10000, hence progress times 100; at 100 the
							// title becomes the page URL.
							DisplayAds.this.setTitle("Loading...");
							DisplayAds.this.setProgress(progress * 100);
							if(progress == 100)
							{
								DisplayAds.this.setTitle(view.getUrl());
							}

						} catch (Exception e) {
						}
					}
				});
			}
		} else {
			launchNextActivity(20);
		}
		
		// Session time interval is saved for full-screen ads only.
		if(!isNativeAd) {
			SessionManager.saveTimeInterval();
		}
		
		strLogURL=strSLogURL;
		
		// Source "2" triggers a mediation request on the UI thread; any other source runs the 79
		// mediation thread.
		if(AlberenConstants.adFrom.equalsIgnoreCase("2")) {
			hitMeditionAndRemoveBanner();			
		} else {
			hit79MeditionAndRemoveBanner();
		}
		
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
		{
			TrackingProcessor vp= new TrackingProcessor(strLogURL,"Log",strLocBanner);
			TrackingPool.getExecutorThread().execute(vp);
		}
		
		// The "banner" ad type has no timed auto-close; other types start the 100 ms keep-visible
		// timer once.
		if(!AlberenConstants.bannerAdType.equalsIgnoreCase("banner")) {
			if(timerKeepingSplashVisible == null) {
				try {
					timerKeepingSplashVisible = new Timer();
					timerKeepingSplashVisible.scheduleAtFixedRate(new TimerKeepingSplashVisible(), 0, 100);
				} catch(Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial()", "",
							"",
							"", "", "DisplayAds", 0);
				}
			}
		}

		// Native pages sit below the top logo with 2 px margins; full-screen pages sit below the
		// close view with a top margin of width/6, 320 px at a width of 1920.
		RelativeLayout.LayoutParams addParamsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		if(isNativeAd){
			addParamsL.addRule(RelativeLayout.BELOW, logoTC.getId());
			addParamsL.setMargins(2, 2, 2, 2);

			addParamsL.addRule(RelativeLayout.CENTER_IN_PARENT);
			logoBR.setVisibility(View.GONE);
			if(isSkipButton){
				btnCPort.setVisibility(View.GONE);
			}else{
				imgCPort.setVisibility(View.GONE);
			}

		}else{
			addParamsL.addRule(RelativeLayout.CENTER_IN_PARENT);
			if(isSkipButton){
				addParamsL.addRule(RelativeLayout.BELOW, btnCPort.getId());
			}else{
				addParamsL.addRule(RelativeLayout.BELOW, imgCPort.getId());
			}
			addParamsL.setMargins(1, width/6, 1, 0);
		}	
		// The page takes the display height from onCreate when known.
		if(heightstatic>0){
			addParamsL.height = heightstatic;	
		}else{
			addParamsL.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		
		
		try{

			// Views added later draw on top, so the close views and logos stay above the page.
			relLayout.addView((WebView)v, addParamsL);

			if(isSkipButton){
				relLayout.addView(btnCPort);
				relLayout.addView(btnLLand);
			}else{
				relLayout.addView(imgCPort);
				relLayout.addView(imgCland);
			}
			relLayout.addView(logoTL);
			relLayout.addView(logoTR);
			relLayout.addView(logoTC);

			relLayout.addView(logoBL);
			relLayout.addView(logoBC);
			relLayout.addView(logoBR);
			
			try
			{
				// Native ads replace the host's content; full-screen ads become this activity's
				// content.
				if(isNativeAd){
					customLayout.removeAllViews();
					customLayout.addView(relLayout);
				}
				else{
					if(relLayout!=null)
					{
						setContentView(relLayout);
					}

				}

			}catch(Exception ex){
				DebugTrack.SendExceptionReport(ex.toString(), "displayInterstitial", strDownloadUrl,AlberenConstants.strPublisherId, strZId, "", "DisplayAds", 2170);
			}

			// Close-view reveal and the click delay start only after the views are attached.
			Delay_tvSkip();

		}catch(Exception ex){

			DebugTrack.SendExceptionReport(ex.toString(), "displayInterstitial", strDownloadUrl,
					AlberenConstants.strPublisherId, strZId,"", "DisplayAds", 2178);

		}
	}
	
	/* Vaildating the email method */
	private boolean isValidEmail_id(String paramString) {
		Pattern localPattern = null;
		Matcher localMatcher = null;

		try {
			String str = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			localPattern = Pattern.compile(str);
			localMatcher = localPattern.matcher(paramString);
		} catch (Exception ex) {
			DebugTrack.SendExceptionReport(
					ex.toString(),
					"isValidEmail_id()",
					"",
					"",
					"", "", "DisplayAds", 0);
		}
		return localMatcher.matches();
	}

	
	
	/**
	 * Call launched with Start URL Method
	 * @param pkg Name of the package
	 * @param activity Name of the activity
	 */
	private void launchComponent(String pkg, String activity) {
        try {           
            // Launcher-style explicit intent in a new task, after which this activity closes.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(pkg, activity));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
        	DebugTrack.SendExceptionReport(ex.toString(), "launchComponent()", "",
					"",
					"", "", "DisplayAds", 0);
        }
    }
	
	/*	Log icon visibility */
	private void logIconVisivility(int topLeft, int topCenter, int topRight, int bottomLeft, int bottomRight, int bottomCenter) {
		// The "banner" ad type hides every logo whatever is asked; note the parameters end with
		// bottom right before bottom center.
		if(AlberenConstants.bannerAdType.equalsIgnoreCase("banner")) {
			logoTL.setVisibility(View.GONE);
			logoTC.setVisibility(View.GONE);
			logoTR.setVisibility(View.GONE);

			logoBL.setVisibility(View.GONE);
			logoBR.setVisibility(View.GONE);
			logoBC.setVisibility(View.GONE);
		} else {
			logoTL.setVisibility(topLeft);
			logoTC.setVisibility(topCenter);
			logoTR.setVisibility(topRight);

			logoBL.setVisibility(bottomLeft);
			logoBR.setVisibility(bottomRight);
			logoBC.setVisibility(bottomCenter);

		}
	}
	
	/*	Dispaly Skip button and Log icon in drawable */
	private void logoDrawable(Context context)
	{
		// Create the ImageViews
		if(isSkipButton) {
			// Only the pair matching isSkipButton is created; the other pair keeps its earlier
			// value, possibly null.
			btnCPort = closeButton();
			btnLLand = closeButton();
		} else {
			imgCPort = closeButton(LogoDrawable.Close.decodeImage(context));
			imgCland = closeButton(LogoDrawable.Close.decodeImage(context));
		}
		
		// Six separate logo views, one per position, so any single one can be shown.
		logoTL = getButton(LogoDrawable.Logo.decodeImage(context));
		logoTC = getButton(LogoDrawable.Logo.decodeImage(context));
		logoTR = getButton(LogoDrawable.Logo.decodeImage(context));

		logoBL = getButton(LogoDrawable.Logo.decodeImage(context));		
		logoBR = getButton(LogoDrawable.Logo.decodeImage(context));
		logoBC = getButton(LogoDrawable.Logo.decodeImage(context));
	}
	
	/**
	 * This Method used to launch next activity
	 * @param nextActivityKey tokens holding the package name and the class name
	 */
	private void newNextActivity(StringTokenizer nextActivityKey)
	{
		// Tokens are "package|Class" and the class is made relative to the package, so
		// "com.example.app|Main" starts com.example.app.Main; a missing second token throws to the
		// caller's catch.
		String tempPkgname=nextActivityKey.nextToken().toString();
		String tempClassName=tempPkgname+"."+nextActivityKey.nextToken().toString();
		launchComponent(tempPkgname, tempClassName);

	}

	
	/* Method call to open url in in app browser */
	private void openInAppBrowser(Context context, String url) {
		// Macros are replaced first, then spaces become %20 so the URL parses.
		try {
			url = MacroHandling.MacroReplacing(url, "url");
			url = url.replaceAll(" ", "%20");
			boolean isNewTask = true;
			String params = "";
			// Browser setting "0" uses the in-app browser; anything else hands the URL to the
			// system with ACTION_VIEW and keeps this activity open.
			if (AlberenConstants.strBrowser.equalsIgnoreCase("0")) {
				// Native: in-app browser in a new task with no return path, and the host is
				// emptied.
				if(isNativeAd){
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					InAppBrowser.open(context, url, false, "");
					customLayout.removeAllViews();
				}
				else{

					// "pre" opens in the same task and returns to the first activity; "mid" does
					// the same but clears the path so it is used once; "post" opens in a new task
					// with the path.
					if (strLocBanner.equalsIgnoreCase("pre")) {
						isNewTask = false;
						params = AlberenConstants.strFirstActivityPath;
					}

					if (strLocBanner.equalsIgnoreCase("mid")) {
						isNewTask = false;
						params = AlberenConstants.strFirstActivityPath;
						AlberenConstants.strFirstActivityPath = "";
					}

					if (strLocBanner.equalsIgnoreCase("post")) {
						params = AlberenConstants.strFirstActivityPath;
					}

					InAppBrowser.open(context, url, isNewTask, params);
					finish();
				}

			} else {
				// System browser via an implicit VIEW intent; with no app able to handle it,
				// startActivity throws and the failure is reported.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(
					e.toString(),
					"openInAppBrowser()",
					"",
					"",
					"", "", "DisplayAds", 0);
		}
	}

	/**
	 * Ad view with id 4 goes first, then the selected close pair, then all six logos, so controls
	 * draw above the ad.
	 */
	private void relLayoutView(){

		v.setLayoutParams(adViewLayout);
		v.setId(4);
		relLayout.addView(v);

		if(isSkipButton){
			relLayout.addView(btnCPort);
			relLayout.addView(btnLLand);
		}else{
			relLayout.addView(imgCPort);
			relLayout.addView(imgCland);
		}

		relLayout.addView(logoTL);
		relLayout.addView(logoTC);
		relLayout.addView(logoTR);

		relLayout.addView(logoBL);
		relLayout.addView(logoBC);
		relLayout.addView(logoBR);
	}
	
	private void sendMraidTracking(String action, String pos, String unique, String url){
		// The URL must contain "?"; otherwise the next line throws, and callers catch it.
		String[] getParams= url.split("\\?");
		String getbannerid = "";
		String getzoneid = "";
		String mraidtracking = "";
		String finalMraidTrackingUrl = "";
		// after spliting url to get params
		for(int i=0;i<getParams[1].split("\\&").length;i++){

			// Any query parameter whose text contains "bannerid" or "zoneid" is kept whole, and a
			// later match replaces an earlier one; "bannerid=12&zoneid=34" gives "bannerid=12" and
			// "zoneid=34".
			if(getParams[1].split("\\&")[i].toString().contains("bannerid"))
			{
				getbannerid = getParams[1].split("\\&")[i].toString();
			}

			if(getParams[1].split("\\&")[i].toString().contains("zoneid"))
			{
				getzoneid = getParams[1].split("\\&")[i].toString();
			}

		}
		// Placeholders in the template are swapped for the banner and zone pairs, the event name,
		// the placement and the unique value.
		mraidtracking = AlberenConstants.strMraidtrackingUrl;
		mraidtracking = mraidtracking.replace("bid=000", getbannerid);
		mraidtracking = mraidtracking.replace("zid=0000", getzoneid);
		mraidtracking = mraidtracking.replace("me=open", "event="+action);
		mraidtracking = mraidtracking.replace("bl=", "bl="+pos);
		mraidtracking = mraidtracking.replace("unique=1", "unique="+unique);
		finalMraidTrackingUrl = mraidtracking;
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
		{ 
			// Extra parameters are appended before the beacon is queued on the tracking pool.
			TrackingProcessor vp= new TrackingProcessor(finalMraidTrackingUrl+"&"+AlberenConstants.replaceParameter,"MraidTracking",pos);
			TrackingPool.getExecutorThread().execute(vp);
		}
	}

	/**
	 * All four mute icons share one toggle, so any of them flips the same state.
	 */
	private void muteButtonListener() {
		try {
			unmPort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// flagmute true means sound is on, so a tap mutes with volume 0 and the mute
					// icon; otherwise it restores volume 1.
					if (flagmute) {
						muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
					} else {
						muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
					}
				}
			});
			unmLand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (flagmute) {
						muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
					} else {
						muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
					}
				}
			});
			unmLand0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (flagmute) {
						muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
					} else {
						muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
					}
				}
			});
			unmPort0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (flagmute) {
						muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
					} else {
						muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
					}
				}
			});
		} catch (Exception ex) {
			DebugTrack.SendExceptionReport(ex.toString(),
					"muteButtonListener()", "", "", "", "",
					"DisplayAds", 0);
		}
	}
	
	/**
	 * The volume applies to both channels; mpevent is set in onPrepared, so this needs a prepared
	 * player.
	 */
	private void muteIcon(Drawable bitmap, boolean muteFlag, int i) {
		unmPort.setImageDrawable(bitmap);
		unmPort0.setImageDrawable(bitmap);
		unmLand.setImageDrawable(bitmap);
		unmLand0.setImageDrawable(bitmap);
		flagmute=muteFlag;
		mpevent.setVolume(i, i);
	
	}
	
	/**
	 * Runs once a second on the handler's thread and writes the whole seconds left into all four
	 * countdown labels.
	 */
	@SuppressLint("HandlerLeak")
	private void mediaPlayerMonitor() {
		  try {
			  // v must be a VideoView; any other view makes the cast throw and the silent catch
			  // skips the update.
			  if ((VideoView)v != null) {
				  int duration = ((VideoView)v).getDuration();
				// At the end of playback the labels are updated once more and the trackers
				// stopped.
				if(duration == ((VideoView)v).getCurrentPosition()){
					 int duration1 = ((VideoView)v).getDuration();	
					  int duration2 = ((VideoView)v).getCurrentPosition();					
					  // Integer division of the remaining milliseconds, so 30000 minus 12500 gives
					  // 17; 0 leaves the previous text.
					  duration = (duration1-duration2)/1000;
					
					  // Two or more seconds show plainly, one second gets a leading space.
					  if(duration>1){
							timeremainingTop.setText(duration+"");
							timeremainingTopL.setText(duration+"");
							timeremainingBottom.setText(duration+"");
							timeremainingBottomLandscape.setText(duration+"");	
						}else if(duration>0){
							timeremainingTop.setText(" "+duration);
							timeremainingTopL.setText(" "+duration);
							timeremainingBottom.setText(" "+duration);
							timeremainingBottomLandscape.setText(" "+duration);	
						}
					sutdownRemaining();
				}else{    				
					 int duration3 = ((VideoView)v).getDuration();	
					  int duration4 = ((VideoView)v).getCurrentPosition();					
					  duration = (duration3-duration4)/1000;
					
					  if(duration>1){
							timeremainingTop.setText(duration+"");
							timeremainingTopL.setText(duration+"");
							timeremainingBottom.setText(duration+"");
							timeremainingBottomLandscape.setText(duration+"");	
						}else if(duration>0){
							timeremainingTop.setText(" "+duration);
							timeremainingTopL.setText(" "+duration);
							timeremainingBottom.setText(" "+duration);
							timeremainingBottomLandscape.setText(" "+duration);	
						}
				}
			  }
		}catch(Exception e) {
			
		}
	}

	// Interface for sending SMS
	public static boolean sendSms(Context context, String body, String recipient) {

		// Wraps the single recipient in a one-element list.
		return sendSms(context, body, Collections.singletonList(recipient));
	}

	@SuppressLint("NewApi")
	public static boolean sendSms(Context context, String body, List<String> recipients) {

		try{
			// Recipients are comma-joined into the sms: URI and also passed as extras, since apps
			// read different keys.
			String recipientList = TextUtils.join(",", recipients);

			Uri smsUri = Uri.parse("sms:" + recipientList);

			Intent smsIntent = new Intent();
			smsIntent.setData(smsUri);
			// Body is set under both the standard text key and "sms_body".
			smsIntent.putExtra(Intent.EXTRA_TEXT, body);
			smsIntent.putExtra("sms_body", body);
			smsIntent.putExtra("address", recipientList);

			// KitKat and later use SENDTO; the default SMS app is pinned only below LOLLIPOP_MR1.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				smsIntent.setAction(Intent.ACTION_SENDTO);

				// We're starting this Intent outside of an Activity context
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				String defaultSmsPackageName;
				defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

				if ((defaultSmsPackageName != null) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) )
				{ 
					smsIntent.setPackage(defaultSmsPackageName);
				}
			} else 
			{
				// Older versions open the SMS app by MIME type.
				smsIntent.setAction(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
			}

			// Only a missing handler returns false; any other failure is reported and still
			// returns true.
			try {
				context.startActivity(smsIntent);
			} catch (ActivityNotFoundException e) {
				DebugTrack.SendExceptionReport(e.toString(), "sendSms()", "", "", "", "", "DisplayAds", 0);
				return false;
			}
		}catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "sendSms()", "", "", "", "", "DisplayAds", 0);
		}
		return true;
	}
	/**
	 * Saves the current brightness, 100 if unset, then writes a fixed 125 on the 0 to 255 scale;
	 * without permission to change system settings the write throws and is reported.
	 */
	private void setBrightness() {

		try {
			//get the current brightness
			AlberenConstants.screenBrightness = android.provider.Settings.System.getInt(mContext.getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS,100);
			//set a fixed brightness when brightness control is enabled
			if(AlberenConstants.isBrightControl)
				android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,125);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "setBrightness()", "", "", "", "", "DisplayAds", 0);
		}
	}
	private void setLogoPostion() {
		try{
			// Bottom logos are width/5 by width/10, 384x192 px at a width of 1920.
			lpLogoBottomL = new RelativeLayout.LayoutParams(width/5, width/10);
			lpLogoBottomL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpLogoBottomL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			logoBL.setLayoutParams(lpLogoBottomL);
			lpLogoBottomC = new RelativeLayout.LayoutParams(width/5, width/10);
			lpLogoBottomC.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpLogoBottomC.addRule(RelativeLayout.CENTER_IN_PARENT);
			logoBC.setLayoutParams(lpLogoBottomC);
			lpLogoBottomR = new RelativeLayout.LayoutParams(width/5, width/10);
			lpLogoBottomR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpLogoBottomR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			logoBR.setLayoutParams(lpLogoBottomR);
			// Close views start hidden until Delay_tvSkip reveals them.
			if(isSkipButton){
				btnLLand.setVisibility(Button.GONE);btnCPort.setVisibility(Button.GONE);
			}else{
				imgCPort.setVisibility(ImageView.GONE);imgCland.setVisibility(ImageView.GONE);
			}
			// Native ads save the real logo position and force "topcenter"; every native exit path
			// restores it from strLogoPositionTempNative.
			if(isNativeAd)
			{
				AlberenConstants.strLogoPositionTempNative = AlberenConstants.strLogoPosition;
				AlberenConstants.strLogoPosition = "topcenter";
			}
			if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft"))
			{
				// FOR SHOWING THE TOP LEFT
				logIconVisivility(ImageView.VISIBLE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE);

			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter"))
			{
				// FOR SHOWING THE TOP CENTER
				logIconVisivility(ImageView.GONE,ImageView.VISIBLE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("topright"))
			{
				// FOR SHOWING THE TOP RIGHT
				logIconVisivility(ImageView.GONE,ImageView.GONE,ImageView.VISIBLE,ImageView.GONE,ImageView.GONE,ImageView.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft"))
			{
				// FOR SHOWING THE BOTTOM LEFT
				logIconVisivility(ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.VISIBLE,ImageView.GONE,ImageView.GONE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter"))
			{
				// FOR SHOWING THE BOTTOM CENTER
				logIconVisivility(ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.VISIBLE);
			}
			else if(AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright"))
			{
				// FOR SHOWING THE BOTTOM RIGHT
				logIconVisivility(ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.VISIBLE,ImageView.GONE);
			}
			// Non-video native ads without a cross button show no logo at all.
			if(isNativeAd && !AlberenConstants.isNativeCrossButton && !bannerType.equalsIgnoreCase("video"))
			{
				try{
					logIconVisivility(ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE,ImageView.GONE);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}catch(Exception e){
			DebugTrack.SendExceptionReport(e.toString(), "setLogoPostion()", "", "", "", "", "DisplayAds", 0);
		}
	}
	/**
	 * "0" means sound on; any other value starts muted. onPrepared applies the flag to the player.
	 */
	private void setMuteFromServer() {
		try{
			if(AlberenConstants.strmute.equalsIgnoreCase("0"))
				flagmute = true ;
			else
				flagmute = false;
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setMuteFromServer()", "", "", "", "", "DisplayAds", 0);
		}
	}
	private void setViewTheme(Context context) {

		try{
			// A new container is made on each call, so views added earlier are dropped with the
			// old one.
			relLayout = new RelativeLayout(AlberenConstants.appContext);

			// "white" and "black" map to "0" and "1"; any other theme keeps the previous value.
			if(AlberenConstants.strTheme.equalsIgnoreCase("white"))
				AlberenConstants.strAjTheme ="0";
			if(AlberenConstants.strTheme.equalsIgnoreCase("black"))
				AlberenConstants.strAjTheme="1";

			// Close and logo views are created in both branches; only the background colour and
			// theme differ.
			if(AlberenConstants.strAjTheme.equalsIgnoreCase("1"))
			{
				logoDrawable(AlberenConstants.appContext);
				relLayout.setBackgroundColor(Color.BLACK);
			}
			else
			{
				logoDrawable(AlberenConstants.appContext);
				relLayout.setBackgroundColor(Color.WHITE);
			}
			try
			{
				if(AlberenConstants.strAjTheme.equalsIgnoreCase("1"))
				{
					setTheme(android.R.style.Theme_Black_NoTitleBar);
				}
				else
				{
					setTheme(android.R.style.Theme_Light_NoTitleBar);
				}
			}catch(Exception e){
			}
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "setViewTheme()", "", "", "", "", "DisplayAds", 0);
		}
	}
	/**
	 * Polls the shared player once a second to fire the impression and stage beacons for audio
	 * ads.
	 */
	private void startAudioDuration() {

		threadSendAudioTraking = new Thread(new Runnable() {
			boolean boolAdSetVisible=false;
			boolean boolImpressionVideoHit=false;
			@Override
			public void run() {
				// Ends when boolRunningAudio is cleared; an interrupt only re-sets the interrupt
				// flag, so the flag is what stops the loop.
				while(boolRunningAudio == true)
				{
					try{
						Thread.sleep(1000);

						if (AlberenConstants.mp.isPlaying()){
							Double currentPlayed = Double.parseDouble(""+AlberenConstants.mp.getCurrentPosition());

							if(!boolAdSetVisible && currentPlayed > dAdDisplayDelay)
							{
								boolAdSetVisible = true;
							}
							// Impression is sent from a separate thread so network work does not
							// delay the poll; the flag is set inside that thread.
							if(!boolImpressionVideoHit)
							{
								new Thread (new Runnable(){
									public void run() {
										boolImpressionVideoHit=true;
										hitImpressionForVideo();
									}
								}).start();
							}
							// Percentage of the media already played
							Double remainingDurationLength = Double.parseDouble(""+AlberenConstants.mp.getDuration()) - AlberenConstants.mp.getCurrentPosition();
							// Played share is 100 minus the remaining share: 30000 ms total at
							// position 7500 leaves 22500, which is 75, giving 25.0.
							Double remPer = (remainingDurationLength / (Double.parseDouble(""+AlberenConstants.mp.getDuration()))) * 100;
							remPer = 100.0 - remPer;
							VideoViewedPercentage = RoundTo2Decimals(remPer);
							sendVastTracking(VideoViewedPercentage);
						}
					}catch(InterruptedException e){
						Thread.currentThread().interrupt();
					}catch (IllegalStateException e) {
					}catch(Exception e)
					{
					}
				}
			}
		});
		threadSendAudioTraking.start();
	}
	/**
	 * Rounds to two decimals: 33.3333 becomes 3333.33, rounds to 3333, then 33.33.
	 */
	double RoundTo2Decimals(double val) {
		return Math.round(val * 100.0) / 100.0;
	}
	public void audioTracking() 
	{
		try{
			// A list longer than five characters is split on "|" and each URL queued; otherwise
			// the current track URL is cleared.
			if(strVdTURL.length() > 5)
			{    strCurrentVideoTrackURL=strVdTURL;
			String strURLs[]=strCurrentVideoTrackURL.split("\\|");
			for(int i=0;i<strURLs.length;i++){// Number of tracking URLs
				TrackingProcessor logTracking=new TrackingProcessor(strURLs[i],"VideoTrackURL","");
				TrackingPool.getExecutorThread().execute(logTracking);
			}
			}
			else
				strCurrentVideoTrackURL = "";
		}catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "audioTracking()", "", "", "", "", "DisplayAds", 0);
		}
	}
	public void customView(Context context, ViewGroup viewBanner) 
	{
		try {
			// "banner" starts a refreshing timer that re-renders in the given group; any other
			// type renders a native ad once.
			if(AlberenConstants.bannerAdType.equalsIgnoreCase("banner"))
			{
				//Initialization Runtime variable
				APC.getInstance().initializingRuntimeVariables();
				this.viewBanner=viewBanner;
				this.bannerZoneId = AlberenConstants.strStartZoneId;
				this.bannerAdFrom  = AlberenConstants.adFrom ;

				//START AD
				stopHeaderTask();
				timerBannerTask(context,this.viewBanner,bannerZoneId,bannerAdFrom);
			}else
				displayNativeAds(context,viewBanner);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds", 0);
		}
	}

	public void displayBanner()
	{
		try
		{
			// Old ad views are removed first so a refresh does not stack views.
			if(relLayout!=null)
			{
				relLayout.removeAllViews();
				relLayout.invalidate();
			}
			DisplayAds.isExpanded = false;
			// A ".zip" download that is not video is treated as an MRAID bundle.
			if(strBannerType.contains(".zip") && !strBFound.contains("video"))
			{
				strBFound = "mraid";
			}
			// Video, image and HTML ads count the display only when the id is longer than one
			// character, and save day and session capping before showing.
			if(strBFound.equalsIgnoreCase("video"))
			{
				if(strBId.length()>1)
					Database.getInstance().updateBannerCounter(strBId);
				SessionManager.saveUserDayCapping();
				SessionManager.saveUserSessionCapping();
				displayVideo();
			}
			else if(strBFound.equalsIgnoreCase("interstitial")||strBFound.equalsIgnoreCase("image") || strBFound.equalsIgnoreCase("html")){
				if(strBId.length()>1)
					Database.getInstance().updateBannerCounter(strBId);
				SessionManager.saveUserDayCapping();
				SessionManager.saveUserSessionCapping();
				if(!Parameter.getInstance().getPackageName(AlberenConstants.appContext).equalsIgnoreCase("com.gaana")){
					displayInterstitial();
				}else{
					launchNextActivity(20);
				}
			}
			else if(strBFound.equalsIgnoreCase(""))
			{
				// An empty type means no ad: a failure report is sent when enabled, then the flow
				// moves on.
				try
				{
					if(AlberenConstants.isFailureTrackingActive)
					{
						DebugTrack.SendFailureReport();
					}
				}catch(Exception e)
				{}
				launchNextActivity(20);
			}
		}
		catch (Exception e) 
		{
			DebugTrack.SendExceptionReport(e.toString(), "displayBanner()", "", "", "", "", "DisplayAds", 0);
		}

		// Outside the try, so MRAID is handled after the other branches, including after one that
		// threw.
		if(strBFound.equalsIgnoreCase("mraid"))
		{

			// A value of 1 means an MRAID banner is already showing; setting it to 1 claims the
			// slot, and a busy slot sets 10 and moves on.
			if(CustomView.isDisplayBanners!=1)
			{
				CustomView.isDisplayBanners=1;
				if(strBId.length()>1)
					Database.getInstance().updateBannerCounter(strBId);
				if(strBPath.contains("file://"))
				{
					strBPath = strBPath + "mraid/index.html";
				}
				else
				{
					strBPath = "file://" + strBPath + "mraid/index.html";
				}
				File file1 = new File(strBPath.replace("file://", "").intern());
				if(mraidView != null)
				{
					mraidView.removeAllview();
				}
				// Any earlier MRAID view is cleared before a new one is built.
				mraidView = new CustomView(this,strBPath);
				displayMraid(mraidView);
			}
			else
			{
				CustomView.isDisplayBanners = 10;
				launchNextActivity(20);
			}
		}
	}

	public void displayInterstitial()
	{
		try
		{
			if(strBPath.equals("") || strBPath.equalsIgnoreCase("file://"))
			{
				// A banner that is not prefetched but has a download URL shows the remote image
				// inside minimal HTML; otherwise the flow moves on.
				if(BannerDetail.getInstance().getBannerPreFetch().equalsIgnoreCase("false") && !BannerDetail.getInstance().getDownloadUrl().equalsIgnoreCase(""))
				{
					String strTempPath = MacroHandling.MacroReplacing(BannerDetail.getInstance().getDownloadUrl(),"url");
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter);
					if(!strBPath.contains("file://"))
					{
						strBPath = "file://" + strBPath; 
					}
					// htmlEncode escapes quotes and angle brackets, so the URL cannot break out of
					// the src attribute.
					html = String.format("<html><head><script></script></head><body style=\"text-align: center; padding: 0px; margin:0px; vertical-align: center;\"><img src = \"%s\" /></body></html>", TextUtils.htmlEncode(strTempPath));
					interstitialMethod(false);
				}
				else
				{
					launchNextActivity(20);
				}
			}
			else
			{
				// A local creative exists, so the display counter is marked for update.
				AlberenConstants.changeDisplayCounter = true;
				if(strBPath.contains("htmlPath"))
				{
					// HTML banners stay 5000 ms longer than the close time.
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;

					try
					{
						// The part after "file://htmlPath-" is either Base64-encoded html or a URL
						String arrSplitedString[] =strBPath.split("file://htmlPath-");
						String strEncodedValue = arrSplitedString[1];
						
						// A value with no URI scheme is treated as Base64 HTML and decoded with
						// the platform charset; a value with a scheme is fetched by bannerAsync.
						if(Uri.parse(strEncodedValue).getScheme()==null)
						{
							byte[] decodedData = Base64.decode(strEncodedValue,Base64.DEFAULT);
							html = new String(decodedData);
							interstitialMethod(false);
							if(AlberenConstants.adFrom.equalsIgnoreCase("2"))
							{
								String strURL = AlberenConstants.AjMediationHitUrl + "&en=" +AlberenConstants.adHostName + "&zid=" + AlberenConstants.strDisplayVideoZoineId; 
								TrackingProcessor logTracking = new TrackingProcessor(strURL,"","");
								TrackingPool.getExecutorThread().execute(logTracking);
							}
						}
						else
						{
							// Macros are replaced before the URL is fetched in the background.
							html = MacroHandling.MacroReplacing(strEncodedValue,"url");
							new bannerAsync().execute(html);
						}

						isHtmlJsBanner = true;
						// Clicks on HTML banners are handled inside the page, so the click URL is
						// cleared.
						strClickURL="";

					}catch(Exception e)
					{
						DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial", strDownloadUrl, AlberenConstants.strPublisherId, strZId, "", "DisplayAds", 1961);
					}
				}
				else
				{
					// Plain image creative: shown through the same HTML wrapper with a file URL.
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter);
					if(!strBPath.contains("file://"))
					{
						strBPath = "file://" + strBPath;
					}
					html = String.format("<html><head><script></script></head><body style=\"text-align: center; padding: 0px; margin:0px; vertical-align: center;\"><img src = \"%s\" /></body></html>", TextUtils.htmlEncode(strBPath));
					interstitialMethod(false);
				}
			}
		}catch(Exception e)
		{
			DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial()", "", "", "", "", "DisplayAds", 0);
			launchNextActivity(20);
		}
	}

	@SuppressLint("NewApi")
	public void displayVideo() {
		TrackingProcessor mTrackingProcessor;
		try {
			// Source "2" reports a mediation hit for this host and zone before showing.
			if (AlberenConstants.adFrom.equalsIgnoreCase("2")) {
				mTrackingProcessor = new TrackingProcessor(AlberenConstants.AjMediationHitUrl
						+ "&en=" + AlberenConstants.adHostName
						+ "&zid=" + AlberenConstants.strDisplayVideoZoineId, "", "");
				TrackingPool.getExecutorThread().execute(mTrackingProcessor);
			}
			AlberenConstants.strAdtypeIdforCallBack = "video";
			AlberenConstants.changeDisplayCounter = true;
			if (!strBPath.contains("file://"))
				strBPath = "file://" + strBPath;
			v = new VideoView(mContext);
			// Landscape and full screen are requested once per activity.
			if (boolOrientationLandscape) {
				if (!boolAddedOrientation) {
					boolAddedOrientation = true;
					try {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
					} catch (Exception e) {
						DebugTrack.SendExceptionReport("" + e.toString(), "displayVideo", strDownloadUrl,
								AlberenConstants.strPublisherId, strZId, "", "displayAds", 1420);
					}
				}
			}
			// showVideo sets the source, listeners and trackers on the VideoView made just above.
			try {
				showVideo();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport("" + e.toString(), "displayVideo", strDownloadUrl,
						AlberenConstants.strPublisherId, strZId, "", "DisplayAds", 1455);
			}
			// Every branch adds the same view tree.
			try {
				if (AlberenConstants.btnTopPositoion) {
					relLayoutView();
				} else {
					if (!boolOrientationLandscape) {
						relLayoutView();
					} else {
						relLayoutView();
					}
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}

			// Landscape top bar, aligned to the top of the video; at a width of 1920 its top
			// margin is 112 px and its right margin 76 px.
			fRLTopLand = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams llParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			llParams0.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			// Margins scale with width so the bar clears the close view.
			llParams0.setMargins(0, width / 17, width / 25, 5);
			fRLTopLand.setLayoutParams(llParams0);

			// Countdown box is width/20 square, 96 px at a width of 1920.
			RelativeLayout.LayoutParams rlpLeftLand = new RelativeLayout.LayoutParams(width / 20, width / 20);

			// With a bottom-left logo the countdown moves to the bottom right; with the listed
			// positions it goes bottom left with a width/15 margin; "topleft" matches neither, so
			// the box keeps the bar's top-left default.
			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlpLeftLand.setMargins(0, 0, 0, 0);
			}
			// The same position test places the mute icon next to the countdown.
			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")) {
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlpLeftLand.setMargins(width / 15, 0, 0, 0);
			}

			timeremainingTopL = new TextView(mContext);
			timeremainingTopL.setBackgroundDrawable(LogoDrawable.RedTimeRemaining.decodeImage(mContext));
			timeremainingTopL.setTextColor(Color.WHITE);
			if (isNativeAd) {
				timeremainingTopL.setTextSize(11);
				timeremainingTopL.setPadding(7, 2, 2, 0);
			} else {
				timeremainingTopL.setTextSize(15);
				timeremainingTopL.setPadding(9, 6, 0, 0);
			}
			timeremainingTopL.setLayoutParams(rlpLeftLand);
			fRLTopLand.addView(timeremainingTopL);

			// Mute icon for the landscape top bar, mirroring the countdown placement.
			RelativeLayout.LayoutParams rlpRightLand = new RelativeLayout.LayoutParams(width / 20, width / 20);

			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {
				rlpRightLand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlpRightLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlpRightLand.setMargins(0, 0, width / 16, 0);
			}
			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")) {
				rlpRightLand.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				rlpRightLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlpRightLand.setMargins(10, 0, 0, 0);
			}

			unmLand0 = new ImageView(mContext);
			unmLand0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
			unmLand0.setLayoutParams(rlpRightLand);

			fRLTopLand.addView(unmLand0);
			relLayout.addView(fRLTopLand);

			// Portrait top bar, shifted 60 px up on API 16 and later, where setY exists.
			fRLTopPort = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams fRlpport0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			fRlpport0.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			fRlpport0.setMargins(0, width / 30, width / 25, 5);

			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					// setY exists only from API 16, hence the version check.
					fRLTopPort.setY(-60.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}

			fRLTopPort.setLayoutParams(fRlpport0);

			RelativeLayout.LayoutParams rlpRight = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			timeremainingTop = new TextView(mContext);
			timeremainingTop.setTextColor(Color.GRAY);
			timeremainingTop.setTextSize(10);
			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					timeremainingTop.setX(-10.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}
			timeremainingTop.setLayoutParams(rlpRight);
			fRLTopPort.addView(timeremainingTop);

			// Mute icon beside the portrait top countdown, nudged 10 px right.
			RelativeLayout.LayoutParams rlpRightPort = new RelativeLayout.LayoutParams(width / 20, width / 20);
			rlpRightPort.addRule(RelativeLayout.ALIGN_BASELINE, timeremainingTop.getId());
			rlpRightPort.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmLand = new ImageView(mContext);
			unmLand.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));
			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					unmLand.setX(10.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}

			unmLand.setLayoutParams(rlpRightPort);
			fRLTopPort.addView(unmLand);
			relLayout.addView(fRLTopPort);

			// Portrait bottom bar below the video; with a bottom-left logo it aligns right, and
			// native ads get small margins.
			fRLBottom = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams fRlpport1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			fRlpport1.addRule(RelativeLayout.BELOW, v.getId());

			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {
				fRlpport1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, v.getId());
			}

			if (isNativeAd) {
				fRlpport1.setMargins(5, width / 50, 5, 5);
			}
			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					fRLBottom.setY(-60.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}
			fRLBottom.setLayoutParams(fRlpport1);

			// Native ads size the icon from the host width, videowidth/15, instead of the screen
			// width.
			RelativeLayout.LayoutParams llpMainBottomPort = new RelativeLayout.LayoutParams(width / 20, width / 20);
			if (isNativeAd) {
				llpMainBottomPort = new RelativeLayout.LayoutParams(videowidth / 15, videowidth / 15);
			}
			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {
				llpMainBottomPort.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				llpMainBottomPort.setMargins(0, 0, width / 13, 5);
			} else {
				llpMainBottomPort.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			unmPort = new ImageView(mContext);
			unmPort.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));

			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					unmPort.setX(10.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}

			unmPort.setLayoutParams(llpMainBottomPort);
			fRLBottom.addView(unmPort);

			// The countdown sits one icon width plus 20 px from the left, or near the right for a
			// bottom-left logo.
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width / 20, width / 20);
			int loc = width / 20;
			if (isNativeAd) {
				llp = new RelativeLayout.LayoutParams(videowidth / 15, videowidth / 15);
				loc = videowidth / 15;
			}
			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {

				llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, unmPort.getId());
				llp.setMargins(0, 0, 10, 10);
			} else {
				llp.setMargins(loc + 20, 0, 0, 10);
			}
			timeremainingBottom = new TextView(mContext);
			timeremainingBottom.setBackgroundDrawable(LogoDrawable.RedTimeRemaining.decodeImage(mContext));
			timeremainingBottom.setTextColor(Color.WHITE);
			if (isNativeAd) {
				timeremainingBottom.setTextSize(11);
				timeremainingBottom.setPadding(7, 3, 2, 0);
			} else {
				timeremainingBottom.setTextSize(15);
				timeremainingBottom.setPadding(9, 6, 0, 0);
			}
			timeremainingBottom.setLayoutParams(llp);
			fRLBottom.addView(timeremainingBottom);
			relLayout.addView(fRLBottom);

			// Landscape bottom bar at the container's bottom edge.
			fRLBottomLand = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams fRlp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			fRlp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			fRlp3.setMargins(5, width / 42, 5, 10);

			fRLBottomLand.setLayoutParams(fRlp3);

			// Mute icon at the left, with the countdown after it at width/20 plus 20 px.
			RelativeLayout.LayoutParams llp1 = new RelativeLayout.LayoutParams(width / 20, width / 20);
			llp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			unmPort0 = new ImageView(mContext);
			unmPort0.setImageDrawable(LogoDrawable.UnMute.decodeImage(mContext));

			try {
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					unmPort0.setX(10.0F);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds",
						0);
			}

			unmPort0.setLayoutParams(llp1);

			fRLBottomLand.addView(unmPort0);

			RelativeLayout.LayoutParams llp0 = new RelativeLayout.LayoutParams(width / 20, width / 20);
			llp0.setMargins(width / 20 + 20, 0, 0, 0);
			timeremainingBottomLandscape = new TextView(mContext);
			timeremainingBottomLandscape.setTextColor(Color.WHITE);
			if (isNativeAd) {
				timeremainingBottomLandscape.setTextSize(11);
				timeremainingBottomLandscape.setPadding(7, 3, 2, 0);
			} else {
				timeremainingBottomLandscape.setTextSize(15);
				timeremainingBottomLandscape.setPadding(9, 6, 0, 0);
			}
			timeremainingBottomLandscape.setBackgroundDrawable(LogoDrawable.RedTimeRemaining.decodeImage(mContext));
			timeremainingBottomLandscape.setLayoutParams(llp0);

			fRLBottomLand.addView(timeremainingBottomLandscape);

			relLayout.addView(fRLBottomLand);

			// Full-screen ads read the live orientation; native ads keep the value from
			// getScreenOrientation.
			if (!isNativeAd) {
				Configuration configuration = getResources().getConfiguration();
				orientation = configuration.orientation;
			}

			// Portrait shows the bottom bar; landscape shows the landscape bottom bar for top
			// logos and the landscape top bar for bottom logos, so controls avoid the logo.
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				footerLayoutVisivilty(View.VISIBLE, View.GONE, View.GONE, View.GONE);
			else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")) {
				footerLayoutVisivilty(View.GONE, View.VISIBLE, View.GONE, View.GONE);
				fRLTopLand.setVisibility(View.GONE);
			} else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")) {
				footerLayoutVisivilty(View.GONE, View.GONE, View.GONE, View.VISIBLE);

			}
			// Native video replaces the host's content; full-screen video becomes the activity
			// content.
			try {
				if (isNativeAd) {
					customLayout.removeAllViews();
					customLayout.addView(relLayout);
				} else {
					if (relLayout != null)
						setContentView(relLayout);
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport("" + e.toString(), "displayVideo", strDownloadUrl,
						AlberenConstants.strPublisherId, strZId, "", "DisplayAd", 1778);
			}
			// Listeners are attached, then the server mute setting chooses the state that
			// onPrepared applies.
			muteButtonListener();
			setMuteFromServer();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds", 0);
		}
	}

	/**
	 * The argument is not read; getBannerInfo must run first so displayBanner sees this banner's
	 * fields.
	 */
	public void fetchBanner(int iFetchBanner) {
		try {
			getBannerInfo();
			displayBanner();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "fetchBanner()", "", "", "", "", "DisplayAds", 0);
		}
	}

	/**
	 * MRAID content is released before the activity closes.
	 */
	public void finishActivity() {
		try {
			if (mraidView != null) {
				mraidView.removeContent();
				mraidView.removeAllViews();
			}
			finish();
		} catch (Exception e) {
		}
	}

	/**
	 * Equal width and height give ORIENTATION_SQUARE, narrower than tall gives portrait, otherwise
	 * landscape; the result is stored in orientation and returned.
	 */
	public int getScreenOrientation(Context context) {
		try {
			Display getOrient = ((Activity) context).getWindowManager().getDefaultDisplay();
			orientation = 0;
			// The context must be an Activity; otherwise the cast throws, is reported, and
			// orientation stays 0.
			if (getOrient.getWidth() == getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_SQUARE;
			} else {
				if (getOrient.getWidth() < getOrient.getHeight()) {
					orientation = Configuration.ORIENTATION_PORTRAIT;
				} else {
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getScreenOrientation()", "", "", "", "",
					"DisplayAds", 0);
		}
		return orientation;
	}

	/**
	 * Sends each impression in the pipe-separated log list.
	 */
	public void hitImpressionForVideo() {
		try {
			sendMultipleImpressionForVideo(strLogURL);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "hitImpressionForVideo()", "", "", "", "",
					"DisplayAds", 0);
		}

	}

	/**
	 * Host setup: syncs settings and device info, then ends at once when both start and end zones
	 * are active.
	 */
	public void initAdPosition(Context applicationcontext) {
		try {
			AlberenConstants.isPostCalled = true;
			AlberenConstants.isStartInterstitial = false;
			AlberenConstants.isEndInterstitial = false;
			AlberenConstants.appContext = applicationcontext;
			try {
				AlberenConstants.OS_version = Build.VERSION.RELEASE;
				AlberenConstants.brand = Build.MANUFACTURER;
				AlberenConstants.model = Build.MODEL;
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "customView()", "", "", "", "", "DisplayAds",
						0);
			}

			DisplayAds.initConstants();
			AlberenConstants.iCounterForSplashHit = iSetTimeOut;
			APC.getInstance().initializingRuntimeVariables();
			initializelocalVariables();
			if (AlberenConstants.strIsStartZoneActive.equalsIgnoreCase("1"))
				AlberenConstants.isStartInterstitial = true;
			if (AlberenConstants.strIsEndZoneActive.equalsIgnoreCase("1"))
				AlberenConstants.isEndInterstitial = true;

			// Both zones active: the next activity is launched and this one closes at once.
			if (AlberenConstants.isStartInterstitial && AlberenConstants.isEndInterstitial) {
				launchNextActivity(1);
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "initAdPosition()", "", "", "", "", "DisplayAds",
					0);
		}

	}

	/**
	 * Common exit: resets MRAID and campaign state, then returns the user to the first activity or
	 * simply closes, depending on placement and ad kind.
	 */
	public void launchNextActivity(int iNxtActLch) {
		try {
			try {
				// A NoClassDefFoundError from CustomView is ignored so the exit still proceeds.
				CustomView.isDisplayBanners = 10;
			} catch (java.lang.NoClassDefFoundError e) {
			}

			// Prevents onPause from launching the next activity again.
			isNxtActivityLanch = false;
			// View and brightness cleanup must run on the UI thread, since this method is also
			// called from timer and worker threads.
			runOnUiThread(new Runnable() {
				public void run() {
					initCBanner();
					SessionManager.brightnessMethod();
				}
			});
			// Clears the mid-roll flag so a later back press is not handled as mid-roll.
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1"))
				AlberenConstants.strMidInterstitial = "0";
			// No first-activity path means there is nowhere to return, so the activity only
			// closes.
			if (AlberenConstants.strFirstActivityPath.length() == 0) {
				finish();
			} else {

				try {
					// Leaving a pre-roll marks that the post-roll has not run yet.
					if (strLocBanner.equalsIgnoreCase("pre")) {
						AlberenConstants.isPostCalled = false;
					}

					runOnUiThread(new Runnable() {

						public void run() {
							if (relLayout != null) {
								relLayout.removeAllViews();
								relLayout.invalidate();
							}
						}
					});
					// Post-roll closes the stored context as an Activity; full-screen pre and mid
					// start the first activity; native restores the logo and empties the host.
					if (strLocBanner.equalsIgnoreCase("post")) {
						((Activity) mContext).finish();
					} else if (!isNativeAd) {
						Intent intent = new Intent();
						intent.setClassName(mContext, AlberenConstants.strFirstActivityPath);
						startActivity(intent);
						boolMovedToNextActivity = true;
						// This activity closes here only when some zone status is "0"; the final
						// finish below runs in every case.
						if (AlberenConstants.strZoneActiveStatus.contains("0")) {
							finish();
						}
					} else {
						AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
						AlberenConstants.strLogoPositionTempNative = "";
						customLayout.removeAllViews();
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "launchNextActivity()", "", "", "", "",
							"DisplayAds", 0);
				}
			}
			// Reached on every path, so the activity closes even after a failure above.
			finish();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "launchNextActivity()", "", "", "", "",
					"DisplayAds", 0);
		}

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		try {

			// A transient loss stops and releases the shared player. After release,
			// AlberenConstants.mp cannot play again; any call on it throws, and the catch
			// below reports it.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				// Stop playback
				if (AlberenConstants.mp.isPlaying()) {

					AlberenAdSDK.OnVideoChecked("adcl");
					AlberenConstants.mp.stop();
					AlberenConstants.mp.release();
					sutdownRemaining();
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// Permanent loss leaves audio banners playing but stops other media; a transient
				// loss stops any playback.
				if (strBFound.equalsIgnoreCase("audio")) {

				} else {
					if (AlberenConstants.mp.isPlaying()) {

						AlberenAdSDK.OnVideoChecked("adcl");
						AlberenConstants.mp.stop();
						AlberenConstants.mp.release();
						sutdownRemaining();
					}
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onAudioFocusChange()", "", "", "", "",
					"DisplayAds", 0);
		}

	}

	@Override
	public void onBackPressed() {
		try {
			onBackPress = true;
			backPress = true;
			// Trackers stop before beacons are computed, so the reported share is final.
			sutdownRemaining();
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")) {
				AlberenAdSDK.OnVideoChecked("adcl");
			}
			// Rounds down to the last full quarter, so 63.4 gives 50.0; sendVastTracking only
			// fires stages not yet sent.
			if (VideoViewedPercentage > 0) {
				sendVastTracking((double) ((int) (VideoViewedPercentage / 25) * 25));
			}

			// A mid-roll with a path longer than five characters returns to the first activity.
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")
					&& AlberenConstants.strFirstActivityPath.length() > 5) {// middle interstitial
				AlberenConstants.strMidInterstitial = "0";
				onBackPress = false;

				runOnUiThread(new Runnable() {

					public void run() {
						if (relLayout != null) {
							relLayout.removeAllViews();
							relLayout.invalidate();
						}
					}
				});

				try {
					Intent intent = new Intent();
					intent.setClassName(getApplicationContext(), AlberenConstants.strFirstActivityPath);
					startActivity(intent);
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "onBackPressed()", "", "", "", "",
							"DisplayAds", 0);
					finish();
				}
			}
			finish();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onBackPressed()", "", "", "", "", "DisplayAds",
					0);
		}
		// Runs after finish, including when an exception was reported.
		super.onBackPressed();
	}

	/*
	 * click event of skip button that comes after every ad
	 */
	@Override
	public void onClick(View view) {
		try {
			// Portrait close view, either variant.
			if (view == imgCPort || view == btnCPort) {
				AlberenAdSDK.OnVideoChecked("adcl");
				sutdownRemaining();
				// Native close restores the logo position and removes the ad from the host.
				if (isNativeAd) {
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					initCBanner();
					customLayout.removeAllViews();
				} else {
					// Page ads count as skipped only while the keep-visible timer runs and has not
					// reached its limit, and the counter is pushed past it; video counts only
					// before completion.
					if (v instanceof WebView
							|| v instanceof TextView
							|| v == null) {
						if ((timerKeepingSplashVisible != null)
								&& (iTimeOut < iKeepingSplashVisibleTimeOut)) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView
							&& !boolVideoRunCompleted) {
						boolSkipButtonClicked = true;
					}
					// A counted skip exits, stops the timer, stops the trackers and reports an
					// MRAID close when an MRAID view exists.
					if (boolSkipButtonClicked) {
						launchNextActivity(8);
						try {
							if (timerKeepingSplashVisible != null) {
								timerKeepingSplashVisible.cancel();
								timerKeepingSplashVisible.purge();
								timerKeepingSplashVisible = null;
								iTimeOut = 0;

							}
						} catch (Exception e) {
							DebugTrack.SendExceptionReport(e.toString(),
									"onClick()", "", "", "", "", "DisplayAds",
									0);
						}

						
						sutdownRemaining();
						if (mraidView != null) {
							sendMraidTracking(
									AlberenConstants.mClose,
									strLocBanner,
									uniqueNumber,
									strLogURL);
						}
					}
				}
			} else if (view == imgCland|| view == btnLLand) {

				AlberenAdSDK.OnVideoChecked("adcl");

				sutdownRemaining();

				if (isNativeAd) {
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					initCBanner();
					customLayout.removeAllViews();
				} else {
					// Landscape close view: same rules, except a null view does not count as
					// skipped here.
					if (v instanceof WebView
							|| v instanceof TextView) {
						if ((timerKeepingSplashVisible != null)
								&& (iTimeOut < iKeepingSplashVisibleTimeOut)) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView
							&& !boolVideoRunCompleted) {
						boolSkipButtonClicked = true;
					}
					if (boolSkipButtonClicked) {
						launchNextActivity(8);
						sutdownRemaining();
					}
				}
			}
			// A page ad is paused and released after any close click.
			if (v instanceof WebView) {
				((WebView) v).onPause();
				v = null;
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onClick()", "", "",
					"", "", "DisplayAds", 0);

		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		try {
			// Completion reports 100%, so any stage not yet sent fires now.
			VideoViewedPercentage = 100.0;
			sendVastTracking(VideoViewedPercentage);
			boolRunning = false;
			boolVideoRunCompleted = true;
			sutdownRemaining();
			// When a skip already handled the exit, completion does not launch the next activity
			// again.
			if (!boolSkipButtonClicked) {
				launchNextActivity(9);
				sutdownRemaining();
			}
			try {
				if (isNativeAd) {
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					customLayout.removeAllViews();
				}
			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCompletion()", "", "",
						"", "", "DisplayAds", 0);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onCompletion()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			mDisplay = getWindowManager().getDefaultDisplay();
			if (!isNativeAd) {
				// Waits 200 ms so the video has its new size before margins are computed.
				new Handler().postDelayed(new Thread() {
					@Override
					public void run() {
						try {
							if (!isNativeAd) {
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
									videoHight = ((VideoView) v)
											.getWidth();
									hight = mDisplay.getWidth();
								} else {
									videoHight = ((VideoView) v)
											.getHeight();
									hight = mDisplay.getHeight();
								}
							}

							// More free space than three countdown boxes, 288 px at a width of
							// 1920, keeps logos and the landscape close flush; less pushes them
							// down by width/40 and width/32.
							if ((hight - videoHight) > ((width / 20) * 3)) {
								lpLogoTopL.setMargins(0, 0, 0, 0);
								lpLogoTopC.setMargins(0, 0, 0, 0);
								lpLogoTopR.setMargins(0, 0, 0, 0);
								xBtnLand.setMargins(0, 0, 0, 0);

								if (AlberenConstants.strLogoPosition
										.equalsIgnoreCase("bottomleft")
										|| AlberenConstants.strLogoPosition
												.equalsIgnoreCase("bottomcenter")
										|| AlberenConstants.strLogoPosition
												.equalsIgnoreCase("bottomright")) {
									xBtnLand.setMargins(0, width / 17, 10, 0);
								}
							} else {
								lpLogoTopL.setMargins(0, width / 40, 0, 0);
								lpLogoTopC.setMargins(0, width / 40, 0, 0);
								lpLogoTopR.setMargins(0, width / 40, 0, 0);
								xBtnLand.setMargins(0, width / 32, 10, 0);
							}

						} catch (Exception e) {
							DebugTrack
									.SendExceptionReport(e.toString(),
											"onConfigurationChanged()",
											"", "", "", "", "DisplayAds", 0);
						}
					}
				}, 200);
			}

			// Landscape switches to full screen.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// Close views are re-shown only once the delayed reveal has already happened.
				if (Skipvalue) {
					if (isSkipButton) {
						if (AlberenConstants.bannerAdType
								.equalsIgnoreCase("banner")) {
							btnLLand.setVisibility(View.GONE);
							btnCPort.setVisibility(View.GONE);
						} else {
							btnLLand.setVisibility(View.VISIBLE);
							btnCPort.setVisibility(View.GONE);
						}
					} else {
						if (AlberenConstants.bannerAdType
								.equalsIgnoreCase("banner")) {
							imgCland.setVisibility(View.GONE);
							imgCPort.setVisibility(View.GONE);
						} else {
							imgCland.setVisibility(View.VISIBLE);
							imgCPort.setVisibility(View.GONE);
						}
					}
				}

				// Top logos get the landscape bottom bar and bottom logos the landscape top bar.
				if (AlberenConstants.strLogoPosition
						.equalsIgnoreCase("topleft")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("topcenter")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("topright")) {
					footerLayoutVisivilty(View.GONE, View.VISIBLE, View.GONE,
							View.GONE);
				} else if (AlberenConstants.strLogoPosition
						.equalsIgnoreCase("bottomleft")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("bottomcenter")
						|| AlberenConstants.strLogoPosition
								.equalsIgnoreCase("bottomright")) {
					footerLayoutVisivilty(View.GONE, View.GONE, View.GONE,
							View.VISIBLE);
				}
			} else {
				// Portrait leaves full screen and shows only the bottom bar.
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				if (Skipvalue) {
					if (isSkipButton) {
						if (AlberenConstants.bannerAdType
								.equalsIgnoreCase("banner")) {
							btnCPort.setVisibility(View.GONE);
							btnLLand.setVisibility(View.GONE);
						} else {
							btnCPort.setVisibility(View.VISIBLE);
							btnLLand.setVisibility(View.GONE);
						}
					} else {
						if (AlberenConstants.bannerAdType
								.equalsIgnoreCase("banner")) {
							imgCPort.setVisibility(View.GONE);
							imgCland.setVisibility(View.GONE);
						} else {
							imgCPort.setVisibility(View.VISIBLE);
							imgCland.setVisibility(View.GONE);
						}
					}
				}
				if (null != fRLBottom) {
					fRLBottom.setVisibility(View.VISIBLE);
				}
				if (null != fRLBottomLand) {
					fRLBottomLand.setVisibility(View.GONE);
				}
				if (null != fRLTopPort) {
					fRLTopPort.setVisibility(View.GONE);
				}
				if (null != fRLTopLand) {
					fRLTopLand.setVisibility(View.GONE);
				}
			}
			// Non-video native ads without a cross button keep every close view hidden after
			// rotation.
			if (isNativeAd && !AlberenConstants.isNativeCrossButton
					&& !bannerType.equalsIgnoreCase("video"))
				try {
					btnLLand.setVisibility(View.GONE);
					btnCPort.setVisibility(View.GONE);
					imgCland.setVisibility(View.GONE);
					imgCPort.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Lets the owner of mHandler react to the new layout.
			if (mHandler != null)
				mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "",
					"DisplayAds", 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// A logo position still saved by a native ad is restored, since this is a full-screen
			// display.
			if (!isNativeAd
					&& AlberenConstants.strLogoPositionTempNative.length() > 2) {
				AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
				AlberenConstants.strLogoPositionTempNative = "";

			}

			// The second assignment replaces the first, so mContext becomes whatever
			// AlberenConstants.appContext held before the reset below.
			mContext = this;
			mContext = AlberenConstants.appContext;
			orientation = getResources().getConfiguration().orientation;

			// Must run before any content is set, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// This instance shows full-screen ads, so isNativeAd is reset.
			isNativeAd = false;
			Display mDisplay = getWindowManager().getDefaultDisplay();
			widthstatic = mDisplay.getWidth();
			heightstatic = mDisplay.getHeight();
			// Stage launch lists are optional; missing extras leave them null, so nothing is
			// launched.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				twentyfive = extras.getString("25");
				fifty = extras.getString("50");
				seventyfive = extras.getString("75");
				hundred = extras.getString("100");
			}
			AlberenConstants.isCacheTimerRunning = true;

			// From here on, shared code uses the application context.
			AlberenConstants.appContext = getApplicationContext();
			try {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				// An empty type asks for any banner in the zone; audio gets no view because it
				// plays through playAudioAd.
				int iTempVideo = Database.getInstance().getBannerDetail("",
						AlberenConstants.strDisplayVideoZoineId,
						AlberenConstants.adFrom);
				if (iTempVideo > 0) {
					String strTempVideo = BannerDetail.getInstance()
							.getBannerType();
					// audio ads get no view here
					if (!strTempVideo.equalsIgnoreCase("audio")) {
						createView(mContext);
					}
				} else {
					createView(mContext);
				}

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "",
						"", "", "DisplayAds", 0);
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onCreate()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onDestroy() {
		super.onDestroy();
		try {

			AlberenConstants.isCacheTimerRunning = false;

			// Stops the keep-visible timer, first pushing the counter past the limit.
			if (timerKeepingSplashVisible != null) {
				iTimeOut = iKeepingSplashVisibleTimeOut + 10;
				timerKeepingSplashVisible.cancel();
				timerKeepingSplashVisible.purge();
				timerKeepingSplashVisible = null;
			}

			// Leaving without moving on ends the session: the started flag is cleared, the
			// database closed and polling stopped.
			if (!boolMovedToNextActivity) {
				boolMovedToNextActivity = false;
				AlberenConstants.boolStarted = false;
				Database.closeDB();
				boolLookingForSplash = false;

			}

			// The cached song list is emptied on every destroy.
			CreativeCaching.arrayofSongs.clear();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onDestroy()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		boolean boolReturnValue = false;
		try {
			AlberenAdSDK.OnVideoChecked("error");
			boolRunning = false;
			DebugTrack
					.SendExceptionReport(
							"MediaPlayerError",
							"DisplayAd_onerror",
							strDownloadUrl,
							AlberenConstants.strPublisherId,
							strZId, "", "DisplayAds", 3371);

			// On the first error both blocks run: the next activity is launched and the activity
			// closes.
			if (!boolMediaErrorHandledForSplashStart) {
				boolReturnValue = true;
				boolMediaErrorHandledForSplashStart = true;
				launchNextActivity(11);
				AlberenConstants.isCacheTimerRunning = false;
				finish();
			}

			// Returning true reports the error as handled, so the player does not go on to call
			// onCompletion.
			if (!boolMediaErrorHandledForSplashEnd) {
				boolReturnValue = true;
				boolMediaErrorHandledForSplashEnd = true;
				AlberenConstants.isCacheTimerRunning = false;
				finish();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onError()", "", "",
					"", "", "DisplayAds", 0);
		}

		// Later errors return false because both blocks have already run.
		return boolReturnValue;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// With video resume off, leaving the screen counts as closing the ad; with it on, the
			// video is paused and its position kept.
			if (!AlberenConstants.isVideoResume) {
				sutdownRemaining();
				AlberenAdSDK.OnVideoChecked("adcl");
				boolRunning = false;
				if (isNativeAd) {
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					initCBanner();
					customLayout.removeAllViews();
				} else {
					// Same skip rules as the close button: page ads only while the timer runs,
					// video only before completion.
					if (v instanceof WebView
							|| v instanceof TextView) {
						if ((timerKeepingSplashVisible != null)
								&& (iTimeOut < iKeepingSplashVisibleTimeOut)) {
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView
							&& !boolVideoRunCompleted) {
						boolSkipButtonClicked = true;
					}
					// No next-activity launch when an exit already started, the user pressed back,
					// or a click opened something.
					if (isNxtActivityLanch && !backPress) {
						if (!click) {
							launchNextActivity(8);
							try {
								if (timerKeepingSplashVisible != null) {
									timerKeepingSplashVisible.cancel();
									timerKeepingSplashVisible.purge();
									timerKeepingSplashVisible = null;
									iTimeOut = 0;
								}
							} catch (Exception e) {
								DebugTrack.SendExceptionReport(e.toString(),
										"onPause()", "", "", "", "",
										"DisplayAds", 0);
							}
						}
					}
				}
				// Page ads are paused and released whenever the ad is closed this way.
				if (v instanceof WebView) {
					((WebView) v).onPause();
					v = null;
				}
			} else {
				// The position is saved so onStart can seek back after the resume.
				if(v instanceof VideoView){
					((VideoView) v).pause();
					videoCurrentPostion = ((VideoView) v).getCurrentPosition();
			         if(!((VideoView) v).isPlaying())
			        	 ((VideoView) v).seekTo(videoCurrentPostion);
				}
				if (v instanceof WebView){
					((WebView) v).onPause();
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onPause()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mpevent = mp;
		try {
			// Applies the mute state chosen before preparation, which also sets the player volume.
			if (!flagmute) {
				muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
			} else {
				muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
			}
			boolPrepared = true;
			// The display timer restarts from zero once the video is ready.
			iTimeOut = 0;
			strLogURL = strSLogURL;
			try {
				if (isSkipButton) {
					btnLLand.setVisibility(View.GONE);
					btnCPort.setVisibility(View.GONE);
				} else {
					imgCPort.setVisibility(View.GONE);
					imgCland.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			// Close views stay hidden until the configured delay passes.
			Delay_tvSkip();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onPrepared",
					strDownloadUrl, AlberenConstants.strPublisherId, strZId,
					"", "DisplayAds", 2753);
		}
	}

	@Override
	protected void onResume() {
		try {
			click = false;
			Skipvalue = false;
			// After a back press the video is not restarted.
			if (!onBackPress) {
				if (v instanceof VideoView) {

					try {
						((VideoView) v).start();
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(), "onResume()", "",
								"", "", "", "DisplayAds", 0);
					}
				}
			}
		} catch (Exception e) {
			DebugTrack
					.SendExceptionReport(e.toString(), "onResume()", "", "", "", "", "DisplayAds", 0);
		}
		// The superclass call comes after the restart attempt.
		super.onResume();
	}

	@Override
	public void onStart() {
		try {
			// Native callers invoke this method directly, so the lifecycle superclass call happens
			// only for real starts.
			if (!isNativeAd) {
				super.onStart();
			}

			if (m_progressBar != null)
				m_progressBar.dismiss();
			boolRunning = true;
			int _ZoneId = 0;
			String strType = "";
			// A one-shot ready flag skips straight to the next activity.
			if (AlberenConstants.adfromIsReady) {
				AlberenConstants.adfromIsReady = false;
				launchNextActivity(2);
			} else {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				// Full-screen ads obey session capping; native ads always show.
				if (!isNativeAd) {
					AlberenConstants.adShow = SessionManager
							.checktoAdShow();

				} else {
					AlberenConstants.adShow = true;
				}
				// A result above zero means BannerDetail holds a record for this type and zone.
				_ZoneId = Database.getInstance().getBannerDetail(
						AlberenConstants.bannerAdType.trim(),
						AlberenConstants.strDisplayVideoZoineId,
						AlberenConstants.adFrom);
				if (_ZoneId > 0) {
					strType = BannerDetail.getInstance().getBannerType();
				}
				// Audio releases any previous player, sends the opportunity beacon and plays;
				// playFromPrePost stops playAudioAd from sending it again.
				if (strType.equalsIgnoreCase("audio")) {
					if ((AlberenConstants.mp != null)) {
						AlberenConstants.mp.release();
					}
					playFromPrePost = true;
					sendOppurtunityStatus(strLocBanner,
							AlberenConstants.strPublisherId,
							AlberenConstants.strDisplayVideoZoineId);
					playAudioAd(AlberenConstants.appContext,
							AlberenConstants.strDisplayVideoZoineId,
							BannerDetail.getInstance().getCanpainPath250(),
							BannerDetail.getInstance().getClickUrl(),
							BannerDetail.getInstance().getCrossTime(),
							BannerDetail.getInstance().getBannerClickTime());
				} else {
					// Any shared audio player is released before visual ads are shown.
					if ((AlberenConstants.mp != null)) {
						AlberenConstants.mp.release();
					}
					try {
						// an ad view already exists: resume it instead of fetching a new banner
						if (v instanceof VideoView
								|| v instanceof WebView) {
							if (!((VideoView) v).isPlaying()) {
								((VideoView) v).start();
								((VideoView) v).seekTo(videoCurrentPostion);
							}
							return;
						}
						sendOppurtunityStatus(strLocBanner,
								AlberenConstants.strPublisherId,
								AlberenConstants.strDisplayVideoZoineId);

						// A new ad is fetched only when capping allows it and a record exists;
						// otherwise the flow moves on.
						if (AlberenConstants.adShow && _ZoneId > 0) {
							fetchBanner(_ZoneId);
						} else {
							launchNextActivity(2);
						}
					} catch (Exception e) {
						DebugTrack.SendExceptionReport(e.toString(),
								"onStart", strDownloadUrl,
								AlberenConstants.strPublisherId, strZId,
								"", "DisplayAds", 0);
					}

				}
			}
		} catch (Exception e) {
			DebugTrack
					.SendExceptionReport(e.toString(), "onStart()", "", "", "", "", "DisplayAds", 0);
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {

            // ACTION_DOWN always counts; ACTION_UP counts only before a click is accepted.
            if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_UP && !click)) {
                CustomView.isDisplayBanners = 10;


                // isClickDelay is cleared on use, so one click is accepted until Delay_tvSkip
                // re-enables it.
                if (AlberenConstants.isClickDelay == true) {

                    AlberenConstants.isClickDelay = false;
                    click = true;
                    AlberenAdSDK.OnVideoChecked("onAdClick");
                    sutdownRemaining();

                    //we will send the click beacon here

                    Context context = v.getContext();

                    // A null click URL becomes empty, so no action follows.
                    if (strClickURL != null) {
                        strCurrentClickURL = strClickURL;
                    } else {
                        strCurrentClickURL = "";
                    }

                    // Click-tracking lists longer than five characters are split on "|" and each
                    // URL queued.
                    if (strCTrackURL != null && strCTrackURL.length() > 5) {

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

                    // Blank or single-space URLs only send tracking.
                    if (!strCurrentClickURL.equalsIgnoreCase("")
                            && !strCurrentClickURL.equalsIgnoreCase(" ")) {

                        if (timerKeepingSplashVisible != null) {
                            timerKeepingSplashVisible.cancel();
                            timerKeepingSplashVisible.purge();
                            timerKeepingSplashVisible = null;
                            iTimeOut = 0;
                        }

                        // An empty destination, "oadest=__vid", or a two-character URL does
                        // nothing.
                        if (strCurrentClickURL.contains("oadest=__vid") || strCurrentClickURL.length() == 2) {
                            //do nothing
                        } else if (strCurrentClickURL.contains("oadest")) {

                            // The split and rejoin yield the same string, so strOadest equals the
                            // click URL passed to callToAction.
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
            DebugTrack.SendExceptionReport(e.toString(), "onTouch()", "", "", "", "", "DisplayAds", 0);
        }
        // Every event is consumed, so the ad view does not scroll or handle touches itself.
        return true;
    }

    public void playAudioAd(Context mContext, String zoneId, String adUrl,
                            String clickUrl, String xTime, String clickTime) {
        try {
            AlberenConstants.strAdtypeIdforCallBack = "audio";
            boolRunningAudio = true;
            // Requests music-stream focus with this object as listener, so onAudioFocusChange can
            // stop the shared player.
            final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            // Stage latches reset so beacons fire for this playback.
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
            // No audio banner: a "NoAdtoShow" opportunity is sent and focus released; the finally
            // block still runs after this return.
            if (checkBannerAvilabilty <= 0) {
                strLogURL = strSLogURL;
                strLocBanner = "Audio";
                TrackingProcessor trackingProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl
                        + "&rea=" + "NoAdtoShow" + "&zid=" + zoneId, "Opportunity", strLocBanner);
                TrackingPool.getExecutorThread().execute(trackingProcessor);
                am.abandonAudioFocus(this);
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
                    // Not prefetched plays the remote URL; otherwise the local path.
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

                    // Duration in seconds as text, so 30000 ms gives "30.0".
                    try {
                        AlberenConstants.audioAdDuration = Double
                                .valueOf((Double.parseDouble(AlberenConstants.mp.getDuration() + "") / 1000))
                                .toString();
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                    }
                    // The start callback is retried once if the first call throws.
                    try {
                        AlberenAdSDK.OnVideoChecked("vs");
                    } catch (Exception e) {
                        DebugTrack.SendExceptionReport(e.toString(),
                                "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                        AlberenAdSDK.OnVideoChecked("vs");
                    }

                    audioDelay_tvSkip();

                    strLogURL = strSLogURL;
                    // playFromPrePost means onStart already sent the opportunity beacon.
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
                    // A return path longer than five characters launches the next activity, except
                    // for "post", which only closes; background ads also only close.
                    if ((AlberenConstants.strFirstActivityPath.length() > 5)
                            && AlberenConstants.adFromBackground == false) {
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
                    DebugTrack.SendExceptionReport(e.toString(),
                            "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                    Boolean.parseBoolean(AlberenConstants.strDebugMode);
                } catch (IllegalStateException e) {
                    DebugTrack.SendExceptionReport(e.toString(),
                            "playAudioAd()", "", "", "", "", "DisplayAds", 0);
                    Boolean.parseBoolean(AlberenConstants.strDebugMode);
                }

            }
            // Completion releases focus, stops and releases the shared player and closes the audio
            // screen.
            try {
                AlberenConstants.mp
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                am.abandonAudioFocus(DisplayAds.this);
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

                // Returning false lets the player also call its completion listener after an
                // error.
                AlberenConstants.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AlberenAdSDK.OnVideoChecked("error");

                        try {
                            AudioAdView.getInstance().finish();
                        } catch (ActivityNotFoundException e) {
                        } catch (Exception e) {
                        }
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
            try {
                // Unless the ad came from the background, the audio screen opens with the ad,
                // click and timing values.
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
        // mtpleVdUrl keeps the list for exception reports; one URL failing does not stop the
        // others.
        try {
            mtpleVdUrl = strUrls;
            String[] sttrackUrls = strUrls.split("\\|");
            for (int i = 0; i < sttrackUrls.length; i++) {
                try {

                    // Each URL is queued only while a network is available.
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
            AlberenConstants.isAudioAdStarted = false;
            if (!isNativeAd) {
                SessionManager.saveTimeInterval();
            }
            mtpleVdUrl = strUrls;

            // "na" and empty entries are skipped, so "a|na||b" sends a and b.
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
            // The reason recorded by SessionManager is sent with the zone.
            String strOppurtunityUrl = AlberenConstants.strOppurtunityUrl + "&rea="
                    + SessionManager.strAdNotShowReasion + "&zid=" + zoneId;

            // The label override from a host-view call is used once, then cleared.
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

    /**
     * send video quatile on runtime
     *
     * @param currentPosition
     * @Description: send seek like events
     */
    void sendVastTracking(Double currentPosition) {
        // Stage thresholds come from AlberenConstants and use a strict greater-than; one call can
        // fire several stages when the share jumped past more than one threshold.
        try {

            if (!boolStartQuartileStatusSend) {
                if (currentPosition > AlberenConstants.iStartVideoValue) {
                    boolStartQuartileStatusSend = true;
                    try {
                        // Callbacks run on the UI thread; if posting throws, they run on the
                        // calling thread instead.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlberenAdSDK.OnVideoChecked("vs");
                                sendVideoViewedSlotUrls(1);
                            }
                        });
                    } catch (Exception e) {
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

            // The final stage also stops the video loop and, for native ads, removes the ad from
            // the host.
            if (!boolFifthQuartileStatusSend) {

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

            // Each list is launched once, when its stage has been passed.
            if (twentyfive != null && currentPosition > AlberenConstants.iFirstVideoValue) {
                StringTokenizer st25 = new StringTokenizer(twentyfive, "|");
                twentyfive = null;
                newNextActivity(st25);
            }
            if (fifty != null && currentPosition > AlberenConstants.iSecondVideoValue) {
                StringTokenizer st50 = new StringTokenizer(fifty, "|");
                fifty = null;
                newNextActivity(st50);
            }
            if (seventyfive != null && currentPosition > AlberenConstants.iThirdVideoValue) {
                StringTokenizer st75 = new StringTokenizer(seventyfive, "|");
                seventyfive = null;
                newNextActivity(st75);
            }
            if (hundred != null && currentPosition > AlberenConstants.iFinalVideoValue) {
                StringTokenizer st100 = new StringTokenizer(hundred, "|");
                hundred = null;
                newNextActivity(st100);
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),
                    "sendVideoStatusOnRuntime()", "", "", "", "", "DisplayAds",
                    0);
        }
    }
    
    void sendVideoViewedSlotUrls(int intVideoViewedSlotCode)
    {
    	try
    	{
	    	// Slots 1 to 5 map to start, first, second, mid and complete lists; other codes send
	    	// nothing.
	    	switch (intVideoViewedSlotCode) { 
	    	  case 1: sendMultipleVdTrackUrls(strVdSTURL); break;                               
	          case 2: sendMultipleVdTrackUrls(strVdFTURL); break;                          
	          case 3: sendMultipleVdTrackUrls(strVdSdTURL); break;                                    
	          case 4: sendMultipleVdTrackUrls(strVdMTURL); break;                                    
	          case 5: sendMultipleVdTrackUrls(strVdCTURL); break;                                    	 
	    	}
    	}catch(Exception ex){DebugTrack.SendExceptionReport(ex.toString(),"sendVideoViewedSlotUrls()","","","","","DisplayAds",0);}
    	
    }
    
    public void showVideo() throws IOException {
        try {
        	// Source "2" reports the banner to mediation on the UI thread; others run the 79
        	// mediation thread.
        	if(AlberenConstants.adFrom.equalsIgnoreCase("2")){
        		hitMeditionAndRemoveBanner();
        	}else{
        		hit79MeditionAndRemoveBanner();
        	}

    		// Loop flag and stage latches reset for the new playback.
    		boolRunning = true;
        	
        	boolStartQuartileStatusSend = false;
        	boolSecondQuartileStatusSend = false;
        	boolthirdQuartileStatusSend = false;
        	boolFourthQuartileStatusSend = false;
        	boolFifthQuartileStatusSend = false;
        	
       // Not prefetched streams the download URL; otherwise the local path.
       if (BannerDetail.getInstance().getBannerPreFetch().equalsIgnoreCase("false")) {        	
         Uri uri = Uri.parse(BannerDetail.getInstance().getDownloadUrl()); 
         ((VideoView) v).setVideoURI(uri);
        }else{       	
      ((VideoView) v).setVideoPath(strBPath);       	
       }
        if (((VideoView) v) != null) {
        	// The tracking thread starts before playback and waits until isPlaying turns true.
        	startVideoDuration(((VideoView) v));  
        	((VideoView) v).requestFocus();
        	((VideoView) v).start();
        	((VideoView) v).setBackgroundColor(0x00000000); 
        	((VideoView) v).setClickable(true); 
        	
        	// Single-thread scheduler that sends one message a second, starting now, to update the
        	// countdown.
        	myScheduledExecutorService = Executors.newScheduledThreadPool(1);       	
           
           myScheduledExecutorService.scheduleWithFixedDelay(
        		      new Runnable() {
        		        public void run() {
        		          Long currentTime = System.currentTimeMillis();
        		          monitorHandler.sendMessage(monitorHandler.obtainMessage());        		          
        		        }
        		      }, 0, 1000, TimeUnit.MILLISECONDS);
        	
        	   // Either false clickable flag makes the video clickable through onTouch.
        	   if (!boolLaunchSplashNotClickable) {
               ((VideoView) v).setOnTouchListener(this);
           }        
           if (!boolExitSplashNotClickable) {
               ((VideoView) v).setOnTouchListener(this);
           }

           ((VideoView) v).setOnCompletionListener(this);
           ((VideoView) v).setOnPreparedListener(this);
           ((VideoView) v).setOnErrorListener(this);
        	
        	if(!isNativeAd){
        		
            // Adjust logo and close button margins once the video view has been laid out
            new Handler().postDelayed(new Thread() {
                
            	@Override
                public void run() {
            		try {
				    Display display = getWindowManager().getDefaultDisplay();
				    int width2;
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

							if (v != null) {
								videoHight = ((VideoView) v).getWidth();
							}
							width2 = display.getWidth();
						} else {

							if (v != null) {
								videoHight = ((VideoView) v).getHeight();
							}
							width2 = display.getHeight();

						}
				    
				    // The gap between the screen and the video along the same axis decides the
				    // margins; more than three countdown boxes keeps logos flush.
				    int diffWidhtHight = (width2 - videoHight);
					
					if (diffWidhtHight > (width / 20) * 3) {

						lpLogoTopL.setMargins(0, 0, 0, 0);
						lpLogoTopC.setMargins(0, 0, 0, 0);
						lpLogoTopR.setMargins(0, 0, 0, 0);
						xBtnLand.setMargins(0, 0, 0, 0);
						if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft") || AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
								|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")) {

							xBtnLand.setMargins(0, width / 17, 10, 0);
						}
					} else {
						lpLogoTopL.setMargins(0, width / 40, 0, 0);
						lpLogoTopC.setMargins(0, width / 40, 0, 0);
						lpLogoTopR.setMargins(0, width / 40, 0, 0);
						xBtnLand.setMargins(0, width / 32, 10, 0);

					}
				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),"showVideo()","","","","","DisplayAds",0);
					}
				}
            }, 200);
        	}
        }
        
        } catch (Exception e) {
        	
			DebugTrack.SendExceptionReport(e.toString(),"showVideo",strDownloadUrl,AlberenConstants.strPublisherId,strZId,"","DisplayAds",2336);
        }
    }

    public void startVideoDuration(VideoView videoview) {
    	
        final VideoView videoView = videoview;
        threadSendVideoTraking = new Thread(new Runnable() {

            boolean boolAdSetVisible = false;
            boolean boolImpressionVideoHit = false;

             @Override
                public void run() {

                // Ends when boolRunning is cleared; sutdownRemaining clears it before
                // interrupting, so the loop exits at its next check.
                while (boolRunning) {
                    try {

                        if (videoView.isPlaying()) {

                            Double vdceurentDuration = Double.parseDouble( "" +	((VideoView) v).getCurrentPosition());
                            Double vdtDuration = Double.parseDouble("" + ((VideoView) v).getDuration());

                            if (!boolAdSetVisible && vdceurentDuration > dAdDisplayDelay) {
                                boolAdSetVisible = true;
                            }

      						// Impression is sent once from its own thread; the flag is set inside
      						// that thread.
      						if (boolImpressionVideoHit == false) {
								Thread thread = new Thread(new Runnable() {
									public void run() {
										boolImpressionVideoHit = true;
										hitImpressionForVideo();
									}
								});
								thread.start();
							}
							// Played share is 100 minus the remaining share: 20000 ms total at
							// 5000 gives 25.0.
							final Double vDViewedPercentage = 100 - Double.valueOf((Double.valueOf((vdtDuration - vdceurentDuration)) / vdtDuration) * 100);
                            VideoViewedPercentage = RoundTo2Decimals(vDViewedPercentage);
                            sendVastTracking(VideoViewedPercentage);
                        }

                        // The sleep runs whether or not the video plays, so polling waits for
                        // playback to begin.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    } catch (Exception ex){
                    	DebugTrack.SendExceptionReport(ex.toString(),"startVideoDuration()","","","","","DisplayAds",0);                    	
                    }
                }
            }
        });

        threadSendVideoTraking.start();
    }

    public void stopAd() {
        try {
           	initCBanner();
        	
            // Current Audio Report Status
            boolRunningAudio =false;
            AlberenConstants.isAudioAdStarted=false;
            // Stops the shared player without releasing it.
            if(AlberenConstants.mp.isPlaying())
            {         	
            	AlberenAdSDK.OnVideoChecked("adcl");
            	AlberenConstants.mp.stop();
            	sutdownRemaining();	
            }
            
        } catch (Exception e) {
        	DebugTrack.SendExceptionReport(e.toString(),"stopAd()","","","","","DisplayAds",0);
            
        }
    }

	   /**
	    * Cancels the banner refresh and empties the banner view so the next customView starts
	    * fresh.
	    */
	   public void stopHeaderTask(){
	       
		   try {
			   if(bannerTimerTask !=null || bannerTimmer !=null){
				   viewBanner.removeAllViews();
		            bannerTimerTask.cancel();
		            bannerTimmer.cancel();
		            bannerTimmer.purge();
		            bannerTimerTask = null;
		            bannerTimmer = null;
			   }	           
        } catch (Exception e) {
        }
    }

    public void sutdownRemaining() {
        try {
            // Shutting down the scheduler stops the countdown messages; the video loop stops
            // through its flag and an interrupt.
            if (myScheduledExecutorService != null) {
                myScheduledExecutorService.shutdown();
                boolRunning = false;
                if (threadSendVideoTraking != null) {
                    threadSendVideoTraking.interrupt();
                    threadSendVideoTraking = null;
                }
            }
            // The audio loop stops the same way; repeated calls find the fields null and skip
            // them.
            if (threadSendAudioTraking != null) {
                threadSendAudioTraking.interrupt();
                threadSendAudioTraking = null;
                boolRunningAudio = false;
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(),"sutdownRemaining()","","","","","DisplayAds",0);
        }
    }

    public void timerBannerTask(final Context context, final ViewGroup bannerView, final String zoneId, final String adFrom) {
        try {
            bannerTimmer = new Timer();
            // The refresh period is read only when a banner exists for the zone. Otherwise
            // scheduleBannerTime keeps its previous value, and a period of 0 makes Timer.schedule
            // throw IllegalArgumentException; the catch then cancels the timer and reports it.
            if (Database.getInstance().getBannerDetail("banner", zoneId, adFrom) > 0) {
                scheduleBannerTime = Long.parseLong(AlberenConstants.strAutoRefreshRate);
            }

            // Runs on the Timer thread and posts its work to bannerhandler, so views change on the
            // handler's thread.
            bannerTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // A banner record for the zone updates the shared ad settings and re-renders;
                    // none clears the view.
                    bannerhandler.post(new Runnable() {
                        public void run() {
                            try {

                                if (Database.getInstance().getBannerDetail("banner", bannerZoneId, bannerAdFrom) > 0) {
                                    AlberenConstants.bannerAdType = "banner";
                                    AlberenConstants.strStartZoneId = bannerZoneId;
                                    AlberenConstants.adFrom = bannerAdFrom;
                                    // A java.util.Timer cannot change its period. At a 5000 ms
                                    // period, when the server rate differs, the timer is therefore
                                    // cancelled and rebuilt so the rate read in timerBannerTask
                                    // takes effect, and the new timer fires at once.
                                    if (scheduleBannerTime == 5000
                                            && Long.parseLong(AlberenConstants.strAutoRefreshRate) != 5000) {
                                        stopHeaderTask();
                                        timerBannerTask(context, bannerView, zoneId, adFrom);
                                    }
                                    // The previous view is dropped before displayNativeAds builds
                                    // a new one.
                                    v = null;
                                    viewBanner.removeAllViews();                                    
                                    scheduleBannerTime = Long.parseLong(AlberenConstants.strAutoRefreshRate);
                                    displayNativeAds(AlberenConstants.appContext, bannerView);

                                } else {
                                    bannerView.removeAllViews();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            // The first run is immediate, then every scheduleBannerTime ms, so "30000" refreshes
            // every 30 seconds.
            bannerTimmer.schedule(bannerTimerTask, 0, scheduleBannerTime);
        } catch (Exception e) {
            // Cancelling on failure stops the timer thread.
            if (bannerTimmer != null) {
                bannerTimmer.cancel();
            }
            DebugTrack.SendExceptionReport(e.toString(), "timerBannerTask()", "", "", "", "", "DisplayAds", 0);
        }
    }

    public void waitingThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Looper.prepare lets this background thread host Handlers. The looper is quit
                    // before Looper.loop, so the thread ends after the poll.
                    Looper.prepare();
                    // Poll until the splash ad is found or the attempt limit is reached
                    while (boolLookingForSplash) {
                        try {
                            // Sleeps startideoWaitingTime, 1000 ms, per poll; the shared counter
                            // stops polling after more than 30 polls, about 31 seconds, and
                            // resets.
                            Thread.sleep(startideoWaitingTime);
                            AlberenConstants.Counter++;
                            if (AlberenConstants.Counter > 30) {
                                boolLookingForSplash = false;
                                AlberenConstants.Counter = 0;
                            }
                        } catch (Exception e) {
                            DebugTrack.SendExceptionReport(e.toString(),"waitingThread()","","","","","DisplayAds",0);
                        }
                    }
                    // The handler is told polling ended, whether the ad was found or time ran out.
                    if (handlerAfterFetchXml != null) {
                        handlerAfterFetchXml.sendEmptyMessage(0);
                    }
                    Looper.myLooper().quit();
                    Looper.loop();
                } catch (Exception e) {
                    DebugTrack.SendExceptionReport(e.toString(),"waitingThread()","","","","","DisplayAds",0);
                }
            }
        }).start();
    }

    /**
     * Keep-visible countdown run every 100 ms on the Timer thread; it may show the close view and
     * closes the ad at the limit.
     */
    class TimerKeepingSplashVisible extends TimerTask {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                // The counter grows by 100 per tick, so a 15000 ms limit is reached after 150
                // ticks.
                if (iTimeOut < iKeepingSplashVisibleTimeOut) {
                    iTimeOut = iTimeOut + 100;
                    // Exact equality fires only when the skip delay is a multiple of 100: 3000
                    // fires on tick 30, 3050 never.
                    if (iTimeOut == iDisplaySkipButtonOnVideoAfterPeriod) {
                        if(mHandler !=null)
                        	mHandler.sendEmptyMessage(0);
                    }
                } else {
                    // Limit reached without a skip: native ads are removed on the UI thread and
                    // full-screen ads exit; with a skip the timer stops and the activity closes.
                    if(!boolSkipButtonClicked)
                    {  	
                    // Native cleanup stops the timer first, then removes the ad and stops trackers
                    // on the UI thread.
                    if(isNativeAd){
                    	if (timerKeepingSplashVisible != null) {                      	
                            timerKeepingSplashVisible.cancel();
                            timerKeepingSplashVisible.purge();
                            timerKeepingSplashVisible = null;
                            iTimeOut = 0;
                        }
                    	runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (v instanceof WebView) {
									((WebView) v).onPause();
									v = null;
								}
								AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
								AlberenConstants.strLogoPositionTempNative = "";
								customLayout.removeAllViews();
								AlberenAdSDK.OnVideoChecked("adcl");
								sutdownRemaining();
							}
						});
                    }else{
                    	// Full-screen ads leave with exit code 10 and close.
                    	launchNextActivity(10);
                        AlberenConstants.isCacheTimerRunning =false;
                        finish();
                    }
                    
                    if (timerKeepingSplashVisible != null) {                      	
                        timerKeepingSplashVisible.cancel();
                    }
                    timerKeepingSplashVisible = null;
                    iTimeOut = 0;
                    }else{
                    	// A skip already handled navigation, so the timer only stops and the
                    	// activity closes.
                    	if (timerKeepingSplashVisible != null) {                      	
                            timerKeepingSplashVisible.cancel();
                        }
                        timerKeepingSplashVisible = null;
                        iTimeOut = 0;
                    	AlberenConstants.isCacheTimerRunning =false;                        
                        finish();

                    }
                }
            } catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),"TimerKeepingSplashVisible()","","","","","DisplayAds",0);
            }
        }
    }

	/**
	 * Handler that shows the fetched banner on the looper it was created on.
	 */
	@SuppressLint("HandlerLeak")
	class UIHandlerAfterFetchXML extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                DisplayAds.this.displayBanner();
            } catch (Exception e) {
            	DebugTrack.SendExceptionReport(e.toString(),"UIHandlerAfterFetchXML()","","","","","DisplayAds",0);
            }
        }
    }

	class bannerAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {

			// Anything over 20 characters counts as a page: mediation reports a hit and the page
			// loads as markup; otherwise mediation reports a miss and the flow moves on.
			if (result != null && result.length() > 20) {	
				if(AlberenConstants.adFrom.equalsIgnoreCase("2")){				
				TrackingProcessor myRunnable = new TrackingProcessor(AlberenConstants.AjMediationHitUrl+"&en="+AlberenConstants.adHostName+"&zid="+AlberenConstants.strDisplayVideoZoineId, "", "");
			 	TrackingPool.getExecutorThread().execute(myRunnable);
			 	}
				interstitialMethod(false);
			} else {
				
				// Source "2" reports the miss before leaving.
				if(AlberenConstants.adFrom.equalsIgnoreCase("2")){				
				 TrackingProcessor myRunnable = new TrackingProcessor(AlberenConstants.AjMediationMisUrl+"&en="+AlberenConstants.adHostName+"&zid="+AlberenConstants.strDisplayVideoZoineId, "", "");
				 TrackingPool.getExecutorThread().execute(myRunnable);
				}
				
				launchNextActivity(30);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Fetches the URL held in html, not the parameter, with a plain GET and replaces html with
		 * the body.
		 */
		@Override
		protected String doInBackground(String... params) {
			HttpURLConnection conn;
			try {
				// Only the html field is used; execute's argument holds the same URL.
				conn = (HttpURLConnection) new URL(html).openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();

				int response = conn.getResponseCode();
				inps = conn.getInputStream();
				// The whole body becomes one string; a non-2xx status makes getInputStream throw,
				// which is printed.
				responseText = convertStreamToString(inps);
				html = responseText;

			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The shared stream is closed whether or not the fetch succeeded.
				if (inps != null) {
					try {
						inps.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// On failure the previous text is returned, "" the first time, and onPostExecute
			// rejects it.
			return responseText;
		}
	}
}
