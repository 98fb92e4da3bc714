/*
 * Loads and applies the SDK's runtime configuration. It fetches a JSON document over HTTP GET,
 * reads a fixed set of short keys under "sn" then "pId", and passes each value through an
 * APCRuntimeValidation setter. It also builds a map from database column names to values, which is
 * used to update the stored runtime row. initializingRuntimeVariables then reloads every setting
 * from that row, or seeds the row when the table is empty. The "ch" object in the same payload
 * becomes mediation rows in Database and parallel lists on AlberenConstants. Most state is shared
 * through static AlberenConstants fields, and parseRuntimeConf runs the parse, update, reload and
 * cache check in that order.
 */
package alberen.sdk;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.alberen.sdkadapter.AlberenSdkAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Singleton that carries runtime parsing state between calls. Its only instance field is the
 * column-to-value map that parseRuntimeConf passes through parseRunTime.
 */
public class APC {

	/**
	 * Created lazily by getInstance on the first call and reused after that.
	 */
	private static APC instance;
	/**
	 * Public static list that saveAndGetMediationData hands to readMediationObject. That method
	 * clears it and refills it with the JSON text of each numbered "ch" entry, so after a parse it
	 * holds one string per mediation entry.
	 */
	public static ArrayList<String> urlArray = new ArrayList<String>();
	/**
	 * Maps runtime table column names, such as "auto_refresh_rate", to string values. parseRunTime
	 * adds to this same map and returns it. Nothing in this class clears it, so entries from an
	 * earlier parse stay and are passed again to updateApcData.
	 */
	HashMap<String, String> runTimedata = new HashMap<String, String>();

	/**
	 * Private so that every caller goes through getInstance and shares the one runTimedata map.
	 */
	private APC() {
	}

	/**
	 * Returns the shared instance, creating it on first use. The surrounding catch is empty, so a
	 * failed construction would return null.
	 */
	public static APC getInstance() {
		try {
			if (instance == null) {
				instance = new APC();
			}
		} catch (Exception e) {
		}
		return instance;
	}

