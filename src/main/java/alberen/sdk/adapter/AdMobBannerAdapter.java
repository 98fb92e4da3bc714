/*
 * Places a fixed 320 by 50 AdMob banner in the host's container and reports load, failure and
 * click through AdapterCallback, with this network's name and the zone id.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.AdapterCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Mediation adapter: an AdMob banner in the host's layout. */
public class AdMobBannerAdapter {

	static final String NETWORK = "AdmobBanner";

	public void showAdmobBanner(Context context, String appId, final ViewGroup content, String eventName,
			final String zoneId) {
		final AdapterCallback callback = new AdapterCallback();
		final AdView banner = new AdView(context);
		banner.setAdUnitId(appId);
		banner.setAdSize(new AdSize(320, 50));
		banner.setAdListener(new AdListener() {
			public void onAdLoaded() {
				callback.onAdLoad(banner, NETWORK, zoneId);
			}

			public void onAdFailedToLoad(int errorCode) {
				// The container was cleared before the banner went in, so taking the banner out
				// leaves it empty when it is handed back with the zone.
				content.removeView(banner);
				callback.onAdFaild(NETWORK, content, zoneId);
			}

			// Leaving the app from the banner is reported as a click.
			public void onAdLeftApplication() {
				callback.onClick();
			}
		});
		content.removeAllViews();
		content.addView(banner);
		banner.loadAd(new AdRequest.Builder().build());
	}
}
