package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinWallet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One ad place of the SDK: a banner (ad type 1), an interstitial or incentivised video (2) or a
 * native ad (3) for one app id. A fetch asks the ad server which networks serve the app id and
 * type, then tries them in the order given, each through the adapter named after it, until one
 * is ready: a banner shows inside this view, an interstitial waits for showInterstitial(), a
 * native ad comes with the answer. Outcomes go to the EvsalinViewCallback on the main thread.
 */
public class EvsalinView extends FrameLayout {

	/** The SDK's ad server: GET ?appid=&adtype=&parid=&uid=&dim= answers {"ads":[entries]}. */
	public static String sAdServerUrl = "http://ads.evsalin.example/getad";
	/** How much of the last incentivised video was watched, in percent. */
	public static int percentVideoWatched = 0;
	private static final String TAG = "EvsalinView";
	private static final String ADAPTERS = "com.evsalin.sdk.lib.and.adapters.CustomAdapter";
	private static String sParID = "";

	/** True from an interstitial's ready report until it is shown or closed. */
	public boolean interstitialReady = false;

	private final Activity mActivity;
	private final String mAppID;
	private final int mAdType;
	private final EvsalinViewCallback mCallback;
	private final EvsalinWallet mWallet;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private int mAdDelay = 0;
	private int mBannerDimension = 0;
	private boolean mFetchingEnabled = true;
	private boolean mFetchSkipped = false;
	private boolean mDestroyed = false;
	private int mFetches = 0;
	private List<EvsalinAd> mAds = new ArrayList<EvsalinAd>();
	private int mNextAd = 0;
	private EvsalinAdapter mAdapter;
	private EvsalinNativeAd mNativeAd;

	private final Runnable mFetch = new Runnable() {
		public void run() {
			if (mDestroyed)
				return;
			if (!mFetchingEnabled) {
				mFetchSkipped = true;
				return;
			}
			final int fetch = ++mFetches;
			new Thread(new Runnable() {
				public void run() {
					fetch(fetch);
				}
			}).start();
		}
	};

	public EvsalinView(Activity activity, String appId, int adType, EvsalinViewCallback callback) {
		this(activity, appId, adType, callback, null);
	}

	public EvsalinView(Activity activity, String appId, int adType, EvsalinViewCallback callback,
			EvsalinOffersCallback offersCallback) {
		super(activity);
		mActivity = activity;
		mAppID = appId;
		mAdType = adType;
		mCallback = callback;
		mWallet = new EvsalinWallet(this, offersCallback);
	}

	/** The publisher's partner id, sent with every fetch. */
	public static void vSetParID(String parID) {
		sParID = parID;
	}

	public String getAppID() {
		return mAppID;
	}

	public int getAdType() {
		return mAdType;
	}

	/** Seconds between startfetch() and the fetch. */
	public void setAdDelay(int seconds) {
		mAdDelay = seconds;
	}

	/** The banner size the host asks for, sent with every fetch. */
	public void setBannerDimension(int dimension) {
		mBannerDimension = dimension;
	}

	/** While off, a fetch that comes due is held back; turning it on again runs it. */
	public void setFetchingAdsEnabled(boolean enabled) {
		mFetchingEnabled = enabled;
		if (enabled && mFetchSkipped)
			startfetch();
	}

	/** Turns fetching on and fetches after the ad delay, in place of any fetch still waiting. */
	public void startfetch() {
		mFetchingEnabled = true;
		mFetchSkipped = false;
		mMain.removeCallbacks(mFetch);
		mMain.postDelayed(mFetch, mAdDelay * 1000L);
	}

