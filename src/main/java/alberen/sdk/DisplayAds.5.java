package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import alberen.sdk.mraid.CustomView;

/**
 * Activity that plays a video ad, either full screen or inside a host layout for native ads. Most
 * of its inputs arrive through the static fields below and through AlberenConstants, so they
 * must be set before the activity starts.
 */
public class DisplayAds extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener,
		AudioManager.OnAudioFocusChangeListener {

	public static String strZId;
	public static String strBFound = "";
	static String strBPath = "";
	static String strDownloadUrl = "";
	public static String strLogURL = "";
	public static int iSetTimeOut = 0;
	public static double VideoViewedPercentage = 0;
	public static boolean boolOrientationLandscape = false;
	public static String strLocBanner = "";
	public static boolean onBackPress = false;

	Context mContext;
	View v;
	CustomView mraidView;
	boolean isNxtActivityLanch = true;
	boolean boolAddedOrientation;
	boolean boolMovedToNextActivity;
	boolean isNativeAd;
	boolean backPress;
	int orientation;
	int videowidth;
	int width;
	RelativeLayout relLayout, fRLTopLand, fRLBottomLand, fRLTopPort, fRLBottom;
	ImageView unmPort, unmLand, unmPort0, unmLand0;

	TextView timeremainingBottom, timeremainingBottomLandscape, timeremainingTop, timeremainingTopL;
	ViewGroup customLayout;

	@SuppressLint("NewApi")
	public void displayVideo() {
		TrackingProcessor mTrackingProcessor;
		try {
			// Source "2" sends the mediation hit on the tracking pool, so the UI thread does not
			// wait for the network.
			if (AlberenConstants.adFrom.equalsIgnoreCase("2")) {
				mTrackingProcessor = new TrackingProcessor(AlberenConstants.AjMediationHitUrl
						+ "&en=" + AlberenConstants.adHostName
						+ "&zid=" + AlberenConstants.strDisplayVideoZoineId, "", "");
				TrackingPool.getExecutorThread().execute(mTrackingProcessor);
			}
			AlberenConstants.strAdtypeIdforCallBack = "video";
			AlberenConstants.changeDisplayCounter = true;
			// VideoView needs a URI, so the scheme is added once. The contains check keeps a path
			// that already has it from getting a double prefix.
			if (!strBPath.contains("file://"))
				strBPath = "file://" + strBPath;
			v = new VideoView(mContext);
			if (boolOrientationLandscape) {
				// The landscape request and the fullscreen flag are applied only once for each
				// instance of this activity.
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
			// A failure in showVideo is reported, but the overlay views are still built.
			try {
				showVideo();
			} catch (Exception e) {
				DebugTrack.SendExceptionReport("" + e.toString(), "displayVideo", strDownloadUrl,
						AlberenConstants.strPublisherId, strZId, "", "DisplayAds", 1455);
			}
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

			fRLTopLand = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams llParams0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			llParams0.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			// Margins scale with the screen width. For width 1080 that is 63 px at the top and 43
			// px at the right.
			llParams0.setMargins(0, width / 17, width / 25, 5);
			fRLTopLand.setLayoutParams(llParams0);

			// The timer badge and the mute icon are squares of width / 20, so 54 px for width
			// 1080.
			RelativeLayout.LayoutParams rlpLeftLand = new RelativeLayout.LayoutParams(width / 20, width / 20);

			if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")) {
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlpLeftLand.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlpLeftLand.setMargins(0, 0, 0, 0);
			}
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

			fRLTopPort = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams fRlpport0 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			fRlpport0.addRule(RelativeLayout.ALIGN_TOP, v.getId());
			fRlpport0.setMargins(0, width / 30, width / 25, 5);

			try {
				// The offsets are applied only on API 16 and above. On older devices the panel
				// stays at its laid-out position.
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					// Lifts the portrait top row 60 px above its laid-out top.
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

			RelativeLayout.LayoutParams llpMainBottomPort = new RelativeLayout.LayoutParams(width / 20, width / 20);
			// Native ads size the icon from the video width instead. For videowidth 600, that
			// gives 40 px.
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

			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(width / 20, width / 20);
			// loc matches the icon size. The timer's left margin of loc + 20 places it just right
			// of the mute icon, for example 54 + 20 = 74 for width 1080.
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

			fRLBottomLand = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams fRlp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			fRlp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			fRlp3.setMargins(5, width / 42, 5, 10);

			fRLBottomLand.setLayoutParams(fRlp3);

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
			// Same spacing as the portrait footer: icon width plus 20 px.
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

			// Only full-screen ads read the orientation from the resources. Native ads keep
			// whatever value the orientation field already holds.
			if (!isNativeAd) {
				Configuration configuration = getResources().getConfiguration();
				orientation = configuration.orientation;
			}

			// Portrait shows only the first panel. Landscape picks a panel by logo position. A
			// position outside these lists leaves every panel's visibility as it was.
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				footerLayoutVisivilty(View.VISIBLE, View.GONE, View.GONE, View.GONE);
			else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("topleft")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("topright")) {
				footerLayoutVisivilty(View.GONE, View.VISIBLE, View.GONE, View.GONE);
				// With a top logo position, the landscape top row is hidden as well.
				fRLTopLand.setVisibility(View.GONE);
			} else if (AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomleft")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomcenter")
					|| AlberenConstants.strLogoPosition.equalsIgnoreCase("bottomright")) {
				footerLayoutVisivilty(View.GONE, View.GONE, View.GONE, View.VISIBLE);

			}
			// Native ads render into the host's customLayout, which is cleared first so earlier ad
			// views don't stack up.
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
			// Runs only after all mute icons and timer views above exist and are attached.
			muteButtonListener();
			setMuteFromServer();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "displayVideo()", "", "", "", "", "DisplayAds", 0);
		}
	}

	/**
	 * Display runs only if loading the banner info did not throw, because both calls share one
	 * try.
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
	 * The MRAID view is emptied before finish. Any exception here is swallowed, so finishing never
	 * reports an error.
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
	 * The context must be an Activity, or the cast throws. Equal width and height map to
	 * ORIENTATION_SQUARE. The result is also stored in the orientation field. If the cast throws,
	 * the method returns the field's previous value.
	 */
	public int getScreenOrientation(Context context) {
		try {
			Display getOrient = ((Activity) context).getWindowManager().getDefaultDisplay();
			orientation = 0;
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

	public void hitImpressionForVideo() {
		try {
			sendMultipleImpressionForVideo(strLogURL);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "hitImpressionForVideo()", "", "", "", "",
					"DisplayAds", 0);
		}

	}

	/**
	 * Resets the interstitial flags and records device details before reading the zone settings.
	 * The zone flags are checked only after the initialisation calls, so they see the values those
	 * calls leave.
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

			// When both start and end zones are active, control passes straight to the next
			// activity and this one closes.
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
	 * An empty strFirstActivityPath skips the launch and only finishes. "post" closes the activity
	 * held in mContext. Full-screen ads start the host activity. Native ads restore the logo
	 * position saved for native and clear the host layout.
	 */
	public void launchNextActivity(int iNxtActLch) {
		try {
			try {
				// The NoClassDefFoundError catch lets this method go on when CustomView is not
				// available at runtime.
				CustomView.isDisplayBanners = 10;
			} catch (java.lang.NoClassDefFoundError e) {
			}

			isNxtActivityLanch = false;
			// Banner and brightness work is posted to the UI thread, so this method can be called
			// from any thread.
			runOnUiThread(new Runnable() {
				public void run() {
					initCBanner();
					SessionManager.brightnessMethod();
				}
			});
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1"))
				AlberenConstants.strMidInterstitial = "0";
			if (AlberenConstants.strFirstActivityPath.length() == 0) {
				finish();
			} else {

				try {
					// A "pre" placement clears isPostCalled before the host activity starts.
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
					if (strLocBanner.equalsIgnoreCase("post")) {
						((Activity) mContext).finish();
					} else if (!isNativeAd) {
						Intent intent = new Intent();
						intent.setClassName(mContext, AlberenConstants.strFirstActivityPath);
						startActivity(intent);
						boolMovedToNextActivity = true;
						// The activity also finishes here when any zone status is "0".
						if (AlberenConstants.strZoneActiveStatus.contains("0")) {
							finish();
						}
					} else {
						// The saved native logo position is moved back and the temporary copy is
						// emptied.
						AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
						AlberenConstants.strLogoPositionTempNative = "";
						customLayout.removeAllViews();
					}

				} catch (Exception e) {
					DebugTrack.SendExceptionReport(e.toString(), "launchNextActivity()", "", "", "", "",
							"DisplayAds", 0);
				}
			}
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
				// Audio ads keep playing on a permanent focus loss; only other ad types are
				// stopped.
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
			// The static flag lets other classes see that the ad was closed with back. backPress
			// keeps the same fact for this instance only.
			onBackPress = true;
			backPress = true;
			sutdownRemaining();
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")) {
				AlberenAdSDK.OnVideoChecked("adcl");
			}
			if (VideoViewedPercentage > 0) {
				// Rounds the viewed share down to a whole quartile before tracking. For example,
				// 63.7 / 25 = 2.548, the int cast gives 2, and 50 is sent. Any value under 25
				// sends 0.
				sendVastTracking((double) ((int) (VideoViewedPercentage / 25) * 25));
			}

			// A middle interstitial reopens the host screen named by strFirstActivityPath. The
			// flag goes back to "0" first so a second back press does not start the host again.
			if (AlberenConstants.strMidInterstitial.equalsIgnoreCase("1")
					&& AlberenConstants.strFirstActivityPath.length() > 5) {// middle interstitial
				AlberenConstants.strMidInterstitial = "0";
				// The flag is cleared here because the host screen is reopened, not left.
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
		super.onBackPressed();
	}
}
