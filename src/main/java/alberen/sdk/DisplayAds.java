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

import alberen.sdk.mraid.CustomView;

/**
 * Activity that shows the ad and handles its media, click, touch and audio-focus callbacks. The
 * static fields hold ad settings shared by every instance.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
    final String TAG = "Display Ads";
    // Static varaibles
    public static String strZId, strPubID;
    public static String strlocation;
    // Public Strings to set Banner Path & id
    public static String strBFound = "", strBId = "";
    static String strBPath = "", strBannerType = "";
    static String strDownloadUrl = "";
    String strCurrentClickURL, strCurrentClickTrackURL, strCurrentVideoTrackURL;
    static String strClickURL, strCTrackURL, strSLogURL;
    long time3;
    int width, videoHight;
    boolean isNxtActivityLanch = true;
    boolean click = false;
    int iTimeOut = 0;
    /**
     * Value in milliseconds.
     */
    double dAdDisplayDelay = 1000.0; // Millisecond Delay to start the thread
    boolean boolPrepared = false;

    // Splash Events Tracking Code
    static String strVdTURL = "";
    static String mtpleVdUrl = "";
    int videoCurrentPostion = 0;
    static String strVdSTURL = "";
    static String strVdFTURL = "";
    static String strVdSdTURL = "";
    static String strVdMTURL = "";
    static String strVdCTURL = "";

    static String campinlocalpath50 = "";
    static String campinlocalpath250 = "";
    static String contenttype50 = "";
    static String contenttype250 = "";
    static String campainName = "";
    static boolean isSkipButton = false;

    boolean boolKeepLoading = true;
    boolean boolSkipButtonClicked = false;
    boolean boolVideoRunCompleted = false;
    boolean boolAddedOrientation = false;
    boolean boolMediaErrorHandledForSplashStart = false;
    boolean boolMediaErrorHandledForSplashEnd = false;

    //End Splash Tracking Code


    // For Splash Max Timer Out
    Timer timerKeepingSplashVisible;

    Context mContext;
    MediaPlayer mpevent;
    boolean boolRunning = true, boolRunningAudio = true;

    ScheduledExecutorService myScheduledExecutorService;
    final Handler bannerhandler = new Handler();
    Display mDisplay;
    Thread t;
    View v;
    public static String strLogURL = "", strButtonSkipText = "",
            strButtonSkipSplashEndText = "", strVideoPath = "";
    public static int iSetTimeOut = 0, iKeepingSplashVisibleTimeOut = 0,
            iDisplaySkipButtonOnVideoAfterPeriod = 0;

    boolean boolMovedToNextActivity = false;
    public static double VideoViewedPercentage = 0.00;
    public static boolean boolOrientationLandscape = false;
    static boolean boolLookingForSplash = false;
    Thread threadSendAudioTraking, threadSendVideoTraking;
    public static boolean boolLaunchSplashNotClickable = true,
            boolExitSplashNotClickable = false;
    static boolean boolRuntimeParamsSet = false;
    static boolean boolStartQuartileStatusSend = false,
            boolSecondQuartileStatusSend = false,
            boolthirdQuartileStatusSend = false,
            boolFourthQuartileStatusSend = false,
            boolFifthQuartileStatusSend = false;
    RelativeLayout.LayoutParams adViewLayout, xBtnLand, xBtnPart,
            lpLogoTopC, lpLogoTopR, lpLogoTopL, lpLogoBottomC,
            lpLogoBottomR, lpLogoBottomL;
    RelativeLayout.LayoutParams mlayout;
    ViewGroup customLayout;
    String bannerAdFrom, bannerZoneId;
    public static String strLocBanner = "";
    boolean creativePresent = true;
    static boolean exception_report = true;
    boolean isVideoPlaying = false;
    ProgressDialog m_progressBar;
    int startideoWaitingTime = 1000;
    VideoView m_movieView;
    ImageView imgCPort, imgCland;
    /**
     * Default size used for static layouts: 320 wide by 480 high.
     */
    public static int widthstatic = 320;
    public static int heightstatic = 480;
    boolean flagmute = true;
    public static String strSingleTBannerHieght = "";
    boolean Skipvalue = false;

    String twentyfive = null;
    String fifty = null;
    String seventyfive = null;
    String hundred = null;

    TextView timeremainingTop, timeremainingTopL, timeremainingBottom, timeremainingBottomLandscape;
    ImageView unmLand, unmPort, unmLand0, unmPort0, logoBC, logoTC;
    ImageView logoTL, logoTR, logoBL, logoBR;
    public static boolean onBackPress = false;
    public static boolean isExpanded = false;
    Button btnCPort, btnLLand;

    boolean isNativeAd = false;
    boolean isHtmlJsBanner = false;
    ViewGroup viewBanner;
    int orientation = 1;
    int videowidth;
    int videoheight;
    RelativeLayout relLayout, fRLTopPort, fRLTopLand, fRLBottom,
            fRLBottomLand;
    boolean customViewCalls = false;
    CustomView mraidView;
    boolean backPress = false;
    Handler mHandler;
    Handler handlerAfterFetchXml;
    int hight;
    boolean playFromPrePost = false;

    String responseText = "";
    InputStream inps = null;

    // Monitor Handler
    Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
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
            long value = iDisplaySkipButtonOnVideoAfterPeriod;

            // Native ads keep whatever orientation was set earlier. Others take the current
            // configuration value.
            if (!isNativeAd) {
                orientation = this.getResources().getConfiguration().orientation;
            }
            // A period of 0 hides every skip and close control and schedules no reveal at all.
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
                // The Thread is never started. Handler only calls its run() on the looper of the
                // thread that created the Handler, so the view changes run there. value is in
                // milliseconds.
                new Handler().postDelayed(new Thread() {
                    public void run() {

                        try {
                            // The flag is set and the "skip" beacon is sent as soon as the delay
                            // ends, before any visibility is chosen.
                            Skipvalue = true;

                            // Send Skip beacon
                            AlberenAdSDK.OnVideoChecked("skip");
                            // Native ads ignore orientation. They show the landscape control
                            // unless the ad type is "banner", and then return so the orientation
                            // path below never runs.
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
                                // For a native ad that is not video and has no native cross
                                // button, this hides again everything just shown, so all controls
                                // end up hidden.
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
                                return;
                            }
                            // Orientation is read again when the delay ends, so a rotation during
                            // the wait is respected. 1 is Configuration.ORIENTATION_PORTRAIT.
                            orientation = DisplayAds.this.getResources()
                                    .getConfiguration().orientation;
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
                                if (isSkipButton) {
                                    // Each button is set in its own try block, so a null btnCPort
                                    // does not stop btnLLand from being hidden.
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

            // This runs whether or not the skip period is 0. For example, clickDelayTime "3000"
            // sets isClickDelay after 5000 ms. A non-numeric value throws, the outer catch reports
            // it, and the flag is never set.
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

    private void addPostionRule() {
        try {

            if (isNativeAd) {
                // Native Ad
                if (isSkipButton) {
                    // The skip button has a fixed 100x70 size whatever the video width.
                    crossButtonView(100, 70, false);
                } else {
                    // The native cross is a square a tenth of the video width. For example,
                    // videowidth 720 gives a 72x72 cross and a 180x36 top logo.
                    crossButtonView(videowidth / 10, videowidth / 10, true);
                }

                // logo

                lpLogoTopC = new RelativeLayout.LayoutParams(videowidth / 4,
                        videowidth / 20);
                lpLogoTopC.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                logoTC.setLayoutParams(lpLogoTopC);

                mlayout = new RelativeLayout.LayoutParams(videowidth,
                        videoheight);
                mlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                adViewLayout = new RelativeLayout.LayoutParams(videowidth,
                        videoheight);
                // lpLogoTopC is already attached to logoTC. The rule is added to that same params
                // object, so it applies on the next layout.
                lpLogoTopC.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The ad view is placed below the top-center logo and also centred in the parent,
                // at the video's size.
                adViewLayout.addRule(RelativeLayout.BELOW, logoTC.getId());
                adViewLayout.setMargins(0, 0, 0, 0);
                adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

                relLayout.setBackgroundColor(0);
                // For native ads this container is hidden.
                relLayout.setVisibility(View.GONE);

            } else {
                // video Ad

                if (isSkipButton) {
                    // For width 720 this passes 100, 70, 40 and 21.
                    crossButtonView(100, 70, width / 18, width / 34, false);
                } else {
                    // For width 720 this gives a 48x48 cross and passes 40 and 21 as the last two
                    // arguments.
                    crossButtonView(width / 15, width / 15, width / 18,
                            width / 34, true);
                }

                // logo

                lpLogoTopL = new RelativeLayout.LayoutParams(width / 5,
                        width / 20);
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

                mlayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The video ad view is a square as wide as the screen width, centred in the
                // parent.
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

    private String uniqueNumber = "1";
    String bannerType = "";
    String html = "";

    public static int iTimeStart = 0;
    public static String[] strBTStart;
    public static String[] strBTEnd;
    public static String strBannerTypeStart;
    public static String strBannerTypeEnd;
    long scheduleBannerTime = 5000;

    public static Timer bannerTimmer;

    public static TimerTask bannerTimerTask;

    private void audioDelay_tvSkip() {
        // Only the "skip" beacon is sent after the delay, with no change to the UI. A period of 0
        // posts it to the next loop pass.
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

            // Takes everything after "oadest=" (7 characters long). Without that marker, indexOf
            // gives -1 and the cut starts at index 6 of the URL.
            mainData = strCurrentClickURL.substring(strCurrentClickURL.indexOf("oadest=") + 7);
            // The destination must end at "__vid". If it is missing, substring throws and the
            // outer catch reports it, so no action runs.
            mainData = mainData.substring(0, mainData.indexOf("__vid"));
            mainData = URLDecoder.decode(mainData, "UTF-8");
            String[] temp = mainData.split("://");

            // amount[0] is the action keyword and is matched case-insensitively. The later
            // segments are that action's arguments, so "sms/12345/Hi" gives ["sms", "12345",
            // "Hi"].
            String[] amount = temp[1].split("/");
            if (amount[0].equalsIgnoreCase("sms")) {
                // This runs before the intent is built, so it happens even when the arguments turn
                // out to be missing or the intent fails.
                callToActionNextActivity(publisherID);
                try {
                    // The number must be longer than 2 characters and the body non-empty.
                    // Otherwise nothing is sent and no exception is raised.
                    if (amount[1].length() > 2) {
                        if (amount[2].length() > 0) {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.fromParts("smsto", amount[1], null));
                            smsIntent.putExtra("sms_body",
                                    URLDecoder.decode(amount[2]));
                            // The activity is started from the application context rather than an
                            // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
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
                    if (amount[1].length() > 0) {
                        String mailto = amount[1];
                        if (isValidEmail_id(mailto)) {


                            // The email action needs four segments. A missing subject or body
                            // segment throws here, and the catch moves on through
                            // launchNextActivity.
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
                                // This pins the intent to one component. If that app is not
                                // installed, startActivity throws ActivityNotFoundException and
                                // the catch below handles it.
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

                    String title = URLDecoder.decode(amount[2], "UTF-8");
                    // amount[1] holds "start,end" as numbers passed as beginTime/endTime, for
                    // example "1000,2000". With no comma, or a trailing comma, date[1] throws and
                    // the local catch leaves endDate empty.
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
                    // An empty start or end leaves that extra off. A non-numeric one makes
                    // parseLong throw, which lands in the branch catch.
                    if (startDate.equalsIgnoreCase("")) {
                    } else {
                        intent.putExtra("beginTime", Long.parseLong(startDate));
                    }
                    if (endDate.equalsIgnoreCase("")) {
                    } else {
                        intent.putExtra("endTime", Long.parseLong(endDate));
                    }
                    // Every event added this way repeats yearly.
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

                    // "geo:0,0?q=" asks a maps app to search for the text. appendQueryParameter
                    // encodes it, so spaces and commas in amount[1] are allowed.
                    Uri uri = Uri.parse("geo:0,0?")
                            .buildUpon()
                            .appendQueryParameter("q",
                                    str).build();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    // If no installed app handles geo URIs, nothing is launched and no exception
                    // is raised.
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
                finish();

            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "callAction()", "", "",
                    "", "", "DisplayAds", 0);
        }

    }

}