	private void fetch(final int fetch) {
		try {
			NetworkInfo network = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (network == null || !network.isConnected()) {
				report(fetch, new Runnable() {
					public void run() {
						mCallback.onAdmErrorNoNetwork(EvsalinView.this);
					}
				});
				return;
			}
			URL url = new URL(sAdServerUrl + "?appid=" + URLEncoder.encode(mAppID, "UTF-8") + "&adtype=" + mAdType
					+ "&parid=" + URLEncoder.encode(sParID, "UTF-8") + "&uid=" + URLEncoder.encode(getUniqId(), "UTF-8")
					+ "&dim=" + mBannerDimension);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", EvsalinUtil.getUA());
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			final int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				final String message = connection.getResponseMessage();
				connection.disconnect();
				report(fetch, new Runnable() {
					public void run() {
						mCallback.onAdmIllegalHttpStatusCode(EvsalinView.this, status, message);
					}
				});
				return;
			}
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;)
					body.append(line);
			} finally {
				reader.close();
				connection.disconnect();
			}
			JSONArray entries = new JSONObject(body.toString()).getJSONArray("ads");
			final List<EvsalinAd> ads = new ArrayList<EvsalinAd>();
			for (int i = 0; i < entries.length(); i++)
				ads.add(new EvsalinAd(entries.getJSONObject(i), mAdType));
			report(fetch, new Runnable() {
				public void run() {
					if (ads.isEmpty()) {
						mCallback.onAdmNoAd(EvsalinView.this);
						return;
					}
					mAds = ads;
					mNextAd = 0;
					mCallback.onAdmAdLoaded(EvsalinView.this, false);
					loadNextAd();
				}
			});
		} catch (final Exception e) {
			EvsalinUtil.logMessage(TAG, Log.WARN, "Fetch for " + mAppID + " failed: " + e);
			report(fetch, new Runnable() {
				public void run() {
					mCallback.onAdmException(EvsalinView.this, e);
				}
			});
		}
	}

	/** Runs a fetch's outcome on the main thread, unless a later fetch or destroy() came first. */
	private void report(final int fetch, final Runnable outcome) {
		mMain.post(new Runnable() {
			public void run() {
				if (fetch == mFetches && !mDestroyed)
					outcome.run();
			}
		});
	}

	/** Tries the next network of the answer; when none is left, there is no ad. */
	private void loadNextAd() {
		if (mNextAd >= mAds.size()) {
			mCallback.onAdmNoAd(this);
			return;
		}
		EvsalinAd ad = mAds.get(mNextAd++);
		if (mAdType == 3 && ad.nativeAd != null) {
			mNativeAd = new EvsalinNativeAd(ad.nativeAd);
			notifyListenerAdReady();
			return;
		}
		if (mAdapter != null)
			mAdapter.onAdmDestroy();
		mAdapter = null;
		try {
			mAdapter = (EvsalinAdapter) Class.forName(ADAPTERS + ad.network).getConstructor(Context.class).newInstance(mActivity);
			mAdapter.loadAd(mMain, this, ad, ad.network);
		} catch (Exception | LinkageError e) {
			EvsalinUtil.logMessage(TAG, Log.WARN, "No adapter for " + ad.network + ": " + e);
			vThirdPartyAdFailed(ad.network, 3);
		}
	}

	public boolean showInterstitial() {
		if (mAdapter == null || !mAdapter.showinterstitial())
			return false;
		interstitialReady = false;
		return true;
	}

	public EvsalinWallet getWalletInstance() {
		return mWallet;
	}

	public EvsalinNativeAd getNativeAd() {
		return mNativeAd;
	}

	public void onAdmEventPause() {
		if (mAdapter != null)
			mAdapter.onAdmPause();
	}

	public void onAdmEventResume() {
		if (mAdapter != null)
			mAdapter.onAdmResume();
	}

	public void destroy() {
		mDestroyed = true;
		mMain.removeCallbacks(mFetch);
		if (mAdapter != null)
			mAdapter.onAdmDestroy();
		removeAllViews();
	}

	/** The id of this app's user on this device, made once and kept. */
	public String getUniqId() {
		SharedPreferences preferences = mActivity.getSharedPreferences("evsalin", Context.MODE_PRIVATE);
		String id = preferences.getString("uid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("uid", id).commit();
		}
		return id;
	}

	public void sendImpressionTrack(EvsalinAd ad) {
		track(ad.impressionUrl, "impression");
	}

	public void sendClickTrack(EvsalinAd ad) {
		track(ad.clickUrl, "click");
		mMain.post(new Runnable() {
			public void run() {
				mCallback.onAdmAdClicked(EvsalinView.this);
			}
		});
	}

	private void track(final String url, final String event) {
		if (url.length() == 0)
			return;
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						connection.setRequestProperty("User-Agent", EvsalinUtil.getUA());
						EvsalinUtil.logMessage(TAG, Log.DEBUG, "Tracking:" + event + ":" + connection.getResponseCode() + ":" + url);
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					EvsalinUtil.logMessage(TAG, Log.WARN, "Tracking:" + event + " failed: " + e);
				}
			}
		}).start();
	}

	/** Shows the banner that the adapter loaded. */
	public void vAddView(final View view) {
		mMain.post(new Runnable() {
			public void run() {
				removeAllViews();
				addView(view);
			}
		});
	}

	public void notifyListenerAdReady() {
		mMain.post(new Runnable() {
			public void run() {
				if (mDestroyed)
					return;
				if (mAdType == 2)
					interstitialReady = true;
				mCallback.onAdmAdReady(EvsalinView.this);
			}
		});
	}

	/** The interstitial or video that was shown has closed. */
	public void vCloseView() {
		mMain.post(new Runnable() {
			public void run() {
				interstitialReady = false;
				mCallback.onAdmCompleted(EvsalinView.this);
			}
		});
	}

	/** The adapter had no ad (code 1), timed out (2), lacks its SDK (3) or the ad type (4). */
	public void vThirdPartyAdFailed(String adapterKey, int code) {
		EvsalinUtil.logMessage(TAG, Log.DEBUG, "Network " + adapterKey + " failed with code " + code);
		mMain.post(new Runnable() {
			public void run() {
				if (!mDestroyed && mNextAd > 0 && mAds.get(mNextAd - 1).network.equals(adapterKey))
					loadNextAd();
			}
		});
	}
}