	/**
	 * Reads the whole stream as text with the platform default charset and appends "\n" after
	 * every line. For example, the input "a\nb" (no final newline) returns "a\nb\n". If an
	 * IOException occurs partway, it is reported and the text read so far is returned.
	 */
	protected static String convertStreamToString(InputStream inset) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inset));
		StringBuilder appConfig = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				appConfig.append(line + "\n");
			}
		} catch (IOException e) {
			// Read failures are reported through DebugTrack, with the method name and "APC" as the
			// source, instead of being thrown, so callers cannot tell a truncated read from a
			// complete one.
			DebugTrack.SendExceptionReport(e.toString(),
					"convertStreamToString()", "", "", "", "", "APC", 0);
		} finally {
			try {
				// The stream is closed here in every case, so a caller must not read from it after
				// this call; parseRuntimeConf passes a fresh ByteArrayInputStream for that reason.
				inset.close();
			} catch (IOException e) {

				DebugTrack.SendExceptionReport(e.toString(),
						"convertStreamToString()", "", "", "", "", "APC", 0);
			}
		}

		return appConfig.toString();
	}

	/**
	 * Fills the cached advertising ID and IP address if they are still empty, then opens a GET
	 * request to urlString. Returns the response body stream only for HTTP 200, and null for every
	 * other status or failure. The caller owns the returned stream and must close it.
	 */
	public InputStream connectionforAPCURL(String urlString) {

		InputStream in = null;
		try {

			// The advertising ID is looked up only while the cached value is empty, so at most one
			// successful lookup happens per process. getAdvertisingIdInfo blocks and refuses to
			// run on the main thread, so this method must be called from a background thread. A
			// failure is reported and the request still goes ahead.
			if (AlberenConstants.strAdId.length() == 0) {
				AlberenConstants.strAdId = AdvertisingIdClient
						.getAdvertisingIdInfo(AlberenConstants.appContext)
						.getId();
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"connectionforAPCURL()", "", "", "", "", "APC", 0);

		}
		// The outer try makes the connection; any failure in it is reported and leaves the method
		// returning null.
		try {

			try {
				// Like the advertising ID, the IP is fetched only once it is non-empty. A failure
				// is reported in the inner catch so the HTTP request still runs.
				if (AlberenConstants.strIp.length() == 0)
					AlberenConstants.strIp = AJ.getIpAddress();
			} catch (Exception e2) {

				DebugTrack.SendExceptionReport(e2.toString(),
						"connectionforAPCURL()", "", "", "", "", "APC", 0);
			}

			URL url = new URL(urlString);
			URLConnection urlConnection = url.openConnection();
			// A URL whose scheme does not give an HttpURLConnection (for example a file: URL) is
			// rejected with an IOException, which the catch below reports, and null is returned.
			if (!(urlConnection instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}
			HttpURLConnection httpConn = (HttpURLConnection) urlConnection;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			// Read timeout of 4000 ms for reads from the response. No connect timeout is set in
			// this method, so connecting uses the connection's default.
			httpConn.setReadTimeout(4000);
			// Only exactly 200 counts as success. Statuses such as 204, or redirects that were not
			// followed, disconnect and leave the result null. On success the connection is left
			// open for the caller to read.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				in = httpConn.getInputStream();
			} else {
				httpConn.disconnect();
			}

		} catch (MalformedURLException e) {

			DebugTrack.SendExceptionReport(e.toString(),
					"connectionforAPCURL()", "", "", "", "", "APC", 0);
		} catch (IOException e) {

			DebugTrack.SendExceptionReport(e.toString(),
					"connectionforAPCURL()", "", "", "", "", "APC", 0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(),
					"connectionforAPCURL()", "", "", "", "", "APC", 0);
		}

		// Null means no usable response for any reason: bad URL, non-HTTP scheme, I/O error or
		// non-200 status. Callers must check for it before parsing.
		return in;
	}

	/**
	 * Copies the first row of the stored runtime table into the live settings, one
	 * APCRuntimeValidation setter per column. When the table has no rows, it instead fills
	 * defaults through DisplayAds.initConstants and inserts them as the first row.
	 * parseRuntimeConf calls this after every parse, so the stored row wins over values set during
	 * parsing.
	 */
	public void initializingRuntimeVariables() {
		Cursor cursor = null;
		try {
			// If getRuntimeData returns null, the getCount call below throws, the catch reports
			// it, and no setting changes.
			cursor = APCStructure.getInstance().getRuntimeData();

			// A count of zero is the first-run case, which takes the seeding branch below instead
			// of reading columns.
			if (cursor.getCount() > 0) {

				// Only the first row is read; any further rows in the cursor are ignored.
				cursor.moveToFirst();

				// Each setter gets the raw column string. If a column is missing, getColumnIndex
				// gives -1 and getString throws, so the catch reports it and every setter after
				// that point is skipped. Column names here must stay in step with the table
				// APCStructure creates.
				APCRuntimeValidation.getInstance().setStrAdToCloseAfter(
						cursor.getString(cursor
								.getColumnIndex("ad_to_close_after")));
				APCRuntimeValidation.getInstance().setStrSkipToAppearAfter(
						cursor.getString(cursor
								.getColumnIndex("skip_to_appear_after")));
				APCRuntimeValidation.getInstance().setStrSkipTextLaunchSplash(
						cursor.getString(cursor
								.getColumnIndex("skip_text_launch_splash")));
				APCRuntimeValidation.getInstance().setStrSkipTextExitSplash(
						cursor.getString(cursor
								.getColumnIndex("skip_text_exit_splash")));
				APCRuntimeValidation.getInstance().setStrLaunchSplashNotClick(
						cursor.getString(cursor
								.getColumnIndex("launch_splash_not_click")));
				APCRuntimeValidation.getInstance().setStrExitSplashNotClick(
						cursor.getString(cursor
								.getColumnIndex("exit_splash_not_click")));
				APCRuntimeValidation.getInstance()
						.setStrAdPlacementLaunchSplash(
								cursor.getString(cursor
										.getColumnIndex("ad_placement_launch_splash")));
				APCRuntimeValidation.getInstance().setStrAdPlacementExitSplash(
						cursor.getString(cursor
								.getColumnIndex("ad_placement_exit_splash")));
				APCRuntimeValidation.getInstance().setStrVideoLandMode(
						cursor.getString(cursor
								.getColumnIndex("video_in_landscape_mode")));
				APCRuntimeValidation.getInstance().setStrBannerExpTime(
						cursor.getString(cursor
								.getColumnIndex("banner_expiry_time")));
				APCRuntimeValidation.getInstance().setStrCreativeExpTime(
						cursor.getString(cursor
								.getColumnIndex("creative_expiry_time")));
				// The four minimum banner counts are read as strings; the zero-to-default rules
				// that parseRunTime applies are not repeated here, so a stored value is used
				// exactly as the setter takes it.
				APCRuntimeValidation.getInstance().setIminVideoBanners(
						cursor.getString(cursor
								.getColumnIndex("min_num_banners_video")));
				APCRuntimeValidation.getInstance().setIminInterstitialBanners(
						cursor.getString(cursor
								.getColumnIndex("min_num_banners_inter")));
				APCRuntimeValidation.getInstance().setIminImageBanners(
						cursor.getString(cursor
								.getColumnIndex("min_num_banners_image")));
				APCRuntimeValidation.getInstance().setIminTextBanners(
						cursor.getString(cursor
								.getColumnIndex("min_num_banners_text")));
				APCRuntimeValidation.getInstance().setStrAdText(
						cursor.getString(cursor.getColumnIndex("ad_text")));
				APCRuntimeValidation.getInstance().setStrAdTextDelay(
						cursor.getString(cursor.getColumnIndex("ad_text_delay")));
				APCRuntimeValidation.getInstance().setStrAdFetchTimeout(
						cursor.getString(cursor
								.getColumnIndex("ad_fetch_timeout")));
				// The "xml_retry_limit" column feeds the setter that parseRunTime drives from key
				// "at", so the column and key must stay paired.
				APCRuntimeValidation.getInstance().setStrAjRetryLimit(
						cursor.getString(cursor.getColumnIndex("xml_retry_limit")));
				APCRuntimeValidation.getInstance().setStrIsStartZoneActive(
						cursor.getString(cursor.getColumnIndex("start_zone")));
				APCRuntimeValidation.getInstance().setStrIsEndZoneActive(
						cursor.getString(cursor.getColumnIndex("end_zone")));
				APCRuntimeValidation.getInstance().setStrIsTopZoneActive(
						cursor.getString(cursor.getColumnIndex("top_zone")));
				// The column is spelled "bottum_zone" and must match exactly, including in
				// parseRunTime's map key.
				APCRuntimeValidation.getInstance().setStrIsBottomZoneActive(
						cursor.getString(cursor.getColumnIndex("bottum_zone")));
				APCRuntimeValidation.getInstance().setStrDebugMode(
						cursor.getString(cursor.getColumnIndex("debug_mode")));
				APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(
						cursor.getString(cursor.getColumnIndex("max_memory_used")));
				APCRuntimeValidation.getInstance().setStrOkCounter(
						cursor.getString(cursor.getColumnIndex("ok_counter")));
				APCRuntimeValidation.getInstance().setStrErrorCounter(
						cursor.getString(cursor.getColumnIndex("error_counter")));
				APCRuntimeValidation.getInstance().setStrOkSleep(
						cursor.getString(cursor.getColumnIndex("ok_sleep")));
				APCRuntimeValidation.getInstance().setStrErrorSleep(
						cursor.getString(cursor.getColumnIndex("error_sleep")));
				// Header and footer placements are stored in the "header_zone_id" and
				// "footer_zone_id" columns even though the setters name them as placements.
				APCRuntimeValidation.getInstance()
						.setStrAdPlacementAtHeader(
								cursor.getString(cursor
										.getColumnIndex("header_zone_id")));
				APCRuntimeValidation.getInstance()
						.setStrAdPlacementAtFooter(
								cursor.getString(cursor
										.getColumnIndex("footer_zone_id")));
				APCRuntimeValidation.getInstance().setStrImgeZoneId(
						cursor.getString(cursor.getColumnIndex("image_zone_id")));
				APCRuntimeValidation.getInstance().setStrInterZoneId(
						cursor.getString(cursor.getColumnIndex("inter_zone_id")));
				APCRuntimeValidation.getInstance().setStrTextZoneId(
						cursor.getString(cursor.getColumnIndex("text_zone_id")));
				APCRuntimeValidation.getInstance().setStrVideoZoneId(
						cursor.getString(cursor.getColumnIndex("video_zone_id")));
				APCRuntimeValidation.getInstance().setStrAutoRefreshRate(
						cursor.getString(cursor
								.getColumnIndex("auto_refresh_rate")));
				APCRuntimeValidation.getInstance().setCacheDeletionTimer(
						cursor.getString(cursor
								.getColumnIndex("cachedeletion_timer")));
				APCRuntimeValidation.getInstance().setYoutubeDelayTimer(
						cursor.getString(cursor
								.getColumnIndex("youtubedelay_timer")));
				APCRuntimeValidation.getInstance().setQueueAvailable(
						cursor.getString(cursor
								.getColumnIndex("isqueueavailable")));
				APCRuntimeValidation.getInstance().setBtnTopPositoion(
						cursor.getString(cursor
								.getColumnIndex("isbtnposition")));
				// The maximum counts come after the other columns; parseRunTime's rule "max 0
				// becomes min + 1" is not reapplied here.
				APCRuntimeValidation.getInstance().setImaxVideoBanners(
						cursor.getString(cursor
								.getColumnIndex("max_num_banners_video")));

				APCRuntimeValidation.getInstance()
						.setImaxInterstitialBanners(
								cursor.getString(cursor
										.getColumnIndex("max_num_banners_inter")));

				APCRuntimeValidation.getInstance().setImaxImageBanners(
						cursor.getString(cursor
								.getColumnIndex("max_num_banners_image")));

				APCRuntimeValidation.getInstance().setImaxTextBanners(
						cursor.getString(cursor
								.getColumnIndex("max_num_banners_text")));

				APCRuntimeValidation.getInstance().setCrashTrackingActive(
						cursor.getString(cursor
								.getColumnIndex("is_crash_tracking_active")));

				APCRuntimeValidation.getInstance().setFailureTrackingActive(
						cursor.getString(cursor
								.getColumnIndex("is_failure_tracking_active")));

				APCRuntimeValidation.getInstance()
						.setStrCacheDeleteTimeStamp(
								cursor.getString(cursor
										.getColumnIndex("cache_delete_time_stamp")));

				APCRuntimeValidation.getInstance()
						.setStrPArallelDownloadVideo(
								cursor.getString(cursor
										.getColumnIndex("pvideo_download")));

				APCRuntimeValidation.getInstance().setSessionTimeout(
						cursor.getString(cursor.getColumnIndex("session_timeout")));

				APCRuntimeValidation.getInstance().setStrProfileUrl(
						cursor.getString(cursor.getColumnIndex("profile_url")));

				APCRuntimeValidation.getInstance()
						.setStrprofileUpdateTimestamp(
								cursor.getString(cursor
										.getColumnIndex("profile_update_timestamp")));

				APCRuntimeValidation.getInstance().setStrProfileRetryInterval(
						cursor.getString(cursor
								.getColumnIndex("profile_retry_interval")));

				APCRuntimeValidation.getInstance().setStrmute(
						cursor.getString(cursor.getColumnIndex("mute")));

				APCRuntimeValidation.getInstance().setStrBrowser(
						cursor.getString(cursor.getColumnIndex("browser")));

				APCRuntimeValidation.getInstance().setStrAjTheme(
						cursor.getString(cursor.getColumnIndex("theme")));

				// Column "aj200ok" holds the value for setStrAjBackgroundhitTime and "ajfail" the
				// one for setStrAjRetryWhenfail, matching keys "cv" and "cw" in parseRunTime.
				APCRuntimeValidation.getInstance()
						.setStrAjBackgroundhitTime(
								cursor.getString(cursor.getColumnIndex("aj200ok")));

				APCRuntimeValidation.getInstance().setStrAjRetryWhenfail(
						cursor.getString(cursor.getColumnIndex("ajfail")));

				APCRuntimeValidation.getInstance()
						.setStrRetryForDownload(
								cursor.getString(cursor
										.getColumnIndex("banner_retry_download")));

				// Column "master_thread" feeds setMainThreadSleepTime and "medition_thread" feeds
				// setMeditionTimmer, as keys "cy" and "cz" do during parsing.
				APCRuntimeValidation.getInstance().setMainThreadSleepTime(
						cursor.getString(cursor
								.getColumnIndex("master_thread")));

				APCRuntimeValidation.getInstance().setMeditionTimmer(
						cursor.getString(cursor
								.getColumnIndex("medition_thread")));

				APCRuntimeValidation.getInstance()
						.setMediation_fetch_if_meta_less_than_or_equal_to(
								cursor.getString(cursor
										.getColumnIndex("mediation_fetch_if_meta_less_than_or_equal_to")));

				APCRuntimeValidation.getInstance().setMediation_minimum_count(
						cursor.getString(cursor
								.getColumnIndex("mediation_minimum_count")));

				APCRuntimeValidation.getInstance().setMediation_maximum_count(
						cursor.getString(cursor
								.getColumnIndex("mediation_maximum_count")));

				APCRuntimeValidation.getInstance().setStrProfileRetrycount(
						cursor.getString(cursor
								.getColumnIndex("profile_retry_count")));

				APCRuntimeValidation.getInstance().setStrSessionFatcher(
						cursor.getString(cursor
								.getColumnIndex("session_fetcher")));

				APCRuntimeValidation.getInstance().setStrExcludedSession(
						cursor.getString(cursor
								.getColumnIndex("excluded_session")));

				APCRuntimeValidation.getInstance().setStrLogoPosition(
						cursor.getString(cursor
								.getColumnIndex("logo_position")));

				APCRuntimeValidation.getInstance().setSessionTimeBetweenTwoAd(
						cursor.getString(cursor
								.getColumnIndex("session_time_bt_2ad")));

				APCRuntimeValidation.getInstance().setSessionDuretion(
						cursor.getString(cursor
								.getColumnIndex("session_duration")));

				APCRuntimeValidation.getInstance().setSessionExpiryTime(
						cursor.getString(cursor
								.getColumnIndex("session_expiry")));

				APCRuntimeValidation.getInstance().setUserDayCap(
						cursor.getString(cursor.getColumnIndex("user_day_cap")));

				APCRuntimeValidation.getInstance().setUserSessionCap(
						cursor.getString(cursor
								.getColumnIndex("user_session_cap")));

				// These two columns hold the values from keys "bm" and "bu" in parseRunTime; they
				// are plain strings here.
				APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(
						cursor.getString(cursor
								.getColumnIndex("apc_url_change_from_runtime")));

				APCRuntimeValidation.getInstance().setChangeBaseUrl(
						cursor.getString(cursor
								.getColumnIndex("aj_url_change_from_runtime")));

				APCRuntimeValidation.getInstance().setSendAppList(
						cursor.getString(cursor
								.getColumnIndex("is_app_list_send")));

				APCRuntimeValidation.getInstance().setVideoResume(
						cursor.getString(cursor
								.getColumnIndex("is_video_resume")));

				APCRuntimeValidation.getInstance().setServiceRunning(
						cursor.getString(cursor
								.getColumnIndex("is_service_running")));

				APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(
						cursor.getString(cursor
								.getColumnIndex("aj_hittime_gap")));

				APCRuntimeValidation.getInstance().setGetEmailId(
						cursor.getString(cursor
								.getColumnIndex("is_getgmail_id")));

				APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(
						cursor.getString(cursor
								.getColumnIndex("geo_fetching_sleep_time")));

				APCRuntimeValidation.getInstance().setStrExportDatabaseName(
						cursor.getString(cursor
								.getColumnIndex("export_database_name")));

				// The foreground and background gap columns are read in the opposite order to the
				// insert argument list below, so positions there must be checked against
				// insertAPCData rather than against this sequence.
				APCRuntimeValidation
						.getInstance()
						.setMainThreadSleepTimeGapInForground(
								cursor.getString(cursor
										.getColumnIndex("aj_foreground_hittime_gap")));
				APCRuntimeValidation
						.getInstance()
						.setMainThreadSleepTimeInGapBackground(
								cursor.getString(cursor
										.getColumnIndex("aj_background_hittime_gap")));
				// The column name "is_loaction_fetch_from_gps" is spelled that way in both this
				// read and parseRunTime's map key.
				APCRuntimeValidation.getInstance().setLocationFromGPA(
						cursor.getString(cursor
								.getColumnIndex("is_loaction_fetch_from_gps")));
				
				
				// Column "sdk_priority" holds the JSON text that parseRunTime takes from key "du".
				APCRuntimeValidation.getInstance().setStrSDKPlushPriority(
						cursor.getString(cursor
								.getColumnIndex("sdk_priority")));
				
				

				// Splits AlberenConstants.strExcludedSession rather than the column just read, so
				// it depends on setStrExcludedSession having updated that field earlier in this
				// block.
				getArray(AlberenConstants.strExcludedSession);

				// All four log flags are switched together: "true" in any letter case turns them
				// all on, and any other value, including an empty string, turns them all off. A
				// null strDebugMode throws here and is reported by the catch below. parseRunTime
				// has the same block for key "be", so the two must be kept alike.
				if (AlberenConstants.strDebugMode.equalsIgnoreCase("true")) {
					AlberenConstants.flagdebug = true;

					AlberenConstants.flagerror = true;

					AlberenConstants.flagwarning = true;

					AlberenConstants.flaginfo = true;

				} else {
					AlberenConstants.flagdebug = false;

					AlberenConstants.flagerror = false;

					AlberenConstants.flagwarning = false;

					AlberenConstants.flaginfo = false;

				}

			} else {

				// First-run path: defaults are filled, then one row is inserted. This branch does
				// not call the setters, getArray or the debug-flag block, so excludedSessionArray
				// and the log flags stay as they were before this call.
				DisplayAds.initConstants();

				// Arguments are positional and must match insertAPCData's parameter order exactly.
				// Appending "" turns numbers and booleans into text, and a null field becomes the
				// text "null". strRuntimeBaseURL is written here although the read branch above
				// has no column for it, and jsonForPriority goes last as the sdk_priority value.
				APCStructure.getInstance().insertAPCData(
						AlberenConstants.strAdToCloseAfter,
						AlberenConstants.strSkipToAppearAfter,
						AlberenConstants.strSkipTextLaunchSplash,
						AlberenConstants.strSkipTextExitSplash,
						AlberenConstants.strLaunchSplashNotClick,
						AlberenConstants.strExitSplashNotClick,
						AlberenConstants.strAdPlacementLaunchSplash,
						AlberenConstants.strAdPlacementExitSplash,
						AlberenConstants.strVideoLandMode,
						AlberenConstants.strBannerExpTime,
						AlberenConstants.strCreativeExpTime,
						AlberenConstants.iminVideoBanners + "",
						AlberenConstants.iminInterstitialBanners + "",
						AlberenConstants.iminImageBanners + "",
						AlberenConstants.iminTextBanners + "",
						AlberenConstants.strAdText,
						AlberenConstants.strAdTextDelay,
						AlberenConstants.strAdFetchTimeout,
						AlberenConstants.strAjRetryLimit,
						AlberenConstants.strIsStartZoneActive,
						AlberenConstants.strIsEndZoneActive,
						AlberenConstants.strIsTopZoneActive,
						AlberenConstants.strIsBottomZoneActive,
						AlberenConstants.strDebugMode,
						AlberenConstants.strMaxMemoryUsed,
						AlberenConstants.strOkCounter,
						AlberenConstants.strErrorCounter,
						AlberenConstants.strOkSleep,
						AlberenConstants.strErrorSleep,
						AlberenConstants.strAdPlacementAtHeader,
						AlberenConstants.strAdPlacementAtFooter,
						AlberenConstants.strImgeZoneId,
						AlberenConstants.strInterZoneId,
						AlberenConstants.strTextZoneId,
						AlberenConstants.strVideoZoneId,
						AlberenConstants.strRuntimeBaseURL,
						AlberenConstants.strAutoRefreshRate,
						AlberenConstants.cacheDeletionTimer + "",
						AlberenConstants.youtubeDelayTimer + "",
						AlberenConstants.isQueueAvailable + "",
						AlberenConstants.btnTopPositoion + "",
						AlberenConstants.imaxVideoBanners + "",
						AlberenConstants.imaxInterstitialBanners + "",
						AlberenConstants.imaxImageBanners + "",
						AlberenConstants.imaxTextBanners + "",
						AlberenConstants.isCrashTrackingActive + "",
						AlberenConstants.isFailureTrackingActive + "",
						AlberenConstants.strCacheDeleteTimeStamp + "",
						AlberenConstants.strProfileUrl + "",
						AlberenConstants.strprofileUpdateTimestamp + "",
						AlberenConstants.strProfileRetryInterval + "",
						AlberenConstants.strProfileRetrycount + "",
						AlberenConstants.strmute + "",
						AlberenConstants.strBrowser + "",
						AlberenConstants.strAjTheme + "",
						AlberenConstants.strAjBackgroundhitTime + "",
						AlberenConstants.strAjRetryWhenfail + "",
						AlberenConstants.strRetryForDownload + "",
						AlberenConstants.strPArallelDownloadVideo
								+ "",
						AlberenConstants.sessionTimeout + "",
						AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to
								+ "",
						AlberenConstants.mediation_minimum_count + "",
						AlberenConstants.mediation_maximum_count + "",
						AlberenConstants.strSessionFatcher + "",
						AlberenConstants.strExcludedSession + "",
						AlberenConstants.strLogoPosition + "",
						AlberenConstants.sessionTimeBetweenTwoAd + "",
						AlberenConstants.sessionDuretion + "",
						AlberenConstants.sessionExpiryTime + "",
						AlberenConstants.userDayCap + "",
						AlberenConstants.mainThreadSleepTime + "",
						AlberenConstants.meditionTimmer + "",
						AlberenConstants.userSessionCap + "",
						AlberenConstants.ChangeRuntimeConfigURL + "",
						AlberenConstants.ChangeBaseUrl + "",
						AlberenConstants.isSendAppList + "",
						AlberenConstants.isVideoResume + "",
						AlberenConstants.isServiceRunning + "",
						AlberenConstants.strAjForgroundhitTime + "",
						AlberenConstants.isGetEmailId + "",
						AlberenConstants.GeoFetchingSleepTime + "",
						AlberenConstants.strExportDatabaseName
								+ "",AlberenConstants.mainThreadSleepTimeGapInForground
								+ "",AlberenConstants.mainThreadSleepTimeInGapBackground
								+ "",AlberenConstants.isLocationFromGPA
								+ "",AlberenConstants.jsonForPriority);
			}
		} catch (Exception e) {
			// Any failure, including a missing column or a null cursor, is reported. Setters that
			// already ran keep their new values, so the settings can be partly updated.
			DebugTrack.SendExceptionReport(e.toString(),
					"initializingRuntimeVariables()", "", "", "", "", "APC", 0);
		} finally {
			// Closes the cursor on every path, including the seeding branch, where it was opened
			// but not read.
			myCursorClose(cursor);
		}
	}

	/**
	 * Reads the whole stream, which closes it, and parses it as JSON. If a "sn" object with a
	 * "pId" object is present, each known key is handled the same way: the value is cast to
	 * String, passed to its setter, and the resulting AlberenConstants field is recorded in the
	 * map under its column name. The same map instance passed in is returned with these entries
	 * added.
	 */
	public HashMap<String, String> parseRunTime(InputStream in,
			HashMap<String, String> hashMapRunTimeData) {

		try {
			String json = convertStreamToString(in);
			// Malformed JSON throws JSONException, which the catch at the end reports, and the map
			// is returned unchanged.
			JSONObject job = new JSONObject(json);

			// optJSONObject returns null when "sn" is missing or is not an object, so such a
			// payload changes nothing and returns the map as given.
			JSONObject joSn = job.optJSONObject("sn");
			if (joSn != null) {
				if (joSn.optJSONObject("pId") != null) {
					JSONObject ja = joSn.getJSONObject("pId");

					String AutoRefreshRate = "";
					String AdCloseAfterTime = "";
					String AdShowNextTimeWhenAutoRefresh = "";

					// Each value must be a JSON string. A number or boolean fails the (String)
					// cast with ClassCastException, which the JSONException catch does not cover,
					// so it leaves this method and skips every later key.
					if (ja.has("aa")) {
						AutoRefreshRate = (String) ja.get("aa");
						APCRuntimeValidation.getInstance()
								.setStrAutoRefreshRate(AutoRefreshRate);
						// The map records the AlberenConstants field after the setter has run, not
						// the raw JSON text, so the stored column holds whatever form the setter
						// left in that field.
						hashMapRunTimeData.put("auto_refresh_rate",
								(AlberenConstants.strAutoRefreshRate) + "");
					}
					if (ja.has("ab")) {
						AdCloseAfterTime = (String) ja.get("ab");
						APCRuntimeValidation.getInstance()
								.setStrAdToCloseAfter(AdCloseAfterTime);
						hashMapRunTimeData.put("ad_to_close_after",
								AlberenConstants.strAdToCloseAfter);
					}

					if (ja.has("ac")) {
						AdShowNextTimeWhenAutoRefresh = (String) ja.get("ac");
						APCRuntimeValidation.getInstance()
								.setStrSkipToAppearAfter(
										AdShowNextTimeWhenAutoRefresh);
						hashMapRunTimeData.put("skip_to_appear_after",
								AlberenConstants.strSkipToAppearAfter);
					}
					if (ja.has("ad")) {
						String skipTextLaunchSplash = (String) ja.get("ad");
						APCRuntimeValidation.getInstance()
								.setStrSkipTextLaunchSplash(
										skipTextLaunchSplash);
						hashMapRunTimeData.put("skip_text_launch_splash",
								AlberenConstants.strSkipTextLaunchSplash);
					}
					if (ja.has("ae")) {
						String skipTextExitSplash = (String) ja.get("ae");
						APCRuntimeValidation.getInstance()
								.setStrSkipTextExitSplash(skipTextExitSplash);
						hashMapRunTimeData.put("skip_text_exit_splash",
								AlberenConstants.strSkipTextExitSplash);
					}
					if (ja.has("af")) {
						String LaunchSplashNotClick = (String) ja.get("af");
						APCRuntimeValidation.getInstance()
								.setStrLaunchSplashNotClick(
										LaunchSplashNotClick);
						hashMapRunTimeData.put("launch_splash_not_click",
								AlberenConstants.strLaunchSplashNotClick);
					}
					if (ja.has("ag")) {
						String ExitSplashNotClick = (String) ja.get("ag");
						APCRuntimeValidation.getInstance()
								.setStrExitSplashNotClick(ExitSplashNotClick);
						hashMapRunTimeData.put("exit_splash_not_click",
								AlberenConstants.strExitSplashNotClick);
					}
					if (ja.has("ah")) {
						String AdPlacementLaunchSplash = (String) ja.get("ah");
						APCRuntimeValidation.getInstance()
								.setStrAdPlacementLaunchSplash(
										AdPlacementLaunchSplash);
						hashMapRunTimeData
								.put("ad_placement_launch_splash",
										AlberenConstants.strAdPlacementLaunchSplash);
					}
					if (ja.has("ai")) {
						String AdPlacementExitSplash = (String) ja.get("ai");

						APCRuntimeValidation.getInstance()
								.setStrAdPlacementExitSplash(
										AdPlacementExitSplash);
						hashMapRunTimeData
								.put("ad_placement_exit_splash",
										AlberenConstants.strAdPlacementExitSplash);
					}
					if (ja.has("aj")) {
						String VideoLandMode = (String) ja.get("aj");
						APCRuntimeValidation.getInstance().setStrVideoLandMode(
								VideoLandMode);
						hashMapRunTimeData.put("video_in_landscape_mode",
								AlberenConstants.strVideoLandMode);
					}
					if (ja.has("ak")) {
						String BannerExpTime = (String) ja.get("ak");
						APCRuntimeValidation.getInstance().setStrBannerExpTime(
								BannerExpTime);
						hashMapRunTimeData.put("banner_expiry_time",
								AlberenConstants.strBannerExpTime);
					}
					if (ja.has("al")) {
						String CreativeExpTime = (String) ja.get("al");
						APCRuntimeValidation.getInstance()
								.setStrCreativeExpTime(CreativeExpTime);
						hashMapRunTimeData.put("creative_expiry_time",
								AlberenConstants.strCreativeExpTime);
					}
					// Min/max handling relies on order: all four minimum keys ("am" to "ap") are
					// processed before the maximum keys ("bq" to "bt").
					if (ja.has("am")) {
						String min_num_banners_video = (String) ja.get("am");
						APCRuntimeValidation.getInstance()
								.setIminVideoBanners(min_num_banners_video);
						// A minimum that is 0 after the setter runs is raised to 1 before being
						// recorded. For example, "am":"0" stores "1" in min_num_banners_video.
						if (AlberenConstants.iminVideoBanners == 0)
							AlberenConstants.iminVideoBanners = 1;
						hashMapRunTimeData.put("min_num_banners_video",
								AlberenConstants.iminVideoBanners + "");
					}
					if (ja.has("an")) {
						String min_num_banners_inter = (String) ja.get("an");
						APCRuntimeValidation.getInstance()
								.setIminInterstitialBanners(
										min_num_banners_inter);
						if (AlberenConstants.iminInterstitialBanners == 0)
							AlberenConstants.iminInterstitialBanners = 1;
						hashMapRunTimeData.put("min_num_banners_inter",
								AlberenConstants.iminInterstitialBanners
										+ "");
					}
					if (ja.has("ao")) {
						String min_num_banners_image = (String) ja.get("ao");
						APCRuntimeValidation.getInstance()
								.setIminImageBanners(min_num_banners_image);
						// Unlike the other three minimums, an image minimum of 0 is raised to 3,
						// so "ao":"0" records "3".
						if (AlberenConstants.iminImageBanners == 0)
							AlberenConstants.iminImageBanners = 3;
						hashMapRunTimeData.put("min_num_banners_image",
								AlberenConstants.iminImageBanners + "");
					}
					if (ja.has("ap")) {
						String min_num_banners_text = (String) ja.get("ap");

						APCRuntimeValidation.getInstance()
								.setIminTextBanners(min_num_banners_text);
						if (AlberenConstants.iminTextBanners == 0)
							AlberenConstants.iminTextBanners = 1;
						hashMapRunTimeData.put("min_num_banners_text",
								AlberenConstants.iminTextBanners + "");
					}
					if (ja.has("aq")) {
						String AdText = (String) ja.get("aq");

						APCRuntimeValidation.getInstance().setStrAdText(AdText);
						hashMapRunTimeData.put("ad_text",
								AlberenConstants.strAdText);
					}
					if (ja.has("ar")) {
						String AdTextDelay = (String) ja.get("ar");

						APCRuntimeValidation.getInstance().setStrAdTextDelay(
								AdTextDelay);
						hashMapRunTimeData.put("ad_text_delay",
								AlberenConstants.strAdTextDelay);
					}
					if (ja.has("as")) {
						String AdFetchTimeout = (String) ja.get("as");

						APCRuntimeValidation.getInstance()
								.setStrAdFetchTimeout(AdFetchTimeout);
						hashMapRunTimeData.put("ad_fetch_timeout",
								AlberenConstants.strAdFetchTimeout);
					}
					if (ja.has("at")) {
						String AjRetryLimit = (String) ja.get("at");

						APCRuntimeValidation.getInstance().setStrAjRetryLimit(
								AjRetryLimit);
						hashMapRunTimeData.put("xml_retry_limit",
								AlberenConstants.strAjRetryLimit);
					}
					if (ja.has("ba")) {
						String StartZone = (String) ja.get("ba");

						APCRuntimeValidation.getInstance()
								.setStrIsStartZoneActive(StartZone);
						hashMapRunTimeData.put("start_zone",
								AlberenConstants.strIsStartZoneActive);
					}
					if (ja.has("bb")) {
						String EndZone = (String) ja.get("bb");

						APCRuntimeValidation.getInstance()
								.setStrIsEndZoneActive(EndZone);
						hashMapRunTimeData.put("end_zone",
								AlberenConstants.strIsEndZoneActive);
					}
					if (ja.has("bc")) {
						String TopZone = (String) ja.get("bc");

						APCRuntimeValidation.getInstance().setStrIsTopZoneActive(
								TopZone);
						hashMapRunTimeData.put("top_zone",
								AlberenConstants.strIsTopZoneActive);
					}
					if (ja.has("bd")) {
						String BottumZone = (String) ja.get("bd");

						APCRuntimeValidation.getInstance()
								.setStrIsBottomZoneActive(BottumZone);
						hashMapRunTimeData.put("bottum_zone",
								AlberenConstants.strIsBottomZoneActive);
					}
					if (ja.has("be")) {
						String DebugMode = (String) ja.get("be");

						APCRuntimeValidation.getInstance().setStrDebugMode(
								DebugMode);
						hashMapRunTimeData.put("debug_mode",
								AlberenConstants.strDebugMode);
						// Same all-or-nothing switch as in initializingRuntimeVariables, applied
						// as soon as "be" arrives so logging changes before the rest of the
						// payload is handled.
						if (AlberenConstants.strDebugMode
								.equalsIgnoreCase("true")) {
							AlberenConstants.flagdebug = true;

							AlberenConstants.flagerror = true;

							AlberenConstants.flagwarning = true;

							AlberenConstants.flaginfo = true;

						} else {
							AlberenConstants.flagdebug = false;

							AlberenConstants.flagerror = false;

							AlberenConstants.flagwarning = false;

							AlberenConstants.flaginfo = false;

						}
					}

					if (ja.has("bf")) {
						String MaxMemoryUsed = (String) ja.get("bf");

						APCRuntimeValidation.getInstance().setStrMaxMemoryUsed(
								MaxMemoryUsed);
						hashMapRunTimeData.put("max_memory_used",
								AlberenConstants.strMaxMemoryUsed);
					}
					if (ja.has("bg")) {
						String OkCounter = (String) ja.get("bg");

						APCRuntimeValidation.getInstance().setStrOkCounter(
								OkCounter);
						hashMapRunTimeData.put("ok_counter",
								AlberenConstants.strOkCounter);
					}
					if (ja.has("bh")) {
						String ErrorCounter = (String) ja.get("bh");

						APCRuntimeValidation.getInstance().setStrErrorCounter(
								ErrorCounter);
						hashMapRunTimeData.put("error_counter",
								AlberenConstants.strErrorCounter);
					}
					if (ja.has("bi")) {
						String OkSleep = (String) ja.get("bi");

						APCRuntimeValidation.getInstance().setStrOkSleep(
								OkSleep);
						hashMapRunTimeData.put("ok_sleep",
								AlberenConstants.strOkSleep);
					}
					if (ja.has("bj")) {
						String ErrorSleep = (String) ja.get("bj");

						APCRuntimeValidation.getInstance().setStrErrorSleep(
								ErrorSleep);
						hashMapRunTimeData.put("error_sleep",
								AlberenConstants.strErrorSleep);
					}
					if (ja.has("bk")) {
						String AdPlacementAtHeader = (String) ja.get("bk");

						APCRuntimeValidation.getInstance()
								.setStrAdPlacementAtHeader(

										AdPlacementAtHeader);
						hashMapRunTimeData.put("header_zone_id",
								AlberenConstants.strAdPlacementAtHeader);
					}
					if (ja.has("bl")) {
						String AdPlacementAtFooter = (String) ja.get("bl");

						APCRuntimeValidation.getInstance()
								.setStrAdPlacementAtFooter(

										AdPlacementAtFooter);
						hashMapRunTimeData.put("footer_zone_id",
								AlberenConstants.strAdPlacementAtFooter);
					}

					if (ja.has("bn")) {
						String youtubeDelayTimer = (String) ja.get("bn");

						APCRuntimeValidation.getInstance()
								.setYoutubeDelayTimer(

										youtubeDelayTimer);
						hashMapRunTimeData.put("youtubedelay_timer",
								AlberenConstants.youtubeDelayTimer + "");
					}

					if (ja.has("bo")) {
						String cacheDeletionTimer = (String) ja.get("bo");

						APCRuntimeValidation.getInstance()
								.setCacheDeletionTimer(

										cacheDeletionTimer);
						hashMapRunTimeData.put("cachedeletion_timer",
								AlberenConstants.cacheDeletionTimer + "");
					}

					if (ja.has("bp")) {
						String isBtnTopPositoion = (String) ja.get("bp");

						APCRuntimeValidation.getInstance().setBtnTopPositoion(

								isBtnTopPositoion);
						hashMapRunTimeData.put("isbtnposition",
								AlberenConstants.btnTopPositoion + "");
					}

					if (ja.has("bq")) {
						String max_num_banners_video = (String) ja.get("bq");

						APCRuntimeValidation.getInstance().setImaxVideoBanners(

								max_num_banners_video);

						// A maximum of 0 becomes the current minimum plus one. For example,
						// "am":"2" with "bq":"0" gives 3. If the payload has "bq" but no "am", the
						// minimum already held from earlier settings is used.
						if (AlberenConstants.imaxVideoBanners == 0)
							AlberenConstants.imaxVideoBanners = AlberenConstants.iminVideoBanners + 1;

						hashMapRunTimeData.put("max_num_banners_video",
								AlberenConstants.imaxVideoBanners + "");
					}

					if (ja.has("br")) {
						String max_num_banners_inter = (String) ja.get("br");

						APCRuntimeValidation.getInstance()
								.setImaxInterstitialBanners(

										max_num_banners_inter);

						if (AlberenConstants.imaxInterstitialBanners == 0)
							AlberenConstants.imaxInterstitialBanners = AlberenConstants.iminInterstitialBanners + 1;

						hashMapRunTimeData.put("max_num_banners_inter",
								AlberenConstants.imaxInterstitialBanners
										+ "");
					}
					if (ja.has("bs")) {
						String max_num_banners_image = (String) ja.get("bs");

						APCRuntimeValidation.getInstance().setImaxImageBanners(

								max_num_banners_image);
						if (AlberenConstants.imaxImageBanners == 0)

							AlberenConstants.imaxImageBanners = AlberenConstants.iminImageBanners + 1;

						hashMapRunTimeData.put("max_num_banners_image",
								AlberenConstants.imaxImageBanners + "");
					}
					if (ja.has("bt")) {
						String max_num_banners_text = (String) ja.get("bt");

						APCRuntimeValidation.getInstance().setImaxTextBanners(

								max_num_banners_text);
						if (AlberenConstants.imaxTextBanners == 0)

							AlberenConstants.imaxTextBanners = AlberenConstants.iminTextBanners + 1;
						hashMapRunTimeData.put("max_num_banners_text",
								AlberenConstants.imaxTextBanners + "");
					}

					if (ja.has("bv")) {
						String isCrashTrackingActive = (String) ja.get("bv");

						APCRuntimeValidation.getInstance()
								.setCrashTrackingActive(

										isCrashTrackingActive);
						hashMapRunTimeData.put("is_crash_tracking_active",
								AlberenConstants.isCrashTrackingActive + "");
					}
					if (ja.has("bw")) {
						String cache_delete_time_stamp = (String) ja.get("bw");

						APCRuntimeValidation.getInstance()
								.setStrCacheDeleteTimeStamp(

										cache_delete_time_stamp);
						hashMapRunTimeData
								.put("cache_delete_time_stamp",
										AlberenConstants.strCacheDeleteTimeStamp
												+ "");
					}

					if (ja.has("ca")) {
						String session_timeout = (String) ja.get("ca");

						APCRuntimeValidation.getInstance().setSessionTimeout(

								session_timeout);
						hashMapRunTimeData.put("session_timeout",
								AlberenConstants.sessionTimeout + "");
					}

					if (ja.has("cb")) {
						String profileUrl = (String) ja.get("cb");

						APCRuntimeValidation.getInstance().setStrProfileUrl(

								profileUrl);
						hashMapRunTimeData.put("profile_url",
								AlberenConstants.strProfileUrl + "");
					}

					if (ja.has("cc")) {
						String profileUpdateTimestamp = (String) ja.get("cc");

						APCRuntimeValidation.getInstance()
								.setStrprofileUpdateTimestamp(

										profileUpdateTimestamp);
						hashMapRunTimeData
								.put("profile_update_timestamp",
										AlberenConstants.strprofileUpdateTimestamp
												+ "");
					}

					if (ja.has("cd")) {
						String profileRetryInterval = (String) ja.get("cd");

						APCRuntimeValidation.getInstance()
								.setStrProfileRetryInterval(

										profileRetryInterval);
						hashMapRunTimeData
								.put("profile_retry_interval",
										AlberenConstants.strProfileRetryInterval
												+ "");
					}

					if (ja.has("ce")) {
						String mediation_fetch_if_meta_less_than_or_equal_to = (String) ja
								.get("ce");

						APCRuntimeValidation.getInstance()
								.setMediation_fetch_if_meta_less_than_or_equal_to(

								mediation_fetch_if_meta_less_than_or_equal_to);
						hashMapRunTimeData
								.put("mediation_fetch_if_meta_less_than_or_equal_to",
										AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to
												+ "");
					}

					if (ja.has("cf")) {
						String mediation_minimum_count = (String) ja.get("cf");

						APCRuntimeValidation.getInstance()
								.setMediation_minimum_count(

								mediation_minimum_count);
						hashMapRunTimeData.put("mediation_minimum_count",
								AlberenConstants.mediation_minimum_count
										+ "");
					}

					if (ja.has("cg")) {
						String mediation_maximum_count = (String) ja.get("cg");

						APCRuntimeValidation.getInstance()
								.setMediation_maximum_count(

								mediation_maximum_count);
						hashMapRunTimeData.put("mediation_maximum_count",
								AlberenConstants.mediation_maximum_count
										+ "");
					}

					// reset the adapter data and store the mediation data read from runtime
					try {

						// This reset runs on every payload that reaches "pId", even one with no
						// "ch". In that case the adapter data is deleted, both indices are zeroed,
						// and saveAndGetMediationData gets null, which both readers catch, so no
						// mediation data is added back.
						Database.getInstance().deleteAtapterData();

						AlberenSdkAdapter.indexSdkAdapter = 0;
						AlberenSdkAdapter.indexSdkAdapterTyroo = 0;

						// The save calls come after the zeroing, so whatever they store reflects
						// index 0.
						AlberenSdkAdapter.saveSDKIndex();
						AlberenSdkAdapter.saveSDKIndexTyroo();

						saveAndGetMediationData(

								ja.optJSONObject("ch"), urlArray);

					} catch (ExceptionInInitializerError e) {

						e.printStackTrace();
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();

					}
					if (ja.has("ci")) {
						String profileRetryCount = (String) ja.get("ci");

						APCRuntimeValidation.getInstance()
								.setStrProfileRetrycount(

										profileRetryCount);
						hashMapRunTimeData
								.put("profile_retry_count",
										AlberenConstants.strProfileRetrycount
												+ "");
					}

					if (ja.has("cj")) {
						String mute = (String) ja.get("cj");

						APCRuntimeValidation.getInstance().setStrmute(mute);
						hashMapRunTimeData.put("mute",
								AlberenConstants.strmute + "");
					}

					if (ja.has("ck")) {
						String browser = (String) ja.get("ck");

						APCRuntimeValidation.getInstance().setStrBrowser(
								browser);
						hashMapRunTimeData.put("browser",
								AlberenConstants.strBrowser + "");
					}

					if (ja.has("cl")) {
						String theme = (String) ja.get("cl");

						APCRuntimeValidation.getInstance().setStrAjTheme(theme);
						hashMapRunTimeData.put("theme",
								AlberenConstants.strAjTheme + "");
					}

					if (ja.has("cm")) {
						String logoPosition = (String) ja.get("cm");

						APCRuntimeValidation.getInstance().setStrLogoPosition(
								logoPosition);
						hashMapRunTimeData.put("logo_position",
								AlberenConstants.strLogoPosition + "");
					}
					
					if (ja.has("cn")) {
						String isFailureTracking = (String) ja.get("cn");

						APCRuntimeValidation.getInstance().setFailureTrackingActive(
								isFailureTracking);
						hashMapRunTimeData.put("is_failure_tracking_active",
								AlberenConstants.isFailureTrackingActive + "");
					}
					
					
					if (ja.has("co")) {
						String sessionFetcher = (String) ja.get("co");

						APCRuntimeValidation.getInstance().setStrSessionFatcher(
								sessionFetcher);
						hashMapRunTimeData.put("session_fetcher",
								AlberenConstants.strSessionFatcher + "");
					}
					
					if (ja.has("cp")) {
						String excludedSession = (String) ja.get("cp");

						APCRuntimeValidation.getInstance()
								.setStrExcludedSession(
										excludedSession);
						
						// The excluded-session list is split again right away, so
						// excludedSessionArray matches the new value before
						// initializingRuntimeVariables splits it again from the stored row.
						getArray(excludedSession);
						hashMapRunTimeData.put("excluded_session",
								AlberenConstants.strExcludedSession + "");
					}
					
					
					if (ja.has("cq")) {
						String sessionTimeBetweenTwoAd = (String) ja.get("cq");

						APCRuntimeValidation.getInstance()
								.setSessionTimeBetweenTwoAd(
										sessionTimeBetweenTwoAd);
						hashMapRunTimeData.put("session_time_bt_2ad",
								AlberenConstants.sessionTimeBetweenTwoAd + "");
					}

					if (ja.has("cr")) {
						String sessionDuretion = (String) ja.get("cr");

						APCRuntimeValidation.getInstance()
								.setSessionDuretion(
										sessionDuretion);
						hashMapRunTimeData.put("session_duration",
								AlberenConstants.sessionDuretion + "");
					}
					
					if (ja.has("cs")) {
						String sessionExpiryTime = (String) ja.get("cs");

						APCRuntimeValidation.getInstance()
								.setSessionExpiryTime(
										sessionExpiryTime);
						hashMapRunTimeData.put("session_expiry",
								AlberenConstants.sessionExpiryTime + "");
					}

					if (ja.has("ct")) {
						String userDayCap = (String) ja.get("ct");

						APCRuntimeValidation.getInstance().setUserDayCap(
								userDayCap);
						hashMapRunTimeData.put("user_day_cap",
								AlberenConstants.userDayCap + "");
					}

					if (ja.has("cu")) {
						String usersessionCap = (String) ja.get("cu");

						APCRuntimeValidation.getInstance().setUserSessionCap(
								usersessionCap);
						hashMapRunTimeData.put("user_session_cap",
								AlberenConstants.userSessionCap + "");
					}

					if (ja.has("qm")) {
						String isQueueAvailable = (String) ja.get("qm");

						APCRuntimeValidation.getInstance().setQueueAvailable(
								isQueueAvailable);
						hashMapRunTimeData.put("isqueueavailable",
								AlberenConstants.isQueueAvailable + "");
					}

					if (ja.has("cv")) {
						String aj200ok = (String) ja.get("cv");

						APCRuntimeValidation.getInstance()
								.setStrAjBackgroundhitTime(aj200ok);
						hashMapRunTimeData.put("aj200ok",
								AlberenConstants.strAjBackgroundhitTime
										+ "");
					}

					if (ja.has("cw")) {
						String ajFailHitTime = (String) ja.get("cw");

						APCRuntimeValidation.getInstance()
								.setStrAjRetryWhenfail(ajFailHitTime);
						hashMapRunTimeData.put("ajfail",
								AlberenConstants.strAjRetryWhenfail + "");
					}

					if (ja.has("cx")) {
						String retryForDownload = (String) ja.get("cx");

						APCRuntimeValidation.getInstance()
								.setStrRetryForDownload(retryForDownload);
						hashMapRunTimeData.put("banner_retry_download",
								AlberenConstants.strRetryForDownload + "");
					}

					if (ja.has("cy")) {
						String mainThreadSleepTime = (String) ja.get("cy");

						APCRuntimeValidation.getInstance()
								.setMainThreadSleepTime(mainThreadSleepTime);
						hashMapRunTimeData.put("master_thread",
								AlberenConstants.mainThreadSleepTime + "");
					}

					if (ja.has("cz")) {
						String meditionTimmer = (String) ja.get("cz");

						APCRuntimeValidation.getInstance().setMeditionTimmer(
								meditionTimmer);
						hashMapRunTimeData.put("medition_thread",
								AlberenConstants.meditionTimmer + "");
					}
					
					if (ja.has("db")) {
						String sendAppList = (String) ja.get("db");

						APCRuntimeValidation.getInstance().setSendAppList(
								sendAppList);
						hashMapRunTimeData.put("is_app_list_send",
								AlberenConstants.isSendAppList + "");
					}
					
					if (ja.has("dc")) {
						String ajVideoResume = (String) ja.get("dc");

						APCRuntimeValidation.getInstance().setVideoResume(
								ajVideoResume);
						hashMapRunTimeData.put("is_video_resume",
								AlberenConstants.isVideoResume + "");
					}
					
					if (ja.has("dd")) {
						String serviceRunning = (String) ja.get("dd");

						APCRuntimeValidation.getInstance().setServiceRunning(
								serviceRunning);
						hashMapRunTimeData.put("is_service_running",
								AlberenConstants.isServiceRunning + "");
					}
					
					if (ja.has("de")) {
						String strAjForgroundhitTime = (String) ja.get("de");

						APCRuntimeValidation.getInstance().setStrAjForgroundhitTime(
								strAjForgroundhitTime);
						hashMapRunTimeData.put("aj_hittime_gap",
								AlberenConstants.strAjForgroundhitTime + "");
					}

					if (ja.has("dk")) {
						String getEmailId = (String) ja.get("dk");

						APCRuntimeValidation.getInstance().setGetEmailId(
								getEmailId);
						hashMapRunTimeData.put("is_getgmail_id",
								AlberenConstants.isGetEmailId + "");
					}
					if (ja.has("dm")) {
						String getFetchingSleepTime = (String) ja.get("dm");

						APCRuntimeValidation.getInstance().setGeoFetchingSleepTime(
								getFetchingSleepTime);
						hashMapRunTimeData.put("geo_fetching_sleep_time",
								AlberenConstants.GeoFetchingSleepTime + "");
						
						// The next geo fetch time is the current epoch milliseconds plus the sleep
						// value. For example, "dm":"60000" sets it 60 seconds ahead. A value that
						// is not a plain integer throws NumberFormatException, which leaves this
						// method and skips the remaining keys.
						AlberenConstants.hitGeoTime = System.currentTimeMillis()+Long.parseLong(AlberenConstants.GeoFetchingSleepTime);
					}

					if (ja.has("dn")) {
						String getExportDatabaseName = (String) ja.get("dn");

						APCRuntimeValidation.getInstance().setStrExportDatabaseName(
								getExportDatabaseName);
						hashMapRunTimeData.put("export_database_name",
								AlberenConstants.strExportDatabaseName + "");
					}
					
					
					if (ja.has("do")) {
						String mainThreadSleepTimeInGapBackground = (String) ja.get("do");

						APCRuntimeValidation.getInstance().setMainThreadSleepTimeInGapBackground(
								mainThreadSleepTimeInGapBackground);
						hashMapRunTimeData.put("aj_background_hittime_gap",
								AlberenConstants.mainThreadSleepTimeInGapBackground + "");
					}
					if (ja.has("dp")) {
						String mainThreadSleepTimeGapInForground = (String) ja.get("dp");

						APCRuntimeValidation.getInstance().setMainThreadSleepTimeGapInForground(
								mainThreadSleepTimeGapInForground);
						hashMapRunTimeData.put("aj_foreground_hittime_gap",
								AlberenConstants.mainThreadSleepTimeGapInForground + "");
					}
					
					if(ja.has("dq"))
					{
						String islocationFromGpa = (String) ja.get("dq");
						APCRuntimeValidation.getInstance().setLocationFromGPA(islocationFromGpa);
						hashMapRunTimeData.put("is_loaction_fetch_from_gps",
								AlberenConstants.isLocationFromGPA + "");
					}
					
					
					// whether the calling number is fetched, set from runtime
					
					if(ja.has("dr"))
					{
						// Only "true", in any letter case, parses to true; any other non-empty
						// text stores false. An empty string leaves both the preference and the
						// field untouched. commit writes the "isNumberFetch" preference
						// synchronously before the field is set.
						String isnumberfetch = (String) ja.get("dr");
						SharedPreferences prefs = null;
						
						try
						{
							 // If appContext is null, getting the preferences throws, and the
							 // catch sets isNumberFetch to false.
							 prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
							
							if(isnumberfetch.length() > 0)
							{
								prefs.edit().putBoolean("isNumberFetch",Boolean.parseBoolean(isnumberfetch)).commit();
								
								AlberenConstants.isNumberFetch=Boolean.parseBoolean(isnumberfetch);
							}
						}
						catch(Exception e)
						{
							AlberenConstants.isNumberFetch=false;
						}
						
					}
					
					if(ja.has("dt"))
					{
						String clickdelaytime = (String) ja.get("dt");
						SharedPreferences prefs = null;
						
						try
						{
							 prefs = PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
							
							// Only values longer than three characters are applied. For example,
							// "500" is ignored while "2000" sets clickDelayTime to "2000". The
							// preference "clickenabletime" receives Boolean.parseBoolean of that
							// text, which is false for any numeric string.
							if(clickdelaytime.length() > 3)
							{  
								prefs.edit().putBoolean("clickenabletime",Boolean.parseBoolean(clickdelaytime)).commit();
								AlberenConstants.clickDelayTime=clickdelaytime;
							}
						}
						catch(Exception e)
						{
							AlberenConstants.isNumberFetch=false;
						}
						
					}
					
					if(ja.has("du"))
					{
						try 
						{
							 // "du" must be a JSON object. Otherwise optJSONObject gives null,
							 // toString throws, the catch prints the error, and jsonForPriority
							 // keeps its previous text.
							 JSONObject object_priority =   ja.optJSONObject("du");
							 AlberenConstants.jsonForPriority = object_priority.toString();
							 // Concatenating with "" yields the same JSON text as jsonForPriority,
							 // so the map and the field stay identical.
							 hashMapRunTimeData.put("sdk_priority",
										object_priority + "");
							 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The four zone ID keys ("zi", "ze", "zt", "zv") are recorded without the "+
					// ''" conversion, so a null field would be stored as a null map value rather
					// than "null".
					if (ja.has("zi")) {
						String strImgeZoneId = (String) ja.get("zi");
						APCRuntimeValidation.getInstance().setStrImgeZoneId(strImgeZoneId);
						hashMapRunTimeData.put("image_zone_id",AlberenConstants.strImgeZoneId);
					}

					if (ja.has("ze")) {
						String strInterZoneId = (String) ja.get("ze");
						APCRuntimeValidation.getInstance().setStrInterZoneId(
								strInterZoneId);
						hashMapRunTimeData.put("inter_zone_id",
								AlberenConstants.strInterZoneId);
					}

					if (ja.has("zt")) {
						String strTextZoneId = (String) ja.get("zt");
						APCRuntimeValidation.getInstance().setStrTextZoneId(strTextZoneId);
						hashMapRunTimeData.put("text_zone_id",AlberenConstants.strTextZoneId);
					}

					
					if (ja.has("zv")) {
						String strVideoZoneId = (String) ja.get("zv");
						APCRuntimeValidation.getInstance().setStrVideoZoneId(
								strVideoZoneId);
						hashMapRunTimeData.put("video_zone_id",
								AlberenConstants.strVideoZoneId);
					}
					
					
					// Keys "bm" and "bu" are handled after all other keys, so a ClassCastException
					// in an earlier key means they are never applied.
					if (ja.has("bm")) {
						String changeRuntimeConfigURL = (String) ja.get("bm");
						APCRuntimeValidation.getInstance().setChangeRuntimeConfigURL(changeRuntimeConfigURL);
						hashMapRunTimeData.put("apc_url_change_from_runtime",
								AlberenConstants.ChangeRuntimeConfigURL);
					}

					
					
					if (ja.has("bu")) {
						String changeBaseUrl = (String) ja.get("bu");
						APCRuntimeValidation.getInstance().setChangeBaseUrl(
								changeBaseUrl);
						hashMapRunTimeData.put("aj_url_change_from_runtime",
								AlberenConstants.ChangeBaseUrl);
					}
					
					
					// Key "vd" is the last key handled; its map entry goes under
					// "pvideo_download", the column initializingRuntimeVariables reads back.
					if (ja.has("vd")) {
						String strPArallelDownloadVideo = (String) ja.get("vd");
						APCRuntimeValidation.getInstance().setStrPArallelDownloadVideo(
								strPArallelDownloadVideo);
						hashMapRunTimeData.put("pvideo_download",
								AlberenConstants.strPArallelDownloadVideo + "");
					}
				
				}
			}
		} catch (JSONException e) {
			DebugTrack.SendExceptionReport(e.toString(), "parseRunTime()", "",
					"", "", "", "APC", 0);
		}

		// This is the caller's own map, now holding an entry for each recognised key that was
		// processed before any failure.
		return hashMapRunTimeData;

	}

	/**
	 * Clears the shared AlberenConstants.excludedSessionArray and refills it with the
	 * comma-separated parts of val, then returns that same list, not a copy. StringTokenizer drops
	 * empty parts and keeps spaces: "a,,b" gives [a, b] and "a, b" gives ["a", " b"].
	 */
	public static ArrayList<String> getArray(String val) {
		try {

			// The clear happens before tokenizing, so a null val, which makes StringTokenizer
			// throw, leaves the list empty rather than unchanged.
			AlberenConstants.excludedSessionArray.clear();
			StringTokenizer st = new StringTokenizer(val, ",");
			while (st.hasMoreElements()) {
				String str = (String) st.nextElement();
				AlberenConstants.excludedSessionArray.add(str);
			}

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getArray()", "", "",
					"", "", "APC", 0);
		}

		return AlberenConstants.excludedSessionArray;
	}

	/**
	 * Reads a full runtime response, applies it, saves it, reloads all settings from the database,
	 * then checks whether the creative cache must be wiped. Any exception from parsing stops the
	 * remaining steps, including the reload and the cache check. The input stream is closed at the
	 * end.
	 */
	void parseRuntimeConf(InputStream is) {
		Cursor cursor = null;
		ByteArrayOutputStream baos = null;
		DataInputStream dataIn = null;
		try {

			dataIn = new DataInputStream(is);
			baos = new ByteArrayOutputStream();
			int count = 0;
			byte[] b = new byte[5000];
			// The whole body is buffered in memory in chunks of up to 5000 bytes so it can be both
			// checked as text and parsed from a fresh stream.
			while ((count = dataIn.read(b, 0, 5000)) != -1) {
				baos.write(b, 0, count);
				b = new byte[5000];
			}
			byte[] data = baos.toByteArray();
			baos.flush();

			// The body is decoded with the platform default charset only for the substring checks
			// below; parsing uses the raw bytes.
			String str = new String(data);
			// A quick text check: both "sn" and "pId" must appear anywhere in the body, even
			// inside values. The structure itself is checked in parseRunTime. A body without them
			// skips parsing but still reloads the stored settings.
			if (str.contains("sn")) {
				if (str.contains("pId")) {
					// A new ByteArrayInputStream is needed because parseRunTime closes what it
					// reads and the original stream is already consumed.
					runTimedata = parseRunTime(new ByteArrayInputStream(data),
							runTimedata);

					// The parsed values are saved only when a stored row already exists and the
					// map has entries. On the first run nothing is updated here; the empty-table
					// branch of initializingRuntimeVariables inserts a row built from
					// DisplayAds.initConstants and AlberenConstants instead.
					cursor = APCStructure.getInstance().getRuntimeData();

					if (cursor.getCount() > 0) {
						if (!runTimedata.isEmpty()) {
							APCStructure.getInstance().updateApcData(
									runTimedata);
						}
					}
				}
			}

			// The reload must come after the update so the settings reflect the saved row.
			// clearCacheByRunTime runs after that, so it compares the reloaded
			// strCacheDeleteTimeStamp.
			initializingRuntimeVariables();
			 clearCacheByRunTime();

		} catch (Exception e) {
			// Errors here are printed only when strDebugMode parses to true; otherwise they are
			// dropped without any report.
			if (Boolean.parseBoolean(AlberenConstants.strDebugMode)) {
				e.printStackTrace();
			}

		} finally {

			try {
				// Closing dataIn also closes the caller's input stream it wraps.
				myCursorClose(cursor);
				if (baos != null) {
					baos.close();
				}
				if (dataIn != null) {
					dataIn.close();
				}

			} catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString(),
						"parseRuntimeConf()", "", "", "", "", "APC", 0);
			}
		}
	}

	/**
	 * Turns one mediation entry into Database rows, one for each ID in the comma-separated
	 * "Multiple_zone_id". For example, "11,12" inserts two rows that differ only in zone ID. An
	 * empty value still splits into [""], so exactly one row is inserted with an empty zone ID.
	 */
	private void parseChValue(JSONObject jb_ch) {
		String url = "", meta_expiry_time = "", creative_expiry_time = "", weight = "", day_capping = "", session_capping = "", banner_id = "", meditaion_type = "", meditation_cn = "", meditaion_type_source = "";

		String bannerWidth = "", bannerHeight = "";
		String zoneWidth = "", zoneHeight = "";
		String multiple_zone_id = "";
		String pf = "";
		String pid = "",extra="";
		try {

			url = jb_ch.optString("url");
			meditaion_type = jb_ch.optString("type");
			meditation_cn = jb_ch.optString("contenttype");

			meta_expiry_time = jb_ch.optString("meta_expiry_time");
			weight = jb_ch.optString("weight");
			day_capping = jb_ch.optString("day_capping");
			session_capping = jb_ch.optString("session_capping");
			creative_expiry_time = jb_ch.optString("creative_expiry_time");
			// The source type is always "2", the same value MediationCHValue stores in
			// source_type.
			meditaion_type_source = "2";
			pf = jb_ch.optString("pf");
			
			
			if(pf.length() == 0)
			{
				// A missing or empty "pf" defaults to "true", the same default MediationCHValue
				// uses for preFetching.
				pf="true";
			}
			

			banner_id = jb_ch.optString("banner_id");
			multiple_zone_id = jb_ch.optString("Multiple_zone_id");

			// "parameters" holds JSON as text. optString gives "" when the key is absent, which
			// skips the nested parse and leaves pid and extra empty.
			String parameters = jb_ch.optString("parameters").toString();

			bannerWidth = jb_ch.optString("width");
			bannerHeight = jb_ch.optString("height");

			zoneHeight = jb_ch.optString("zone_height");
			zoneWidth = jb_ch.optString("zone_width");

			if (parameters.length() > 0) {
				// Invalid parameter text throws JSONException. The catch prints it, fields read
				// before it keep their values, pid and extra stay empty, and the insert below
				// still runs.
				JSONObject jb = new JSONObject(parameters);
				pid = jb.optString("PId").toString();
				extra = jb.optString("extra").toString();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// "cn" is read outside the try, and optString never throws, so it is available even when
		// the parameters parse failed.
		String mediation_cn = jb_ch.optString("cn").toString();

		String[] mediation_zone_id = multiple_zone_id.toString().split(",");

		for (int i = 0; i < mediation_zone_id.length; i++) {
			Database.getInstance().insertMediationBannerDetail(url,
					meta_expiry_time, creative_expiry_time, weight,
					day_capping, session_capping, banner_id, meditaion_type,
					meditation_cn, meditaion_type_source, bannerHeight,
					bannerWidth, zoneHeight, zoneWidth, mediation_zone_id[i],
					mediation_cn, "", pf, pid,extra);
		}

	}

	/**
	 * Collects the values of keys "1" to n, where n is the number of keys in the channel object.
	 * optString turns each nested object into its JSON text. The list's toString joins these as
	 * "[{...}, {...}]", which is parsed back into an array, and each element is inserted through
	 * parseChValue. The keys must run consecutively from "1"; other keys are not read.
	 */
	private void readMediationObject(JSONObject jsonChannel,
			ArrayList<String> arrayListMediationKey) {

		try {

			// The list passed in is the shared static urlArray, so it is emptied and refilled on
			// every call.
			arrayListMediationKey.clear();

			for (int i = 0; i < jsonChannel.length(); i++) {
				arrayListMediationKey
						.add(jsonChannel.optString(String.valueOf(i + 1)));
			}
			JSONArray jArra_mediation = new JSONArray(
					arrayListMediationKey.toString());
			int l = jArra_mediation.length();
			JSONObject jb_ch = null;

			for (int i = 0; i < l; i++) {

				// A non-object element fails this cast, and the catch ends the loop, so entries
				// after it are not inserted.
				jb_ch = (JSONObject) jArra_mediation.get(i);

				parseChValue(jb_ch);

			}

		} catch (Exception e) {

			// A null channel object (no "ch" in the payload) throws here, is printed, and leaves
			// urlArray empty.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the in-memory mediation lists from the same numbered entries as
	 * readMediationObject. Every parallel list is cleared first, so indexes start again at zero.
	 * An entry is kept only when it has no country list, or when its country list includes the
	 * SIM's country name.
	 */
	private void readMediationObject1(JSONObject j_ch) {

		ArrayList<String> arrayListMediationKeyOnly;

		JSONObject jb_ch;

		JSONArray jArra_mediation;

		int l;

		try {

			AlberenConstants.urlMeditaion.clear();
			AlberenConstants.mediation_type.clear();
			AlberenConstants.mediation_content_type.clear();
			AlberenConstants.meta_expiry_time.clear();
			AlberenConstants.creative_expiry_time.clear();
			AlberenConstants.weight.clear();
			AlberenConstants.Multiple_zone_id.clear();
			AlberenConstants.day_capping.clear();
			AlberenConstants.session_capping.clear();
			AlberenConstants.skipTime.clear();
			AlberenConstants.source_type.clear();
			AlberenConstants.preFetching.clear();
			AlberenConstants.skipText.clear();

			AlberenConstants.clickTime.clear();
			AlberenConstants.ratio.clear();
			AlberenConstants.local_targeting.clear();
			AlberenConstants.cross_time.clear();
			AlberenConstants.banner_id.clear();

			// A fresh local list is used here, so urlArray, filled by readMediationObject, is not
			// touched.
			arrayListMediationKeyOnly = new ArrayList<String>();
			arrayListMediationKeyOnly.clear();

			for (int i = 0; i < j_ch.length(); i++) {
				arrayListMediationKeyOnly
						.add(j_ch.optString(String.valueOf(i + 1)));
			}

			jArra_mediation = new JSONArray(arrayListMediationKeyOnly.toString());
			l = jArra_mediation.length();

			for (int i = 0; i < l; i++) {

				jb_ch = (JSONObject) jArra_mediation.get(i);

				// Looked up again for each entry. "phone" is the telephony service name, and a
				// null appContext or service throws, which the empty catch swallows, so the lists
				// stay empty.
				TelephonyManager tm = (TelephonyManager) AlberenConstants.appContext
						.getSystemService("phone");

				String countryCodeValue = tm.getSimCountryIso();
				Locale l_dl = new Locale("", countryCodeValue);
				// The country name depends on the device's locale. For example, SIM ISO "in" gives
				// "India" in an English locale, and "India,Nepal".contains("India") is true. With
				// no SIM the ISO is "", the name is "", and contains("") is true for every string,
				// so no entry is filtered out.
				String dl = l_dl.getDisplayCountry();

				String mediation_cn = jb_ch.optString("cn").toString();

				// entries with a country list apply only to the SIM's country
				if (mediation_cn.length() > 1) {

					if (mediation_cn.contains(dl)) {


						MediationCHValue(jb_ch);

					}
				} else {

					// A "cn" value of length 0 or 1 counts as having no country restriction.
					MediationCHValue(jb_ch);
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Appends one value to each parallel AlberenConstants list so that index i in every list
	 * describes the same entry. Empty fields fall back to defaults: the expiry times use the
	 * global banner and creative expiry, weight and caps use 0, skip time uses strAdToCloseAfter,
	 * skip text uses the launch splash text, pf uses "true" and ckt uses "2000". ratio, cond and
	 * xt use "".
	 */
	private void MediationCHValue(JSONObject jb_ch) {

		String url;

		String meta_expiry_time, creative_expiry_time, weight = "";
		String day_capping = "";
		String session_capping = "";
		String meditaion_type;
		String meditation_cn;
		String Multiple_zone_id = "";

		String skipTime = "";
		String skipText = "";
		String preFetch="";
		String clickTime = "";
		String ratio = "";
		String local_targeting = "";
		String cross_time = "";

		// sdk and tyroo entries are not stored as mediation data
		if (!((jb_ch.optString("type").equalsIgnoreCase("sdk")) || (jb_ch
				.optString("type").equalsIgnoreCase("tyroo")))) {
			url = jb_ch.optString("url");

			// These first three lists are appended before any number is parsed, so a later parse
			// failure leaves this entry only in the lists reached so far.
			AlberenConstants.urlMeditaion.add(url);

			meditaion_type = jb_ch.optString("type");
			AlberenConstants.mediation_type.add(meditaion_type);

			meditation_cn = jb_ch.optString("contenttype");
			AlberenConstants.mediation_content_type.add(meditation_cn);

			meta_expiry_time = jb_ch.optString("meta_expiry_time");
			creative_expiry_time = jb_ch.optString("creative_expiry_time");

			weight = jb_ch.optString("weight");
			day_capping = jb_ch.optString("day_capping");
			session_capping = jb_ch.optString("session_capping");
			Multiple_zone_id = jb_ch.optString("Multiple_zone_id");
			skipTime = jb_ch.optString("skp");
			skipText = jb_ch.optString("skpt");
			preFetch = jb_ch.optString("pf");
			clickTime = jb_ch.optString("ckt");
			ratio = jb_ch.optString("rt");
			local_targeting = jb_ch.optString("cond");
			cross_time = jb_ch.optString("xt");

			// Expiry values are parsed as doubles, so "0" and "0.0" both fall back to
			// strBannerExpTime, while "3600" is kept as is. Non-numeric text throws
			// NumberFormatException, which ends readMediationObject1's loop.
			if (meta_expiry_time.equals("") || meta_expiry_time.equals(null)
					|| (Double.parseDouble(meta_expiry_time) == 0)) {
				AlberenConstants.meta_expiry_time
						.add(AlberenConstants.strBannerExpTime);
			} else {
				AlberenConstants.meta_expiry_time.add(meta_expiry_time);
			}
			if (creative_expiry_time.equals("")
					|| creative_expiry_time.equals(null)
					|| (Double.parseDouble(creative_expiry_time) == 0)) {
				AlberenConstants.creative_expiry_time
						.add(AlberenConstants.strCreativeExpTime);
			} else {
				AlberenConstants.creative_expiry_time
						.add(creative_expiry_time);
			}
			if (weight.equals("") || weight.equals(null)) {
				AlberenConstants.weight.add(0);
			} else {
				// Weight and both caps use Integer.parseInt, so a decimal such as "1.5" throws
				// instead of being rounded.
				AlberenConstants.weight.add(Integer.parseInt(weight));
			}

			if (day_capping.equals("") || day_capping.equals(null)) {
				AlberenConstants.day_capping.add(0);
			} else {
				AlberenConstants.day_capping.add(Integer
						.parseInt(day_capping));
			}

			if (session_capping.equals("") || session_capping.equals(null)) {

				AlberenConstants.session_capping.add(0);
			} else {
				AlberenConstants.session_capping.add(Integer
						.parseInt(session_capping));
			}
			AlberenConstants.source_type.add("2");
			// optInt gives 0 when "banner_id" is missing or not numeric.
			AlberenConstants.banner_id.add(jb_ch.optInt("banner_id"));

			AlberenConstants.Multiple_zone_id.add(Multiple_zone_id);
			if (skipTime.equals("") || skipTime.equals(null)) {
				AlberenConstants.skipTime
						.add(AlberenConstants.strAdToCloseAfter);
			} else {
				AlberenConstants.skipTime.add(skipTime);
			}
			if (skipText.equals("") || skipText.equals(null)) {
				AlberenConstants.skipText
						.add(AlberenConstants.strSkipTextLaunchSplash);
			} else {
				AlberenConstants.skipText.add(skipText);
			}
			
			
			if (preFetch.equals("") || preFetch.equals(null)) {
				AlberenConstants.preFetching
						.add("true");
			} else {
				AlberenConstants.preFetching.add(preFetch);
			}
			

			if (clickTime.equals("") || clickTime.equals(null)) {
				AlberenConstants.clickTime
						.add("2000");
			} else {
				
				AlberenConstants.clickTime.add(clickTime);
			}
			if (ratio.equals("") || ratio.equals(null)) {
				AlberenConstants.ratio.add("");
			} else {
				AlberenConstants.ratio.add(ratio);
			}
			if (local_targeting.equals("") || local_targeting.equals(null)) {
				AlberenConstants.local_targeting.add("");
			} else {
				AlberenConstants.local_targeting.add(local_targeting);
			}

			if (cross_time.equals("") || cross_time.equals(null)) {
				AlberenConstants.cross_time.add("");
			} else {
				AlberenConstants.cross_time.add(cross_time);
			}

		}
	}

	/**
	 * Writes the channel's entries to the database first, which also refills urlArray, then
	 * rebuilds the in-memory lists. The database path applies no country or type filter, while the
	 * in-memory lists skip the excluded types and entries for other countries. Both steps catch
	 * their own errors, so a null channel leaves both empty.
	 */
	private void saveAndGetMediationData(JSONObject json_channel,
			ArrayList<String> arrayListMediationKey) {

		readMediationObject(json_channel, arrayListMediationKey);

		readMediationObject1(json_channel);

	}

	/**
	 * Closes a cursor if there is one and ignores any close error, so it can be called from
	 * finally blocks whether or not the cursor was opened.
	 */
	private void myCursorClose(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}
	}

	// function to clear cache on the base of new runtime key
	// 'cache_delete_time_stamp'
	private void clearCacheByRunTime() {
		// Compares the runtime cache stamp with the one stored by CacheManager. When the runtime
		// stamp is larger, it deletes every creative file, empties all Database tables and stores
		// the new stamp. When no stamp is stored yet, it records the current time instead.
		Cursor curAdId = null;
		Cursor curCreativeId = null;
		File file = null;
		String creativePath = "";

		try {

			CacheManager cacheManager = new CacheManager(
					AlberenConstants.appContext);
			curAdId = cacheManager.getFromCache();

			// Only the first cache row is read. Zero rows means this is the first run, handled in
			// the else branch.
			if (curAdId.getCount() > 0) {
				curAdId.moveToFirst();

				// if time stamp of new runtime is greater than previous then
				// clear cache else don't clear cache
				String cashTimeStamp = curAdId.getString(curAdId
						.getColumnIndex("cache_delete_time"));

				try {

					// Both stamps are compared as longs. For example, a runtime stamp of "1700"
					// against a stored "1600" clears the cache, while equal or smaller values do
					// nothing. Text that is not a whole number throws NumberFormatException, which
					// is reported, and nothing is cleared.
					if (Long.parseLong(AlberenConstants.strCacheDeleteTimeStamp) > Long
							.parseLong(cashTimeStamp)) {

						// delete creatives
						curCreativeId = Database.getInstance().getCreativeList();
						// On an empty creative list, isAfterLast is already true after
						// moveToFirst, so the loop body never runs.
						curCreativeId.moveToFirst();
						while (!curCreativeId.isAfterLast()) {
							creativePath = curCreativeId
									.getString(curCreativeId
											.getColumnIndex("Creative_file_path"));
							file = new File(creativePath);
							// Files are deleted before the tables are emptied because their paths
							// are read from the table. The result of delete is ignored.
							if (file.exists())
								file.delete();

							curCreativeId.moveToNext();
						}

						// delete db
						Database.getInstance().deleteAllTable();

						// update timestamp
						cacheManager.updateCacheDeleteTime(1,
								AlberenConstants.strCacheDeleteTimeStamp);
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(),
							"clearCacheByRunTime()", "", "", "", "", "APC", 0);
				} finally {
					// Closes the creative cursor here, inside the comparison block, so it is
					// released before the outer cursor.
					myCursorClose(curCreativeId);
				}

			} else {

				// insert value in table with current time stamp
				cacheManager.insertIntoCache(System.currentTimeMillis() + "");
			}
		} catch (Exception e2) {
			DebugTrack.SendExceptionReport(e2.toString(),
					"clearCacheByRunTime()", "", "", "", "", "APC", 0);
		} finally {
			// Closes the cache cursor on every path, including when getFromCache or the insert
			// fails.
			myCursorClose(curAdId);
		}
	}
}
