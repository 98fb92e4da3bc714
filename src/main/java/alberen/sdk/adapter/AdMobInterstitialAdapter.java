/*
 * Loads an AdMob interstitial for the given unit and reports load, failure, open, click and close
 * to the listener, tagging this network and the zone where the listener takes them.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.CallBackAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Mediation adapter: an AdMob interstitial, shown as soon as it is loaded. */
public class AdMobInterstitialAdapter implements CallBackAdapter.AdapterCallbackListener {

	static final String NETWORK = "AdmobInterstitial";

	public void onLoad(Context context, String appId, final CallBackAdapter.AdCallbackListener listener,
			final String zoneId, final ViewGroup content) {
		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(appId);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// The load is reported before show() is called, so the listener hears onAdLoad
				// ahead of onAdShow.
				listener.onAdLoad(NETWORK, zoneId);
				interstitial.show();
			}

			// On failure the host's container is handed back with the zone id, and nothing else
			// here uses it.
			public void onAdFailedToLoad(int errorCode) {
				listener.onAdFaild(NETWORK, content, zoneId);
			}

			public void onAdOpened() {
				listener.onAdShow();
			}

			public void onAdLeftApplication() {
				listener.onClick();
			}

			public void onAdClosed() {
				listener.onAdClose();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
