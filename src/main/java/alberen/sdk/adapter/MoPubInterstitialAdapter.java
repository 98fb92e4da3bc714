/*
 * Loads a MoPub interstitial for appId and shows it the moment it loads, passing its load,
 * failure, show, click and dismiss events to the caller's listener. A context that is not an
 * Activity is reported as a failure at once, and nothing is loaded. content is never drawn into;
 * it is only passed back with failure reports.
 */
package alberen.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.CallBackAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/** Mediation adapter: a MoPub interstitial, shown as soon as it is loaded; it needs an Activity. */
public class MoPubInterstitialAdapter implements CallBackAdapter.AdapterCallbackListener {

	static final String NETWORK = "MoPubInterstitial";

	public void onLoad(Context context, String appId, final CallBackAdapter.AdCallbackListener listener,
			final String zoneId, final ViewGroup content) {
		if (!(context instanceof Activity)) {
			listener.onAdFaild(NETWORK, content, zoneId);
			return;
		}
		MoPubInterstitial interstitial = new MoPubInterstitial((Activity) context, appId);
		interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			public void onInterstitialLoaded(MoPubInterstitial ad) {
				// Reported before show(), so the listener hears onAdLoad ahead of onAdShow.
				listener.onAdLoad(NETWORK, zoneId);
				ad.show();
			}

			public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
				listener.onAdFaild(NETWORK, content, zoneId);
			}

			public void onInterstitialShown(MoPubInterstitial ad) {
				listener.onAdShow();
			}

			public void onInterstitialClicked(MoPubInterstitial ad) {
				listener.onClick();
			}

			public void onInterstitialDismissed(MoPubInterstitial ad) {
				listener.onAdClose();
			}
		});
		interstitial.load();
	}
}
