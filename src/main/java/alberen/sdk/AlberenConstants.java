/*
 * Holds the SDK's defaults and shared mutable state as public static fields. Settings are kept
 * mostly as strings of milliseconds or counts and parsed where they are used. There are also
 * flags, the per-ad vectors that AdDataFetcher fills and the mediation lists that Database fills.
 * urlSet derives every server URL from strServerUrl, the publisher id and the profile fields, so
 * it must run after those are set and again whenever they change. isNetworkAvailable and
 * isApplicationSentToBackground query Android system services. No field here is guarded by a lock.
 */
package alberen.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Settings and shared state of the SDK. The runtime configuration (APC) overwrites most settings
 * through APCRuntimeValidation; the values here are the defaults until it does. The server's URLs
 * are built by urlSet() from strServerUrl.
 */
public class AlberenConstants {

    /** The ad server's base URL: every URL that urlSet() builds starts with it. */
    public static String strServerUrl = "http://ads.alberen.example";

    // Context, media player and callback payloads
    public static Context appContext;
    public static MediaPlayer mp;
    public static HashMap<String, String> custom = new HashMap<String, String>();
    public static HashMap<String, String> adAlreadyCached = new HashMap<String, String>();
    public static HashMap<String, String> adCachingCompleted = new HashMap<String, String>();
    public static HashMap<String, String> adCachingStart = new HashMap<String, String>();
    public static HashMap<String, String> adImpressionTrack = new HashMap<String, String>();
    public static HashMap<String, String> adOpportunityTrack = new HashMap<String, String>();
    public static HashMap<String, String> sdkInitialise = new HashMap<String, String>();

    // Server URLs, built by urlSet()
    public static String BaseUrl = "", userDetail = "", strArrayUrl = "", strDeltaArraurl = "",
            strOppurtunityUrl = "", InitTrakUrl = "", AjMediationHitUrl = "", AjMediationMisUrl = "",
            strMraidtrackingUrl = "", replaceParameter = "", Crash_url = "", Failure_url = "",
            strRuntimeBaseURL = "", strProfileUrl = "", ChangeRuntimeConfigURL = "", ChangeBaseUrl = "";
    /** Class-path resource of the MRAID script that SNRichMediaWebView serves. */
    public static String strJsfilepath = "/mraid.js";
    /** The host app's activity (class name) that follows the pre and mid ads. */
    public static String strFirstActivityPath = "";

    // Identity, device and profile
    public static String strPublisherId = "", strAdId = "", strIp = "", ajv = "1.0", OS = "Android",
            OS_version = "", model = "", brand = "", age = "", dob = "", gender = "", language = "",
            email = "", complilationId = "", contentLanguage = "", customVaraible = "", latitude = "",
            longitude = "", strCountry = "", strCity = "", strState = "", strlat = "", strlon = "",
            strTheme = "white";

