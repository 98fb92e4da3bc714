/*
 * Creates a Facebook banner 50 dp high, makes it the only child of content and starts loading it.
 * Its load, error and click events go to a new AdapterCallback, tagged with NETWORK and the zone
 * id.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.AdapterCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/** Mediation adapter: a Facebook banner in the host's layout. */
public class FacebookBannerAdapter {

	static final String NETWORK = "FacebookBanner";

	public void showFbBanner(Context context, String appId, final ViewGroup content, String eventName,
			final String zoneId) {
		final AdapterCallback callback = new AdapterCallback();
		final AdView banner = new AdView(context, appId, AdSize.BANNER_HEIGHT_50);
		banner.setAdListener(new AdListener() {
			public void onAdLoaded(Ad ad) {
				callback.onAdLoad(banner, NETWORK, zoneId);
			}

			public void onError(Ad ad, AdError error) {
				// The banner is taken out before the failure is reported, so content is left
				// empty.
				content.removeView(banner);
				callback.onAdFaild(NETWORK, content, zoneId);
			}

			public void onAdClicked(Ad ad) {
				callback.onClick();
			}
		});
		content.removeAllViews();
		content.addView(banner);
		banner.loadAd();
	}
}
