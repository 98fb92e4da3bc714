package com.app.pokktsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Toast;

import com.app.network.HttpProcess;
import com.app.pokktsdk.delegates.AdCampaignDelegate;
import com.app.pokktsdk.delegates.OfferwallCampaignDelegate;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Comman;
import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TellalinManager extends Activity implements
		OnSuccessListener {
	static final int CAMPAIGN_DETAIL = 0;
	/**
	 * Integration types gate the two halves of the engine: 0 enables both, 1 only the offer wall
	 * (checked in onResume) and 2 only video caching (checked in cacheVideoCampaign).
	 * initConfiguration and onRestoreInstanceState store the raw int, so a value outside 0 to 2
	 * turns off both halves.
	 */
	static final int INTEGRATION_TYPE_ALL = 0;
	static final int INTEGRATION_TYPE_OFFERWALL = 1;
	static final int INTEGRATION_TYPE_VIDEO = 2;
	public static final String ACTION = "tellalin_receiver";

	/**
	 * These keys serve three roles: entries of the params map read by initConfiguration, manifest
	 * meta-data names read through ManifestData when no map is given, and keys of the
	 * saved-instance-state bundle.
	 */
	public static final String APPLICATION_ID = "application_id";
	public static final String AUTO_CACHE_VIDEO = "auto_cache_video";
	public static final String SECURITY_KEY = "security_key";

	public static final String COINS = "coins";

	public static final String COINS_STATUS = "coin_status";
	public static final String DEBUG_ON = "debug_on";

	/**
	 * Manifest key naming a class that onCreate and checkCampaignAvailable load by reflection and
	 * cast to OfferWallEventListener, but only while no listener is set; the class needs a public
	 * no-argument constructor.
	 */
	public static final String IMPL_CLASS = "implementation_class";
	public static final String INTEGRATION_TYPE = "integration_type";
	public static final String MESSAGES = "message";

	public static final String TRANSACTION_ID = "transaction_id";
	public static final String USER_ID = "U_ID";
	/**
	 * Receives CheckTransactionOperation outcomes and the "no pending coins" failure from
	 * getPendingCoins; set by setCoinResponseListener and replaced by relayToOfferwallDelegate on
	 * every static offer-wall call.
	 */
	static CoinResponseListener coinResponseListener;

	/**
	 * Last context handed to getInstance, getCoins or getPendingCoins, or the application context
	 * once onCreate runs; most Settings, DataBase and folder lookups go through it, so it must be
	 * set before any of them. initInstance casts it to Activity for the Play services dialog.
	 */
	static Context mContext;
	static OfferWallEventListener offerWallEventListener;
	// video addevents
	static VideoCompletedListener mVideoCompletedListener;

	static VideoDisplayedListener mVideoDisplayedListener;
	// download listener
	static DownloadCompleteListener mDownloadListener;
	static VideoGratifiedListener mVideoGratifiedListener;

	static VideoClosedListener mVideoClosedListener;

	static VideoSkippedListener mVideoSkippedListener;

	/**
	 * The single engine created by initInstance. The static cacheAd, showAd,
	 * checkCampaignAvailable, getPendingCoins and getCoins dereference it, so initTellalin or
	 * getInstance has to run first; the activity that getCoins starts is a separate object sharing
	 * only the static fields.
	 */
	static TellalinManager tellalinManager;

	/**
	 * Shared bag of request parameters, filled by preparePackage and setUserInfoParams and read by
	 * registerUser, buildRequestString, createGetVdoRequestUrl, playVideo and GetCoinScreen.
	 * Background threads in those fill methods write the advertising fields into it as well.
	 */
	static TellalinPackage tellalinPackage;
	/**
	 * Read by the player through getSkipVideo; showAd sets it per placement from the config's skip
	 * permission.
	 */
	static boolean bIsSkipEnabled = true;
	static int defaultSkipTime = 0;
	/**
	 * Sent as sdk_version in the package; getSdkVersion returns it unchanged.
	 */
	static String sdk_version = "2.0.5";
	/**
	 * Set by initConfiguration and onRestoreInstanceState, saved by onSaveInstanceState; UID
	 * becomes the package uid and securityKey is hashed into the request token.
	 */
	static String securityKey = null, applicationId = null,
			UID = null;
	static int integrationType = INTEGRATION_TYPE_ALL;
	/**
	 * When true, getInstance with a params map starts caching at once and onVideoClosed fetches a
	 * new list after each close; initTellalin always sets it to false.
	 */
	static boolean autoCacheVideo = true;
	/**
	 * Offer-wall screen shown by callCampaignList; onKeyUp uses its web view for back navigation,
	 * and onDestroy drops it.
	 */
	GetCoinScreen adscreen;
	/**
	 * Database handle used only by myRunner: opened on its first run and closed and nulled once
	 * the pending cursor is exhausted.
	 */
	DataBase pdb;
	/**
	 * Campaigns kept by the last parseVideoListResponse; element 0 is the one checkVideoCached
	 * downloads and playVideo passes to the player.
	 */
	List<VideoCampaign> videoList;
	boolean isDownloadingInProgress = false;
	/**
	 * Passed to the player as "isCached" and turns the preroll segment of the video-list URL to 1.
	 */
	boolean bIsCached = true;
	boolean bIsIncentivised = true;
	/**
	 * Once true, downloadCompleted reports to mDownloadListener instead of starting playback;
	 * cacheVideoCampaign sets it on the singleton and nothing shown resets it.
	 */
	boolean bIsDownloadInstance = false;
	boolean bIsBannerAvailable = false;
	/**
	 * True from the construction of a GetVideoListTask or SendUserInfoTask until a completion,
	 * failure or play path clears it; startVideoCaching starts no new list fetch while it is set.
	 */
	boolean bIsInProcess = false;
	boolean bIsVideoAvailable = false;
	/**
	 * Screen name placed in the video-list URL; createGetVdoRequestUrl replaces an empty value
	 * with "TellalinManager".
	 */
	String mScreeName = "";
	String mFullFileName = "";
	/**
	 * downloadVideo starts a download only for campaign URLs ending in one of these two
	 * extensions.
	 */
	final String EXTENSION_MP4 = ".mp4";
	final String EXTENSION_3GP = ".3gp";

	/**
	 * Android instantiates activities through a public no-argument constructor, and initInstance
	 * uses the same one for the engine singleton.
	 */
	public TellalinManager() {

	}

	/**
	 * Starts a background fetch-and-cache of the first video campaign when the integration type
	 * allows video; otherwise it only logs. The incentive flag and screen name are stored so the
	 * request URL and later playback use them, and exceptions from startVideoCaching are logged,
	 * not thrown.
	 */
	private void cacheVideoCampaign(Context context, boolean isIncentivised,
			String mScreeName) {
		if ((integrationType == INTEGRATION_TYPE_VIDEO)
				|| (integrationType == INTEGRATION_TYPE_ALL)) {
			// The flag is set on the singleton rather than on this, so the download-completion
			// branch is chosen by the engine whichever instance received the call.
			tellalinManager.bIsDownloadInstance = true;
			try {
				bIsCached = true;
				bIsIncentivised = isIncentivised;
				this.mScreeName = mScreeName;
				startVideoCaching(context, "getVideoCampaigns()");
			} catch (Exception e) {
				Logger.printStackTrace("TellalinManager getInstance()() :: ", e);
			}
		}
		Logger.e("TellalinManager getInstance()()");
	}

	/**
	 * onResume calls this right after preparePackage, so the screen receives a filled package
	 * built for this activity.
	 */
	private void callCampaignList() {
		adscreen = new GetCoinScreen(this, tellalinPackage);
		adscreen.show();
	}

	/**
	 * Checks five manifest permissions in a fixed order, then connectivity, and reports only the
	 * first missing item through the log and, when debug logging is on, a long toast (duration 1
	 * is Toast.LENGTH_LONG). Nothing is thrown and initialisation carries on either way.
	 */
	private void checkPermission(Context context) {
		if (!ManifestData.checkPermission(context, "android.permission.INTERNET")) {
			Logger.e("Undefined permission: android.permission.INTERNET, Please make sure you have added this permission in manifest");
			if (Logger.getShouldLog()) {
				Toast.makeText(context,
						"Undefined permission: android.permission.INTERNET",
						1).show();
			}
		} else if (!ManifestData.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			Logger.e("Undefined permission: android.permission.READ_PHONE_STATE, Please make sure you have added this permission in manifest");
			if (Logger.getShouldLog()) {
				Toast.makeText(
						context,
						"Undefined permission: android.permission.READ_PHONE_STATE",
						1).show();
			}
		} else if (!ManifestData.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			Logger.e("Undefined permission: android.permission.ACCESS_NETWORK_STATE, Please make sure you have added this permission in manifest");
			if (Logger.getShouldLog()) {
				Toast.makeText(
						context,
						"Undefined permission: android.permission.ACCESS_NETWORK_STATE",
						1).show();
			}
		} else if (!ManifestData.checkPermission(context, "android.permission.WAKE_LOCK")) {
			Logger.e("Undefined permission: android.permission.WAKE_LOCK, Please make sure you have added this permission in manifest");
			if (Logger.getShouldLog()) {
				Toast.makeText(context,
						"Undefined permission: android.permission.WAKE_LOCK", 1)
						.show();
			}
		} else if (!ManifestData.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			Logger.e("Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE, Please make sure you have added this permission in manifest");
			if (Logger.getShouldLog()) {
				Toast.makeText(
						context,
						"Undefined permission: android.permission.WRITE_EXTERNAL_STORAGE",
						1).show();
			}
		} else if (!Comman.isNetworkAvailable(context)) {
			Logger.e("Problem connecting to the internet. Please Check your Internet connection.");
			if (Logger.getShouldLog()) {
				Toast.makeText(
						context,
						"Problem connecting to the internet. Please Check your Internet connection.",
						1).show();
			}
		}
	}

	/**
	 * Decides between downloading and reusing a cached file: it derives the expected file name for
	 * the first campaign from its URL and ad id, keeps the part after the last slash and looks for
	 * it in the video folder listing. Found means the video is marked available and
	 * downloadCompleted runs; not found starts downloadVideo. Does nothing when bIsCached is
	 * false.
	 */
	private void checkVideoCached(Context context) {
		Logger.e("Inside isVideoCached ");
		if (bIsCached) {
			String videoFullName = "";
			VideoCampaign vc = null;
			if (videoList != null && videoList.size() > 0) {
				vc = videoList.get(0);
				Logger.e("Inside isVideoCached: bIsCached = true ");
				videoFullName = Constant.getFileName(context,
						vc.getCampaign_form_url().trim(), vc.getAdid(),
						Constant.getVideoFolderName(mContext, applicationId),
						false);
			} else {
				// With an empty campaign list the name comes from an empty URL and id, and because
				// vc stays null a missing file starts no download and calls no listener.
				videoFullName = Constant.getFileName(context, "", "",
						Constant.getVideoFolderName(mContext, applicationId),
						false);
			}

			Logger.e("Inside isVideoCached: video url: " + videoFullName);
			// Example: a name ending in "/videos/ab12.mp4" leaves "ab12.mp4"; with no slash
			// lastIndexOf gives -1, so the whole trimmed string is kept.
			String videoFileName = videoFullName.substring(
					videoFullName.lastIndexOf("/") + 1).trim();
			Logger.e("Inside isVideoCached:  video file name: "
					+ videoFileName);
			// A null folder listing is treated the same as a listing without the file.
			if (Constant.getAllVideos(context,
					Constant.getVideoFolderName(mContext, applicationId)) == null
					|| !Constant
							.getAllVideos(context,
									Constant.getVideoFolderName(mContext,
											applicationId)).contains(
									videoFileName)) {
				if (vc != null) {
					downloadVideo(vc);
				}
			} else {
				bIsInProcess = false;
				setVideoAvailable(true);

				Logger.e("Inside isVideoCached:  video is cached : ");
				if (Logger.getShouldLog()) {
					Toast.makeText(mContext, "video is Cached ",
							Toast.LENGTH_SHORT).show();
				}

				Logger.e("GetVideoListTask results :: Already downloaded");
				downloadCompleted();
			}
		}

	}

	/**
	 * Finishes one transaction check. With isDelete the row whose t_id matches is looked up and
	 * deleted by its first column. In the pending loop myRunner is re-posted after one second to
	 * take the next row; otherwise the stored live-transaction values (install type, points, t_id
	 * and two flags) are reset. Any exception is logged and stops the remaining steps.
	 */
	private void clearData(boolean isDelete, String t_id,boolean isPendingCallback) {
		try {
			Settings settings = Settings.getInstance(mContext);
			Logger.e("clearData","1");
			DataBase pdb = new DataBase(mContext);
			Logger.e("clearData","2");
			pdb.open();

			Cursor c0 =null;
			if(isDelete){
				Logger.e("clearData","data deleted");
			 c0 = pdb.fetchAlert("tbl_transaction", 0, "t_id=" + t_id);
			if (c0 != null && c0.getCount() > 0) {
				c0.moveToFirst();
				int transactionId = c0.getInt(0);
				// Column 0 of the fetched row is the key that deleteAlert expects.
				pdb.deleteAlert("tbl_transaction", 0, transactionId);
			}
			Logger.e("clearData","3");
			}
			if (c0 != null)
				c0.close();
			pdb.close();

			if(isPendingCallback){
				
				// The one-second delay paces the loop so that one transaction is checked per step.
				myHandler.postDelayed(myRunner, 1000);
			}else{
			settings.setAPPINSTALLED_TYPE("");
			settings.setPoints("");
			settings.setT_id("");
			settings.setWebdirect(false);
			settings.setAppInstall(false);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * Builds the GET URL for the video list from path segments: access key, app id, bundle name,
	 * resolution, preroll, screen name and offer id. Example: on Wifi with bIsCached true, no
	 * offer id passed and none stored, the tail reads
	 * "/resolution/1/preroll/1/screen/TellalinManager/offerid/0". As a side effect an empty
	 * mScreeName is replaced by "TellalinManager".
	 */
	private String createGetVdoRequestUrl(Context context, Settings setting,
			String offerId) {
		String resolution = "0";
		String preRoll = "0";
		String userKey = setting.getAccess_Key().trim();
		VideoPrefs mpref = VideoPrefs.getInstance(context);
		try {
			// An exception from the network lookup skips the preroll step as well, leaving both
			// resolution and preroll at "0".
			String connectivityState = Comman.getNetworkClass(context);
			if (connectivityState.equalsIgnoreCase("Wifi")) {
				resolution = "1";
			}
			if (bIsCached) {
				preRoll = "1";
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		String requestUrl = "";
		// An empty offer id falls back to the one parseVideoListResponse stored in VideoPrefs, and
		// then to "0".
		if (!Constant.hasValue(offerId)) {
			offerId = mpref.getOffer_Id();
			if (!Constant.hasValue(offerId)) {
				offerId = "0";
			}
		}

		// A nonzero offer id is kept only while Constant.getFileName yields a value for the video
		// folder; otherwise the request asks for offer 0.
		if (!"0".equalsIgnoreCase(offerId.trim())
				&& !Constant.hasValue(Constant.getFileName(context, "", "",
						Constant.getVideoFolderName(mContext, applicationId),
						false))) {
			Logger.e("For offer id " + offerId + " video file was not there!!");
			offerId = "0";
		}

		if (!Constant.hasValue(mScreeName)) {
			mScreeName = "TellalinManager";
		}

		requestUrl = "https://vdo.videoads.example/index.php/api/getVideoList/user/key/"
				+ userKey
				+ "/appId/"
				+ tellalinPackage.getAppid().trim()
				+ "/app_bundle_name/"
				+ tellalinPackage.getApp_bundle_name().trim()
				+ "/resolution/"
				+ resolution
				+ "/preroll/"
				+ preRoll
				+ "/screen/"
				+ mScreeName + "/offerid/" + offerId;

		return requestUrl;
	}

	/**
	 * Starts the video download of one campaign and, when it names a banner image, a second
	 * download into the image folders, both tagged with the campaign's ad id. The stored video vc
	 * is reset to 0 first. For a URL without an .mp4 or .3gp ending nothing starts and no listener
	 * is called.
	 */
	private void downloadVideo(VideoCampaign vc) {
		Logger.e("GetVideoListTask results :: new DownloadTask :: "
				+ vc.getCampaign_form_url().trim());
		isDownloadingInProgress = true;
		String url = vc.getCampaign_form_url().trim();
		String sub_id = vc.getAdid().trim();
		if (Constant.hasValue(url)
				&& (url.endsWith(EXTENSION_MP4) || url.endsWith(EXTENSION_3GP))) {
			// Zeroing the stored vc makes getVideoVc read 0 until downloadCompleted copies the
			// value from VideoPrefs.
			setVideoVc(0);
			new DownloadTask(mContext, Constant.getVideoFolderName(mContext,
					applicationId), Constant.getVideoPartFolderName(mContext,
					applicationId)).execute(new String[] { url, sub_id });
			String imageUrl = vc.getBanner_src();
			if (Constant.hasValue(imageUrl)) {
				bIsBannerAvailable = true;
				new DownloadTask(mContext, Constant.getImageFolderName(mContext,
						applicationId), Constant.getImagePartFolderName(
						mContext, applicationId)).execute(new String[] {
						imageUrl, sub_id });
			}
		}
	}

	/**
	 * Blocking call to the advertising-id client, which Google Play services does not allow on the
	 * main thread, so both callers run it on their own thread. Every failure, including any
	 * Throwable, is logged and yields null.
	 */
	private AdvertisingIdClient.Info getAdvertisingIdThread(Context context) {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} catch (GooglePlayServicesNotAvailableException e) {
			Logger.printStackTrace(e);
		} catch (IllegalStateException e) {
			Logger.printStackTrace(e);
		} catch (GooglePlayServicesRepairableException e) {
			Logger.printStackTrace(e);
		} catch (Throwable th) {
			Logger.printStackTrace(th);
		}
		Logger.e("getAdvertisingIdThread() :: got Info " + adInfo);
		return adInfo;
	}

	public static int getDefaultSkipTime() {
		return defaultSkipTime;
	}

	/**
	 * Sets the shared context and reads configuration from the manifest when the singleton does
	 * not exist yet; unlike the map variant it always starts video caching, whatever
	 * autoCacheVideo holds.
	 */
	public static TellalinManager getInstance(Context context) {
		mContext = context;
		tellalinManager = initInstance(null);
		tellalinManager.cacheVideoCampaign(mContext, true, "");
		return tellalinManager;
	}

	/**
	 * The map is applied only when this call creates the singleton, since initInstance runs
	 * initConfiguration just then; later calls ignore it. Caching starts only when autoCacheVideo
	 * is true after that step.
	 */
	public static TellalinManager getInstance(Context context,
			Map<String, Object> params) {
		mContext = context;
		tellalinManager = initInstance(params);
		if (autoCacheVideo) {
			tellalinManager.cacheVideoCampaign(mContext, true, "");
		}
		return tellalinManager;
	}

	public static String getSdkVersion() {
		return sdk_version;
	}

	static boolean getSkipVideo() {
		return bIsSkipEnabled;
	}

	/**
	 * With a map, each string value that is missing becomes "", the integration type is parsed
	 * from its text and kept unchanged when not numeric, and auto caching follows
	 * Boolean.parseBoolean, which gives true only for "true" in any case. Without a map the values
	 * come from manifest meta-data through mContext and autoCacheVideo is left alone.
	 */
	public static void initConfiguration(Map<String, Object> params) {

		if (params != null) {

			// The string values must be Strings in the map; any other type fails the cast with
			// ClassCastException.
			applicationId = (String) (params.get(APPLICATION_ID) != null ? params
					.get(APPLICATION_ID) : "");
			securityKey = (String) (params.get(SECURITY_KEY) != null ? params
					.get(SECURITY_KEY) : "");
			UID = (String) (params.get(USER_ID) != null ? params.get(USER_ID)
					: "");
			if (params.get(INTEGRATION_TYPE) != null) {
				try {
					integrationType = Integer.parseInt(params.get(
							INTEGRATION_TYPE).toString());
				} catch (NumberFormatException e) {
				}
			}
			if (params.get(AUTO_CACHE_VIDEO) != null) {
				try {
					autoCacheVideo = Boolean.parseBoolean(params.get(
							AUTO_CACHE_VIDEO).toString());
				} catch (NumberFormatException e) {
				}
			}

		} else {
			// String.valueOf turns a missing meta-data entry into the text "null" rather than
			// null.
			applicationId = String.valueOf(ManifestData.get(mContext,
					APPLICATION_ID));
			securityKey = String.valueOf(ManifestData
					.get(mContext, SECURITY_KEY));
			UID = String.valueOf(ManifestData.get(mContext, USER_ID));
			if (ManifestData.get(mContext, INTEGRATION_TYPE) != null) {
				try {
					integrationType = Integer.parseInt(ManifestData.get(
							mContext, INTEGRATION_TYPE).toString());
				} catch (NumberFormatException e) {
				}
			}

		}
	}

	/**
	 * Creates the singleton on first use, clears the stored mobile number, email, maturity rating
	 * and pre-set asset value, and applies the configuration. Every call re-checks permissions and
	 * Play services availability; a non-success code shows the Play services error dialog with
	 * request code 99.
	 */
	private static TellalinManager initInstance(Map<String, Object> params) {
		if (tellalinManager == null) {

			tellalinManager = new TellalinManager();
			Settings setting = Settings.getInstance(mContext);
			setting.setMobile_number("");
			setting.setEmail_address("");
			setting.setMaturity_rating("");
			setting.setPRE_ASSET_VALUE("");
			initConfiguration(params);
		}

		if (tellalinPackage == null) {
			tellalinPackage = new TellalinPackage();
		}
		tellalinManager.checkPermission(mContext);

		Logger.e("TellalinSDK", "Tellalin Manager Init instance ");
		// Starting at 0, the value of ConnectionResult.SUCCESS, means a failing availability check
		// is treated as success and no dialog is shown.
		int statusCode = 0;
		try {
			statusCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mContext);
		} catch (Throwable th) {
			Logger.printStackTrace("Google Play service Error 1", th);
		}
		Logger.e("TellalinSDK", "Google Play service Error Code is " + statusCode);
		if (statusCode != ConnectionResult.SUCCESS) {
			try {
				// The cast needs mContext to be an Activity; with any other context the cast
				// throws and the Throwable handler only logs it.
				GooglePlayServicesUtil.getErrorDialog(statusCode, (Activity) mContext,
						99).show();
			} catch (Throwable th) {
				Logger.printStackTrace("Google Play service Error 2", th);
			}
		}
		return tellalinManager;
	}

	/**
	 * Parses the list reply {status, message, others[]} into a fresh videoList and returns true
	 * when at least one campaign was accepted. A campaign with active "1" counts as success
	 * without being added; otherwise, with top-level status "1", its fields become a VideoCampaign
	 * and its ids, skip, track id, click URL and vc are stored in VideoPrefs, so the stored values
	 * come from the last campaign while playback uses the first.
	 */
	private boolean parseVideoListResponse(Context context,
			String getVdoResponse) {
		boolean isSuccessFull = false;
		try {
			VideoPrefs mpref = VideoPrefs.getInstance(context);
			JSONObject object = new JSONObject(getVdoResponse);
			String status = object.getString("status");
			// The server message is kept for later failure callbacks; a missing "message" or
			// "others" key throws here and the method returns false.
			getVideoListMsg = object.getString("message");
			JSONArray campaignArray = object.getJSONArray("others");
			videoList = new ArrayList<VideoCampaign>();
			for (int i = 0; i < campaignArray.length(); i++) {
				JSONObject campaign = (JSONObject) campaignArray.get(i);
				VideoCampaign cs = new VideoCampaign();
				String active = "";
				if (campaign.has("active")) {
					active = campaign.getString("active").trim();
				}
				if (Constant.hasValue(active) && active.equalsIgnoreCase("1")) {
					isSuccessFull = true;
				} else if (status.equalsIgnoreCase("1")) {
					// getString throws for a missing offer_id, campaign_id or
					// campaign_description, which ends the loop; campaigns parsed before that stay
					// in videoList and the success flag keeps its value.
					String offerId = campaign.getString("offer_id").trim();
					cs.setOffer_id(offerId);
					if (Constant.hasValue(offerId)) {
						mpref.setOffer_Id(offerId);
					}

					String campaignId = campaign.getString("campaign_id").trim();
					cs.setCampaign_id(campaignId);
					if (Constant.hasValue(campaignId)) {
						mpref.setCampaign_Id(campaignId);
					}

					cs.setOffer_title(Constant.getStringFromJson(campaign,
							"offer_title"));
					cs.setCampaign_description(campaign.getString(
							"campaign_description").trim());
					cs.setCampaign_form_url(Constant.getStringFromJson(
							campaign, "campaign_form_url"));
					cs.setMaxlead(Constant.getStringFromJson(campaign, "maxlead"));

					cs.setVideo_time(Constant.getStringFromJson(campaign,
							"video_time"));
					cs.setCamp_success_limit(Constant.getStringFromJson(
							campaign, "camp_success_limit"));
					cs.setVideo_type(Constant.getStringFromJson(campaign,
							"video_type"));

					String Sub_Id = Constant.getStringFromJson(campaign, "adid");
					cs.setAdid(Sub_Id);
					if (Constant.hasValue(Sub_Id)) {
						mpref.setAd_Id(Sub_Id);
					}

					String bIsSkipEnable = Constant.getStringFromJson(campaign,
							"skip");
					cs.setSkip(bIsSkipEnable);
					if (Constant.hasValue(bIsSkipEnable)) {
						int skip = -1;
						try {
							// A skip value that is not numeric is stored as -1; the same rule
							// applies to vc below.
							skip = Integer.parseInt(bIsSkipEnable);
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}
						mpref.setSkip(skip);
					}

					String track_Id = Constant.getStringFromJson(campaign,
							"track_id");
					cs.setTrack_id(track_Id);
					if (Constant.hasValue(track_Id)) {
						mpref.setTrack_Id(track_Id);
					}

					cs.setBanner_src(Constant.getStringFromJson(campaign,
							"video_banner_src"));

					String banner_click_url = Constant.getStringFromJson(
							campaign, "video_banner_click_thru");
					cs.setBanner_click_url(banner_click_url);
					if (Constant.hasValue(banner_click_url)) {
						mpref.setBanner_Click_Url(banner_click_url);
					}

					String vc = Constant.getStringFromJson(campaign, "vc");
					cs.setVc(vc);
					if (Constant.hasValue(vc)) {
						int iVc = -1;
						try {
							iVc = Integer.parseInt(vc);
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}
						mpref.setVc(iVc);
					}
					// The raw vc text becomes the stored points even when it failed to parse; for
					// "abc" VideoPrefs gets -1 but points get "abc".
					Settings.getInstance(context).setPoints(vc);
					videoList.add(cs);

					isSuccessFull = true;
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

		return isSuccessFull;
	}

	/**
	 * Starts the player when the video folder can be listed, passing the first campaign (or null
	 * when the list is empty) and the package's identity fields; when the folder listing is null
	 * or anything throws, the stored video record is deleted and the video marked unavailable.
	 */
	private void playVideo() {
		bIsInProcess = false;
		VideoCampaign vc = null;
		try {
			if (Constant
					.getAllVideos(mContext,
							Constant.getVideoFolderName(mContext, applicationId)) != null) {
				if (videoList != null && videoList.size() > 0) {
					vc = videoList.get(0);
				}

				if (tellalinPackage == null) {
					tellalinPackage = new TellalinPackage();
				}
				// The player receives the cached and incentive flags plus android id, timestamp,
				// bundle name and token, all trimmed, so those package fields must be non-null by
				// now.
				Intent i = new Intent(mContext, PlayVideoCampaignActivity.class);
				i.putExtra("isCached", bIsCached);
				i.putExtra("isIncentivised", bIsIncentivised);
				i.putExtra("androidID", tellalinPackage.getAndroidID().trim());
				i.putExtra("timestamp", tellalinPackage.getTimestamp().trim());
				i.putExtra("pkgname", tellalinPackage.getApp_bundle_name().trim());
				i.putExtra("token", tellalinPackage.getToken().trim());
				i.putExtra("VideoCampaign", vc);
				startVideoActivity(mContext, i);
			} else {
				Constant.deleteVideoRecord(mContext);
				setVideoAvailable(false);
			}
		} catch (Exception e) {
			Constant.deleteVideoRecord(mContext);
			setVideoAvailable(false);
			Logger.printStackTrace("Inside playVideo :: ", e);
		}
	}

	/**
	 * Fills the shared package for offer-wall requests from Settings, device queries and the
	 * configuration, and signs it with a token. The advertising id and limit-tracking flag are set
	 * later by a separate thread, so code reading the package right after this returns sees their
	 * previous values.
	 */
	private void preparePackage(final Context context) {
		Logger.d(getClass().getName() + " Call Campaign list Called !!");
		Settings setting = Settings.getInstance(context);

		Logger.e("app id " + applicationId);

		if (tellalinPackage == null) {
			tellalinPackage = new TellalinPackage();
		}
		tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());
		tellalinPackage.setClose_on_success_slag(setting
				.getPRE_CLOSE_ON_SUCCESS_FLAG());
		String email = "";
		try {
			email = UserEmailFetcher.getEmail(context);
		} catch (SecurityException e) {
			Logger.printStackTrace(e);
		}
		Logger.e("email " + email);
		// When both the package and Settings hold an empty email, the account email fetched above
		// is stored in both; otherwise the Settings value wins and overwrites the package.
		if ("".equals(tellalinPackage.getEmail_address())
				&& "".equals(setting.getEmail_address())) {
			setEmail_address(email);
		} else {
			setEmail_address(setting.getEmail_address());
		}
		tellalinPackage.setUid(UID);
		tellalinPackage.setAppid(applicationId);
		tellalinPackage.setSecurity_key(securityKey);

		String hashtime = "" + Comman.getTimestamp();

		tellalinPackage.setOs_version(Comman.getOsVersion(context));
		tellalinPackage.setTimestamp(hashtime);
		tellalinPackage.setAndroidID(Comman.getAndroidId(context));
		tellalinPackage.setMac_address(Comman.getMacAddress(context));
		tellalinPackage.setDevice_type(Comman.getTablet(context));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(context));

		tellalinPackage.setScreen_density_x(Comman.screen_density_x(context));
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(context));
		tellalinPackage.setScreen_height(Comman.screen_height(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
		tellalinPackage.setMobile_no(setting.getMobile_number());
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());
		tellalinPackage.setThird_party_user_id(setting.getThirdPartyUserId());
		new Thread() {
			public void run() {
				AdvertisingIdClient.Info adInfo = getAdvertisingIdThread(context);
				if (adInfo != null) {
					tellalinPackage.setAdvertisingID(adInfo.getId());
					tellalinPackage.setLimitAdTrackingEnabled(adInfo
							.isLimitAdTrackingEnabled());
				} else {
					tellalinPackage.setAdvertisingID("");
					tellalinPackage.setLimitAdTrackingEnabled(false);
				}
				Logger.e("Inside run of Thread after gettng getAdvertisingIdThread 2 :: ");
			}
		}.start();

		tellalinPackage.setApp_bundle_name(Comman.getPackageName(context));

		Logger.e("bundle publisher " + Comman.getPackageName(context));
		Logger.e("bundle current " + Comman.getPackageName(context));

		tellalinPackage.setScreen_density_category(Comman
				.screenDensityCategory(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
		tellalinPackage.setApp_version(Comman.appVerstion(context));
		tellalinPackage.setSdk_version(sdk_version);
		// A null or empty IMEI falls back to the Android ID as device id.
		String device_id = Comman.getIMEINo(context);
		if ((device_id == null) || (device_id.length() == 0)) {

			device_id = Comman.getAndroidId(context);
		}

		tellalinPackage.setDevice_id(device_id);
		tellalinPackage.setDevice_model(Comman.getDeviceName());
		tellalinPackage.setLanguage(Comman.language());
		tellalinPackage.setPage(Comman.page());
		setPub_meta();

		// The token is the MD5 of androidID, timestamp and security key joined in that order; for
		// "A1", "100" and "K" the input is "A1100K". When hashing fails the token stays "".
		String key = "";
		try {
			String temp = tellalinPackage.getAndroidID() + hashtime
					+ tellalinPackage.getSecurity_key();

			key = Comman.MD5(temp);

			Logger.e("md5_token id " + key);
		} catch (NoSuchAlgorithmException e) {
			Logger.printStackTrace(e);
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
		}
		tellalinPackage.setToken(key);
	}

	/**
	 * Builds a form body with eight fields that are always present and appends each optional field
	 * only when Constant.hasValue accepts it, trimmed; only the email is URI-encoded.
	 * limitedTracking is always appended. SendUserInfoTask posts it and calls one of the
	 * listener's two methods on the main thread. Every caller runs setUserInfoParams first so the
	 * package is filled.
	 */
	private void registerUser(Context context, RegisterUserListener rul) {
		String reqData = "app_bundle_name=" + tellalinPackage.getApp_bundle_name()
				+ "&appid=" + tellalinPackage.getAppid() + "&uid="
				+ tellalinPackage.getUid() + "&device_id="
				+ tellalinPackage.getDevice_id() + "&os_version="
				+ tellalinPackage.getOs_version() + "&app_version="
				+ tellalinPackage.getApp_version() + "&timestamp="
				+ tellalinPackage.getTimestamp() + "&token="
				+ tellalinPackage.getToken();

		String email_address = tellalinPackage.getEmail_address();
		if (Constant.hasValue(email_address)) {
			reqData = reqData + "&email_address=" + android.net.Uri.encode(email_address.trim());
		}

		String mobile_no = tellalinPackage.getMobile_no();
		if (Constant.hasValue(mobile_no)) {
			reqData = reqData + "&mobile_no=" + mobile_no.trim();
		}

		String source = tellalinPackage.getSource();
		if (Constant.hasValue(source)) {
			reqData = reqData + "&source=" + source.trim();
		}

		String mac_address = tellalinPackage.getMac_address();
		if (Constant.hasValue(mac_address)) {
			reqData = reqData + "&mac_address=" + mac_address.trim();
		}

		String device_type = tellalinPackage.getDevice_type();
		if (Constant.hasValue(device_type)) {
			reqData = reqData + "&device_type=" + device_type.trim();
		}

		String connection_type = tellalinPackage.getConnection_type();
		if (Constant.hasValue(connection_type)) {
			reqData = reqData + "&connection_type=" + connection_type.trim();
		}

		String screen_density_x = tellalinPackage.getScreen_density_x();
		if (Constant.hasValue(screen_density_x)) {
			reqData = reqData + "&screen_density_x=" + screen_density_x.trim();
		}

		String screen_density_y = tellalinPackage.getScreen_density_y();
		if (Constant.hasValue(screen_density_y)) {
			reqData = reqData + "&screen_density_y=" + screen_density_y.trim();
		}

		String screen_height = tellalinPackage.getScreen_height();
		if (Constant.hasValue(screen_height)) {
			reqData = reqData + "&screen_height=" + screen_height.trim();
		}

		String carrier_name = tellalinPackage.getCarrier_name();
		if (Constant.hasValue(carrier_name)) {
			reqData = reqData + "&carrier_name=" + carrier_name.trim();
		}

		String screen_density_category = tellalinPackage
				.getScreen_density_category();
		if (Constant.hasValue(screen_density_category)) {
			reqData += "&screen_density_category="
					+ screen_density_category.trim();
		}

		String device_model = tellalinPackage.getDevice_model();
		if (Constant.hasValue(device_model)) {
			reqData = reqData + "&device_model=" + device_model.trim();
		}

		String language = tellalinPackage.getLanguage();
		if (Constant.hasValue(language)) {
			reqData = reqData + "&language=" + language.trim();
		}

		String asset_value = tellalinPackage.getAsset_value();
		if (Constant.hasValue(asset_value)) {
			reqData = reqData + "&asset_value=" + asset_value.trim();
		}

		String name = tellalinPackage.getName();
		if (Constant.hasValue(name)) {
			reqData = reqData + "&name=" + name.trim();
		}

		String age = tellalinPackage.getAge();
		if (Constant.hasValue(age)) {
			reqData = reqData + "&age=" + age.trim();
		}

		String sex = tellalinPackage.getSex();
		if (Constant.hasValue(sex)) {
			reqData = reqData + "&sex=" + sex.trim();
		}

		String location = tellalinPackage.getLocation();
		if (Constant.hasValue(location)) {
			reqData = reqData + "&location=" + location.trim();
		}

		String marital_status = tellalinPackage.getMarital_status();
		if (Constant.hasValue(marital_status)) {
			reqData = reqData + "&marital_status=" + marital_status.trim();
		}

		String birthday = tellalinPackage.getBirthday();
		if (Constant.hasValue(birthday)) {
			reqData = reqData + "&birthday=" + birthday.trim();
		}

		String facebook_id = tellalinPackage.getFacebook_id();
		if (Constant.hasValue(facebook_id)) {
			reqData = reqData + "&facebook_id=" + facebook_id.trim();
		}
		String twitter_handle = tellalinPackage.getTwitter_handle();
		if (Constant.hasValue(twitter_handle)) {
			reqData = reqData + "&twitter_handle=" + twitter_handle.trim();
		}
		String education = tellalinPackage.getEducation();
		if (Constant.hasValue(education)) {
			reqData = reqData + "&education=" + education.trim();
		}

		String nationality = tellalinPackage.getNationality();
		if (Constant.hasValue(nationality)) {
			reqData = reqData + "&nationality=" + nationality.trim();
		}

		String employment = tellalinPackage.getEmployment();
		if (Constant.hasValue(employment)) {
			reqData = reqData + "&employment=" + employment.trim();
		}

		String advertisingID = tellalinPackage.getAdvertisingID();
		if (Constant.hasValue(advertisingID)) {
			reqData = reqData + "&advertisingID=" + advertisingID.trim();
		}
		String opt_userid = tellalinPackage.getThird_party_user_id();
		if (Constant.hasValue(opt_userid)) {
			reqData = reqData + "&opt_userid=" + opt_userid.trim();
		}
		reqData = reqData + "&limitedTracking="
				+ tellalinPackage.isLimitAdTrackingEnabled();

		final String url = "https://vdo.videoads.example/index.php/api/userInfo/register";
		SendUserInfoTask sui = new SendUserInfoTask(context, rul);
		sui.execute(new String[] { url, reqData });

	}

	/**
	 * Controls Logger output and with it the debug toasts shown by checkPermission and
	 * checkVideoCached.
	 */
	public static void setDebug(boolean debug) {
		Logger.setShouldLog(debug);
	}

	/**
	 * Maps "1" to offer wall and "2" to video; any other text, including null or empty, resets to
	 * all.
	 */
	private void setIntegrationType(String typeValue) {
		integrationType = INTEGRATION_TYPE_ALL;
		try {
			if (Constant.hasValue(typeValue)) {
				if (Integer.toString(INTEGRATION_TYPE_OFFERWALL)
						.equalsIgnoreCase(typeValue)) {
					integrationType = INTEGRATION_TYPE_OFFERWALL;
				} else if (Integer.toString(INTEGRATION_TYPE_VIDEO)
						.equalsIgnoreCase(typeValue)) {
					integrationType = INTEGRATION_TYPE_VIDEO;
				}
			}

		} catch (Exception e) {
			Logger.printStackTrace("TellalinManager setIntegrationType() :: ", e);
		}
	}

	/**
	 * Builds the pub_meta JSON from the profile values held in Settings, with the pubs text split
	 * on "#" back into an array; when every value is empty the package's pub_meta is left
	 * unchanged.
	 */
	private void setPub_meta() {
		Settings setting = Settings.getInstance(mContext);

		String age = setting.getAge();
		String Birthday = setting.getBirthday();
		String Content_type = setting.getContent_type();
		String Education_Information = setting.getEducation_Information();
		String Employment_Status = setting.getEmployment_Status();
		String Facebook_ID = setting.getFacebook_ID();
		String location = setting.getLocation();
		String Martial_Status = setting.getMartial_Status();
		String name = setting.getName();
		String nationality = setting.getNationality();
		String pubs = setting.getPubs();
		String pubsArray[] = null;
		try {
			pubsArray = pubs.split("#");
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		String Twitter_Handle = setting.getTwitter_Handle();
		String sex = setting.getSex();

		if (!"".equals(name) || !"".equals(age) || !"".equals(sex)
				|| !"".equals(location) || !"".equals(Martial_Status)
				|| !"".equals(Birthday) || !"".equals(Facebook_ID)
				|| !"".equals(Twitter_Handle)
				|| !"".equals(Education_Information)
				|| !"".equals(nationality) || !"".equals(Employment_Status)
				|| !"".equals(Content_type) || !"".equals(pubs)) {

			String pub_metaStr = Comman.pub_meta_json(name, age, sex, location,
					Martial_Status, Birthday, Facebook_ID, Twitter_Handle,
					Education_Information, nationality, Employment_Status,
					Content_type, pubsArray);

			tellalinPackage.setPub_meta(pub_metaStr);

		}
	}

	/**
	 * Fills the package for registration and video requests. Unlike preparePackage, it keeps an
	 * existing asset value and hashes the device id (IMEI or Android ID) instead of the androidID
	 * into the token. Advertising fields come from a worker thread, which then posts the remaining
	 * fields and pub_meta through runOnUiThread, so a registration sent right after this returns
	 * carries only what was set synchronously or left by earlier calls.
	 */
	private void setUserInfoParams(Settings setting, final Context context) {
		tellalinPackage.setAppid(applicationId);
		tellalinPackage.setApp_bundle_name(Comman.getPackageName(context));
		if (tellalinPackage == null) {
			tellalinPackage = new TellalinPackage();
		}
		if ("".equals(tellalinPackage.getAsset_value())) {
			tellalinPackage.setAsset_value(setting.getPRE_ASSET_VALUE());
		}

		tellalinPackage.setClose_on_success_slag(setting
				.getPRE_CLOSE_ON_SUCCESS_FLAG());

		String email = "";
		try {
			email = UserEmailFetcher.getEmail(context);
		} catch (SecurityException e) {
			Logger.printStackTrace(e);
		}
		if ("".equals(tellalinPackage.getEmail_address())
				&& "".equals(setting.getEmail_address())) {
			setEmail_address(email);
		} else {
			setEmail_address(setting.getEmail_address());
		}
		tellalinPackage.setUid(UID);
		tellalinPackage.setSecurity_key(securityKey);

		String hashtime = "" + Comman.getTimestamp();

		tellalinPackage.setOs_version(Comman.getOsVersion(context));
		tellalinPackage.setTimestamp(hashtime);
		tellalinPackage.setAndroidID(Comman.getAndroidId(context));
		tellalinPackage.setMac_address(Comman.getMacAddress(context));
		tellalinPackage.setDevice_type(Comman.getTablet(context));
		tellalinPackage.setConnection_type(Comman.getNetworkClass(context));

		tellalinPackage.setScreen_density_x(Comman.screen_density_x(context));
		tellalinPackage.setScreen_density_y(Comman.screen_density_y(context));
		tellalinPackage.setScreen_height(Comman.screen_height(context));
		tellalinPackage.setCarrier_name(Comman.getcarrier_name(context));
		tellalinPackage.setMobile_no(setting.getMobile_number());
		tellalinPackage.setMaturity_rating(setting.getMaturity_rating());
		tellalinPackage.setApp_version(Comman.appVerstion(context));
		tellalinPackage.setThird_party_user_id(setting.getThirdPartyUserId());

		String device_id = Comman.getIMEINo(context);
		if ((device_id == null) || (device_id.length() == 0)) {
			device_id = Comman.getAndroidId(context);
		}
		tellalinPackage.setDevice_id(device_id);

		String key = "";
		try {
			String temp = device_id + hashtime
					+ tellalinPackage.getSecurity_key();

			key = Comman.MD5(temp);

			Logger.e("md5_token id " + key);
		} catch (NoSuchAlgorithmException e) {
			Logger.printStackTrace(e);
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
		}
		tellalinPackage.setToken(key);

		new Thread() {
			public void run() {
				AdvertisingIdClient.Info adInfo = getAdvertisingIdThread(mContext);
				if (adInfo != null) {
					tellalinPackage.setAdvertisingID(adInfo.getId());
					tellalinPackage.setLimitAdTrackingEnabled(adInfo
							.isLimitAdTrackingEnabled());
				} else {
					tellalinPackage.setAdvertisingID("");
					tellalinPackage.setLimitAdTrackingEnabled(false);
				}
				Logger.e("Inside run of Thread after gettng getAdvertisingIdThread :: ");
				runOnUiThread(new Runnable() {
					public void run() {
						tellalinPackage.setScreen_density_category(Comman
								.screenDensityCategory(context));
						tellalinPackage.setCarrier_name(Comman
								.getcarrier_name(context));
						tellalinPackage.setSdk_version(sdk_version);
						tellalinPackage.setDevice_model(Comman.getDeviceName());
						tellalinPackage.setLanguage(Comman.language());
						tellalinPackage.setPage(Comman.page());

						setPub_meta();
						Logger.e("Inside run of runOnUiThread(new Runnable()");
					}
				});

			}
		}.start();

	}

	/**
	 * The intent's flags are replaced by CLEAR_TOP and then NEW_TASK is added; NEW_TASK is needed
	 * because mContext may be the application context, which cannot start an activity without it.
	 * The shared mContext starts it, not the context parameter.
	 */
	private void startVideoActivity(Context context, Intent i) {
		Logger.e("Inside startVideoActivity()");
		try {
			if (i != null) {
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

	}

	/**
	 * Refreshes the package, then fetches the video list directly when an access key is stored or
	 * registers the user first and fetches on success. Registration failure reports the current
	 * getVideoListMsg to the download listener. Exceptions are logged only.
	 */
	private void startVideoCaching(final Context context, String source) {
		try {
			final Settings setting = Settings.getInstance(context);
			setUserInfoParams(setting, context);

			String access_key = setting.getAccess_Key();
			access_key = access_key != null ? access_key.trim() : "";
			if (access_key.length() > 0) {
				// A call made while a list fetch or registration is still pending is dropped
				// without any listener callback.
				if (!bIsInProcess) {
					Logger.e("Start GetVideoListTask in startVideoCaching()");
					Settings setting1 = Settings.getInstance(context);
					// A stored pending completion parameter is re-sent before the new list is
					// requested.
					if (Constant.hasValue(setting1.getPending_Success_Param())) {
						final String successfulCompletion = "https://vdo.videoads.example/index.php/api/videoStatus/campaign";
						SuccessfulCompletionTask sct1 = new SuccessfulCompletionTask(
								context, setting1);
						sct1.execute(new String[] { successfulCompletion,
								setting1.getPending_Success_Param() });
					}

					GetVideoListTask task = new GetVideoListTask(context);
					task.execute(new String[] { createGetVdoRequestUrl(context,
							setting, "") });
				}

			} else {
				Logger.e("Start registerUser() in startVideoCaching()");

				registerUser(context, new RegisterUserListener() {

					@Override
					public void onUserRegistered() {
						Logger.e("after complition of parsing data of SendUserInfo response, calling GetVideoListTask task");
						GetVideoListTask task = new GetVideoListTask(context);
						task.execute(new String[] { createGetVdoRequestUrl(
								context, setting, "") });

					}

					@Override
					public void onUserRegistrationFailed() {
						downloadFailed(getVideoListMsg);
					}
				});
			}

		} catch (Exception e) {
			Logger.printStackTrace("startVideoCaching() :: ", e);
		}
	}

	/**
	 * Builds the offer-wall query string: fourteen base fields always, then each optional field
	 * whose value is not "", with the email and pub_meta URI-encoded. All whitespace becomes %20,
	 * so a device model "Model X" is sent as "Model%20X". Returns "" when no package exists.
	 */
	protected String buildRequestString() {
		String url = "";
		if (tellalinPackage == null) {
			Logger.e("GetCoinScreen:: buildRequestString tellalin package is null");
		} else {

			url += "uid=" + tellalinPackage.getUid() + "&appid="
					+ tellalinPackage.getAppid() + "&os_version="
					+ tellalinPackage.getOs_version() + "&androidID="
					+ tellalinPackage.getAndroidID() + "&app_version="
					+ tellalinPackage.getApp_version() + "&device_id="
					+ tellalinPackage.getDevice_id() + "&Page="
					+ tellalinPackage.getPage() + "&timestamp="
					+ tellalinPackage.getTimestamp() + "&app_bundle_name="
					+ tellalinPackage.getApp_bundle_name() + "&sdk_version="
					+ tellalinPackage.getSdk_version() + "&token="
					+ tellalinPackage.getToken() + "&advertisingID="
					+ tellalinPackage.getAdvertisingID() + "&limitedTracking="
					+ tellalinPackage.isLimitAdTrackingEnabled();

			String notEmptyDetails = "";
			if (!"".equals(tellalinPackage.getMac_address())) {
				notEmptyDetails += "&mac_address="
						+ tellalinPackage.getMac_address();
			}
			if (!"".equals(tellalinPackage.getDevice_type())) {
				notEmptyDetails += "&device_type="
						+ tellalinPackage.getDevice_type();
			}
			if (!"".equals(tellalinPackage.getMobile_no())) {
				notEmptyDetails += "&mobile_no=" + tellalinPackage.getMobile_no();
			}
			if (tellalinPackage.getEmail_address() != null
					&& !"".equals(tellalinPackage.getEmail_address())) {
				notEmptyDetails += "&email_address="
						+ android.net.Uri.encode(tellalinPackage.getEmail_address());
			}
			if (!"".equals(tellalinPackage.getConnection_type())) {
				notEmptyDetails += "&connection_type="
						+ tellalinPackage.getConnection_type();
			}
			if (!"".equals(tellalinPackage.getScreen_density_x())) {
				notEmptyDetails += "&screen_density_x="
						+ tellalinPackage.getScreen_density_x();
			}
			if (!"".equals(tellalinPackage.getScreen_density_y())) {
				notEmptyDetails += "&screen_density_y="
						+ tellalinPackage.getScreen_density_y();
			}
			if (!"".equals(tellalinPackage.getScreen_height())) {
				notEmptyDetails += "&screen_height="
						+ tellalinPackage.getScreen_height();
			}
			if (!"".equals(tellalinPackage.getCarrier_name())) {
				notEmptyDetails += "&carrier_name="
						+ tellalinPackage.getCarrier_name();
			}
			if (!"".equals(tellalinPackage.getScreen_density_category())) {
				notEmptyDetails += "&screen_density_category="
						+ tellalinPackage.getScreen_density_category();
			}
			if (!"".equals(tellalinPackage.getDevice_model())) {
				notEmptyDetails += "&device_model="
						+ tellalinPackage.getDevice_model();
			}
			if (!"".equals(tellalinPackage.getLanguage())) {
				notEmptyDetails += "&language=" + tellalinPackage.getLanguage();
			}
			if (!"".equals(tellalinPackage.getMaturity_rating())) {
				notEmptyDetails += "&maturity_rating="
						+ tellalinPackage.getMaturity_rating();
			}
			if (!"".equals(tellalinPackage.getAsset_value())) {
				notEmptyDetails += "&asset_value="
						+ tellalinPackage.getAsset_value();
			}
			if (!"".equals(tellalinPackage.getPub_meta())) {
				notEmptyDetails += "&pub_meta=" + android.net.Uri.encode(tellalinPackage.getPub_meta());
			}
			if (!"".equals(tellalinPackage.getThird_party_user_id())) {
				notEmptyDetails += "&opt_userid="
						+ tellalinPackage.getThird_party_user_id();
			}

			url += notEmptyDetails;
			url = url.replaceAll("\\s", "%20");
		}
		return url;
	}

	public void cacheVideoCampaign(Context context) {
		cacheVideoCampaign(context, true, "");
	}

	/**
	 * Reports through offerWallEventListener whether any offer-wall campaign targets an app not
	 * yet installed. The request, made on a new thread, builds the package and query, fetches the
	 * JSON list and hands the filtered count back to the main thread; without an access key the
	 * user is registered first. An empty reply or failed registration reports false.
	 */
	public void checkCampaignAvailable(final Context context) {
		Logger.e("Offerwall checkCampaignAvailable called");
		String implClass = String.valueOf(ManifestData.get(mContext,
				TellalinManager.IMPL_CLASS));
		if (offerWallEventListener == null && Constant.hasValue(implClass)) {
			try {
				offerWallEventListener = (OfferWallEventListener) Class.forName(
						implClass).newInstance();
				Logger.e("Offerwall checkCampaignAvailable loaded offer wall event listener");
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (InstantiationException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			}
		}
		final Settings setting = Settings.getInstance(context);

		String access_key = "";
		if (setting.getAccess_Key() != null)
			access_key = setting.getAccess_Key().trim();

		Logger.e("Offerwall checkCampaignAvailable access key is " + access_key);

		final Runnable callCampaignUrlRunnable = new Runnable() {

			@Override
			public void run() {
				// This runs on the worker thread, so the package is filled off the main thread
				// before buildRequestString reads it.
				preparePackage(context);
				final String u = "https://www.videoads.example/mobile/userInfo?"
						+ buildRequestString() + "&res_type=json";
				Logger.e("Offerwall checkCampaignAvailable callCampaignUrl is "
						+ u);
				String response = "";
				try {
					response = Constant.reqGet(u);
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
				final String callCampaignResponse = response;
				Logger.e("Offerwall checkCampaignAvailable callCampaignUrl reponse is "
						+ callCampaignResponse);
				// The listener is called on the main thread; an exception from reqGet leaves the
				// response empty and leads to a false report.
				runOnUiThread(new Runnable() {
					public void run() {
						int campaignCount = 0;
						if (Constant.hasValue(callCampaignResponse)) {
							campaignCount = filterCampaignList(callCampaignResponse);
							Logger.e("Offerwall checkCampaignAvailable callCampaignUrl campaignCount is "
									+ campaignCount);
							if (offerWallEventListener != null) {
								offerWallEventListener
										.onOfferWallCampaignCheck(context,
												campaignCount > 0);
							}
							Logger.e("Offerwall checkCampaignAvailable callCampaignUrl offer wall listener called !!");
						} else {
							if (offerWallEventListener != null) {
								offerWallEventListener
										.onOfferWallCampaignCheck(context, false);
							}
						}
					}
				});
			}
		};

		if (access_key.length() <= 0) {
			setUserInfoParams(setting, context);
			registerUser(context, new RegisterUserListener() {
				public void onUserRegistered() {
					bIsInProcess = false;
					new Thread(callCampaignUrlRunnable).start();
				}

				public void onUserRegistrationFailed() {
					bIsInProcess = false;
					if (offerWallEventListener != null) {
						offerWallEventListener.onOfferWallCampaignCheck(context, false);
					}
				}
			});
		} else {
			new Thread(callCampaignUrlRunnable).start();
		}
	}

	/**
	 * Clears the in-process flag and copies the vc from VideoPrefs into Settings, where getVideoVc
	 * reads it. Without a prior cacheVideoCampaign the video is played at once; otherwise the
	 * download listener, when set, receives the vc.
	 */
	void downloadCompleted() {
		try {
			bIsInProcess = false;
			int vc = VideoPrefs.getInstance(mContext).getVc();
			this.setVideoVc(vc);
			if (!bIsDownloadInstance) {
				playVideo();
			} else if (mDownloadListener != null) {
				mDownloadListener.onDownloadCompletion(vc);
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * Called for an empty list reply or failed registration; the message is the server's last
	 * message or the default text.
	 */
	void downloadFailed(String errorMsg) {
		bIsInProcess = false;
		if (mDownloadListener != null) {
			mDownloadListener.onDownloadFailed(errorMsg);
		}
	}

	/**
	 * Returns how many campaigns in the "campaigns" array name a package not installed on the
	 * device. Example: three campaigns with the second installed give indexes [1] and a count of
	 * 2. A missing key or malformed JSON is logged and yields 0.
	 */
	protected int filterCampaignList(String campaign_list_json) {
		Logger.e("MyJavaScriptInterface:: filtering campaign_list_json start ...");
		int campaignCount = 0;
		try {
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			JSONObject jCampaignList = new JSONObject(campaign_list_json);
			JSONArray jarray = jCampaignList.getJSONArray("campaigns");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jCampaign = jarray.getJSONObject(i);
				String package_name = jCampaign.getString("package_name");
				Logger.e("MyJavaScriptInterface:: filtering campaign_list_json found package "
						+ package_name);
				if (Comman.isPackageInstalled(mContext, package_name)) {
					Logger.e("MyJavaScriptInterface:: filtering campaign_list_json filtering package "
							+ package_name);
					indexes.add(i);
				}
			}
			JSONArray validCampaigns = removeFromJSONArray(jarray, indexes);
			// The logged object is the unfiltered list; removeFromJSONArray builds a new array and
			// leaves jCampaignList unchanged.
			Logger.e("MyJavaScriptInterface:: filtering campaign_list_json after filtering "
					+ jCampaignList.toString());
			Logger.e("MyJavaScriptInterface:: filtering campaign_list_json end ...");
			campaignCount = validCampaigns.length();

		} catch (JSONException e) {
			Logger.printStackTrace(
					"MyJavaScriptInterface:: filtering campaign_list_json gave error ...",
					e);
		}
		return campaignCount;
	}

	/**
	 * Settings carries the asset value and close flag because the system creates a new instance of
	 * this activity, whose onResume builds the package from them; the firstTimeLaunch extra marks
	 * the first resume.
	 */
	public void getCoins(Context context, String asset_value,
			boolean close_on_success_flag) {
		Logger.d(getClass().getName() + " Get Coins with asset value Called !!");
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE(asset_value);
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_flag);
		Intent i = new Intent(context, TellalinManager.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("firstTimeLaunch", true);
		context.startActivity(i);
	}

	/**
	 * Same as the variant above but clears any pre-set asset value.
	 */
	public void getCoins(Context context, boolean close_on_success_flag) {
		Logger.d(getClass().getName() + " Get Coins Called !!");
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(close_on_success_flag);
		Intent i = new Intent(context, TellalinManager.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("firstTimeLaunch", true);
		context.startActivity(i);
		Logger.d(getClass().getName() + " Starting Activity !!");
	}

	/**
	 * Starts the pending-coin loop. An empty table reports "No pending coins available" to the
	 * coin listener; otherwise, including when the cursor is null, a new Handler posts myRunner
	 * after 100 ms. new Handler binds to the calling thread's Looper, so this must run on a looper
	 * thread, which the static wrapper ensures by posting to the main thread.
	 */
	public void getPendingCoins(Context context) {
		Logger.d(getClass().getName() + " get pending coins Called !!");
		mContext = context;
		Settings setting = Settings.getInstance(context);
		setting.setPRE_ASSET_VALUE("");
		setting.setPRE_CLOSE_ON_SUCCESS_FLAG(false);
		
		DataBase pdb = new DataBase(mContext);
		pdb.open();

		Logger.e("when null","when null");
		Cursor cursor = pdb.fetchAllAlerts("tbl_transaction", 0);

		if (cursor != null && cursor.getCount() == 0) {
			if (coinResponseListener != null) {
				coinResponseListener.requestFailed("No pending coins available");
			}
			cursor.close();
			pdb.close();
		} else {
			if(cursor!=null)
				cursor.close();
			pdb.close();
			myHandler = new Handler();
			myHandler.postDelayed(myRunner, 100);
			
		}
	}

	/**
	 * Reads the value stored by setVideoVc: 0 while a download is in progress, then the vc copied
	 * by downloadCompleted.
	 */
	public int getVideoVc() {
		return Settings.getInstance(mContext).getVideo_Vc();
	}

	public boolean isVideoAvailable() {
		return bIsVideoAvailable;
	}

	@Override
	public void onCompletion() {
		Logger.d(getClass().getName() + " onCompletion called");
	}

	/**
	 * mContext is switched to the application context, so later engine work started from this
	 * activity does not hold the activity itself. The reflective listener load matches the one in
	 * checkCampaignAvailable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d(getClass().getName() + " On Create Called !!");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = getApplicationContext();
		Logger.e("onCreate");
		String implClass = String.valueOf(ManifestData.get(mContext,
				TellalinManager.IMPL_CLASS));
		if (offerWallEventListener == null && Constant.hasValue(implClass)) {
			try {
				offerWallEventListener = (OfferWallEventListener) Class.forName(
						implClass).newInstance();

			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (InstantiationException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		Logger.e(getClass().getName() + "TellalinManager onDestroy() called");
		super.onDestroy();
		adscreen = null;
	}

	/**
	 * Back first walks the offer-wall web view's history; only when it cannot go back is the
	 * screen dropped, the listener told the wall closed, and the activity finished. The event
	 * still reaches the superclass after finish.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (adscreen != null) {
				if (adscreen.adview != null && adscreen.adview.canGoBack()) {
					Logger.e("onKeyUp go back", "yes ");
					adscreen.adview.goBack();
					return true;
				} else {

					adscreen = null;
				}
			}
			Logger.e("onKeyUp in reciever", "yes ");
			if(offerWallEventListener!=null){
				offerWallEventListener.onOfferWallClosed(this);
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Puts back the static configuration saved by onSaveInstanceState, so a recreated process
	 * keeps its ids, integration type, auto caching and logging; Android calls this only with a
	 * non-null bundle.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Logger.d(getClass().getName()
				+ " onRestoreInstanceState called with " + savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState.containsKey(SECURITY_KEY)) {
			securityKey = savedInstanceState.getString(SECURITY_KEY);
		}
		if (savedInstanceState.containsKey(APPLICATION_ID)) {
			applicationId = savedInstanceState.getString(APPLICATION_ID);
		}
		if (savedInstanceState.containsKey(USER_ID)) {
			UID = savedInstanceState.getString(USER_ID);
		}
		if (savedInstanceState.containsKey(INTEGRATION_TYPE)) {
			integrationType = savedInstanceState.getInt(INTEGRATION_TYPE);
		}
		if (savedInstanceState.containsKey(AUTO_CACHE_VIDEO)) {
			autoCacheVideo = savedInstanceState.getBoolean(AUTO_CACHE_VIDEO);
		}
		if (savedInstanceState.containsKey(DEBUG_ON)) {
			Logger.setShouldLog(savedInstanceState.getBoolean(DEBUG_ON));
		}

	}

	/**
	 * The firstTimeLaunch extra is removed after reading, so only the resume right after getCoins
	 * sees true. Any later resume with the close-on-success flag set notifies the listener, clears
	 * the flag and finishes; otherwise the offer wall is rebuilt. Example: getCoins with close
	 * flag true shows the wall, and returning from an offer closes it.
	 */
	@Override
	protected void onResume() {
		Logger.e(getClass().getName() + "TellalinManager onResume() called");
		firstTimeLaunch = getIntent().getBooleanExtra("firstTimeLaunch", false);
		if(firstTimeLaunch){
			getIntent().removeExtra("firstTimeLaunch");
		}
		Logger.e(getClass().getName() + "TellalinManager onResume() first time launch is "
				+ firstTimeLaunch);
		super.onResume();
		Settings setting = Settings.getInstance(mContext);
		if (!firstTimeLaunch && setting.getPRE_CLOSE_ON_SUCCESS_FLAG()) {
			if(offerWallEventListener!=null){
				offerWallEventListener.onOfferWallClosed(this);
			}
			setting.setPRE_CLOSE_ON_SUCCESS_FLAG(false);

			finish();
		} else {
			AppInstallBroadcastReceiver.printAllDbRecords(this);
			// Only the offer-wall and combined integration types show the wall; for video-only the
			// activity stays empty.
			if (integrationType == INTEGRATION_TYPE_OFFERWALL
					|| integrationType == INTEGRATION_TYPE_ALL) {
				try {
					preparePackage(mContext);
					callCampaignList();
				} catch (Exception e) {
					Logger.printStackTrace("TellalinManager onResume() :: ", e);
				}
			}
		}
	}

	/**
	 * Saves the same six values that onRestoreInstanceState reads back, under the same keys.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.d(getClass().getName()
				+ " onSaveInstanceState called with " + outState);
		super.onSaveInstanceState(outState);
		outState.putString(SECURITY_KEY, securityKey);
		outState.putString(APPLICATION_ID, applicationId);
		outState.putString(USER_ID, UID);
		outState.putInt(INTEGRATION_TYPE, integrationType);
		outState.putBoolean(AUTO_CACHE_VIDEO, autoCacheVideo);
		outState.putBoolean(DEBUG_ON, Logger.getShouldLog());
	}

	@Override
	protected void onStop() {
		Logger.e(getClass().getName() + "TellalinManager onStop() called");
		super.onStop();
	}

	/**
	 * After notifying the close listener the video is marked unavailable, and with auto caching a
	 * new list fetch starts at once with the current flags and screen name.
	 */
	void onVideoClosed(boolean success) {
		if (mVideoClosedListener != null) {
			mVideoClosedListener.onVideoClosed(success);
		}
		setVideoAvailable(false);
		if (autoCacheVideo) {
			Settings setting = Settings.getInstance(mContext);
			GetVideoListTask task = new GetVideoListTask(mContext);
			task.execute(new String[] { createGetVdoRequestUrl(mContext,
					setting, "") });
		}
	}

	void onVideoCompletion() {
		if (mVideoCompletedListener != null) {
			mVideoCompletedListener.onVideoCompleted();
		}
	}

	void onVideoDisplayed() {
		if (mVideoDisplayedListener != null) {
			mVideoDisplayedListener.onVideoDisplayed();
		}
	}

	/**
	 * Each of these relays is a no-op when its listener is unset; showAd installs an AdRelay in
	 * all five slots before playing.
	 */
	void onVideoGratified(VideoResponse response) {
		if (mVideoGratifiedListener != null) {
			mVideoGratifiedListener.onVideoGratified(response);
		}
	}

	void onVideoSkipped() {
		if (mVideoSkippedListener != null) {
			mVideoSkippedListener.onVideoSkipped();
		}
	}

	/**
	 * Plays without checking availability; the static showAd checks TellalinState before calling
	 * this.
	 */
	public void playVideoCampaign(boolean isIncentivised, String screeName) {
		bIsIncentivised = isIncentivised;
		mScreeName = screeName;
		playVideo();
	}

	/**
	 * Removes the given positions from a JSON array. indexes must be ascending, as
	 * filterCampaignList adds them, and is consumed as matches are found. Example: four elements
	 * with [1, 3] keep elements 0 and 2. A null or empty list returns the original array; an error
	 * returns what was copied so far.
	 */
	protected JSONArray removeFromJSONArray(JSONArray jarray, ArrayList<Integer> indexes) {
		JSONArray newJar = new JSONArray();
		if (indexes == null || indexes.size() <= 0) {
			return jarray;
		}
		try {
			for (int i = 0; i < jarray.length(); i++) {
				if (indexes.size() > 0) {
					// The Integer is unboxed for the comparison, so values are compared, not
					// references.
					if (indexes.get(0) != i) {
						newJar.put(jarray.get(i));
					} else {
						indexes.remove(0);
					}
				} else {
					newJar.put(jarray.get(i));
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return newJar;

	}

	/**
	 * This and the other profile setters store only in Settings; the values reach requests when
	 * setPub_meta next runs during package preparation.
	 */
	public void setAge(String age) {
		Settings.getInstance(mContext).setAge(age);
	}

	/**
	 * Writes both Settings and the package, so the package must already exist.
	 */
	protected void setAsset_value(String asset_value) {
		Settings.getInstance(mContext).setPRE_ASSET_VALUE(asset_value);
		tellalinPackage.setAsset_value(asset_value);
	}

	public void setBirthday(String birthday) {
		Settings.getInstance(mContext).setBirthday(birthday);
	}

	public void setCoinResponseListener(CoinResponseListener listener) {
		coinResponseListener = listener;
	}

	public void setContent_type(String content_type) {
		Settings.getInstance(mContext).setContent_type(content_type);
	}

	public void setDefaultSkipTime(int default_skip_time) {
		defaultSkipTime = default_skip_time;
	}

	public void setDownloadCompletionlListener(
			DownloadCompleteListener downloadListener) {
		mDownloadListener = downloadListener;
	}

	public void setEducation_Information(String education_Information) {
		Settings.getInstance(mContext).setEducation_Information(
				education_Information);
	}

	protected void setEmail_address(String email_address) {
		Settings.getInstance(mContext).setEmail_address(email_address);
		tellalinPackage.setEmail_address(email_address);
	}

	public void setEmployment_Status(String employment_status) {
		Settings.getInstance(mContext).setEmployment_Status(employment_status);
	}

	public void setFacebook_ID(String facebook_ID) {
		Settings.getInstance(mContext).setFacebook_ID(facebook_ID);
	}

	public void setLocation(String location) {
		Settings.getInstance(mContext).setLocation(location);
	}

	public void setMarital_Status(String martial_Status) {
		Settings.getInstance(mContext).setMartial_Status(martial_Status);
	}

	protected void setMaturity_rating(String maturity_rating) {
		Settings.getInstance(mContext).setMaturity_rating(maturity_rating);
		tellalinPackage.setMaturity_rating(maturity_rating);
	}

	protected void setMobile_no(String mobile_no) {
		Settings.getInstance(mContext).setMobile_number(mobile_no);
		tellalinPackage.setMobile_no(mobile_no);
	}

	public void setName(String name) {
		Settings.getInstance(mContext).setName(name);
	}

	public void setNationality(String nationality) {
		Settings.getInstance(mContext).setNationality(nationality);
	}

	public void setOfferWallEventListener(
			OfferWallEventListener offerWallEventListener) {
		TellalinManager.offerWallEventListener = offerWallEventListener;
	}

	/**
	 * Joins the values with "#" and drops the final separator: ["a", "b"] becomes "a#b#" and is
	 * stored as "a#b", which setPub_meta splits back. The array needs at least one element, and a
	 * value containing "#" is split into separate entries when read back.
	 */
	public void setPubs(String[] pubs) {
		Settings setObj = Settings.getInstance(mContext);
		String pubsStr = "";
		for (String s : pubs) {
			pubsStr += s + "#";
		}
		setObj.setPubs(pubsStr.substring(0, pubsStr.length() - 1));
	}

	public void setSex(String sex) {
		Settings.getInstance(mContext).setSex(sex);
	}

	public void setSkipVideo(boolean bIsSkip) {
		bIsSkipEnabled = bIsSkip;
	}

	public void setThirdPartyUserId(String thirdPartyId) {
		Settings.getInstance(mContext).setThirdPartyUserId(thirdPartyId);
	}

	public void setTwitter_Handle(String twitter_Handle) {
		Settings.getInstance(mContext).setTwitter_Handle(twitter_Handle);
	}

	void setVideoAvailable(boolean isAvailable) {
		bIsVideoAvailable = isAvailable;
	}

	public void setVideoClosedListener(
			VideoClosedListener videoClosedListener) {
		mVideoClosedListener = videoClosedListener;
	}

	public void setVideoCompletedListener(
			VideoCompletedListener videoCompletedListener) {
		mVideoCompletedListener = videoCompletedListener;
	}

	public void setVideoDisplayedListener(
			VideoDisplayedListener videoDisplayedListener) {
		mVideoDisplayedListener = videoDisplayedListener;
	}

	public void setVideoGratifiedListener(
			VideoGratifiedListener videoGratifiedListener) {
		mVideoGratifiedListener = videoGratifiedListener;
	}

	public void setVideoSkippedListener(VideoSkippedListener vs) {
		mVideoSkippedListener = vs;
	}

	/**
	 * Stored in Settings, from which getVideoVc reads it.
	 */
	void setVideoVc(int vc) {
		Settings.getInstance(mContext).setVideo_Vc(vc);
	}

	// The static API over this engine (TellalinConfig, AdConfig, the delegates). Each call may come
	// from any thread (the evsalin adapters call from Timer threads); it runs on the main thread,
	// where the engine makes its Handlers and AsyncTasks. The engine's listeners relay to the delegates.
	static AdCampaignDelegate adCampaignDelegate;
	/**
	 * AdRelay, showAd and OfferwallRelay call these delegates without null checks, so they must be
	 * set before the matching static calls.
	 */
	static OfferwallCampaignDelegate offerwallCampaignDelegate;

	public static void setAdDelegate(AdCampaignDelegate delegate) {
		adCampaignDelegate = delegate;
	}

	public static void setOfferwallDelegate(OfferwallCampaignDelegate delegate) {
		offerwallCampaignDelegate = delegate;
	}

	/**
	 * Always posts, even from the main thread, so the call runs later and never inline.
	 */
	private static void onMainThread(Runnable call) {
		new Handler(Looper.getMainLooper()).post(call);
	}

	/** Starts the engine with the config; registers the user if no access key is kept, then tells the ad delegate. */
	public static void initTellalin(final Context context, final TellalinConfig config) {
		onMainThread(new Runnable() {
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put(APPLICATION_ID, config.applicationId);
				params.put(SECURITY_KEY, config.securityKey);
				params.put(USER_ID, config.thirdPartyUserId);
				params.put(INTEGRATION_TYPE, config.integrationType.value);
				// Forcing auto caching off keeps getInstance from caching; placements cache
				// through cacheAd instead.
				params.put(AUTO_CACHE_VIDEO, false);
				// On a repeat init the singleton already exists, so the params map is ignored and
				// only the third-party user id is updated.
				final TellalinManager manager = getInstance(context, params);
				manager.setThirdPartyUserId(config.thirdPartyUserId);
				Settings setting = Settings.getInstance(context);
				// A stored access key counts as initialised without a new registration.
				if (setting.getAccess_Key().trim().length() > 0) {
					initialised();
					return;
				}
				manager.setUserInfoParams(setting, context);
				manager.registerUser(context, new RegisterUserListener() {
					public void onUserRegistered() {
						manager.bIsInProcess = false;
						initialised();
					}

					public void onUserRegistrationFailed() {
						manager.bIsInProcess = false;
						if (adCampaignDelegate != null) {
							adCampaignDelegate.onTellalinInitialised(false);
						}
					}
				});
			}
		});
	}

	private static void initialised() {
		if (adCampaignDelegate != null) {
			adCampaignDelegate.onTellalinInitialised(true);
		}
	}

	/**
	 * Replaces the download listener with a relay for this placement, so the caching outcome
	 * reaches the delegate with its config; an earlier listener no longer receives results.
	 */
	public static void cacheAd(final Context context, final AdConfig adConfig) {
		onMainThread(new Runnable() {
			public void run() {
				mDownloadListener = new AdRelay(adConfig);
				tellalinManager.cacheVideoCampaign(context, adConfig.isRewarded, adConfig.screenName);
			}
		});
	}

	/**
	 * An unavailable ad is reported as false and nothing plays. Otherwise one relay takes all five
	 * video listener slots, replacing earlier ones, and the skip setting and placement values are
	 * applied before playback.
	 */
	public static void showAd(Context context, final AdConfig adConfig) {
		onMainThread(new Runnable() {
			public void run() {
				if (!TellalinState.isAdAvailable(adConfig)) {
					adCampaignDelegate.onAdAvailabilityStatus(adConfig, false);
					return;
				}
				AdRelay relay = new AdRelay(adConfig);
				mVideoDisplayedListener = relay;
				mVideoCompletedListener = relay;
				mVideoSkippedListener = relay;
				mVideoClosedListener = relay;
				mVideoGratifiedListener = relay;
				tellalinManager.setSkipVideo(adConfig.shouldAllowSkip);
				tellalinManager.playVideoCampaign(adConfig.isRewarded, adConfig.screenName);
			}
		});
	}

	public static void checkCampaignAvailable(final Context context, TellalinConfig config) {
		onMainThread(new Runnable() {
			public void run() {
				relayToOfferwallDelegate();
				tellalinManager.checkCampaignAvailable(context);
			}
		});
	}

	public static void getPendingCoins(final Context context, TellalinConfig config) {
		onMainThread(new Runnable() {
			public void run() {
				relayToOfferwallDelegate();
				tellalinManager.getPendingCoins(context);
			}
		});
	}

	/** Opens the offer wall with the config's asset value and close-on-success flag. */
	public static void getCoins(final Context context, final TellalinConfig config) {
		// The config's asset value and close flag go to the instance getCoins, which stores them
		// in Settings for the new activity.
		onMainThread(new Runnable() {
			public void run() {
				relayToOfferwallDelegate();
				tellalinManager.getCoins(context, config.offerWallAssetValue, config.closeOnSuccessFlag);
			}
		});
	}

	/**
	 * A fresh relay replaces both offer-wall listeners, including any set through
	 * setCoinResponseListener or setOfferWallEventListener; the relay keeps no state of its own.
	 */
	private static void relayToOfferwallDelegate() {
		OfferwallRelay relay = new OfferwallRelay();
		coinResponseListener = relay;
		offerWallEventListener = relay;
	}

	/** Hands the engine's caching and video results on to the ad delegate, with the place's config. */
	static class AdRelay implements DownloadCompleteListener, VideoDisplayedListener, VideoCompletedListener,
			VideoSkippedListener, VideoClosedListener, VideoGratifiedListener {
		/**
		 * Config of the placement that installed this relay; every callback passes it to the
		 * delegate.
		 */
		final AdConfig adConfig;

		AdRelay(AdConfig adConfig) {
			this.adConfig = adConfig;
		}

		public void onDownloadCompletion(int vc) {
			adCampaignDelegate.onAdCachingCompleted(adConfig, vc);
		}

		public void onDownloadFailed(String reason) {
			adCampaignDelegate.onAdCachingFailed(adConfig, reason);
		}

		public void onVideoDisplayed() {
			adCampaignDelegate.onAdDisplayed(adConfig);
		}

		public void onVideoCompleted() {
			adCampaignDelegate.onAdCompleted(adConfig);
		}

		public void onVideoSkipped() {
			adCampaignDelegate.onAdSkipped(adConfig);
		}

		public void onVideoClosed(boolean byBackPress) {
			adCampaignDelegate.onAdClosed(adConfig, byBackPress);
		}

		public void onVideoGratified(VideoResponse response) {
			// The reward text must parse as a float, e.g. "10" gives 10.0f; other text throws
			// NumberFormatException from inside the callback.
			adCampaignDelegate.onAdGratified(adConfig, Float.parseFloat(response.getCoins()));
		}
	}

	/** Hands the engine's offer-wall events and coin results on to the offer-wall delegate. */
	static class OfferwallRelay implements CoinResponseListener, OfferWallEventListener {
		public void earnedCoins(int coins) {
			offerwallCampaignDelegate.earnedCoins(coins);
		}

		public void earnedCoins(int coins, String transactionId) {
			offerwallCampaignDelegate.earnedCoins(coins, transactionId);
		}

		public void requestFailed(String reason) {
			offerwallCampaignDelegate.requestFailed(reason);
		}

		public void onOfferWallCampaignCheck(Context context, boolean isCampaignAvailable) {
			offerwallCampaignDelegate.onOfferwallCampaignCheck(context, isCampaignAvailable);
		}

		public void onOfferWallClosed(Context context) {
			offerwallCampaignDelegate.onOfferwallClosed(context);
		}
	}

	/**
	 * Fetches the video-list reply off the main thread and drives the next step on it. The
	 * constructor runs on the caller's thread and sets bIsInProcess before execute, which is what
	 * startVideoCaching's guard relies on.
	 */
	class GetVideoListTask extends AsyncTask<String, Void, String> {
		Context context;
		Settings setting;

		GetVideoListTask(Context context) {
			this.context = context;
			bIsInProcess = true;
			Logger.e("inside constructor of GetVideoListTask");
			if (tellalinPackage == null) {
				tellalinPackage = new TellalinPackage();
			}
			setting = Settings.getInstance(context);
		}

		@Override
		protected String doInBackground(String... params) {

			String response = null;

			try {
				// No request is made unless the access key, app id and bundle name are all
				// non-empty; a null response then leads to downloadFailed. Exceptions, including a
				// null field, also yield null.
				if (Constant.hasValue(setting.getAccess_Key().trim())
						&& Constant.hasValue(tellalinPackage.getAppid().trim())
						&& Constant.hasValue(tellalinPackage.getApp_bundle_name().trim())) {
					final String url = params[0];
					Logger.e("GetVideoListTask requestUrl :: " + url);
					response = Constant.reqGet(url);
				}

			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String results) {

			try {
				Logger.e("GetVideoListTask onPostExecute results :: " + results);
				if (Constant.hasValue(results)) {
					Logger.e("before parseVideoListResponse in onPostExecute of GetVideoListTask :: ");
					// A parsed list clears the stored gratified flag before the cache check; an
					// unparsable or empty list clears bIsInProcess and reports the server message
					// to the download listener.
					if (parseVideoListResponse(context, results)) {
						Logger.e("before isVideoCached(context) in onPostExecute of GetVideoListTask :: ");
						VideoPrefs mpref = VideoPrefs.getInstance(mContext);
						Logger.i("in onPostExecute of GetVideoListTask setting gratified as false.");
						mpref.setGratified(false);
						checkVideoCached(context);
					} else {
						bIsInProcess = false;
						if (mDownloadListener != null) {
							mDownloadListener.onDownloadFailed(getVideoListMsg);
						}
					}
				} else {
					downloadFailed(getVideoListMsg);
				}

			} catch (Exception e) {
				Logger.printStackTrace(e);
				if (mDownloadListener != null) {
					mDownloadListener.onDownloadFailed(getVideoListMsg);
				}
			}
		}

	}

	/**
	 * Posts the registration body built by registerUser and calls exactly one listener method on
	 * the main thread. The constructor sets bIsInProcess, which the callers' listeners clear
	 * again.
	 */
	class SendUserInfoTask extends AsyncTask<String, Void, String> {

		Context context;
		RegisterUserListener registerUserListener;

		SendUserInfoTask(Context context, RegisterUserListener registerUserListener) {
			this.context = context;
			bIsInProcess = true;
			this.registerUserListener = registerUserListener;
		}

		@Override
		protected String doInBackground(String... urlAndParams) {
			String response = null;
			try {
				final String url = urlAndParams[0];
				String params = urlAndParams[1];
				response = Constant.reqPostORPut(url, params, 1);
			} catch (IOException e) {
				Logger.printStackTrace("SuccessfulCompletionTask doInBackground() :: ", e);
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			String status = "";
			boolean registered = false;
			Logger.e("SendUserInfo results :: " + response);
			if (Constant.hasValue(response)) {
				try {
					JSONObject object = new JSONObject(response);
					status = object.getString("status").trim();
					object.getString("message").trim();
					// "others" holds a JSON string that is parsed a second time for the access
					// key.
					String others = object.getString("others").trim();
					if (Constant.hasValue(status)
							&& status.equalsIgnoreCase("1")) {
						String access_key = new JSONObject(others).getString(
								"accesskey").trim();
						// Storing the access key lets later startVideoCaching and
						// checkCampaignAvailable calls skip registration.
						Settings.getInstance(context).setAccess_Key(access_key);
						registered = true;
						registerUserListener.onUserRegistered();
					}
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			} else {
				Logger.e(" SendUserInfo response is empty:: ");
				finish();
			}
			// Any status other than "1", a parse error or an empty reply ends here with the
			// failure callback; an exception thrown by onUserRegistered itself does not, since
			// registered is already true.
			if (!registered) {
				registerUserListener.onUserRegistrationFailed();
			}
		}

	}

	/**
	 * Callbacks arrive on the main thread from SendUserInfoTask.onPostExecute.
	 */
	interface RegisterUserListener {
		void onUserRegistered();
		void onUserRegistrationFailed();
	}

	/**
	 * Sends one transaction check and applies the outcome. The request JSON holds t_id, a status
	 * when non-blank and, for type "0", is_installed or is_opened depending on whether the install
	 * type is "appinstall"; it is encoded by Comman.getEncodedValue and posted as the "fields"
	 * value. A reply of status 1 credits coins and deletes the row, -1 deletes the row, and any
	 * other status keeps it.
	 */
	public class CheckTransactionOperation extends
			AsyncTask<String, Void, String> {

		/**
		 * type must be non-null, because doInBackground calls equals on it; app_install_type must
		 * be non-null when type is "0".
		 */
		String t_id, type, points, app_install_type, pkg_name, status;
		Settings setting;
		boolean isLiveCall;
		boolean isPendingCallback;

		public CheckTransactionOperation(String t_id, String type,
				String app_install_type, String points, boolean isLiveCall,boolean isPendingCallback,
				String pkg_name, String status) {
			this.t_id = t_id;
			this.type = type;
			this.points = points;
			this.isLiveCall = isLiveCall;
			this.app_install_type = app_install_type;
			this.isPendingCallback=isPendingCallback;
			this.pkg_name = pkg_name;
			this.status = status;
			setting = Settings.getInstance(mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject sr = new JSONObject();
				if (type.equals("0")) {
					if (app_install_type.equalsIgnoreCase("appinstall"))
						sr.put("is_installed", "yes");
					else
						sr.put("is_opened", "yes");
				}
				sr.put("t_id", t_id);
				if (status != null && status.trim().length() > 0) {
					sr.put("status", status);
				}

				Logger.e("CheckTransactionOperation request " + sr.toString());

				String srencoded = null;
				try {
					srencoded = Comman.getEncodedValue(sr.toString());
				} catch (Throwable th) {
					Logger.printStackTrace(
							"CheckTransactionOperation Encoding Failed .. retry ...",
							th);
				}
				if (srencoded != null) {

					ArrayList<NameValuePair> myData = new ArrayList<NameValuePair>();
					myData.add(new BasicNameValuePair("fields", srencoded));
					final String postURL = "http://www.videoads.example/mobile/checkTransaction?fields=";
					String jobj = HttpProcess.postDataOnServerPOST(postURL,
							myData);

					return jobj;
				}
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
			// Failed encoding or a network exception returns "", which onPostExecute treats like
			// an empty reply.
			return "";
		}

		@Override
		protected void onPostExecute(String response) {
			// A live check clears the two stored flags before the reply is looked at.
			if (isLiveCall) {
				setting.setWebdirect(false);
				setting.setAppInstall(false);
			}
			Logger.e("CheckTransactionOperation result", "" + response);
			if (response != null && !"".equals(response)) {
				String jobj = null;
				try {
					jobj = Comman.getDecodedValue(response);
				} catch (Throwable th) {
					Logger.printStackTrace(
							"CheckTransactionOperation Decoding Failed .. retry ...",
							th);
				}
				if (jobj != null) {
					Logger.e(getClass().getName()
							+ " response for check transaction is " + jobj);
					// A reply without a status leaves it "", which falls through to the final
					// branch and keeps the row.
					String status = "";
					try {
						JSONObject jresponse = new JSONObject(jobj);
						if (jresponse.has("status")) {
							try {
								status = jresponse.getString("status");
							} catch (JSONException e) {
								Logger.printStackTrace(e);
							}
						}
						if (jresponse.has("message")) {
							try {
								jresponse.getString("message");
							} catch (JSONException e) {
								Logger.printStackTrace(e);
							}
						}
					} catch (JSONException e) {
						Logger.printStackTrace(e);
					}
					if (status.equals("-1")) {
						clearData(true, t_id, isPendingCallback);
					} else if (status.equals("0")) {
						clearData(false,t_id, isPendingCallback);
					} else if (status.equals("1")) {
						int coins = 0;
						try {
							// Non-numeric points are logged and 0 coins are still reported.
							coins = Integer.parseInt(points);
						} catch (NumberFormatException e) {
							Logger.printStackTrace(getClass().getName()
									+ "Error while parsing coins ", e);
						}

						// The pending loop reports the transaction id along with the coins; a live
						// check uses the single-argument callback. Either way the stored t_id is
						// cleared only when it equals this one.
						if (isPendingCallback) {
							Logger.e(getClass().getName()
									+ " check transaction isPendingCallback with points "
									+ points);
							if (coinResponseListener != null) {
								coinResponseListener.earnedCoins(coins, t_id);
							} else {
								Logger.e(getClass().getName()
										+ "CoinResponseListener is null");
							}
							if(setting.getT_id().equals(t_id)){
								setting.setT_id("");
							}
						} else {
							Logger.e(getClass().getName()
									+ " check transaction isNotPendingCallback with points "
									+ points);
							if (coinResponseListener != null) {
								coinResponseListener.earnedCoins(coins);
							} else {
								Logger.e(getClass().getName()
										+ "CoinResponseListener is null");
							}
							if(setting.getT_id().equals(t_id)){
								setting.setT_id("");
							}

						}
						clearData(true,t_id, isPendingCallback);
					}else{
						clearData(false,t_id, isPendingCallback);
					}
				} else if (isPendingCallback) {
					// An undecodable reply in the pending loop moves on to the next row after one
					// second instead of stopping.
					myHandler.postDelayed(myRunner, 1000);
				}
			} else {
				Logger.d(getClass().getName()
						+ " response for check transaction is null or empty");
				// An empty reply in the pending loop also moves on; for a live check nothing
				// further happens.
				if (isPendingCallback) {
					myHandler.postDelayed(myRunner, 1000);
				}
			}
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * Set by onResume from the intent extra; true only for the resume that follows getCoins.
	 */
	private boolean firstTimeLaunch = false;
	/**
	 * Cursor over tbl_transaction kept between runs of myRunner; null means the next run starts a
	 * new query.
	 */
	Cursor pendingCursor = null;
	// Checks one pending transaction per run; clearData (or a check without answer) re-posts it until the cursor is exhausted.
	Runnable myRunner = new Runnable() {

		@Override
		public void run() {
			Logger.e("myRunner called");
			boolean iscursorNotNull = true;
			// The database and cursor are opened on the first run and reused by later runs until
			// the cursor is exhausted.
			if (pdb == null) {
				pdb = new DataBase(mContext);
				pdb.open();
			}
			if (pendingCursor == null) {
				Logger.e("when c null","when c null");
					pendingCursor = pdb.fetchAllAlerts("tbl_transaction", 0);
					if (pendingCursor != null && pendingCursor.getCount() > 0) {
						pendingCursor.moveToFirst();
						Logger.e("when null","c"+pendingCursor.getCount());
					}
			} else {
				Logger.e("when moveToNext","when moveToNext");
				// Each later run advances one row; the previous row's check has already finished
				// by the time clearData re-posts this.
				pendingCursor.moveToNext();
			}
			if (pendingCursor != null) {
				// An empty cursor also reports isAfterLast, so an empty table ends the loop at
				// once.
				if (pendingCursor.isAfterLast()) {
					Logger.e("when isAfterLast","when isAfterLast");
					iscursorNotNull = false;
				}
			}

			if (pendingCursor != null && pendingCursor.getCount() > 0
					&& iscursorNotNull) {
				Logger.e("call pending transaction","pending transaction");
				// Columns 1 to 6 hold t_id, points, type, install type, package name and status;
				// the constructor takes type and install type before points, so the order differs
				// from the columns.
				String t_id = pendingCursor.getString(1);
				String points = pendingCursor.getString(2);
				String t_type = pendingCursor.getString(3);
				String appInstall_type = pendingCursor.getString(4);
				String pkg_name = pendingCursor.getString(5);
				String status = pendingCursor.getString(6);
				Logger.e("call pending t_id","pending t_id "+t_id);
				// Pending mode: not a live call, and the outcome re-posts this runnable through
				// clearData or the retry paths.
				CheckTransactionOperation cto = new CheckTransactionOperation(
						t_id, t_type, appInstall_type, points, false, true,
						pkg_name, status);
				cto.execute();
			}
			// Closing and nulling both lets the next getPendingCoins start a fresh pass; no
			// re-post happens here, so the loop stops.
			if(!iscursorNotNull){
				if(pendingCursor!=null)
					pendingCursor.close();
				if(pdb!=null)
					pdb.close();
				pendingCursor = null;
				pdb = null;
			}
		}
	};
	/**
	 * Built on the thread that constructs the instance and replaced in getPendingCoins; every
	 * re-post of myRunner goes through it.
	 */
	Handler myHandler = new Handler();
	/**
	 * Default failure text passed to onDownloadFailed, overwritten by the message of each parsed
	 * video-list reply.
	 */
	String getVideoListMsg = "Server not available. Please try again.";

}
