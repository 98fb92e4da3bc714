/*
 * Loads a Facebook interstitial for the id given as appId and forwards load, error, display, click
 * and dismiss to the listener.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.CallBackAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** Mediation adapter: a Facebook interstitial, shown as soon as it is loaded. */
public class FaceBookInterstitialAdapter implements CallBackAdapter.AdapterCallbackListener {

	static final String NETWORK = "FacebookInterstitial";

	public void onLoad(Context context, String appId, final CallBackAdapter.AdCallbackListener listener,
			final String zoneId, final ViewGroup content) {
		final InterstitialAd interstitial = new InterstitialAd(context, appId);
		// The listener is attached before loadAd(), so no load or error callback can be missed.
		interstitial.setAdListener(new InterstitialAdListener() {
			public void onAdLoaded(Ad ad) {
				// The load is reported first and the ad is shown at once, and its display then
				// arrives as onAdShow.
				listener.onAdLoad(NETWORK, zoneId);
				interstitial.show();
			}

			public void onError(Ad ad, AdError error) {
				listener.onAdFaild(NETWORK, content, zoneId);
			}

			public void onInterstitialDisplayed(Ad ad) {
				listener.onAdShow();
			}

			public void onAdClicked(Ad ad) {
				listener.onClick();
			}

			public void onInterstitialDismissed(Ad ad) {
				listener.onAdClose();
			}
		});
		interstitial.loadAd();
	}
}
