/*
 * Loads and shows rewarded video through the Tellalin SDK for the Evsalin ad layer. loadAd checks
 * that the SDK is present, picks a path by ad type, and for type 2 configures the SDK, registers a
 * delegate, then either initialises the SDK or caches an ad directly. Delegate callbacks and a
 * timeout timer race to report a single ready or failed result, guarded by isActive and stopTimer.
 * showinterstitial later plays the cached ad, and the delegate reports impression, completion and
 * reward while it runs.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;
import com.app.pokktsdk.AdConfig;
import com.app.pokktsdk.TellalinConfig;
import com.app.pokktsdk.TellalinManager;
import com.app.pokktsdk.TellalinState;
import com.app.pokktsdk.delegates.AdCampaignDelegate;
import com.app.pokktsdk.enums.PokktIntegrationType;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Adapter for the Tellalin SDK. Banners always fail with code 4, and interstitials are loaded as
 * rewarded video. The isActive flag makes sure only one ready or failed result is reported per
 * load.
 */
public class CustomAdapterpokktvi extends CustomAdapterImpl {
	final static String ACTION = "tellalin_receiver";

	/**
	 * Copied from the base class in loadAd. Most delegate callbacks report nothing while it is
	 * null, so events that arrive before loadAd sets it are ignored.
	 */
	private Context mContext = null;
	TellalinConfig tellalinConfig = null;
	/**
	 * This is static, so it is shared by all instances. Once any instance has seen a successful
	 * init, later loads skip initTellalin.
	 */
	public static boolean isTellalinSDKReady = false;
	Timer timeout_timer = null;
	AdConfig tellalinAdConfig = null;
	/**
	 * Timeout in seconds. It keeps the default of 20 unless the ad supplies a positive tpTimeout.
	 */
	private int iAdTimeout = 20;
	/**
	 * Starts true. The first delegate callback or timer run that clears it is the only one that
	 * reports ready or failed; later ones find it false and stay silent.
	 */
	private boolean isActive = true;

	public CustomAdapterpokktvi(Context context) {
		super(context);
	}

