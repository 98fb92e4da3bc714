/*
 * Puts a MoPub banner, with appId as its ad unit id, in place of content's children and loads it.
 * Its load, failure and click events go to a new AdapterCallback tagged with NETWORK and the zone
 * id.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alberen.sdkadapter.AdapterCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/** Mediation adapter: a MoPub banner in the host's layout. */
public class MoPubBannerAdapter {

	static final String NETWORK = "MoPubBanner";

	public void showMoPubBanner(Context context, String appId, final ViewGroup content, String eventName,
			final String zoneId) {
		final AdapterCallback callback = new AdapterCallback();
		MoPubView banner = new MoPubView(context);
		banner.setAdUnitId(appId);
		banner.setBannerAdListener(new MoPubView.BannerAdListener() {
			public void onBannerLoaded(MoPubView view) {
				callback.onAdLoad(view, NETWORK, zoneId);
			}

			public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
				// The failed banner is removed before the report, leaving content empty.
				content.removeView(view);
				callback.onAdFaild(NETWORK, content, zoneId);
			}

			public void onBannerClicked(MoPubView view) {
				callback.onClick();
			}
		});
		content.removeAllViews();
		content.addView(banner);
		banner.loadAd();
	}
}
