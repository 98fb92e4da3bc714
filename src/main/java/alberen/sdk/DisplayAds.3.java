package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  DisplayAds class shows the campaign banner in a WebView or VideoView,
 *  		together with its skip or close button, mute or unmute buttons and logo icons,
 *  		and processes deeplink or url clicks.
 */
 public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

	public static String strBId = "";
	public static String strZId;
	static String strDownloadUrl = "";
	String html;
	
	static String campinlocalpath50 = "";
	static String campinlocalpath250 = "";
	static String contenttype50 = "";
	static String contenttype250 = "";
	static String campainName = "";
	
	static boolean isSkipButton = false;
	public static String strLogURL="";
	static String strSLogURL;
	public static int heightstatic = 480;

	public static String strButtonSkipText = ""; 
	public static String strButtonSkipSplashEndText = "";
	
	public static boolean boolOrientationLandscape = false;
	public static boolean boolLaunchSplashNotClickable = true;
	public static boolean boolExitSplashNotClickable = false;
	
	public static String strLocBanner = "";
	Context mContext;

	View v;
	RelativeLayout relLayout;

	ImageView imgCPort, imgCland;
	Button btnLLand , btnCPort;//for landscape
	
	ImageView unmLand,unmLand0,unmPort,unmPort0 ;

	RelativeLayout.LayoutParams adViewLayout;
	ViewGroup customLayout;
	Thread t;
	int width;
	MediaPlayer mpevent;
	boolean flagmute;
   	
	boolean isHtmlJsBanner = false;
	boolean isNativeAd=false;
	TextView timeremainingTopL, timeremainingTop,timeremainingBottom,timeremainingBottomLandscape;	
	
	ImageView logoTL, logoTC, logoTR, logoBL, logoBC, logoBR; 
	
	Timer timerKeepingSplashVisible;
	
	/* Removes the banner and runs 79 mediation on a worker thread */
	private void hit79MeditionAndRemoveBanner() {
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Wait 20 seconds if the data is not loaded yet
					if(AdDataFetcher.vast79Data == null) {
						try {
							// This is a single 20 second wait with no retry. If the data is still
							// null afterwards, nothing is removed and no mediation runs. It runs
							// on the worker thread, so the UI is not blocked.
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
					if(AdDataFetcher.vast79Data != null) {
						for (int j = 0; j < AdDataFetcher.vast79Data.size(); j++) {
							HashMap hashmap = (HashMap) AdDataFetcher.vast79Data
									.get(j);
							// Every entry with a matching id, compared case-insensitively, removes
							// the banner and starts mediation. A duplicate id therefore triggers
							// it more than once. A missing "vBannerId" throws, and the outer catch
							// ends the loop.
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
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Database.getInstance().removeVast(strBId);
					// Appending "" turns a null zone id into the string "null".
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
		// These are static fields shared by every instance, so they are reset to "" before a new
		// banner is set up.
		campinlocalpath50 = "";
		campinlocalpath250 = "";
		contenttype50 = "";
		contenttype250 = "";
		campainName = "";
	}
	
	/* Initialise constants parameters */
	public static void initConstants() {
		try {
			// Flags are stored as "true"/"false" strings. initializelocalVariables reads them back
			// with Boolean.parseBoolean, which gives false for anything but "true".
			AlberenConstants.strVideoLandMode = boolOrientationLandscape + "";
			// Empty texts do not overwrite the stored skip texts.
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
		try {
			boolOrientationLandscape = Boolean.parseBoolean(AlberenConstants.strVideoLandMode);
			strButtonSkipText = AlberenConstants.strSkipTextLaunchSplash;
			strButtonSkipSplashEndText = AlberenConstants.strSkipTextExitSplash;
			boolLaunchSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strLaunchSplashNotClick);
			boolExitSplashNotClickable = Boolean.parseBoolean(AlberenConstants.strExitSplashNotClick);
			try{
				// "X" in any case selects the close icon, and any other text selects a text skip
				// button. A null text throws here, and isSkipButton keeps its previous value.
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
		html = MacroHandling.MacroReplacing(html, "html");
		if (!Parameter.getInstance().getPackageName(AlberenConstants.appContext).equalsIgnoreCase("com.gaana")) 
		{
			v = new WebView(mContext);
			if(!isHtmlJsBanner){
				// Both checks attach the same listener, so it is set if either splash is
				// clickable. HTML/JS banners never get it.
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

			// When false, html is markup loaded with an empty base URL. When true, html is a URL,
			// and only this path installs cookies sync, the "Android" JS interface and the
			// clients.
			if(!setContent) {
				((WebView)v).loadDataWithBaseURL("", html, "text/html", "UTF-8","");
				relLayout.setVisibility(View.VISIBLE);
			} else {
				relLayout.setVisibility(View.VISIBLE);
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
						boolean isOverridevalue=false;

						if (url != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							if (CheckIntentUtils.isDeepLink(url)) {
								if(CheckIntentUtils.deviceCanHandleIntent(mContext,intent))
								{
									startActivity(intent);
									isOverridevalue=true;
								}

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
							DisplayAds.this.setTitle("Loading...");
							// WebView progress runs 0-100 and Activity progress runs 0-10000, e.g.
							// 50 becomes 5000.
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
		
		if(!isNativeAd) {
			SessionManager.saveTimeInterval();
		}
		
		// The log URL must be set before the tracking task below reads it.
		strLogURL=strSLogURL;
		
		// adFrom "2" uses the mediation path, and anything else uses the 79 path. Both remove the
		// stored banner for strBId.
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
		
		if(!AlberenConstants.bannerAdType.equalsIgnoreCase("banner")) {
			// The timer is created at most once per instance. It fires immediately and then every
			// 100 ms, for every ad type except "banner".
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
			// The top margin is a sixth of the width, e.g. 720 px gives 120 px.
			addParamsL.setMargins(1, width/6, 1, 0);
		}	
		// heightstatic starts at 480. Zero or a negative value falls back to WRAP_CONTENT.
		if(heightstatic>0){
			addParamsL.height = heightstatic;	
		}else{
			addParamsL.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		
		
		try{

			// Children are drawn in the order they are added, so the ad view goes in first and the
			// close control and logos are drawn above it.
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
				// Native ads replace all children of customLayout; other ads become this
				// activity's content.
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
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(pkg, activity));
            // finish() runs only after startActivity returns. If the launch throws, this activity
            // stays open.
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
		// "banner" ads hide all logos whatever is passed. Otherwise each argument is a View
		// visibility constant.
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
			btnCPort = closeButton();
			btnLLand = closeButton();
		} else {
			imgCPort = closeButton(LogoDrawable.Close.decodeImage(context));
			imgCland = closeButton(LogoDrawable.Close.decodeImage(context));
		}
		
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
		String tempPkgname=nextActivityKey.nextToken().toString();
		// The tokenizer needs at least two tokens, otherwise it throws. The class is the package
		// plus the second token, e.g. "com.x" and "Main" give "com.x.Main".
		String tempClassName=tempPkgname+"."+nextActivityKey.nextToken().toString();
		launchComponent(tempPkgname, tempClassName);

	}

	
	/* Method call to open url in in app browser */
	private void openInAppBrowser(Context context, String url) {
		try {
			url = MacroHandling.MacroReplacing(url, "url");
			// Only spaces are encoded, e.g. "a b" becomes "a%20b".
			url = url.replaceAll(" ", "%20");
			boolean isNewTask = true;
			String params = "";
			if (AlberenConstants.strBrowser.equalsIgnoreCase("0")) {
				if(isNativeAd){
					// The native logo position is restored from the temporary copy, and the copy
					// is cleared.
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					InAppBrowser.open(context, url, false, "");
					customLayout.removeAllViews();
				}
				else{

					// "pre" and "mid" open in the current task with the first-activity path. "mid"
					// also clears that path, so it is used once. "post" and any other location
					// open as a new task, with the path or an empty string.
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
				// With any strBrowser value other than "0", the system browser opens and this
				// activity stays open.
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

	private void relLayoutView(){

		v.setLayoutParams(adViewLayout);
		// Other views can refer to the ad view by the fixed id 4.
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
		// The URL must contain '?', otherwise getParams[1] throws. Each "key=value" pair whose
		// text contains "bannerid" or "zoneid" is kept whole, and a later match overwrites an
		// earlier one. For example "...?bannerid=12&zoneid=3" turns "bid=000" into "bannerid=12"
		// and "zid=0000" into "zoneid=3".
		String[] getParams= url.split("\\?");
		String getbannerid = "";
		String getzoneid = "";
		String mraidtracking = "";
		String finalMraidTrackingUrl = "";
		// after spliting url to get params
		for(int i=0;i<getParams[1].split("\\&").length;i++){

			if(getParams[1].split("\\&")[i].toString().contains("bannerid"))
			{
				getbannerid = getParams[1].split("\\&")[i].toString();
			}

			if(getParams[1].split("\\&")[i].toString().contains("zoneid"))
			{
				getzoneid = getParams[1].split("\\&")[i].toString();
			}

		}
		mraidtracking = AlberenConstants.strMraidtrackingUrl;
		mraidtracking = mraidtracking.replace("bid=000", getbannerid);
		mraidtracking = mraidtracking.replace("zid=0000", getzoneid);
		mraidtracking = mraidtracking.replace("me=open", "event="+action);
		// The position is appended right after "bl=".
		mraidtracking = mraidtracking.replace("bl=", "bl="+pos);
		mraidtracking = mraidtracking.replace("unique=1", "unique="+unique);
		finalMraidTrackingUrl = mraidtracking;
		if (AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))
		{ 
			TrackingProcessor vp= new TrackingProcessor(finalMraidTrackingUrl+"&"+AlberenConstants.replaceParameter,"MraidTracking",pos);
			TrackingPool.getExecutorThread().execute(vp);
		}
	}

	private void muteButtonListener() {
		try {
			unmPort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// flagmute true means sound is on, and a tap mutes. All four buttons share
					// this toggle, so their icons stay in step.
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
	
	private void muteIcon(Drawable bitmap, boolean muteFlag, int i) {
		unmPort.setImageDrawable(bitmap);
		unmPort0.setImageDrawable(bitmap);
		unmLand.setImageDrawable(bitmap);
		unmLand0.setImageDrawable(bitmap);
		flagmute=muteFlag;
		// Volume is on a 0.0-1.0 scale, so 0 is silent and 1 is full.
		mpevent.setVolume(i, i);
	
	}
	
	@SuppressLint("HandlerLeak")
	private void mediaPlayerMonitor() {
		  try {
			  // A null cast stays null, so this check works. If v holds a WebView, the cast throws
			  // instead and the catch below swallows it.
			  if ((VideoView)v != null) {
				  int duration = ((VideoView)v).getDuration();
				if(duration == ((VideoView)v).getCurrentPosition()){
					 int duration1 = ((VideoView)v).getDuration();	
					  int duration2 = ((VideoView)v).getCurrentPosition();					
					  // The remaining time is in whole seconds by integer division, e.g. 30000 -
					  // 12500 = 17500 ms gives 17. A value of 1 is shown as " 1", and 0 leaves the
					  // old text as it is. In this branch duration equals position, so the result
					  // is 0 before sutdownRemaining runs.
					  duration = (duration1-duration2)/1000;
					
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
}
