/*
 * Loads a Facebook native ad and, only once it has loaded, builds a vertical layout of its title,
 * body text and call-to-action button. That layout replaces content's children and is reported to
 * a new AdapterCallback. Until the load, content keeps what it had, so an error leaves it
 * untouched and only reports the failure.
 */
package alberen.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alberen.sdkadapter.AdapterCallback;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/** Mediation adapter: a Facebook native ad (title, text, action button) in the host's layout. */
public class FacebookNativeAdapter {

	static final String NETWORK = "FacebookNative";

	public void showNative(final Context context, final ViewGroup content, String appId, String type, String scale,
			final String zoneId, String adType) {
		final AdapterCallback callback = new AdapterCallback();
		final NativeAd ad = new NativeAd(context, appId);
		ad.setAdListener(new AdListener() {
			public void onAdLoaded(Ad loaded) {
				LinearLayout view = new LinearLayout(context);
				view.setOrientation(LinearLayout.VERTICAL);
				TextView title = new TextView(context);
				title.setText(ad.getAdTitle());
				TextView body = new TextView(context);
				body.setText(ad.getAdBody());
				Button action = new Button(context);
				action.setText(ad.getAdCallToAction());
				view.addView(title);
				view.addView(body);
				view.addView(action);
				content.removeAllViews();
				content.addView(view);
				// Only the button is registered, so taps on it, and not on the title or body,
				// count as ad clicks and reach onAdClicked.
				ad.registerViewForInteraction(action);
				callback.onAdLoad(view, NETWORK, zoneId);
			}

			public void onError(Ad failed, AdError error) {
				callback.onAdFaild(NETWORK, content, zoneId);
			}

			public void onAdClicked(Ad clicked) {
				callback.onClick();
			}
		});
		ad.loadAd();
	}
}
