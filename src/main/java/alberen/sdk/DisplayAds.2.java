package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Timer;

/**
 * Activity for displaying Ads in case of banner ads and Redirect URLs
 * 
 */
public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	String bannerType;
	boolean isNativeAd=false;
	boolean customViewCalls;
	int videowidth;
	int videoheight;

	public static String strZId;

	Context mContext;

	/**
	 * View Layout ads views covers the screen over it
	 */
	RelativeLayout fRLTopPort, fRLBottom, fRLTopLand, fRLBottomLand;

	RelativeLayout relLayout;
	RelativeLayout.LayoutParams mlayout;
	RelativeLayout.LayoutParams xBtnPart, xBtnLand, adViewLayout;
	ImageView imgCPort, imgCland;
	Button btnCPort, btnLLand;

	ImageView logoTL, logoTR, logoTC, logoBL, logoBC, logoBR;
	
	/**
	 * Longer side of the screen in portrait, the width otherwise.
	 */
	int width;

	/**
	 * Variables for banners
	 */
	public static String strBFound = "";
	public static String strBId = "";
	static String strBPath = "";
	static String strBannerType = "";
	static String strDownloadUrl = "";
	static String strVdTURL = "";
	static String strVdSTURL = "";
	static String strVdFTURL = "";
	static String strVdSdTURL = "";
	static String strVdMTURL = "";
	static String strVdCTURL = "";

	/*
	 * For campaign
	 */

	static String campinlocalpath50 = "";
	static String campinlocalpath250 = "";
	static String contenttype50 = "";
	static String contenttype250 = "";
	static String campainName = "";

	/*
	 * Variables for video skipping flag
	 */
	static boolean isSkipButton = false;

	/**
	 * Variables for calling service for Redirect and counter to track missed
	 * Ads
	 */

	
	static String strClickURL;
	static String strSLogURL;
	static String strCTrackURL;
	public static String strLogURL = "";
	
	public static int iSetTimeOut = 0;
	public static int iKeepingSplashVisibleTimeOut = 0;

	public static int iDisplaySkipButtonOnVideoAfterPeriod = 0;
	public static String strLocBanner = "";
	public static String strSingleTBannerHieght = "";

	/**
	 * Timer keeping the ad visible until its time-out.
	 */
	Timer timerKeepingSplashVisible;

	/**
	 * The result is dipValue times the display density, e.g. 60 dip at density 1.5 gives 90.0.
	 * Callers cast it to int, which drops the fraction.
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
			// userinfo is only ever set to true here. If all fields are empty, an earlier true is
			// kept.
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
			// "0" means the developer set no close time. Its value then replaces the banner's skip
			// time, and it is reset to "0" below so it applies to one ad only.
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
			// strBannerType takes the download URL, not the banner type.
			strBannerType = strDownloadUrl;

			// The developer skip period wins unless it is "-1", then the banner's cross time if
			// non-empty, then strSkipToAppearAfter. Each is parsed with parseInt, so a non-numeric
			// value throws into the empty catch below, leaves the period unchanged and skips
			// initializelocalVariables().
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
			// Reset here so the developer value applies to a single ad, like the close-time
			// override above.
			AlberenConstants.strSkipButtonByDeveloper = "-1";
			initializelocalVariables();
		} catch (Exception e) {
		}
	}

	
	
	/**
	 * creating cross button.
	 */

	private Button closeButton() {
		Button Cross = new Button(mContext);
		Cross.setText(AlberenConstants.strSkipTextLaunchSplash);

		try {

			// These sizes are raw pixels, not dp, so the button's physical size varies with screen
			// density.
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

		ImageView Cross = new ImageView(mContext);

		try {

			// 60x60 raw pixels. The on-screen size changes with density.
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

			DisplayMetrics displaymetrics = mContext.getResources()
					.getDisplayMetrics();
			int height = displaymetrics.heightPixels;
			width = displaymetrics.widthPixels;

			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// heightPixels is the longer side in portrait, so width ends up as the longer side
				// there.
				width = height;
			}
			initializelocalVariables();

			setViewTheme(mContext);

			addPostionRule();

			relLayout.setLayoutParams(mlayout);

			setLogoPostion();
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

		AlberenConstants.strFirstActivityPath = "";
		AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;

		this.customViewCalls = true;
		this.isNativeAd = true;

		this.mContext = mContext;
		String strBannerType2 = "";
		this.customLayout = customLayout;

		getScreenOrientation(this.mContext);

		// The host layout must already carry LayoutParams. This read is outside any try, so
		// missing params end the call here.
		ViewGroup.LayoutParams layoutParams = this.customLayout.getLayoutParams();

		this.videoheight = layoutParams.height;
		this.videowidth = layoutParams.width;

		// The splash hit counter starts from the configured time-out.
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

		// appContext must be set before the database and tracking calls below, which read it.
		AlberenConstants.appContext = this.mContext;

		try {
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
					
					// Only WRAP_CONTENT is replaced. MATCH_PARENT and exact sizes are kept. If
					// either side wraps, a video gets both 300x200 dp, e.g. 600x400 px at density
					// 2.0.
					if( this.videoheight == ViewGroup.LayoutParams.WRAP_CONTENT || this.videowidth == ViewGroup.LayoutParams.WRAP_CONTENT ){
					
						this.videowidth = (int) dipToPixels(this.mContext,300f);

						this.videoheight = (int) dipToPixels(this.mContext,200f);

					}
					

				} else {
							
					// A wrapping height becomes 60 dp for "banner" and 250 dp for any other type.
					// A wrapping width takes the full screen width in pixels.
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

				// Audio banners get no view. When no banner is found, the view is still built.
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

			// This runs even after an exception, so a video's layout is made visible whatever
			// happened above.
			if (strBannerType2.equalsIgnoreCase("video")) {
				relLayout.setVisibility(View.VISIBLE);
			}
		}
		// onStart() is called directly here, because no activity start precedes a native ad.
		this.onStart();

	}


	/**
	 * Lays out the close buttons with the given margins.
	 * 
	 */
	private void crossButtonView(int width, int height, int reservedWidth, int reservedHeight,
			final boolean isLargerThanLargeRobot) {

		// With a skip button, the buttons wrap their text instead of taking the given size.
		if (!isSkipButton) {
			xBtnPart = new RelativeLayout.LayoutParams(width, height);
		} else {
			xBtnPart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// When the logo sits top-right, the close button moves to the left edge. Native ads always
		// keep it on the right.
		if (AlberenConstants.strLogoPosition
				.equalsIgnoreCase("topright") && !isNativeAd) {
			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {

			xBtnPart.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		}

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

		// In image mode, both image buttons take xBtnPart, so the landscape margins in xBtnLand
		// only reach the text buttons.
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

		// strAdToCloseAfter must be an integer string; a failed parse here is not caught and
		// leaves the method. For example, "10000" gives 15000.
		iKeepingSplashVisibleTimeOut = Integer
				.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;
		strLogURL = strSLogURL;

		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext)) {

			TrackingProcessor hittingLog = new TrackingProcessor(strLogURL,"Log",strLocBanner);

			TrackingPool.getExecutorThread().execute(hittingLog);
		}

		try {
			// A height under 200 sends the small-view tracking, anything else the large-view one.
			// An empty or non-numeric height throws into the empty catch, so neither is sent.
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
		
		// The timer is created once per instance and ticks every 100 from the start. Later calls
		// reuse the running timer.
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
		
		
		mRAIDBanner.setLayoutParams(adViewLayout);
		mRAIDBanner.setId(4);

		relLayout.addView(mRAIDBanner);

		// Skip mode adds the text buttons, otherwise the image ones. For "banner" ads, only the
		// portrait one is hidden, and the landscape one keeps its visibility.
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
		relLayout.addView(logoTL);
		relLayout.addView(logoTR);
		relLayout.addView(logoTC);
		relLayout.addView(logoBL);
		relLayout.addView(logoBC);
		relLayout.addView(logoBR);

		try {
			// A position matching none of these leaves every logo's visibility as it is.
			// setContentView still runs.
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

			setContentView(relLayout);
		} catch (Exception e1) {
		}
	}

	
	/**
	 * Queues a download of the given URL into the public downloads folder.
	 */
	private void downloadImage(String url) {
		try {
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			Uri uri = Uri.parse(url);
			DownloadManager downloadManager = (DownloadManager) AlberenConstants.appContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
					| DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			request.setDestinationInExternalPublicDir(downloadDir.getAbsolutePath(),
					Parameter.md5(url));
			downloadManager.enqueue(request);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "downloadImage()", "", "",
					"", "", "DisplayAds", 0);
		}
	}

	
	private ImageView getButton(Drawable type) {
		ImageView b = new ImageView(mContext);

		try {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

			// Weight 1.0 makes sibling buttons share the row's spare width equally.
			params.gravity = Gravity.CENTER_VERTICAL;

			b.setLayoutParams(params);
			b.setImageDrawable(type);

		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getButton()", "", "",
					"", "", "DisplayAds", 0);
		}
		return b;
	}

	

	private void footerLayoutVisivilty(int btm, int btmL, int topP, int topL) {

		// Each footer is null-checked, so this can run before any footer has been built.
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

	static String convertStreamToString(java.io.InputStream is) {
	    // "\A" matches only at the start of input, so next() returns the whole stream. An empty
	    // stream gives "".
	    java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
	    return s.hasNext() ? s.next() : "";
	}

	ViewGroup customLayout;


	private void callToActionNextActivity(String nextActivityName) {

		try {
			// A name of five characters or fewer, including empty, just closes this screen. A null
			// name throws, is reported, and leaves the activity open.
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
			if (isNativeAd) {
				// The logo position saved for the native ad is restored and the saved copy cleared
				// before the host layout is emptied.
				AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
				AlberenConstants.strLogoPositionTempNative = "";
				customLayout.removeAllViews();

				callAction(mContext, strDownload, "");

			} else {

				String strPath = "";
				// Pre and mid placements continue to the first activity path. Post and any other
				// placement pass an empty path.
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
	
}
