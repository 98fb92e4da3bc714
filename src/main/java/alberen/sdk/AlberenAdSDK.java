/*
 * Runs an ad SDK's setup and its background work. init starts the session and fires the initialise
 * event, then posts StartAdSDK, which runs this object's run method on a new thread. That thread
 * loads runtime configuration, starts a cleanup thread and launches a master loop. The loop keeps
 * requesting ad arrays, saves the parsed creatives to the local database through retrieveData and
 * validateCheck, and starts the mediation and creative-download threads. Host code calls isAdReady
 * to check whether a stored ad fits a zone and placement, and showAd to open the ad screen or move
 * on. Threads and instances share state through static flags here and in AlberenConstants, such as
 * masterThread, meditionThread and the download status booleans.
 */
package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AlberenAdSDK implements Runnable {
    /**
     * Cleared by the mediation loop after its first long wait, so only the first pass after start
     * takes the adMediationTime branch while mediationRetryCount is still zero.
     */
    public static boolean isRetrying = true;
    public static boolean startProfileThread = true;
    /**
     * Keeps the master loop alive: after each pass the loop sleeps while this is true and breaks
     * when it is false; the loop itself may clear it when time-based pre or mid zones are
     * configured.
     */
    public static boolean masterThread = true;
    /**
     * Asks the master loop to rebuild mediation URLs through MediationAds.PrepareURL once;
     * fetchZoneFromRuntime and startDownloadCreative set it, and the master loop clears it before
     * the call.
     */
    public static boolean meditionThread = false;
    public static boolean runtimeThread = true;
    public static boolean geoHitCheck = true;
    /**
     * One-shot guard for starting CleanupThread in run; initSDKVariable and the stop branch of the
     * master loop set it back to true.
     */
    public static boolean cleanupThread = true;
    /**
     * Both download flags are cleared when a CreativeCaching job of that type is queued, so
     * startDownloadCreative queues at most one job per type until the flag is set true again.
     */
    public static boolean downloadStatusWeb = true;
    public static boolean downloadStatusVideo = true;
    public static String dataUpdatedInVector = "false";
    public static InputStream RuntimeInputStream;
    /**
     * While true, the mediation loop creates and starts the download thread; run sets it false
     * when it interrupts a downloader left over from an earlier run.
     */
    public static boolean downloadCreativeFirstTime = true;
    /**
     * Position in AlberenConstants.allAdapter, loaded from preferences by getSDKIndex and wrapped
     * back to 0 when it points past the last adapter.
     */
    public static int indexSdkAdapter = 0;
    /**
     * Both listeners are static, so a listener set through any instance receives events raised by
     * every instance.
     */
    static AlberenCallbackListener alberenListener;
    static AlberenTrackingCallbackListener alberenTrackingCallbackListener;
    static String resMassageAj = "";
    int key;
    Thread thread;
    Thread threadRunTime;
    Thread threadAjHit;
    Thread profileThread;
    Thread hitGeoTimeThread;
    Thread downlaodThread;
    Thread ThreadMaster;
    /**
     * Counts mediation requests since the last long wait; compared with
     * AlberenConstants.adMediationRetry to choose between the short retry interval and the long
     * mediation interval.
     */
    int mediationRetryCount;
    /**
     * Body of the last ad-array fetch, read by validateCheck; retrieveData treats null or a body
     * of 20 bytes or fewer as a failed fetch.
     */
    private byte[] byteResponse;
    boolean notFirstTime = false;
    String strBaseURL;
    /**
     * Both arrays are computed when the object is built, using whatever
     * AlberenConstants.appContext holds at that moment; index 0 and 1 of latLongArray are passed
     * as latitude and longitude.
     */
    double[] latLongArray = Parameter.getInstance().getLocationFromCell(AlberenConstants.appContext);
    String[] address = Parameter.getInstance().getCountryName(AlberenConstants.appContext, latLongArray[0], latLongArray[1]);
    Thread threadMedition;
    int iFetchCreativeFailure = 0;
    long profileTimeToHit;
    long updatedProfileRunTime;
    /**
     * Zone ids as ints, rebuilt by fetchZoneFromRuntime and at the end of validateCheck from the
     * database zone table.
     */
    int[] allzone;
    /**
     * Retry delays in milliseconds, kept as strings, which retrieveData sleeps through in order
     * using indexcount.
     */
    String[] arrayRetryAJ;
    /**
     * Retries left for retrieveData; validateCheck sets it to 0 after a usable response, which
     * ends any retry loop still running further up the call stack.
     */
    int counter;
    String strUrl;
    int metaCount;
    String hiturl = "";
    /**
     * Pending download counts from the last startDownloadCreative pass; they start at 10 so the
     * check for both counts being zero cannot pass before each type has been counted once.
     */
    int web = 10;
    int video = 10;
    int indexcount = 0;
    int indexarray = 0;
    /**
     * Collects zone ids from the mediation lists when the database has none; entries from earlier
     * calls remain, but fetchZoneFromRuntime removes duplicates through a HashSet.
     */
    ArrayList<String> listZoneFromRuntime = new ArrayList<String>();
    String delimiter = ",";
    boolean checkExpiry = true;

    /**
     * Passes a short event code to the tracking listener and does nothing when no listener is set
     * or the code is unknown. Codes are matched with == against string literals, so callers must
     * pass the same literals (which Java interns). For example, OnTackingChecked("nc") from
     * validateCheck reaches onNoCampaignAvailable.
     */
    public static void OnTackingChecked(String trackingType) {
        if (alberenTrackingCallbackListener != null) {
            try {
                if (trackingType == "impt") {
                    alberenTrackingCallbackListener.onImpressionTrack();
                } else if (trackingType == "oppt") {
                    alberenTrackingCallbackListener.onOpportunityTrack();
                } else if (trackingType == "cs") {
                    alberenTrackingCallbackListener.onCachingStated();
                } else if (trackingType == "cc") {
                    alberenTrackingCallbackListener.onCachingComplete();
                } else if (trackingType == "aa") {
                    alberenTrackingCallbackListener.onAlreadyCached();
                } else if (trackingType == "ar") {
                    alberenTrackingCallbackListener.onAdRequeted();
                } else if (trackingType == "si") {
                    alberenTrackingCallbackListener.onInitialiseCalled();
                } else if (trackingType == "nc") {
                    alberenTrackingCallbackListener.onNoCampaignAvailable();
                }
            } catch (Exception e) {
                // An exception thrown by the listener is reported and swallowed, so it does not
                // reach the caller's thread.
                DebugTrack.SendExceptionReport(e.toString(), "OnTackingChecked()", "", "", "", "", "AlberenAdSDK", 0);
            }
        }
    }

    // video event checked according to string value
    public static void OnVideoChecked(String videoEvent) {
        // Uses the same literal-by-reference matching as OnTackingChecked; a null listener or an
        // unknown code does nothing.
        try {
            if (alberenListener != null) {
                if (videoEvent == "vs") {
                    alberenListener.onAdStarted();
                } else if (videoEvent == "v25") {
                    alberenListener.onVideoView25();
                } else if (videoEvent == "v50") {
                    alberenListener.onVideoView50();
                } else if (videoEvent == "v75") {
                    alberenListener.onVideoView75();
                } else if (videoEvent == "vc") {
                    alberenListener.onAdFinished();
                    // Runs after the listener callback, so if onAdFinished throws,
                    // brightnessMethod is skipped and the exception is reported below; the adcl
                    // and onAdClick branches work the same way.
                    SessionManager.brightnessMethod();
                } else if (videoEvent == "adcl") {
                    alberenListener.onClose();
                    SessionManager.brightnessMethod();
                } else if (videoEvent == "onAdClick") {
                    alberenListener.onAdClick();
                    SessionManager.brightnessMethod();
                } else if (videoEvent == "skip") {
                    alberenListener.onSkipEnable();
                } else if (videoEvent == "error") {
                    alberenListener.onErrorReceived();
                }
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "OnVideoChecked()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Check already cached ad call back if available
    final void alreadyCachedAdCallback() {

        // Joins the image_type column of every cached banner row with pipes. For example, rows
        // video and html build |video|html, and substring(1) strips the leading pipe so video|html
        // is stored under adType before the aa event fires.
        Cursor mCursor = null;
        try {
            mCursor = Database.getInstance().getCachedBanner();
            // An empty cursor stores nothing and fires no event, so adAlreadyCached keeps its
            // earlier contents.
            if (mCursor.getCount() > 0) {
                String tempString = "";
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    String imagePath = mCursor.getString(mCursor.getColumnIndex("image_type"));
                    tempString = tempString + "|" + imagePath;
                    mCursor.moveToNext();
                }
                AlberenConstants.adAlreadyCached.clear();
                AlberenConstants.adAlreadyCached.put("adType", tempString.substring(1));
                OnTackingChecked("aa");
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "alreadyCachedAdCallback()", "", "", "", "", "AlberenAdSDK", 0);
        } finally {
            // The cursor is closed even when reading it throws; myCursorClose accepts null when
            // getCachedBanner itself fails.
            myCursorClose(mCursor);
        }
    }

    /**
     * Companion banner details for width 300 with heights 50 and 250
     *
     * @return map of the two banner entries keyed "0" and "1"
     */
    public static Map<String, Map<String, String>> companionContent() {
        // Copies the DisplayAds static fields as they are at call time; concatenating with the
        // empty string turns a null field into the text null instead of throwing.
        Map<String, Map<String, String>> companionData = new HashMap<String, Map<String, String>>();
        Map<String, String> companionFor50 = new HashMap<String, String>();
        try {

            companionFor50.put("imagepath", "" + DisplayAds.campinlocalpath50);
            companionFor50.put("height", "50");
            companionFor50.put("width", "300");
            companionFor50.put("contenttype", "" + DisplayAds.contenttype50);
            companionFor50.put("name", "" + DisplayAds.campainName);
            Map<String, String> companionFor250 = new HashMap<String, String>();
            companionFor250.put("imagepath", "" + DisplayAds.campinlocalpath250);
            companionFor250.put("height", "250");
            companionFor250.put("width", "300");
            companionFor250.put("contenttype", "" + DisplayAds.contenttype250);
            companionFor250.put("name", "" + DisplayAds.campainName);
            // Key 0 holds the 300 by 50 entry and key 1 holds the 300 by 250 entry.
            companionData.put("0", companionFor50);
            companionData.put("1", companionFor250);
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "Map()", "", "", "", "", "AlberenAdSDK", 0);
        }
        return companionData;
    }

    /**
     * Fills allzone from the database zone table or, when that table is empty, from the
     * comma-separated lists in AlberenConstants.Multiple_zone_id. It then sets meditionThread so
     * the master loop rebuilds mediation URLs. Any exception skips that flag.
     */
    private void fetchZoneFromRuntime() {
        Cursor cursor = null;
        try {
            cursor = Database.getInstance().getAllZoneID();
            if (cursor.getCount() > 0) {
                allzone = new int[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts before the first row, so moveToNext before each read
                    // visits rows 0 to count-1.
                    cursor.moveToNext();
                    // A non-numeric zone id throws here and goes to the catch, leaving allzone
                    // partly filled and meditionThread unchanged.
                    allzone[i] = Integer.parseInt(cursor.getString(0).toString());
                }
            } else {
                // The loop is bounded by urlMeditaion.size() but reads Multiple_zone_id at the
                // same index, so Multiple_zone_id needs at least that many entries or get throws
                // into the catch.
                for (int i = 0; i < AlberenConstants.urlMeditaion.size(); i++) {
                    // The split array is stored on the MediationAds singleton and overwritten for
                    // each entry; for example, the entry 12,15 yields 12 and 15.
                    MediationAds.getInstance().arrayZoneIdMedition = AlberenConstants.Multiple_zone_id.get(i)
                            .toString().split(delimiter);
                    for (int j = 0; j < MediationAds.getInstance().arrayZoneIdMedition.length; j++) {
                        listZoneFromRuntime.add("" + MediationAds.getInstance().arrayZoneIdMedition[j].toString());
                    }
                }

                // Passing the list through a HashSet removes duplicates and loses order: lists
                // 12,15 and 15,20 end as 12, 15 and 20 in any order.
                HashSet<String> hs = new HashSet<String>();
                hs.addAll(listZoneFromRuntime);
                listZoneFromRuntime.clear();
                listZoneFromRuntime.addAll(hs);

                allzone = new int[listZoneFromRuntime.size()];
                for (int i = 0; i < listZoneFromRuntime.size(); i++) {
                    allzone[i] = Integer.parseInt(listZoneFromRuntime.get(i).toString());
                }
            }
            meditionThread = true;
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "fetchZoneFromRuntime()", "", "", "", "", "AlberenAdSDK", 0);
        } finally {
            myCursorClose(cursor);
        }
    }

    // Returns the host of the given url, or S2S if it can't be parsed
    private String getDomainName(String url) {
        // Starts from S2S, which is returned when the URL cannot be parsed; a parsed URL with no
        // host gives whatever getHost returns, such as an empty string.
        String domainName = "S2S";
        try {
            URL mUrl = new URL(url);
            domainName = mUrl.getHost();
        } catch (MalformedURLException e) {
        } catch (Exception e) {
        }
        return domainName;
    }

    // Fetch MSDIN from server and then save in SharedPrefrance
    private void getMSDINURL() {
        // Runs the request on its own thread so the caller is not blocked; nothing waits for it or
        // sees its result apart from the stored preference.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // MacroHandling fills the braced placeholders, such as the device id, before
                    // the request is built.
                    HttpGet httpget = new HttpGet(MacroHandling.MacroReplacing("https://clientapps.example/unified/app/index.php?d=UNI_API&platform=Android&c=Authentication&m=BuildSummary&format=json&build_ver=3.7.8&device_id={device_id}&build_type=Android","url"));
                    try {
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            InputStream instream = entity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                            try {
                                StringBuilder sb = new StringBuilder();
                                String line = null;
                                // Reads the whole body line by line, adding a newline after each,
                                // so the JSON parser receives the complete text.
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line + "\n");
                                }
                                String result = sb.toString();
                                JSONObject jsonObjectData = new JSONObject(result);
                                JSONObject jsonObject = jsonObjectData.getJSONObject("return");
                                // The number is read only when return.message equals Success,
                                // ignoring case; any other reply leaves the preference untouched.
                                if (jsonObject.getString("message").equalsIgnoreCase("Success")) {
                                    jsonObjectData = new JSONObject(result);
                                    jsonObject = jsonObjectData.getJSONObject("BuildSummary");
                                    String msisdn = jsonObject.getString("msisdn");
                                    SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                                    // Only values longer than 5 characters are saved; a shorter or
                                    // empty value leaves msisdn blank, so StartAdSDK requests it
                                    // again on the next start while isNumberFetch is true.
                                    if (msisdn.length() > 5) {
                                        mPrevious.edit().putString("msisdn", msisdn).commit();
                                    }
                                }
                            } finally {
                                // Closing the reader in finally releases the stream even when JSON
                                // parsing throws.
                                reader.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Shuts down the client's connection manager whether the request succeeded
                        // or not.
                        httpclient.getConnectionManager().shutdown();
                    }
                } catch (Exception es) {
                    es.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the saved adapter index and resets it to 0 when it is past the last allAdapter entry:
     * a saved 3 with two adapters gives 0. An exception leaves the previous static value in place.
     */
    private void getSDKIndex() {
        try {
            SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
            indexSdkAdapter = mPrevious.getInt("indexSdkAdapter", 0);
            if (indexSdkAdapter > AlberenConstants.allAdapter.size() - 1) {
                indexSdkAdapter = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets counters and flags for a new start, saves a few settings to default preferences, may
     * start a service, and writes the publisher id file. StartAdSDK calls it after the worker
     * thread has already started.
     */
    private void initSDKVariable(Context context) {
        try {
            AlberenConstants.notificationAdShowOrNot = 0;
            AlberenConstants.hitCounter = 0;
            AlberenConstants.strlat = "";
            AlberenConstants.strlon = "";
            AlberenConstants.isLocationON = true;
            startProfileThread = true;
            runtimeThread = true;
            cleanupThread = true;
            geoHitCheck = true;
            AlberenConstants.ajHitTime = 0;
            try {
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = mPrevious.edit();
                // An empty publisher id is not saved, so a value saved earlier stays.
                if (AlberenConstants.strPublisherId.length() > 0) {
                    editor.putString("pID", AlberenConstants.strPublisherId).commit();
                }
                // Only a false isVideoResume is written; a true value leaves the stored key as it
                // was.
                if (!AlberenConstants.isVideoResume) {
                    editor.putBoolean("isvideo_play_inbg", AlberenConstants.isVideoResume).commit();
                }
                if (AlberenConstants.isServiceRunning) {
                    editor.putBoolean("isServiceRunning", AlberenConstants.isServiceRunning).commit();
                }
                // Any failure to start the service, including NoClassDefFoundError, is swallowed
                // so the rest of the setup still runs.
                if (AlberenConstants.isServiceRunning) {
                    try {
                        context.startService(new Intent(context, AlberenAdSDK.class));
                    } catch (NoClassDefFoundError ncdf) {
                    } catch (Exception e) {
                    }
                }
                writePublisherId(context);
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "initSDKVariable()", "", "", "", "", "AlberenAdSDK", 0);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "initSDKVariable()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Uses isInteractive above API level 19 and the older isScreenOn otherwise. It returns false
     * if the lookup throws, which isAdReady treats the same as a screen that is off.
     */
    @SuppressLint("NewApi")
    private boolean isScreenOn(Context context) {
        boolean isScreenOn = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Integer.valueOf(Build.VERSION.SDK_INT) > 19) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "isScreenOn()", "", "", "", "", "AlberenAdSDK", 0);
        }
        return isScreenOn;
    }

    // language code check by locale
    static boolean isValidLocale(String localeStringRepresentation) {
        // Compares against Locale.toString forms such as en_US exactly and with case, so en-US or
        // EN_us are rejected; a null argument throws inside the try and gives false.
        boolean isvalid = false;
        try {
            Locale[] availableLocaleArray = Locale.getAvailableLocales();
            for (Locale singleLocale : availableLocaleArray) {
                if (localeStringRepresentation.equals(singleLocale.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return isvalid;
    }

    // Set Profile User Age And save to shared prefrance
    public static void setAge(String age) {
        // Accepts whole numbers from 1 to 99: 25 is stored and saved, 0 or 100 clears it, and abc
        // throws NumberFormatException, which clears it and is reported. An invalid value clears
        // only the field in memory, not a value saved before.
        try {
            int iAge = Integer.parseInt(age);
            if (iAge >= 1 && iAge <= 99) {
                AlberenConstants.age = age;
                // Setting userinfo makes retrieveData append AlberenConstants.userDetail to the
                // base URL; the profile setters below do the same.
                AlberenConstants.userinfo = true;
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                SharedPreferences.Editor editor = mPrevious.edit();
                editor.putString("age", age).commit();
            } else {
                AlberenConstants.age = "";
            }
        } catch (Exception e) {
            AlberenConstants.age = "";
            DebugTrack.SendExceptionReport(e.toString(), "setAge()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    public static void setComplilationId(String complilationId) {
        // A non-empty id is stored and saved; an empty string clears it, and null throws and
        // clears it through the catch.
        try {
            if (complilationId.length() > 0) {
                AlberenConstants.complilationId = complilationId;
                AlberenConstants.userinfo = true;
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                SharedPreferences.Editor editor = mPrevious.edit();
                editor.putString("complilationId", complilationId).commit();
            } else {
                AlberenConstants.complilationId = "";
            }
        } catch (Exception e) {
            AlberenConstants.complilationId = "";
            DebugTrack.SendExceptionReport(e.toString(), "setComplilationId()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Set Profile User contentLanguage And save to shared prefrance
    public static void setContentLanguage(String contentLanguage) {
        // Any non-empty text is accepted without checking it as a language; empty or null clears
        // the field in memory.
        try {
            if (contentLanguage.length() > 0) {
                AlberenConstants.contentLanguage = contentLanguage;
                AlberenConstants.userinfo = true;
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                SharedPreferences.Editor editor = mPrevious.edit();
                editor.putString("contentLanguage", contentLanguage).commit();
            } else {
                AlberenConstants.contentLanguage = "";
            }
        } catch (Exception e) {
            AlberenConstants.contentLanguage = "";
            DebugTrack.SendExceptionReport(e.toString(), "setContentLanguage()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Set Custom varaible into Hashmap And save to shared prefrance
    public static void setCustomParameter(String varaible, String value) {
        // Removes the old value for the key and adds the new one only when it is non-empty, so an
        // empty value deletes the key. If value is null, the key is already removed when length()
        // throws, and the saved string is not rebuilt.
        try {
            if (AlberenConstants.custom.size() > 0 && AlberenConstants.custom.get(varaible) != null) {
                AlberenConstants.custom.remove(varaible);
            }
            if (value.length() > 0) {
                AlberenConstants.custom.put(varaible, value);
            }
            String strCustomData = "";
            // Rebuilds the whole query string from the map on every call. For example, {a=x y,
            // b=2} gives a=x%20y&b=2, with pairs in the map's iteration order; spaces are the only
            // characters escaped.
            for (Map.Entry<String, String> entry : AlberenConstants.custom.entrySet()) {
                if (strCustomData.length() > 0) {
                    strCustomData = strCustomData + "&" + entry.getKey() + "=" + entry.getValue();
                } else {
                    strCustomData = entry.getKey() + "=" + entry.getValue();
                }
            }
            AlberenConstants.customVaraible = strCustomData.replace(" ", "%20");
            AlberenConstants.userinfo = true;
            SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
            SharedPreferences.Editor editor = mPrevious.edit();
            editor.putString("customVaraible", strCustomData.replace(" ", "%20")).commit();
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "setCustomParameter()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // set Profile User Dob And save to shared prefrance
    public static void setDob(String dob) {
        // Only input of exactly 10 characters is parsed. SimpleDateFormat is lenient by default,
        // so 1990-02-30 rolls over to March 2 and is stored as 1990-03-02. Text that fails to
        // parse clears dob.
        try {
            if (dob.length() == 10) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate;
                try {
                    startDate = df.parse(dob);
                    String newDateString = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
                    AlberenConstants.dob = newDateString;
                    AlberenConstants.userinfo = true;
                    SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    SharedPreferences.Editor editor = mPrevious.edit();
                    editor.putString("dob", newDateString).commit();
                } catch (ParseException e) {
                    AlberenConstants.dob = "";
                    DebugTrack.SendExceptionReport(e.toString(), "setDob()", "", "", "", "", "AlberenAdSDK", 0);
                }
            } else {
                AlberenConstants.dob = "";
            }
        } catch (Exception e) {
            AlberenConstants.dob = "";
            DebugTrack.SendExceptionReport(e.toString(), "setDob()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Set Profile User Gender And save to shared prefrance
    public static void setGender(String flag) {
        // Only the first character counts, ignoring case: Male and m store male, female stores
        // female, and anything else, including an empty string, clears gender without touching the
        // saved value.
        try {
            if (flag.length() > 0) {
                String gender = String.valueOf(flag.charAt(0));
                if (gender.equalsIgnoreCase("m")) {
                    AlberenConstants.gender = "male";
                    AlberenConstants.userinfo = true;
                    SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    SharedPreferences.Editor editor = mPrevious.edit();
                    editor.putString("gender", "male").commit();
                } else if (gender.equalsIgnoreCase("f")) {
                    AlberenConstants.gender = "female";
                    AlberenConstants.userinfo = true;
                    SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                    SharedPreferences.Editor editor = mPrevious.edit();
                    editor.putString("gender", "female").commit();
                } else {
                    AlberenConstants.gender = "";
                }
            } else {
                AlberenConstants.gender = "";
            }
        } catch (Exception e) {
            AlberenConstants.gender = "";
            DebugTrack.SendExceptionReport(e.toString(), "setGender()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // set Locatiion details latitude , longitude ,country,city and state
    public static void setLacationDetails(String latitude, String longitude, String country, String city, String state) {
        // Stores the five values as given, with no validation, and does not save them to
        // preferences.
        try {
            AlberenConstants.latitude = latitude;
            AlberenConstants.longitude = longitude;
            AlberenConstants.strCountry = country;
            AlberenConstants.strCity = city;
            AlberenConstants.strState = state;
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "setLacationDetails()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Set Profile User language And save to shared prefrance
    public static void setLanguage(String language) {
        // The language is kept only if it matches an available Locale's toString form exactly; see
        // isValidLocale.
        try {
            if (isValidLocale(language)) {
                AlberenConstants.language = language;
                AlberenConstants.userinfo = true;
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                SharedPreferences.Editor editor = mPrevious.edit();
                editor.putString("language", language).commit();
            } else {
                AlberenConstants.language = "";
            }
        } catch (Exception e) {
            AlberenConstants.language = "";
            DebugTrack.SendExceptionReport(e.toString(), "setLanguage()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // set theme of ad's
    public static void setTheme(String theme) {
        // Any value other than black, ignoring case, becomes white; null throws inside the try and
        // leaves the current theme unchanged.
        try {
            if (theme.equalsIgnoreCase("black")) {
                AlberenConstants.strTheme = "black";
            } else if (theme.equalsIgnoreCase("white")) {
                AlberenConstants.strTheme = "white";
            } else {
                AlberenConstants.strTheme = "white";
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "setTheme()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Set Profile User Email And save to shared prefrance
    public static void setUEmail(String U_Email) {
        try {
            if (U_Email.matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                AlberenConstants.email = U_Email;
                AlberenConstants.userinfo = true;
                SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
                SharedPreferences.Editor editor = mPrevious.edit();
                editor.putString("email", U_Email).commit();
            } else {
                AlberenConstants.email = "";
            }
        } catch (Exception e) {
            AlberenConstants.email = "";
            DebugTrack.SendExceptionReport(e.toString(), "setUEmail()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    // Allocate memory and insert into sqllite database
    private void validateCheck() throws IOException {
        // Sets counter to 0 first, so a usable response stops any retry loop in retrieveData. It
        // then hands the response to AJ and reads the parallel v lists in AlberenConstants, which
        // are all indexed by the same i.
        try {
            counter = 0;
            InputStream inputStream = new ByteArrayInputStream(byteResponse);
            AlberenConstants.strAdFrom = "alberen";
            AJ.getInstance().parseCreative(inputStream);
            int noOfDMPUrls = AlberenConstants.vBannerURL.size();
            // With no entries the nc event fires, and the code still runs expiry maintenance and
            // rebuilds the zone list below.
            if (noOfDMPUrls == 0) {
                OnTackingChecked("nc");
            }
            // Expiry maintenance runs before the new rows are inserted, so this pass's rows are
            // not affected by it.
            Database.getInstance().updateMetaExpiry();
            for (int i = 0; i < noOfDMPUrls; i++) {
                // A row is saved only when these seven fields are non-empty, but every other v
                // list is read at i too, so each list needs an entry at every index.
                if (AlberenConstants.vBannerURL.get(i).length() > 0
                        && AlberenConstants.vBannerId.get(i).length() > 0
                        && AlberenConstants.vHeight.get(i).length() > 0 && AlberenConstants.vType.get(i).length() > 0
                        && AlberenConstants.vContentType.get(i).length() > 0 
                        && AlberenConstants.vZoneId.get(i).length() > 0 && AlberenConstants.vFrom.get(i).length() > 0) {

                    // Expiry values are relative milliseconds added to the current time: 3600000
                    // gives one hour from now. A non-numeric value throws, leaving the loop
                    // through the outer catch, and later rows are not saved.
                    long timeToLive = System.currentTimeMillis() + Long.parseLong(AlberenConstants.vExpiryTime.get(i));
                    long timeToLiveCreative = System.currentTimeMillis()
                            + Long.parseLong(AlberenConstants.vCreativeExpiryTime.get(i));

                    long cratedTime = System.currentTimeMillis();
                    
                    // The MD5 of the banner URL is the shared key that ties this banner row to its
                    // creative row and its MD5 mapping below.
                    Database.getInstance().insertBannerDetail("" + i, AlberenConstants.vBannerURL.get(i), "",
                            timeToLive + "" , "" + AlberenConstants.vContentType.get(i),
                            AlberenConstants.vHeight.get(i), AlberenConstants.vClickURL.get(i),
                            AlberenConstants.vLogURL.get(i), AlberenConstants.vType.get(i),
                            AlberenConstants.vBannerId.get(i), AlberenConstants.vZoneId.get(i), "",
                            AlberenConstants.vClickTrackURL.get(i), AlberenConstants.vdTrackStartURLs.get(i),
                            AlberenConstants.vdTrackFirstQUrls.get(i), AlberenConstants.vdTrackSecondQUrls.get(i),
                            AlberenConstants.vdTrackMidPointUrls.get(i), AlberenConstants.vdTrackCompleteUrls.get(i),
                            Parameter.md5(AlberenConstants.vBannerURL.get(i).toString()), "3",
                            AlberenConstants.vFrom.get(i), AlberenConstants.vStatus.get(i),
                            AlberenConstants.vDisplayType.get(i), 0, AlberenConstants.vCampainBanner.get(i),
                            AlberenConstants.vNativeTitle.get(i), AlberenConstants.vNativeSubTitle.get(i),
                            AlberenConstants.vNativeRating.get(i), AlberenConstants.vNativeBottomText.get(i),
                            AlberenConstants.vNativePkgName.get(i), AlberenConstants.vNativeEarnValue.get(i),
                            AlberenConstants.vNativeDescription.get(i), AlberenConstants.vNativeTC.get(i), "active");

                    // Caps, weight, skip and click settings are stored per banner id, with the
                    // same expiry as the banner row.
                    Database.getInstance().insertBannerMapping("" + AlberenConstants.vBannerId.get(i),
                            AlberenConstants.vSessionCap.get(i), AlberenConstants.vDayCap.get(i), 0, 0,
                            AlberenConstants.vWeight.get(i), AlberenConstants.vStatus.get(i), 0, timeToLive + "",
                            AlberenConstants.vSkipTime.get(i), AlberenConstants.vSkipText.get(i),
                            AlberenConstants.vPreFetching.get(i), AlberenConstants.vClickTime.get(i),
                            AlberenConstants.vRatio.get(i), AlberenConstants.vLocal_targeting.get(i),AlberenConstants.vSkipCrossTime.get(i));
                    Database.getInstance().insertZoneIdTable("" + AlberenConstants.vZoneId.get(i), 0,
                            AlberenConstants.vWeight.get(i));

                    Database.getInstance().insertMD5Mapping("" + AlberenConstants.vZoneId.get(i),
                            Parameter.md5(AlberenConstants.vBannerURL.get(i).toString()) + "");
                    // HTML creatives get a path made from the htmlPath- prefix plus the URL,
                    // status 3, and an update to the zone table counter; other types choose their
                    // status just below.
                    if (AlberenConstants.vType.get(i).equalsIgnoreCase("html")) {
                        Database.getInstance().insertCreativeDetails(AlberenConstants.vBannerURL.get(i),
                                "htmlPath-" + AlberenConstants.vBannerURL.get(i),
                                "" + AlberenConstants.vSize.get(i), "" + timeToLiveCreative,
                                Parameter.md5(AlberenConstants.vBannerURL.get(i).toString()),
                                AlberenConstants.vSize.get(i), AlberenConstants.vDisplayType.get(i),
                                AlberenConstants.vBannerId.get(i), "3", "0", "" + cratedTime,
                                AlberenConstants.vCampainBanner50.get(i), AlberenConstants.vCampainBanner250.get(i),
                                "", "", "0", "0", "0", AlberenConstants.vCampainBannerContentType50.get(i),
                                AlberenConstants.vCampainBannerContentType250.get(i),
                                AlberenConstants.vSourceType.get(i), AlberenConstants.vPreFetching.get(i));
                        Database.getInstance()
                                .updateCounterZoneTable(Parameter.md5(AlberenConstants.vBannerURL.get(i).toString()));
                    } else {
                        // Native ads get status 3 when isNativeAdDownload is off; every other
                        // non-HTML type gets 0. strAdStatus is a shared static and keeps the last
                        // value.
                        if (AlberenConstants.vType.get(i).equalsIgnoreCase("native")
                                && !AlberenConstants.isNativeAdDownload) {
                            AlberenConstants.strAdStatus = "3";
                        } else {
                            AlberenConstants.strAdStatus = "0";
                        }
                        Database.getInstance().insertCreativeDetails(AlberenConstants.vBannerURL.get(i), "",
                                "" + AlberenConstants.vSize.get(i),
                                "" + timeToLiveCreative,
                                Parameter.md5(AlberenConstants.vBannerURL.get(i).toString()),
                                AlberenConstants.vSize.get(i), AlberenConstants.vDisplayType.get(i),
                                AlberenConstants.vBannerId.get(i), AlberenConstants.strAdStatus,
                                "0", "" + cratedTime, AlberenConstants.vCampainBanner50.get(i),
                                AlberenConstants.vCampainBanner250.get(i), "", "",
                                "0", "0", "0",
                                AlberenConstants.vCampainBannerContentType50.get(i), AlberenConstants.vCampainBannerContentType250.get(i),AlberenConstants.vSourceType.get(i),AlberenConstants.vPreFetching.get(i));
                    }
                }

            }// end of for loop

            // Each vast79Data entry is passed to MediationAds.for79Mediation; a failure here is
            // reported on its own so the zone refresh below still runs.
            try{
            	for(int i = 0; i < AJ.vast79Data.size(); i++){
                	HashMap<String, String> data = (HashMap<String, String>) AJ.vast79Data.get(i);
    				MediationAds.getInstance().for79Mediation(data);
            	}
            }catch(Exception e){
            	DebugTrack.SendExceptionReport(e.toString(), "validateCheck()", "", "", "", "", "AlberenAdSDK", 0);
            }
            
            Cursor cursor = null;
            try {
                // Expired entries are deleted before the zone ids are read, so allzone holds only
                // zones still in the table.
                Database.getInstance().deleteExpiryEntry();
                cursor = Database.getInstance().getAllZoneID();
                // The array is sized from the cursor count, and moveToNext from before the first
                // row fills indexes 0 to count-1.
                allzone = new int[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    allzone[i] = Integer.parseInt(cursor.getString(0).toString());
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "validateCheck()", "", "", "", "", "AlberenAdSDK", 0);
            } finally {
                myCursorClose(cursor);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "validateCheck()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }// end of validateCheck()

    /**
     * Starts run on a new thread before calling initSDKVariable, so run may read flags such as
     * cleanupThread before or after they are reset. The MSISDN is then requested only when
     * fetching is enabled and no number is saved yet.
     */
    public void StartAdSDK(Context context) {
        try {
            AlberenConstants.appContext = context;
            thread = new Thread(this);
            thread.start();
            initSDKVariable(AlberenConstants.appContext);
            SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(context);
            AlberenConstants.isNumberFetch = mPrevious.getBoolean("isNumberFetch", false);
            String msisdn = mPrevious.getString("msisdn", "");
            if (AlberenConstants.isNumberFetch && msisdn.length() == 0) {
                getMSDINURL();// Fetch MSDIN from server and then save in
                // SharedPrefrance
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "StartAdSDK()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Sets up the session, records the excluded session, fires the si event right away, then posts
     * the tracking call and StartAdSDK to run 100 milliseconds later.
     */
    public void init(Context context) {
        try {
            AlberenConstants.appContext = context;
            AlberenConstants.isSdkInitilize = true;
            AlberenConstants.hitGeoTime = 0;
            // currentSession is zeroed before initSession, and the value saved afterwards is
            // whatever initSession left plus one.
            SessionManager.currentSession = 0;
            SessionManager.initSession(context, false);
            SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(context);
            mPrevious.edit().putInt("excludedSession", SessionManager.currentSession + 1).commit();
            new DisplayAds().initAdPosition(AlberenConstants.appContext);
            AlberenConstants.sdkInitialise.clear();
            AlberenConstants.sdkInitialise.put("status", "success");
            OnTackingChecked("si");
            AlberenConstants.appContext = context;
            AlberenConstants.urlSet();
            // new Handler() binds to the calling thread's Looper, so init must be called on a
            // thread that has one, such as the main thread. The Thread object is used only as a
            // Runnable posted to that Looper and is never started as a thread.
            new Handler().postDelayed(new Thread() {
                public void run() {
                    TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.InitTrakUrl, "InitTracking", "");
                    TrackingPool.getExecutorThread().execute(tProcessor);
                    // Uses the context passed to init, captured when the Runnable was built.
                    StartAdSDK(context);
                }
            }, 100);
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "init()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Checks whether a stored ad exists for the zone and placement, and has side effects: it may
     * play an audio ad, reports an opportunity when nothing can be shown, and after a failed pre
     * or post check moves to the first activity or finishes the current one.
     */
    public boolean isAdReady(String strZoneIdforCallBack, Context context, String banner, String strLocBanner) {
        // The first database lookup uses adFrom 1; the mediation fallback below switches it to 2,
        // and the value stays in the shared static for whoever reads it next.
        AlberenConstants.adFrom = "1";
        boolean flag = false;
        SessionManager.initSession(context, true);
        try {
            // banner and nativeAd, matched ignoring case, are normalised and force the banner type
            // to the same value; they also skip the session frequency check below, which other
            // placements must pass through SessionManager.checktoAdShow.
            if (strLocBanner.equalsIgnoreCase("banner")) {
                strLocBanner = "banner";
                banner = "banner";
                AlberenConstants.bannerAdType = "banner";
            } else if (strLocBanner.equalsIgnoreCase("nativeAd")) {
                strLocBanner = "nativeAd";
                banner = "nativeAd";
                AlberenConstants.bannerAdType = "nativeAd";
            } else {
                AlberenConstants.bannerAdType = "";
            }

            if (strLocBanner.equalsIgnoreCase("nativeAd") || strLocBanner.equalsIgnoreCase("banner")) {
                AlberenConstants.adShow = true;
            } else {
                AlberenConstants.adShow = SessionManager.checktoAdShow();
            }

            AlberenConstants.strZoneIdforCallBack = strZoneIdforCallBack;
            AlberenConstants.adFromBackground = false;
            AlberenConstants.strStartZoneId = "";
            SessionManager.strAdNotShowReasion = "";
            AlberenConstants.appContext = context;
            DisplayAds.strLocBanner = strLocBanner;
            int count = 0;
            String adNotFoundRegion = "";
            boolean isPhoneLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                    .inKeyguardRestrictedInputMode();
            try {
                // The checks run in order: background, screen off, then keyguard. Each of these
                // looks only for audio ads; with the app in the background, adShow true and one
                // audio row, playAudioAd runs and count becomes 1.
                if (AlberenConstants.isApplicationSentToBackground(context) && AlberenConstants.adShow) {
                    count = Database.getInstance().getBannerDetail("audio", strZoneIdforCallBack, AlberenConstants.adFrom);
                    if (count > 0) {
                        AlberenConstants.adFromBackground = true;
                        SessionManager.strAdNotShowReasion = "Background";
                        new DisplayAds().playAudioAd(context, "", "", "", "", "");
                    } else {
                        flag = false;
                    }
                } else if (!isScreenOn(context) && AlberenConstants.adShow) {
                    count = Database.getInstance().getBannerDetail("audio", strZoneIdforCallBack, AlberenConstants.adFrom);
                    if (count > 0) {
                        SessionManager.strAdNotShowReasion = "ScreenOff";
                        AlberenConstants.adFromBackground = true;
                        new DisplayAds().playAudioAd(context, "", "", "", "", "");
                    }
                } else if (isPhoneLock && AlberenConstants.adShow) {
                    count = Database.getInstance().getBannerDetail("audio", strZoneIdforCallBack, AlberenConstants.adFrom);
                    if (count > 0) {
                        SessionManager.strAdNotShowReasion = "ScreenLock";
                        AlberenConstants.adFromBackground = true;
                        new DisplayAds().playAudioAd(context, "", "", "", "", "");
                    }
                } else {
                    AlberenConstants.adFromBackground = false;
                    // Normal foreground path: look up the requested type with adFrom 1, and fall
                    // back to mediation when nothing is found.
                    count = Database.getInstance().getBannerDetail(banner, strZoneIdforCallBack, AlberenConstants.adFrom);

                    if (count == 0) {
                        try {
                            AlberenConstants.adFrom = "2";
                            // After getMediationRunTime, if allAdapter has entries, the saved
                            // adapter index picks the adapter whose url host becomes adHostName
                            // before the second lookup; any exception here leaves count at 0.
                            Database.getInstance().getMediationRunTime(strZoneIdforCallBack);
                            if (AlberenConstants.allAdapter.size() > 0) {
                                getSDKIndex();
                                AlberenConstants.adHostName = getDomainName(((HashMap) AlberenConstants.allAdapter.get(indexSdkAdapter))
                                        .get("url").toString());
                                count = Database.getInstance().getBannerDetail(banner, strZoneIdforCallBack,
                                        AlberenConstants.adFrom);
                            }
                        } catch (Exception e) {
                            count = 0;
                        }
                    }
                }
                // A backgrounded app is forced to count 0 even after an audio ad started above, so
                // flag ends false. Because adFromBackground is true in that case, no opportunity
                // is reported.
                if (AlberenConstants.isApplicationSentToBackground(context)) {
                    count = 0;
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "isAdReady()", "", "", "", "", "AlberenAdSDK", 0);
            }
            // Success needs a found ad, the screen on, no keyguard, the app in the foreground and
            // adShow; for example count 2 with all of these gives true. An audio request can also
            // succeed regardless of screen state.
            if (count > 0 && isScreenOn(context) && !isPhoneLock && !AlberenConstants.isApplicationSentToBackground(context)
                    && AlberenConstants.adShow) {
                flag = true;
            } else if (count > 0 && banner.equalsIgnoreCase("audio") && AlberenConstants.adShow) {
                flag = true;
            } else if (count <= 0 && banner.equalsIgnoreCase("audio")) {
                if (!AlberenConstants.adShow) {
                    flag = false;
                    adNotFoundRegion = SessionManager.strAdNotShowReasion;
                } else if (count <= 0) {
                    flag = false;
                    adNotFoundRegion = banner.equalsIgnoreCase("audio") ? "NoAd" : "NoAdtoShow";
                }
            } else if (AlberenConstants.isApplicationSentToBackground(context)) {
                flag = false;
                adNotFoundRegion = "Background";
            } else if (!isScreenOn(context)) {
                flag = false;
                adNotFoundRegion = "ScreenOff";
            } else if (isPhoneLock) {
                adNotFoundRegion = "ScreenLock";
                flag = false;
            } else if (!AlberenConstants.adShow) {
                flag = false;
                SessionManager.checktoAdShow();
                adNotFoundRegion = SessionManager.strAdNotShowReasion;
            } else if (count <= 0) {
                flag = false;
                adNotFoundRegion = banner.equalsIgnoreCase("audio") ? "NoAd" : "NoAdtoShow";
            }

            // An opportunity is reported only when no ad is ready and no background audio ad was
            // played; the reason and zone are appended, for example rea=ScreenOff&zid=12.
            if (!AlberenConstants.adFromBackground && !flag) {
                if (strLocBanner.equalsIgnoreCase("nativeAd") && banner.equalsIgnoreCase("audio")) {
                    DisplayAds.strlocation = "audio";
                } else if (strLocBanner.equalsIgnoreCase("nativeAd")) {
                    DisplayAds.strlocation = "native";
                    AlberenConstants.strStartZoneId = (strZoneIdforCallBack.trim());
                } else if (strLocBanner.equalsIgnoreCase("mid")) {
                    DisplayAds.strlocation = "mid";
                    AlberenConstants.strStartZoneId = (strZoneIdforCallBack.trim());
                } else if (strLocBanner.equalsIgnoreCase("pre")) {
                    DisplayAds.strlocation = "pre";
                } else if (strLocBanner.equalsIgnoreCase("post")) {
                    DisplayAds.strlocation = "post";
                } else if (strLocBanner.equalsIgnoreCase("banner")) {
                    DisplayAds.strlocation = "banner";
                }
                TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl
                        + "&rea=" + adNotFoundRegion + "&zid=" + strZoneIdforCallBack, "Opportunity", DisplayAds.strlocation);
                TrackingPool.getExecutorThread().execute(tProcessor);
            }
            // Any non-empty zone id overwrites strStartZoneId untrimmed, after the trimmed values
            // set above.
            if (strZoneIdforCallBack.length() > 0) {
                AlberenConstants.strStartZoneId = strZoneIdforCallBack;
            }
            if (strLocBanner.equalsIgnoreCase("nativeAd")) {
                AlberenConstants.strStartZoneId = strZoneIdforCallBack;
            }
            // A ready mid ad sets strMidInterstitial to 1, which showAd reads before handling a
            // back press.
            if (flag && strLocBanner.equalsIgnoreCase("mid")) {
                AlberenConstants.strMidInterstitial = "1";
            }
            // A failed pre check opens the activity named by strFirstActivityPath; a failed post
            // check finishes context, so context must be an Activity for post.
            if (!flag && strLocBanner.equalsIgnoreCase("pre")) {
                AlberenConstants.isPostCalled = false;
                Intent in = new Intent();
                in.setClassName(context, AlberenConstants.strFirstActivityPath);
                context.startActivity(in);
            } else if (!flag && strLocBanner.equalsIgnoreCase("post")) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "isAdReady()", "", "", "", "", "AlberenAdSDK", 0);
        }
        // Local targeting is the last check, applied only to a ready ad when strCondition is
        // non-empty; it sits outside the try, so an exception from checkLocalTargeting reaches the
        // caller.
        if (AlberenConstants.strCondition.length() > 0 && flag) {
            if (CleanupThread.checkLocalTargeting()) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Accepts null and swallows errors from close, so the finally blocks that call it cannot
     * throw.
     */
    public void myCursorClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
            }
        }
    }

    // Retrieve data from the ad call url and hand it to validateCheck, which
    // parses it and stores it in the database

    public void retrieveData(String urlToHit) {
        // Builds the request URL: BaseUrl, plus userDetail when any profile setter has set
        // userinfo, and replaced entirely by urlToHit when that is longer than one character.
        try {
            if (AlberenConstants.userinfo) {
                strBaseURL = AlberenConstants.BaseUrl + AlberenConstants.userDetail;
            } else {
                strBaseURL = AlberenConstants.BaseUrl;
            }
            if (urlToHit.length() > 1) {
                strBaseURL = urlToHit;
            }
            try {
                // Spaces are encoded as %20 and macros are replaced before the fetch.
                strBaseURL = strBaseURL.replaceAll(" ", "%20");
                strBaseURL = strBaseURL.trim();
                strBaseURL = MacroHandling.MacroReplacing(strBaseURL, "url");

                // A publisher id of one character or less skips the network, fires nc and takes
                // the failed-response path.
                if (AlberenConstants.strPublisherId.length() > 1) {
                    byteResponse = AJ.getInstance().fetchData(strBaseURL);
                } else {
                    byteResponse = null;
                    OnTackingChecked("nc");
                }
                // Each retry uses one unit of counter, sleeps the next delay from arrayRetryAJ,
                // stores the next hit time in ajHitTime, and calls retrieveData again with the
                // default URL. A nested call can run its own loop; once a good response reaches
                // validateCheck, counter is 0 and every loop ends.
                if (byteResponse == null) {
                    while (counter != 0) {
                        counter--;
                        Thread.sleep(Long.parseLong(arrayRetryAJ[indexcount]));
                        AlberenConstants.ajHitTime
                                = (System.currentTimeMillis() + Long.parseLong(arrayRetryAJ[indexcount]));
                        indexcount++;
                        // Once the last delay has been used, zones are reloaded through
                        // fetchZoneFromRuntime. indexcount is not reset anywhere in this class, so
                        // another pass here indexes past the end and the throw ends retrying
                        // through the catch below.
                        if (indexcount == arrayRetryAJ.length) {
                            fetchZoneFromRuntime();
                        }
                        retrieveData("");
                    }
                } else if (byteResponse.length <= 20) {
                    while (counter != 0) {
                        counter--;
                        Thread.sleep(Long.parseLong(arrayRetryAJ[indexcount]));
                        AlberenConstants.ajHitTime = (System.currentTimeMillis()
                                + Long.parseLong(arrayRetryAJ[indexcount]));
                        indexcount++;
                        if (indexcount == arrayRetryAJ.length) {
                            fetchZoneFromRuntime();
                        }
                        retrieveData("");
                    }
                } else {
                    // Only a body longer than 20 bytes is parsed and stored.
                    validateCheck();
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "retrieveData", strBaseURL, AlberenConstants.strPublisherId, "", "", "SAD", 632);
            }
        } catch (Exception e) {

        }
    }// end of retrieveData

    @Override
    public void run() {
        try {
            // Prepares a Looper for this worker thread if it has none, since Looper.prepare throws
            // when one is already set.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            try {
                // Interrupts a downloader left from an earlier run, which ends its loop, and sets
                // downloadCreativeFirstTime false so the mediation loop does not start another;
                // the waterfall branch still can.
                if (downlaodThread != null) {
                    downlaodThread.interrupt();
                    downlaodThread = null;
                    downloadCreativeFirstTime = false;
                }

            } catch (Exception e) {
            }

            try {
                // The advertising id is fetched once and cached; this blocking call must run off
                // the main thread, which is why it is here.
                if (AlberenConstants.strAdId.length() == 0) {
                    AlberenConstants.strAdId = AdvertisingIdClient.getAdvertisingIdInfo(AlberenConstants.appContext)
                            .getId();
                }
            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
            }

            try {
                if (AlberenConstants.strIp.length() == 0) {
                    AlberenConstants.strIp = AJ.getIpAddress();
                }

            } catch (Exception e) {
                DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);

            }

            // Runtime configuration is fetched and parsed on this thread before the master loop
            // exists; a null stream skips parsing and the loop starts anyway.
            InputStream runtimeConfig = APC.getInstance().connectionforAPCURL(AlberenConstants.strRuntimeBaseURL);
            if (runtimeConfig != null) APC.getInstance().parseRuntimeConf(runtimeConfig);
            if (cleanupThread) { cleanupThread = false; new CleanupThread(AlberenConstants.appContext).start(); }
            // Master loop: after an initial 5 second wait, each pass saves session time, picks the
            // full or delta URL, fetches and stores ads, manages the mediation and download
            // threads, handles the stop flag, updates timing preferences, then sleeps
            // adMaster_ThreadTime or exits.
            ThreadMaster = new Thread() {
                public void run() {
                    String URL;
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e1) {
                    }
                    while (masterThread) {
                        try {
                            SessionManager.saveSeesionTime();
                            try {
                                SharedPreferences mPrevious = PreferenceManager
                                        .getDefaultSharedPreferences(AlberenConstants.appContext);
                                // While adCreativeAmdmt is false, the saved strIsArrayReq decides
                                // the placeholder: 0 turns the text &&&arrayreq&&& into
                                // &get_ad_array=1 and sets the flag; anything else removes the
                                // placeholder. Once it is replaced, later replacements change
                                // nothing.
                                if (!AlberenConstants.adCreativeAmdmt) {
                                    AlberenConstants.strIsArrayReq = mPrevious.getString("strIsArrayReq", "0");
                                    if (AlberenConstants.strIsArrayReq.equalsIgnoreCase("0")) {
                                        AlberenConstants.adCreativeAmdmt = true;
                                        AlberenConstants.strArrayUrl = AlberenConstants.strArrayUrl.replaceAll(
                                                "&&&arrayreq&&&", "&get_ad_array=1");

                                    } else {
                                        AlberenConstants.adCreativeAmdmt = false;
                                        AlberenConstants.strArrayUrl = AlberenConstants.strArrayUrl.replaceAll(
                                                "&&&arrayreq&&&", "");
                                    }
                                }
                            } catch (Exception ex) {
                                // If reading preferences fails, the flag is set to true and the
                                // placeholder becomes &abc=pq.
                                AlberenConstants.adCreativeAmdmt = true;
                                AlberenConstants.strArrayUrl = AlberenConstants.strArrayUrl.replaceAll("&&&arrayreq&&&",
                                        "&abc=pq");
                            }

                            // The full array URL is used when no timestamp is known yet or the
                            // array flag is off; otherwise the delta URL is used.
                            if (AlberenConstants.strTimeStamp.length() == 0 || !AlberenConstants.adCreativeAmdmt) {

                                URL = HitAJ.replaceHit(AlberenConstants.strArrayUrl);
                                if (!AlberenConstants.SDKSettingbased) {
                                    // && binds tighter than ||, so the loop keeps running unless a
                                    // pre or mid time base is non-zero and a pre or mid zone is
                                    // set; for example, nPreTimeBase 30 with isPreZone_Id true
                                    // makes this the last pass unless the stop branch below
                                    // re-arms it.
                                    if (AlberenConstants.nPreTimeBase == 0
                                            && AlberenConstants.nMidTimeBase == 0
                                            || !AlberenConstants.isMidZone_Id
                                            && !AlberenConstants.isPreZone_Id) {
                                        masterThread = true;
                                    } else {
                                        masterThread = false;
                                    }
                                }
                            } else {
                                URL = HitAJ.replaceHit(AlberenConstants.strDeltaArraurl);
                            }

                            String networkTask = "arrayAD";
                            try {
								if (Parameter.getInstance().checkNetworkTask(AlberenConstants.appContext, networkTask) && Parameter.getInstance().checkAndWeb()) {
									retrieveData(URL);

									// Mediation URLs are rebuilt at most once per request from
									// fetchZoneFromRuntime or from drained downloads.
									if (meditionThread) {
										meditionThread = false;
										MediationAds.getInstance().PrepareURL();
									}
									// The mediation thread is created only when none exists and
									// there are zone ids or packages to mediate; the master loop
									// first blocks for adMaster_ThreadTime.
									if (threadMedition == null
											&& (AlberenConstants.Multiple_zone_id.size() > 0 || AlberenConstants.vCheckPackage
													.size() > 0)) {
										Thread.sleep(Long.parseLong(AlberenConstants.adMaster_ThreadTime));
										threadMedition = new Thread() {
											public void run() {
												// The outer loop lasts while there are zone ids or
												// packages; the inner loop runs while the
												// MediationAds flag is set, and the loop sets that
												// flag back to true after every request.
												while (AlberenConstants.Multiple_zone_id
														.size() > 0
														|| AlberenConstants.vCheckPackage
																.size() > 0) {
													while (MediationAds
															.getInstance().meditionThread) {
														try {
															// Sleep pattern: the first pass waits
															// adMediationTime, then passes wait
															// adMediationRetryTime until the count reaches
															// adMediationRetry, then the count resets with
															// another long wait. With adMediationRetry 3 this
															// gives long, short, short, long, short, short, and
															// so on.
															if (isRetrying
																	&& mediationRetryCount <= 0) {
																mediationRetryCount = 0;
																isRetrying = false;
																Thread.sleep(Long
																		.parseLong(AlberenConstants.adMediationTime));
															} else if (mediationRetryCount < AlberenConstants.adMediationRetry) {
																Thread.sleep(Long
																		.parseLong(AlberenConstants.adMediationRetryTime));
															} else {
																mediationRetryCount = 0;
																Thread.sleep(Long
																		.parseLong(AlberenConstants.adMediationTime));
															}

															SharedPreferences mPrevious = PreferenceManager
																	.getDefaultSharedPreferences(AlberenConstants.appContext);

															AlberenConstants.strIsArrayReq = mPrevious
																	.getString(
																			"strIsArrayReq",
																			"0");
															// The download thread is created lazily and reused;
															// the state check below keeps an already started
															// thread from being started again.
															if (downloadCreativeFirstTime) {
																if (downlaodThread == null) {
																	downlaodThread = new Thread() {
																		public void run() {
																			startDownloadCreative();
																		}
																	};
																}
																downlaodThread
																		.setPriority(Thread.MIN_PRIORITY);
																// a downloader that the loop already started is not started again
																if (downlaodThread.getState() == Thread.State.NEW)
																	downlaodThread
																			.start();
															}
															// The count goes up before the request, so a failed
															// request still uses up a retry slot.
															mediationRetryCount++;
															retrieveData(HitAJ.replaceHit(MediationAds
																	.getInstance().urlMedition));
															MediationAds
																	.getInstance().meditionThread = true;
														} catch (InterruptedException ie) {
														} catch (Exception e) {

														}
													}
												}// end for medition thread
												// Clearing the reference when the lists empty lets
												// the master loop build a new mediation thread
												// later.
												threadMedition = null;
												AlberenConstants.stop_MeditionThread = true;
											}
										};
										// Both branches start the thread that was just built.
										if (threadMedition != null) {
											threadMedition.start();
										} else {
											threadMedition.start();
										}
									}
									// With the waterfall flag set to 1, a new downloader is
									// started whenever there is none or the previous one has
									// ended.
									if (AlberenConstants.warterfallthread
											.equalsIgnoreCase("1")
											&& (downlaodThread == null || !downlaodThread.isAlive())) {
										downlaodThread = new Thread() {
											public void run() {
												startDownloadCreative();
											}
										};
										downlaodThread.setPriority(Thread.MIN_PRIORITY);
										downlaodThread.start();
									}

								} else {
									Log.d("netowrk", "arrayAD" + "_allreadyRunning");
								}

							} catch (Exception e) {
								DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
							}
                                                      
                            // With stop_ajHit at 0, a non-zero stop_Malzee value is passed to a
                            // new StartProfileAnalyticThread; any other stop_ajHit value waits
                            // briefly and re-arms masterThread, runtimeThread and cleanupThread,
                            // overriding the value set above.
                            if (AlberenConstants.stop_ajHit.equalsIgnoreCase("0")) {
                                try {
                                    if (AlberenConstants.stop_Malzee.equalsIgnoreCase("0")) {
                                    } else {
                                        new StartProfileAnalyticThread(AlberenConstants.stop_Malzee).execute();
                                    }
                                } catch (Exception e) {
                                }
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException ie) {
                                } catch (Exception ex) {
                                }
                                masterThread = true;
                                runtimeThread = true;
                                cleanupThread = true;
                            }

                        } catch (Exception e) {
                            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
                        }
                        try {
                            if (AlberenConstants.isAladdin) {
                                SharedPreferences mPrevious = PreferenceManager
                                        .getDefaultSharedPreferences(AlberenConstants.appContext);
                                SharedPreferences.Editor edit = mPrevious.edit();
                                // The assignment window alternates: with running_time 60000 and
                                // asign_time 0, asign_time becomes getCurrentTime() plus 60000; on
                                // the next pass 60000 is not larger than that, as long as the
                                // current time exceeds running_time, so it resets to 0.
                                if (AlberenConstants.running_time > AlberenConstants.asign_time) {
                                    long asign_time = Parameter.getCurrentTime();
                                    asign_time = asign_time + AlberenConstants.running_time;
                                    edit.putLong("asign_time", asign_time).commit();
                                    AlberenConstants.asign_time = asign_time;
                                } else {
                                    edit.putLong("asign_time", 0).commit();
                                    AlberenConstants.asign_time = 0;
                                }
                                if (AlberenConstants.multiDeviceAd) {
                                    edit.putBoolean("multiDeviceAd", AlberenConstants.multiDeviceAd).commit();
                                    // The multi-device post time follows the same alternating rule
                                    // with mduration and mPosttime, and is updated only while
                                    // multiDeviceAd is true.
                                    if (AlberenConstants.mduration > AlberenConstants.mPosttime) {
                                        long mAlberenConstants = Parameter.getCurrentTime();
                                        mAlberenConstants = mAlberenConstants + AlberenConstants.mduration;
                                        edit.putLong("mPosttime", mAlberenConstants).commit();
                                        AlberenConstants.mPosttime = mAlberenConstants;
                                    } else {
                                        edit.putLong("mPosttime", 0).commit();
                                        AlberenConstants.mPosttime = 0;
                                    }
                                }
                                // When masterThread is false the loop breaks here without
                                // sleeping, so a cleared flag stops the thread at the end of the
                                // current pass.
                                if (masterThread) {
                                    Thread.sleep(Long.parseLong(AlberenConstants.adMaster_ThreadTime));
                                } else {
                                    break;
                                }
                                // An Aladdin zone request adds one extra alladinTime wait, clears
                                // the request and re-arms the loop.
                                if (AlberenConstants.alladin_adzone.equals("1")) {
                                    AlberenConstants.alladin_adzone = "0";
                                    Thread.sleep(AlberenConstants.alladinTime);
                                    masterThread = true;
                                }
                            } else if (masterThread) {
                                Thread.sleep(Long.parseLong(AlberenConstants.adMaster_ThreadTime));
                            } else {
                                break;
                            }
                        } catch (InterruptedException e) {
                            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
                        } catch (Exception ex) {
                            DebugTrack.SendExceptionReport(ex.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
                        }
                    }// End for master thread
                    // Clearing the reference on exit marks that no master loop is running.
                    ThreadMaster = null;
                }
            };
            // Either branch starts the thread that was just built.
            if (ThreadMaster != null) {
                ThreadMaster.interrupt();
                ThreadMaster.start();
            } else {
                ThreadMaster.start();
            }

        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "run()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Replaces the static video listener for every instance of the class.
     */
    public void setCallbackListener(AlberenCallbackListener callbackListener) {
        AlberenAdSDK.alberenListener = callbackListener;
    }

    public void setFacebookToken(String fbToken) {
        // The token is saved with commit, which writes to disk before returning on the caller's
        // thread.
        SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
        SharedPreferences.Editor edit = mPrevious.edit();
        edit.putString("facebookToken", fbToken);
        edit.commit();
    }

    public void setGmailToken(String gmailId) {
        SharedPreferences mPrevious = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
        SharedPreferences.Editor edit = mPrevious.edit();
        edit.putString("gmailToken", gmailId);
        edit.commit();
    }

    public void setAlberenTrackingListener(AlberenTrackingCallbackListener trackingCallbackListener) {
        AlberenAdSDK.alberenTrackingCallbackListener = trackingCallbackListener;
    }

    /**
     * Decides what happens when the host hands over control: it may handle a pending back press,
     * show a pre or post interstitial through isAdReady, or report placementOff and go on to the
     * first activity. notificationAdShowOrNot is raised only from 0 and lowered only from
     * non-zero.
     */
    public void showAd(Context context) {
        try {
            // A back press during a non-mid interstitial only clears the flag and finishes the
            // Activity.
            if (DisplayAds.onBackPress && AlberenConstants.strMidInterstitial.equalsIgnoreCase("0")) {
                DisplayAds.onBackPress = false;
                ((Activity) context).finish();
            } else {
                if (AlberenConstants.isStartInterstitial && AlberenConstants.isPostCalled) {
                    // isAdReady with pre opens the first activity itself when no ad is ready, so
                    // this branch starts DisplayAds only on success.
                    if (isAdReady(AlberenConstants.strStartZoneId.trim(), context, "", "pre")) {
                        Intent intent = new Intent();
                        intent.setClass(context, DisplayAds.class);
                        context.startActivity(intent);
                        if (AlberenConstants.notificationAdShowOrNot == 0) {
                            AlberenConstants.notificationAdShowOrNot++;
                        }
                    }
                } else if (AlberenConstants.isEndInterstitial && !AlberenConstants.isPostCalled) {
                    // The post path finishes the current Activity whether or not the ad starts, so
                    // context must be an Activity.
                    if (isAdReady(AlberenConstants.strEndZoneId.trim(), context, "", "post")) {
                        Intent intent = new Intent();
                        intent.setClass(context, DisplayAds.class);
                        context.startActivity(intent);
                        if (AlberenConstants.notificationAdShowOrNot != 0) {
                            AlberenConstants.notificationAdShowOrNot--;
                        }
                    }
                    ((Activity) context).finish();
                } else if (!AlberenConstants.isStartInterstitial && !AlberenConstants.isEndInterstitial) {
                    TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl + "&rea="
                            + "placementOff" + "&zid=" + AlberenConstants.strStartZoneId, "Opportunity", "both");
                    TrackingPool.getExecutorThread().execute(tProcessor);
                    Intent in = new Intent();
                    in.setClassName(context, AlberenConstants.strFirstActivityPath);
                    context.startActivity(in);
                    ((Activity) context).finish();
                    if (AlberenConstants.notificationAdShowOrNot == 0) {
                        AlberenConstants.notificationAdShowOrNot++;
                    }
                } else if (AlberenConstants.isEndInterstitial && !AlberenConstants.isPostCalled) {
                    TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl + "&rea="
                            + "placementOff" + "&zid=" + AlberenConstants.strStartZoneId, "Opportunity", "post");
                    TrackingPool.getExecutorThread().execute(tProcessor);
                    ((Activity) context).finish();
                } else if (!AlberenConstants.isEndInterstitial && !AlberenConstants.isPostCalled) {
                    TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl + "&rea="
                            + "placementOff" + "&zid=" + AlberenConstants.strStartZoneId, "Opportunity", "post");
                    TrackingPool.getExecutorThread().execute(tProcessor);
                    ((Activity) context).finish();
                    if (AlberenConstants.notificationAdShowOrNot != 0) {
                        AlberenConstants.notificationAdShowOrNot--;
                    }
                } else {
                    TrackingProcessor tProcessor = new TrackingProcessor(AlberenConstants.strOppurtunityUrl + "&rea="
                            + "placementOff" + "&zid=" + AlberenConstants.strStartZoneId, "Opportunity", "pre");
                    TrackingPool.getExecutorThread().execute(tProcessor);
                    Intent in = new Intent();
                    in.setClassName(context, AlberenConstants.strFirstActivityPath);
                    context.startActivity(in);
                    if (AlberenConstants.notificationAdShowOrNot == 0) {
                        AlberenConstants.notificationAdShowOrNot++;
                    }
                }
                // Cleared after every path except the back press, so a later call treats the start
                // interstitial as not yet passed.
                AlberenConstants.isPostCalled = false;
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "showAd()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Polls every 10 seconds forever: for each type whose status flag is set, it counts pending
     * rows and queues one CreativeCaching job when there are any. An interrupt during the sleep
     * throws into the catch, which is how run stops an old downloader.
     */
    protected void startDownloadCreative() {
        try {
            while (true) {
                if (downloadStatusWeb) {
                    Cursor cursor = Database.getInstance().getDownloadTypeCount("web");
                    web = cursor.getCount();
                    if (web > 0) {
                        downloadStatusWeb = false;
                        CreativeCaching creativeCaching = new CreativeCaching("web");
                        TrackingPool.getExecutorThread().execute(creativeCaching);
                    }
                    myCursorClose(cursor);
                }
                if (downloadStatusVideo) {
                    Cursor cursor = Database.getInstance().getDownloadTypeCount("video");
                    video = cursor.getCount();
                    if (video > 0) {
                        downloadStatusVideo = false;
                        CreativeCaching creativeCaching = new CreativeCaching("video");
                        TrackingPool.getExecutorThread().execute(creativeCaching);
                    }
                    myCursorClose(cursor);
                }
                // When both counts reach zero while mediation is fetching, meditionThread asks the
                // master loop to rebuild mediation URLs, and the fetching flag is cleared so this
                // fires once per fetch.
                if (web == 0 && video == 0 && MediationAds.getInstance().meditionFecting) {
                    meditionThread = true;
                    MediationAds.getInstance().meditionFecting = false;
                }
                Thread.sleep(10000);
            }
        } catch (Exception e) {
            DebugTrack.SendExceptionReport(e.toString(), "startDownloadCreative()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Writes the publisher id to a text file in the public Downloads folder named by the MD5 of
     * the package name. It writes only when the file does not exist yet, so a later change of id
     * is not written, and failures such as missing storage permission are reported.
     */
    public void writePublisherId(Context context) {
        try {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File gpxfile = new File(root + "/" + Parameter.md5(context.getPackageName()) + ".txt");
            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
                FileOutputStream fOutputStream = new FileOutputStream(gpxfile);
                OutputStreamWriter writer = new OutputStreamWriter(fOutputStream);
                writer.append(AlberenConstants.strPublisherId.trim());
                writer.close();
                fOutputStream.close();
            }
        } catch (Exception se) {
            DebugTrack.SendExceptionReport(se.toString(), "writePublisherId()", "", "", "", "", "AlberenAdSDK", 0);
        }
    }

    /**
     * Receives the codes sent to OnVideoChecked: vs, v25, v50, v75, vc, onAdClick, adcl, skip and
     * error map in declared order to these callbacks, with adcl calling onClose and onAdClick
     * calling onAdClick.
     */
    public interface AlberenCallbackListener {
        void onAdStarted();

        void onVideoView25();

        void onVideoView50();

        void onVideoView75();

        void onAdFinished();

        void onAdClick();

        void onClose();

        void onSkipEnable();

        void onErrorReceived();
    }

    /**
     * Receives the codes sent to OnTackingChecked: impt, oppt, cs, cc, aa, ar, si and nc map in
     * that order to these callbacks.
     */
    public interface AlberenTrackingCallbackListener {
        void onImpressionTrack();

        void onOpportunityTrack();

        void onCachingStated();

        void onCachingComplete();

        void onAlreadyCached();

        void onAdRequeted();

        void onInitialiseCalled();

        void onNoCampaignAvailable();
    }
}
