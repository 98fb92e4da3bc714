package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import alberen.sdk.mraid.CustomView;

/**
 * Shows one ad (banner, video, interstitial or mraid) full screen and reports playback, clicks and
 * errors through the tracking helpers. Much of its state lives in static fields, so values set for
 * one ad stay until something overwrites them.
 */
public class DisplayAds extends Activity implements View.OnClickListener,MediaPlayer.OnErrorListener,
MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener, View.OnTouchListener, AudioManager.OnAudioFocusChangeListener{
	public static String strBFound= "";
	public static String strBId="";
	static String strBPath="";
	public static String strZId;
	static String strBannerType="";
	static String strDownloadUrl="";
	static String strClickURL;
	static boolean isSkipButton=false;
	public static int iKeepingSplashVisibleTimeOut=0;
	static String strVdTURL = "";
	public static double VideoViewedPercentage = 0;

	public static boolean isExpanded = false;

	double dAdDisplayDelay;
	Thread threadSendAudioTraking;
	boolean boolRunningAudio;
	boolean flagmute;
	String strCurrentVideoTrackURL;
	ImageView imgCPort,imgCland;
	Button btnLLand,btnCPort;
	Context mContext;

	int width;
	RelativeLayout.LayoutParams lpLogoBottomL;
	RelativeLayout.LayoutParams lpLogoBottomC;
	RelativeLayout.LayoutParams lpLogoBottomR;
	ImageView logoBL,logoBC,logoBR;
	boolean isNativeAd;

	CustomView mraidView;

	String bannerType,html;
	ViewGroup viewBanner;
	boolean isHtmlJsBanner;
	RelativeLayout relLayout;
	// Zone and ad source of the banner currently shown
	String bannerZoneId;
	String bannerAdFrom;	

	// Interface for sending SMS
	public static boolean sendSms(Context context, String body, String recipient) {

		return sendSms(context, body, Collections.singletonList(recipient));
	}

	@SuppressLint("NewApi")
	public static boolean sendSms(Context context, String body, List<String> recipients) {

		try{
			// Recipients are joined with commas. ["111","222"] gives "sms:111,222".
			String recipientList = TextUtils.join(",", recipients);

			Uri smsUri = Uri.parse("sms:" + recipientList);

			Intent smsIntent = new Intent();
			smsIntent.setData(smsUri);
			smsIntent.putExtra(Intent.EXTRA_TEXT, body);
			// The body and address are also put under the "sms_body" and "address" keys, so apps
			// that read those keys get them too.
			smsIntent.putExtra("sms_body", body);
			smsIntent.putExtra("address", recipientList);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				smsIntent.setAction(Intent.ACTION_SENDTO);

				// We're starting this Intent outside of an Activity context
				smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				String defaultSmsPackageName;
				defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);

				// The default SMS app is pinned only from KitKat up to below Lollipop MR1, and
				// only when one is known.
				if ((defaultSmsPackageName != null) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) )
				{ 
					smsIntent.setPackage(defaultSmsPackageName);
				}
			} else 
			{
				smsIntent.setAction(Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
			}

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
			// Each logo is a fifth of the width wide and a tenth tall. A width of 1080 gives 216 x
			// 108.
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
			// When isSkipButton is set, the buttons are hidden and the images kept; otherwise the
			// images are hidden.
			if(isSkipButton){
				btnLLand.setVisibility(Button.GONE);btnCPort.setVisibility(Button.GONE);
			}else{
				imgCPort.setVisibility(ImageView.GONE);imgCland.setVisibility(ImageView.GONE);
			}
			// A native ad overwrites the shared strLogoPosition with "topcenter" and keeps the
			// previous value in strLogoPositionTempNative. The change stays in effect after this
			// call.
			if(isNativeAd)
			{
				AlberenConstants.strLogoPositionTempNative = AlberenConstants.strLogoPosition;
				AlberenConstants.strLogoPosition = "topcenter";
			}
			// A position matching none of these leaves the logo visibility as it already is.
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
	private void setMuteFromServer() {
		try{
			// A server value of "0" sets flagmute; any other value clears it. A null value throws
			// and is reported.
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
			relLayout = new RelativeLayout(AlberenConstants.appContext);

			// strTheme, when it is "white" or "black", overrides strAjTheme. Any value other than
			// "1" gives the white layout and light theme.
			if(AlberenConstants.strTheme.equalsIgnoreCase("white"))
				AlberenConstants.strAjTheme ="0";
			if(AlberenConstants.strTheme.equalsIgnoreCase("black"))
				AlberenConstants.strAjTheme="1";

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
	private void startAudioDuration() {

		threadSendAudioTraking = new Thread(new Runnable() {
			boolean boolAdSetVisible=false;
			boolean boolImpressionVideoHit=false;
			@Override
			public void run() {
				while(boolRunningAudio == true)
				{
					try{
						// Polls once a second. The loop ends only when boolRunningAudio is false.
						// IllegalStateException from a released player is swallowed, so polling
						// goes on until that flag is cleared.
						Thread.sleep(1000);

						if (AlberenConstants.mp.isPlaying()){
							Double currentPlayed = Double.parseDouble(""+AlberenConstants.mp.getCurrentPosition());

							// getCurrentPosition is in milliseconds, so dAdDisplayDelay is
							// compared in milliseconds too.
							if(!boolAdSetVisible && currentPlayed > dAdDisplayDelay)
							{
								boolAdSetVisible = true;
							}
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
	double RoundTo2Decimals(double val) {
		// Keeps at most two decimals, so 33.3333 becomes 33.33.
		return Double.valueOf(new DecimalFormat("###.##").format(val));
	}
	public void audioTracking() 
	{
		try{
			// Values of five characters or fewer count as no tracking URL. Otherwise each
			// '|'-separated URL is queued as its own tracking task.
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
			if(AlberenConstants.bannerAdType.equalsIgnoreCase("banner"))
			{
				//Initialization Runtime variable
				APC.getInstance().initializingRuntimeVariables();
				this.viewBanner=viewBanner;
				// Zone and source are copied now because the static values can change before the
				// banner timer uses them.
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
			if(relLayout!=null)
			{
				relLayout.removeAllViews();
				relLayout.invalidate();
			}
			DisplayAds.isExpanded = false;
			// A zip banner is shown as mraid unless the found type already says video.
			if(strBannerType.contains(".zip") && !strBFound.contains("video"))
			{
				strBFound = "mraid";
			}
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
				// One particular host package skips the interstitial and goes straight to the next
				// activity.
				if(!Parameter.getInstance().getPackageName(AlberenConstants.appContext).equalsIgnoreCase("com.gaana")){
					displayInterstitial();
				}else{
					launchNextActivity(20);
				}
			}
			else if(strBFound.equalsIgnoreCase(""))
			{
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

		// This mraid block sits outside the try above, so it still runs if that try threw.
		// CustomView.isDisplayBanners lets the mraid view be built only once; a later call sets it
		// to 10 and moves straight to the next activity.
		if(strBFound.equalsIgnoreCase("mraid"))
		{

			if(CustomView.isDisplayBanners!=1)
			{
				CustomView.isDisplayBanners=1;
				if(strBId.length()>1)
					Database.getInstance().updateBannerCounter(strBId);
				// strBPath is expected to end with a path separator, because "mraid/index.html" is
				// appended with none. It is changed in place, so a second pass would append it
				// again.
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
			if(strBPath.equals("") && strBPath.equalsIgnoreCase("file://"))
			{
				if(BannerDetail.getInstance().getBannerPreFetch().equalsIgnoreCase("false") && !BannerDetail.getInstance().getDownloadUrl().equalsIgnoreCase(""))
				{
					String strTempPath = MacroHandling.MacroReplacing(BannerDetail.getInstance().getDownloadUrl(),"url");
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter);
					if(!strBPath.contains("file://"))
					{
						strBPath = "file://" + strBPath; 
					}
					html = String.format("<html><head><script></script></head><body style=\"text-align: center; padding: 0px; margin:0px; vertical-align: center;\"><img src = \"%s\" /></body></html>", TextUtils.htmlEncode(strTempPath));
					interstitialMethod(false);
				}
			}
			else
			{
				AlberenConstants.changeDisplayCounter = true;
				if(strBPath.contains("htmlPath"))
				{
					// HTML banners stay up 5000 ms longer than strAdToCloseAfter. A non-numeric
					// value throws, and the outer catch ends the method.
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter) + 5000;

					try
					{
						// The part after "file://htmlPath-" is either Base64-encoded html or a URL
						String arrSplitedString[] =strBPath.split("file://htmlPath-");
						// If the marker is missing, index 1 throws and the catch below reports it.
						String strEncodedValue = arrSplitedString[1];
						
						// A value with no URI scheme is taken as Base64 html and shown directly.
						// Anything with a scheme is treated as a URL and loaded in the background.
						if(Uri.parse(strEncodedValue).getScheme()==null)
						{
							byte[] decodedData = Base64.decode(strEncodedValue,Base64.DEFAULT);
							html = new String(decodedData);
							interstitialMethod(false);
							// Only ads from source "2" send the mediation hit.
							if(AlberenConstants.adFrom.equalsIgnoreCase("2"))
							{
								String strURL = AlberenConstants.AjMediationHitUrl + "&en=" +AlberenConstants.adHostName + "&zid=" + AlberenConstants.strDisplayVideoZoineId; 
								TrackingProcessor logTracking = new TrackingProcessor(strURL,"","");
								TrackingPool.getExecutorThread().execute(logTracking);
							}
						}
						else
						{
							html = MacroHandling.MacroReplacing(strEncodedValue,"url");
							new bannerAsync().execute(html);
						}

						isHtmlJsBanner = true;
						strClickURL="";

					}catch(Exception e)
					{
						DebugTrack.SendExceptionReport(e.toString(), "displayInterstitial", strDownloadUrl, AlberenConstants.strPublisherId, strZId, "", "DisplayAds", 1961);
					}
				}
				else
				{
					iKeepingSplashVisibleTimeOut =Integer.parseInt(AlberenConstants.strAdToCloseAfter);
					if(!strBPath.contains("file://"))
					{
						strBPath = "file://" + strBPath;
					}
					// The local path goes into an img tag. It is html-encoded so characters in the
					// path cannot break the markup.
					html = String.format("<html><head><script></script></head><body style=\"text-align: center; padding: 0px; margin:0px; vertical-align: center;\"><img src = \"%s\" /></body></html>", TextUtils.htmlEncode(strBPath));
					interstitialMethod(false);
				}
			}
		}catch(Exception e)
		{
		}
	}



}