    // Times in milliseconds and counts
    public static String strAdToCloseAfter = "15000", strSkipToAppearAfter = "5000", strAdTextDelay = "0",
            strAdFetchTimeout = "30000", strAjRetryLimit = "3", strMaxMemoryUsed = "52428800",
            strOkCounter = "0", strErrorCounter = "0", strOkSleep = "0", strErrorSleep = "0",
            strAutoRefreshRate = "30000", strBannerExpTime = "86400000", strCreativeExpTime = "86400000",
            strCacheDeleteTimeStamp = "0", strprofileUpdateTimestamp = "0", strProfileRetryInterval = "3600000",
            strProfileRetrycount = "3", strAjBackgroundhitTime = "3600000", strAjForgroundhitTime = "600000",
            strPArallelDownloadVideo = "1", sessionTimeBetweenTwoAd = "0", sessionDuretion = "1800000",
            sessionExpiryTime = "86400000", userDayCap = "0", userSessionCap = "0",
            mainThreadSleepTime = "600000", meditionTimmer = "600000", mainThreadSleepTimeGapInForground = "60000",
            mainThreadSleepTimeInGapBackground = "3600000", GeoFetchingSleepTime = "3600000",
            clickDelayTime = "0", adMaster_ThreadTime = "600000", adMediationTime = "600000",
            adMediationRetryTime = "60000";
    /**
     * These are comma-separated millisecond values: "60000,300000,900000" is one, five and fifteen
     * minutes.
     */
    public static String strAjRetryWhenfail = "60000,300000,900000", strRetryForDownload = "60000,300000,900000",
            strExcludedSession = "";
    /**
     * Skip texts, the ad label, zone ids, the export database's file name and the two splash
     * placements, all held as text.
     */
    public static String strSkipTextLaunchSplash = "X", strSkipTextExitSplash = "X", strAdText = "Ad",
            strAdPlacementAtHeader = "", strAdPlacementAtFooter = "", strImgeZoneId = "", strInterZoneId = "",
            strTextZoneId = "", strVideoZoneId = "", strExportDatabaseName = "alberen_export.db",
            strAdPlacementLaunchSplash = "Interstitial", strAdPlacementExitSplash = "Interstitial";
    /**
     * Some of these flags are stored as "true"/"false" and others as "1"/"0", so a reader must
     * compare against the form its own field uses.
     */
    public static String strVideoLandMode = "false", strLaunchSplashNotClick = "false",
            strExitSplashNotClick = "false", strDebugMode = "false", strIsStartZoneActive = "1",
            strIsEndZoneActive = "0", strIsTopZoneActive = "0", strIsBottomZoneActive = "0", strmute = "1",
            strAjTheme = "0", strBrowser = "0";
    /**
     * jsonForPriority starts as "{}", an empty JSON object.
     */
    public static String strSessionFatcher = "all", strLogoPosition = "topleft", jsonForPriority = "{}";
    /**
     * The timers here read as milliseconds: cacheDeletionTimer 86400000 is 24 hours and
     * sessionTimeout 1800000 is 30 minutes. The mediation counts default to a minimum of 1 and a
     * maximum of 3.
     */
    public static int iminVideoBanners = 1, iminInterstitialBanners = 1, iminImageBanners = 1, iminTextBanners = 1,
            imaxVideoBanners = 10, imaxInterstitialBanners = 10, imaxImageBanners = 10, imaxTextBanners = 10,
            cacheDeletionTimer = 86400000, youtubeDelayTimer = 0, sessionTimeout = 1800000,
            mediation_fetch_if_meta_less_than_or_equal_to = 1, mediation_minimum_count = 1,
            mediation_maximum_count = 3, adMediationRetry = 3, hitCounter = 0, notificationAdShowOrNot = 0,
            nPreTimeBase = 0, nMidTimeBase = 0;
    /**
     * Defaults until the configuration overwrites them: for example, crash tracking is on and
     * failure tracking is off.
     */
    public static boolean userinfo = false, isLocationON = true, isQueueAvailable = false, btnTopPositoion = false,
            isCrashTrackingActive = true, isFailureTrackingActive = false, isSendAppList = false,
            isVideoResume = false, isServiceRunning = true, isGetEmailId = false, isLocationFromGPA = false,
            isNumberFetch = false, flagdebug = false, flagerror = false, flagwarning = false, flaginfo = false,
            adCreativeAmdmt = false, SDKSettingbased = false, isMidZone_Id = false, isPreZone_Id = false,
            stop_MeditionThread = false, isAladdin = false, multiDeviceAd = false, isSdkInitilize = false;
    /**
     * Time stamps and durations start at 0.
     */
    public static long hitGeoTime = 0, ajHitTime = 0, running_time = 0, asign_time = 0, mduration = 0,
            mPosttime = 0, alladinTime = 0;
    /** Loop switches: "1" starts a creative download after each ad fetch; stop_ajHit "0" keeps the loop going. */
    public static String strIsArrayReq = "0", strTimeStamp = "", warterfallthread = "1", stop_ajHit = "0",
            stop_Malzee = "0", alladin_adzone = "0";

