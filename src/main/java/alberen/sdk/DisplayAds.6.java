package alberen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.util.Timer;

import alberen.sdk.mraid.CustomView;

/**
 * This activity shows one ad as a video, web or text view, with separate close controls for
 * portrait and landscape. It also serves as the listener for its media player and audio focus.
 */
public class DisplayAds extends Activity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener,
		MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {
	static String strDownloadUrl = "";
	View v;
	Context mContext;
	static boolean isSkipButton = false;
	public static String strLogURL = "";
	public static String strZId;
	static String strSLogURL;
	public static int iKeepingSplashVisibleTimeOut = 0;
	public static double VideoViewedPercentage = 0;
	static boolean boolLookingForSplash = false;
	public static String strLocBanner = "";
	int width;
	/**
	 * These are defaults only; onCreate overwrites them with the display size.
	 */
	public static int widthstatic = 320;
	public static int heightstatic = 480;
	int videoHight;
	public static boolean onBackPress = false;
	Timer timerKeepingSplashVisible;
	ImageView imgCPort, imgCland;
	Button btnCPort, btnLLand;
	RelativeLayout fRLTopPort, fRLBottom, fRLTopLand, fRLBottomLand;
	RelativeLayout.LayoutParams lpLogoTopL, lpLogoTopC, lpLogoTopR, xBtnLand;
	boolean isNxtActivityLanch = true;
	boolean click = false;
	MediaPlayer mpevent;
	Display mDisplay;
	CustomView mraidView;
	int iTimeOut;
	boolean boolPrepared;
	boolean boolSkipButtonClicked;
	boolean boolVideoRunCompleted;
	boolean boolMediaErrorHandledForSplashStart;
	boolean boolMediaErrorHandledForSplashEnd;
	boolean boolRunning;
	boolean boolMovedToNextActivity;
	boolean flagmute;
	String twentyfive;
	String fifty;
	String seventyfive;
	String hundred;
	boolean isNativeAd;
	int orientation;
	boolean playFromPrePost;
	private String uniqueNumber;
	String bannerType;

	int videoCurrentPostion = 0;

	ProgressDialog m_progressBar;

	/*
	 * click event of skip button that comes after every ad
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view == imgCPort || view == btnCPort) {
				AlberenAdSDK.OnVideoChecked("adcl");
				sutdownRemaining();
				if (isNativeAd) {
					AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
					AlberenConstants.strLogoPositionTempNative = "";
					initCBanner();
					customLayout.removeAllViews();
				} else {
					// In this portrait path, a null v also takes the splash-timer path. The
					// landscape path below requires a WebView or TextView.
					if (v instanceof WebView
							|| v instanceof TextView
							|| v == null) {
						if ((timerKeepingSplashVisible != null)
								&& (iTimeOut < iKeepingSplashVisibleTimeOut)) {
							// This pushes iTimeOut past the limit, so the check iTimeOut <
							// iKeepingSplashVisibleTimeOut fails from now on. A skip therefore
							// counts only once, and only while the splash timer is still running.
							iTimeOut = iKeepingSplashVisibleTimeOut + 100;
							boolSkipButtonClicked = true;
						}
					} else if (v instanceof VideoView
							&& !boolVideoRunCompleted) {
						boolSkipButtonClicked = true;
					}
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
			// The WebView is paused and v cleared after any click, so later instanceof checks on v
			// no longer see it.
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
			// Completion counts as 100% viewed before tracking is sent.
			VideoViewedPercentage = 100.0;
			sendVastTracking(VideoViewedPercentage);
			boolRunning = false;
			boolVideoRunCompleted = true;
			sutdownRemaining();
			// A skip has already launched the next activity, so completion launches it only when
			// no skip happened.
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

	boolean Skipvalue;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			mDisplay = getWindowManager().getDefaultDisplay();
			if (!isNativeAd) {
				// This runs 200 ms later on the main looper. The Thread is used only as a Runnable
				// and is never started.
				new Handler().postDelayed(new Thread() {
					@Override
					public void run() {
						try {
							if (!isNativeAd) {
								// Portrait compares widths and landscape compares heights. If v is
								// not a VideoView, the cast throws, the catch below takes it, and
								// the margins stay unchanged.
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

							// The gap must exceed three twentieths of width, using integer
							// division. For example, width 330 gives 330 / 20 = 16, and 16 * 3 =
							// 48 px.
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
									// With a bottom logo, the landscape close button drops by
									// width / 17, which is 42 px for width 720.
									xBtnLand.setMargins(0, width / 17, 10, 0);
								}
							} else {
								// With less room, the logos and close button shift down. For width
								// 720, the logos get 720 / 40 = 18 px and the button gets 720 / 32
								// = 22 px.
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

			// FORCE_NOT_FULLSCREEN is cleared before FULLSCREEN is set, so the two flags are never
			// on together. Portrait does the reverse.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// Close controls are toggled only when Skipvalue is set. onResume clears
				// Skipvalue.
				if (Skipvalue) {
					// isSkipButton chooses the button style of close control over the image style.
					// The "banner" type hides both orientations.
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
			// A native non-video ad without a cross button hides every close control. This
			// overrides the visibility set above.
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
			if (mHandler != null)
				mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "onConfigurationChanged()", "", "", "", "",
					"DisplayAds", 0);
		}
	}
	int hight;
	ViewGroup customLayout;
	boolean backPress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// isNativeAd still has its default false here, so only the length test decides. A
			// saved position of two characters or fewer is ignored.
			if (!isNativeAd
					&& AlberenConstants.strLogoPositionTempNative.length() > 2) {
				AlberenConstants.strLogoPosition = AlberenConstants.strLogoPositionTempNative;
				AlberenConstants.strLogoPositionTempNative = "";

			}

			mContext = this;
			mContext = AlberenConstants.appContext;
			orientation = getResources().getConfiguration().orientation;

			// requestWindowFeature must come before any content is added, so it precedes
			// createView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			isNativeAd = false;
			Display mDisplay = getWindowManager().getDefaultDisplay();
			widthstatic = mDisplay.getWidth();
			heightstatic = mDisplay.getHeight();
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				twentyfive = extras.getString("25");
				fifty = extras.getString("50");
				seventyfive = extras.getString("75");
				hundred = extras.getString("100");
			}
			AlberenConstants.isCacheTimerRunning = true;

			AlberenConstants.appContext = getApplicationContext();
			try {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				// A positive result is followed by reading the BannerDetail singleton. Zero or
				// less means no banner, and a view is still created.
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

	Handler mHandler;

	@Override
	@SuppressLint("HandlerLeak")
	public void onDestroy() {
		super.onDestroy();
		try {

			AlberenConstants.isCacheTimerRunning = false;

			if (timerKeepingSplashVisible != null) {
				// As with a skip, iTimeOut is moved past the limit before the timer is cancelled,
				// so any remaining comparison reads the splash as expired.
				iTimeOut = iKeepingSplashVisibleTimeOut + 10;
				timerKeepingSplashVisible.cancel();
				timerKeepingSplashVisible.purge();
				timerKeepingSplashVisible = null;
			}

			// The started state and the database are reset only when this activity did not hand
			// off to a next one.
			if (!boolMovedToNextActivity) {
				boolMovedToNextActivity = false;
				AlberenConstants.boolStarted = false;
				Database.closeDB();
				boolLookingForSplash = false;

			}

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

			if (!boolMediaErrorHandledForSplashStart) {
				boolReturnValue = true;
				boolMediaErrorHandledForSplashStart = true;
				launchNextActivity(11);
				AlberenConstants.isCacheTimerRunning = false;
				finish();
			}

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

		// Returning true tells MediaPlayer the error was handled, so it does not call
		// onCompletion. The two flags make this true only for the first error. After that the
		// method returns false, and the player goes on to call onCompletion.
		return boolReturnValue;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// When isVideoResume is set, the ad is only paused and kept. Otherwise the ad is
			// closed and the next activity may be launched.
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
					// On pause, the next activity is launched only if neither a back press nor a
					// click has handled it already.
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
				if (v instanceof WebView) {
					((WebView) v).onPause();
					v = null;
				}
			} else {
				if(v instanceof VideoView){
					((VideoView) v).pause();
					// The position is saved so that onStart can seekTo it when the view is
					// resumed.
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
			if (!flagmute) {
				muteIcon(LogoDrawable.Mute.decodeImage(mContext), false, 0);
			} else {
				muteIcon(LogoDrawable.UnMute.decodeImage(mContext), true, 1);
			}
			boolPrepared = true;
			// Both iTimeOut and strLogURL take fresh values once the media is prepared.
			iTimeOut = 0;
			strLogURL = strSLogURL;
			try {
				if (isSkipButton) {
					// The close controls stay hidden from prepare until Delay_tvSkip is called
					// below.
					btnLLand.setVisibility(View.GONE);
					btnCPort.setVisibility(View.GONE);
				} else {
					imgCPort.setVisibility(View.GONE);
					imgCland.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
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
			// The static onBackPress flag keeps the video from restarting on resume.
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
		// super.onResume is always reached, because every exception above is caught first.
		super.onResume();
	}

	@Override
	public void onStart() {
		try {
			if (!isNativeAd) {
				super.onStart();
			}

			if (m_progressBar != null)
				m_progressBar.dismiss();
			boolRunning = true;
			int _ZoneId = 0;
			String strType = "";
			// The adfromIsReady flag is consumed once. It is cleared before moving on, so the next
			// start takes the normal path.
			if (AlberenConstants.adfromIsReady) {
				AlberenConstants.adfromIsReady = false;
				launchNextActivity(2);
			} else {
				AlberenConstants.strDisplayVideoZoineId = AlberenConstants.strStartZoneId;
				if (!isNativeAd) {
					// For a non-native ad, SessionManager decides whether to show; a native ad is
					// always shown.
					AlberenConstants.adShow = SessionManager
							.checktoAdShow();

				} else {
					AlberenConstants.adShow = true;
				}
				_ZoneId = Database.getInstance().getBannerDetail(
						AlberenConstants.bannerAdType.trim(),
						AlberenConstants.strDisplayVideoZoineId,
						AlberenConstants.adFrom);
				if (_ZoneId > 0) {
					strType = BannerDetail.getInstance().getBannerType();
				}
				// strType stays "" when no banner was found, so that case takes the non-audio
				// path.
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
							// Returning here skips sendOppurtunityStatus and fetchBanner, so a
							// resumed view reports no new opportunity.
							return;
						}
						sendOppurtunityStatus(strLocBanner,
								AlberenConstants.strPublisherId,
								AlberenConstants.strDisplayVideoZoineId);

						// A banner is fetched only when showing is allowed and a banner exists.
						// Otherwise the flow moves straight on.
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
}