	@Override
	public void loadAd(Handler handler, EvsalinView view, EvsalinAd ad,
			String server) {
		super.loadAd(handler, view, ad, server);
		try {
			// Reflection probe: if the Tellalin SDK is not on the classpath, the adapter reports
			// itself unsupported and fails with code 3.
			Class.forName("com.app.pokktsdk.TellalinManager");
		} catch (ClassNotFoundException e) {
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		super.setSupported(true);
		mContext = super.mContext;

		// A zero or negative tpTimeout leaves the default in place, so a value of 0 still gives 20
		// seconds.
		if (ad.getTpTimeout() > 0) {
			iAdTimeout = ad.getTpTimeout();
		}
		if (ad.getAdType() == 1) {// Banner
			loadBanner(super.mContext, ad);
		} else if (ad.getAdType() == 2) {// Interstitial
			loadInterstitial(super.mContext, ad);
		} else {
			isActive = false;
			adEventLoadFailed(4);
		}

	}

	private void loadBanner(Context context, EvsalinAd ad) {
		isActive = false;
		adEventLoadFailed(4);
	}

	private void loadInterstitial(final Context context, final EvsalinAd ad) {
		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Pokktvi incentive Event LoadInter");
			tellalinConfig = new TellalinConfig();
			tellalinAdConfig = new AdConfig("", true);
			// The key order is fixed: index 0 is read as the security key and index 1 as the
			// application id.
			tellalinConfig.setSecurityKey(ad.getAdapterKey(0));
			tellalinConfig.setApplicationId(ad.getAdapterKey(1));
			tellalinConfig
					.setIntegrationType(PokktIntegrationType.INTEGRATION_TYPE_ALL);
			tellalinAdConfig.setShouldAllowSkip(false);
			tellalinAdConfig.setBackButtonDisabled(true);
			tellalinAdConfig.setIsRewarded(true);
			tellalinConfig.setThirdPartyUserId("123456");

			// The delegate is registered before initTellalin so the initialisation callback has a
			// receiver.
			TellalinManager.setAdDelegate(new AdCampaignDelegate() {

				@Override
				public void onTellalinInitialised(boolean isInitialised) {
					// A successful init does not report ready by itself. It only starts caching,
					// and the caching or availability callbacks, or the timer, deliver the result.
					if (isInitialised) {
						isTellalinSDKReady = isInitialised;
						TellalinManager.cacheAd(context, tellalinAdConfig);
					} else if (isActive) {
						isActive = false;
						stopTimer();
						adEventLoadFailed(1);
					}
				}

				@Override
				public void onAdDisplayed(AdConfig adConfig) {
					try {
						if (mContext != null) {
							EvsalinUtil.logMessage(null, Log.DEBUG,
									"Evsalin Pokktvi AdEvent Impression");
							adEventImpression();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdCompleted(AdConfig adConfig) {
				}

				@Override
				public void onAdSkipped(AdConfig adConfig) {
				}

				@Override
				public void onAdClosed(AdConfig adConfig, boolean isSuccess) {
					if (mContext != null) {
						EvsalinUtil.logMessage(null, Log.DEBUG,
								"Evsalin Pokktvi AdEvent Completed");
						adEventCompleted();
					}
				}

				@Override
				public void onAdGratified(AdConfig adConfig,
						float pointsEarned) {
					try {

						// Rewards are reported only for a positive amount. Zero or negative
						// amounts produce no reward event.
						if ((mContext != null) && (pointsEarned > 0)) {
							int points = 0;
							try {
								EvsalinUtil
										.logMessage(
												null,
												Log.DEBUG,
												"Evsalin Pokktvi Event points earned response  :: "
														+ pointsEarned);
								// The cast truncates toward zero, so 7.9 gives 7 points. A value
								// such as 0.5 passes the positive check above but is reported as 0
								// points.
								points = (int) pointsEarned;
							} catch (Exception e) {
								EvsalinUtil.logMessage(
										null,
										Log.DEBUG,
										"Evsalin Pokktvi Event points earned ::: "
												+ e);
								e.printStackTrace();
							}

							// Both branches set percentVideoWatched to 100 before reporting, so
							// anything reading it after the reward sees a fully watched video.
							if (!"".equalsIgnoreCase(String.valueOf(pointsEarned))) {
								EvsalinView.percentVideoWatched = 100;
								adEventRewardSuccess(new EvsalinReward(
										"Tellalin Points", points, true,
										"Tellalin Reward Success"));

							} else {
								EvsalinView.percentVideoWatched = 100;
								adEventRewardSuccess(new EvsalinReward(
										"Tellalin Points", points, true,
										"Tellalin Reward Success"));
							}

							EvsalinUtil
									.logMessage(null, Log.DEBUG,
											"Evsalin Pokktvi Event points earned :: "
													+ points);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdCachingFailed(AdConfig adConfig, String message) {
					if (mContext != null) {
						if (isActive) {
							EvsalinUtil.logMessage(null, Log.DEBUG,
									"Evsalin Pokktvi AdLoadFailed " + message);

							isActive = false;
							stopTimer();
							adEventLoadFailed(1);
						}
					}
				}

				@Override
				public void onAdAvailabilityStatus(AdConfig adConfig,
						boolean isAdAvailable) {
					if (!isAdAvailable) {
						if (isActive) {
							isActive = false;
							stopTimer();
							adEventLoadFailed(1);
							EvsalinUtil
									.logMessage(
											null,
											Log.DEBUG,
											"Evsalin Pokktvi onAdAvailabilityStatus :: "
													+ isAdAvailable);
						}
					}
				}

				@Override
				public void onAdCachingCompleted(AdConfig adConfig,
						float threshold) {
					if (mContext != null) {
						if (isActive) {
							EvsalinUtil.logMessage(null, Log.DEBUG,
									"Evsalin Pokktvi Ad Ready");

							isActive = false;
							stopTimer();
							adEventReady(null);
						}
					}
				}
			});

			// The static flag decides the path. The first load runs initTellalin, and caching then
			// happens in onTellalinInitialised. Later loads cache at once through the already
			// registered delegate.
			if (!isTellalinSDKReady) {
				TellalinManager.initTellalin(context, tellalinConfig);
			} else {
				TellalinManager.cacheAd(context, tellalinAdConfig);
			}

			// Time out Implementation
			timeout_timer = new Timer();
			// Converts seconds to milliseconds, so a tpTimeout of 15 gives 15000 and the default
			// gives 20000.
			int time_out = iAdTimeout * 1000;

			// Scheduled with both a delay and a period. The first run comes after time_out and
			// clears isActive, and stopTimer cancels any further runs.
			timeout_timer.schedule(new TimerTask() {

				@Override
				public void run() {
					try {
						if (isActive) {
							isActive = false;
							stopTimer();

							// A timeout can still end in success. If the SDK is initialised and
							// reports the ad as available, ready is sent; otherwise the load fails
							// with code 2.
							if (isTellalinSDKReady) {
								if (TellalinState.isAdAvailable(tellalinAdConfig)) {
									adEventReady(null);
									EvsalinUtil.logMessage(null, Log.DEBUG,
											"Evsalin Pokktvi Timer Ad ready ");
								} else {
									adEventLoadFailed(2);
								}

							} else {
								adEventLoadFailed(2);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// This is reached after isActive may already have been cleared, so code 3
						// is reported even though another result may already have been sent.
						adEventLoadFailed(3);
					}
				}
			}, time_out, time_out);

		} catch (Exception e) {
			e.printStackTrace();
			adEventLoadFailed(3);
		}
	}

	/**
	 * Called on every path that reports a result so the timer cannot report a second time. Any
	 * exception from cancel or purge is printed rather than rethrown.
	 */
	private void stopTimer() {

		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Pokktvi Stop Timer");
			timeout_timer.cancel();
			timeout_timer.purge();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAdmDestroy() {
		super.onAdmDestroy();
	}

	@Override
	public void onAdmPause() {
		super.onAdmPause();
	}

	@Override
	public void onAdmResume() {
		super.onAdmResume();
	}

	@Override
	public boolean showinterstitial() {

		try {
			EvsalinUtil.logMessage(null, Log.DEBUG,
					"Evsalin Pokktvi incentive Event ShowInter");
			// Reset to 0 so that only a reward from this showing sets it back to 100.
			EvsalinView.percentVideoWatched = 0;
			if ((getAd().getAdType() == 2) && (tellalinConfig != null) && mContext != null) {
				tellalinAdConfig.setIsRewarded(true);
				TellalinManager.showAd(mContext, tellalinAdConfig);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			adEventLoadFailed(3);
		}
		return false;
	}
}