    // The ad being chosen and shown
    public static String adFrom = "1", strAdFrom = "", adHostName = "", bannerAdType = "",
            strZoneIdforCallBack = "", strAdtypeIdforCallBack = "", strStartZoneId = "", strEndZoneId = "",
            strDisplayVideoZoineId = "", strMidInterstitial = "0", strCondition = "", strPreFetch = "",
            strRatio = "", strClickTime = "0", strSkipText = "X", strAdStatus = "0", strZoneActiveStatus = "",
            checkStatusForAd79Call = "79", RunTime79Type = "79", strWrapperUrl = "";
    /**
     * Flags describing the ad currently being shown; adShow and isPostCalled start true, the rest
     * false.
     */
    public static boolean adShow = true, adFromBackground = false, adfromIsReady = false, isStartInterstitial = false,
            isEndInterstitial = false, isPostCalled = true, isNativeAdDownload = false, isNativeCrossButton = false,
            isWrapper = false;

    // DisplayAds state
    public static String audioAdDuration = "0", strLogoPositionTempNative = "", strAdToCloseByDeveloper = "0",
            strSkipButtonByDeveloper = "-1", mClose = "close", mSmallView = "smallview", mSmallViewUnique = "1",
            mLargeView = "largeview", mLargeViewUnique = "1";
    /**
     * Display-state flags; only isClickDelay starts true.
     */
    public static boolean boolStarted = false, changeDisplayCounter = false, isAudioAdStarted = false,
            isBrightControl = false, isCacheTimerRunning = false, isClickDelay = true;
    /**
     * Counters and video progress values used while an ad is displayed.
     */
    public static int Counter = 0, iCounterForSplashHit = 0, screenBrightness = 100, iStartVideoValue = 0,
            iFirstVideoValue = 24, iSecondVideoValue = 49, iThirdVideoValue = 74, iFinalVideoValue = 99;

    // Parsed ads: one entry per creative in each vector
    public static Vector<String> vBannerURL = new Vector<String>(), vBannerId = new Vector<String>(),
            vHeight = new Vector<String>(), vWidth = new Vector<String>(), vType = new Vector<String>(),
            vContentType = new Vector<String>(), vZoneId = new Vector<String>(), vFrom = new Vector<String>(),
            vExpiryTime = new Vector<String>(), vCreativeExpiryTime = new Vector<String>(),
            vClickURL = new Vector<String>(), vLogURL = new Vector<String>(), vClickTrackURL = new Vector<String>(),
            vdTrackStartURLs = new Vector<String>(), vdTrackFirstQUrls = new Vector<String>(),
            vdTrackSecondQUrls = new Vector<String>(), vdTrackMidPointUrls = new Vector<String>(),
            vdTrackCompleteUrls = new Vector<String>(), vVidTrack = new Vector<String>(), vStatus = new Vector<String>(),
            vDisplayType = new Vector<String>(), vCampainBanner = new Vector<String>(),
            vCampainBanner50 = new Vector<String>(), vCampainBanner250 = new Vector<String>(),
            vCampainBannerContentType50 = new Vector<String>(), vCampainBannerContentType250 = new Vector<String>(),
            vNativeTitle = new Vector<String>(), vNativeSubTitle = new Vector<String>(),
            vNativeRating = new Vector<String>(), vNativeBottomText = new Vector<String>(),
            vNativePkgName = new Vector<String>(), vNativeEarnValue = new Vector<String>(),
            vNativeDescription = new Vector<String>(), vNativeTC = new Vector<String>(), vSkipTime = new Vector<String>(),
            vSkipText = new Vector<String>(), vPreFetching = new Vector<String>(), vClickTime = new Vector<String>(),
            vRatio = new Vector<String>(), vLocal_targeting = new Vector<String>(), vSkipCrossTime = new Vector<String>(),
            vSize = new Vector<String>(), vSourceType = new Vector<String>(), md5Vector = new Vector<String>(),
            vCheckPackage = new Vector<String>();
    /**
     * These Integer vectors run parallel to the String ones: index i in each holds the same ad,
     * and 0 when the ad gave no value.
     */
    public static Vector<Integer> vSessionCap = new Vector<Integer>(), vDayCap = new Vector<Integer>(),
            vWeight = new Vector<Integer>();

