package alberen.sdk.mraid;

import android.content.Context;
import android.widget.RelativeLayout;

/** The view of an MRAID ad: an SNRichMediaWebView showing the ad's page with the MRAID bridge. */
public class CustomView extends RelativeLayout {

	/** 1 while an MRAID ad is shown, 10 once it is reset. */
	public static int isDisplayBanners = 10;
	private SNRichMediaWebView webView;

	public CustomView(Context context, String fileUrl) {
		super(context);
		webView = new SNRichMediaWebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadFragment(fileUrl, new SNRichMediaBridge(context));
	}

	/** Empties the view and drops its page. */
	public void removeAllview() {
		removeContent();
		removeAllViews();
	}

	/** Stops the ad's page. */
	public void removeContent() {
		if (webView != null) {
			webView.stopLoading();
			webView.loadUrl("about:blank");
		}
	}
}