    // Mediation channels of the runtime configuration
    public static ArrayList<String> urlMeditaion = new ArrayList<String>(), mediation_type = new ArrayList<String>(),
            mediation_content_type = new ArrayList<String>(), meta_expiry_time = new ArrayList<String>(),
            creative_expiry_time = new ArrayList<String>(), Multiple_zone_id = new ArrayList<String>(),
            skipTime = new ArrayList<String>(), skipText = new ArrayList<String>(), source_type = new ArrayList<String>(),
            preFetching = new ArrayList<String>(), clickTime = new ArrayList<String>(), ratio = new ArrayList<String>(),
            local_targeting = new ArrayList<String>(), cross_time = new ArrayList<String>(),
            excludedSessionArray = new ArrayList<String>();
    public static ArrayList<Integer> weight = new ArrayList<Integer>(), day_capping = new ArrayList<Integer>(),
            session_capping = new ArrayList<Integer>(), banner_id = new ArrayList<Integer>();
    /**
     * Each map has the keys placement_id, extra_value and url. Database.fillAdapters clears and
     * rebuilds these lists per zone.
     */
    public static ArrayList<HashMap<String, String>> allAdapter = new ArrayList<HashMap<String, String>>(),
            allAdapterTyroo = new ArrayList<HashMap<String, String>>();

    /** Builds the server's URLs from strServerUrl, the publisher id and the profile (sent with the ad request once set). */
    public static void urlSet() {
        // app carries pid, ajv and os, and publisher adds adid with the literal text {device_id},
        // which urlSet never fills in. With strPublisherId "p1", BaseUrl becomes strServerUrl +
        // "/ads.php?pid=p1&ajv=1.0&os=Android&adid={device_id}".
        String app = "pid=" + strPublisherId + "&ajv=" + ajv + "&os=" + OS, publisher = app + "&adid={device_id}";
        BaseUrl = strServerUrl + "/ads.php?" + publisher;
        // Each profile field is URL-encoded through enc, but customVaraible is appended as it is
        // after "&", so it must already be a valid query fragment. With all fields empty this
        // yields "&age=&dob=&gender=&lang=&email=&cid=&clang=&".
        userDetail = "&age=" + enc(age) + "&dob=" + enc(dob) + "&gender=" + enc(gender) + "&lang=" + enc(language)
                + "&email=" + enc(email) + "&cid=" + enc(complilationId) + "&clang=" + enc(contentLanguage)
                + "&" + customVaraible;
        // userDetail joins the ad-list URL only when userinfo is true. "&&&arrayreq&&&" is
        // appended as literal text.
        strArrayUrl = BaseUrl + (userinfo ? userDetail : "") + "&&&arrayreq&&&";
        // strTimeStamp is read when urlSet runs, so this URL keeps that value until urlSet is
        // called again.
        strDeltaArraurl = BaseUrl + "&ts=" + strTimeStamp;
        strOppurtunityUrl = strServerUrl + "/lgo.php?" + publisher;
        InitTrakUrl = strServerUrl + "/init.php?" + publisher;
        AjMediationHitUrl = strServerUrl + "/mhit.php?" + publisher;
        AjMediationMisUrl = strServerUrl + "/mmiss.php?" + publisher;
        // This URL carries no publisher parameters, only fixed query values.
        strMraidtrackingUrl = strServerUrl + "/mraid.php?bid=000&zid=0000&me=open&bl=&unique=1";
        replaceParameter = publisher;
        Crash_url = strServerUrl + "/crash.php";
        Failure_url = strServerUrl + "/failure.php";
        // The configuration URL takes app, so it lacks the adid parameter that the others carry.
        strRuntimeBaseURL = strServerUrl + "/apc.php?" + app;
        strProfileUrl = strServerUrl + "/profile.php?" + publisher;
    }

    private static String enc(String value) {
        try {
            // String.valueOf turns a null field into the text "null" instead of throwing. UTF-8 is
            // always supported, so the catch that returns the raw value is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when there is no active network, and that case counts as
        // unavailable.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True unless one of the app's processes runs in the foreground. */
    public static boolean isApplicationSentToBackground(Context context) {
        // A null process list, like finding no match, counts as background. Only a process whose
        // name equals the package name counts, so a separate process with a ":suffix" name is
        // ignored.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }
}
