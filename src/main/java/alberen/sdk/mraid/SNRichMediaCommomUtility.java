package alberen.sdk.mraid;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class SNRichMediaCommomUtility {
	/**
	 * context of current webview.
	 */
	public static Context appcontext = null;
	public static String sNRichMediaHtmlPath = "";



	/**
	 * Log levels defines the type of logging we want to do in mraid Media Tag
	 * process
	 */
	public enum LogLevel {
		None, Error, Debug
	}


	/**
	 * Placement type constant for the ad
	 */
	private Consts.PlacementType placementType = Consts.PlacementType.Inline;

	/**
	 * webview variable used to show ad.
	 */
	private SNRichMediaWebView webView = null;

	/**
	 * Layout used for the container of Media Tag Ad
	 */
	private RelativeLayout sNRichMediaResizeLayout = null;

	/**
	 * Variable for object of Bridge for TwoPartSNRichMedia
	 */
	private SNRichMediaBridge sNRichMediaTwoPartBridge = null;

	/**
	 * variable for showing two part banner within resized layout
	 */
	private SNRichMediaWebView sNRichMediaTwoPartWebView = null;

	private static String TAG = "DisplaySNRichMediaAd";

	/**
	 * This function used to update properties in bridge on state changed
	 * 
	 * @param bridge
	 *            Bridge object related to Current state
	 * @param state
	 *            Current state of Ad view.
	 */
	private void updateSNRichMediaLayoutForState(SNRichMediaBridge bridge,
			Consts.State state, int sNRichMediaHeight, int sNRichMediaWidth,
			int[] defaultXY, float defaultWidth, float defaultHeight) {
		Log.e(TAG, "updateSNRichMediaLayoutForState");

		int x, y, width, height;
		WebView webView = this.webView;
		// The two-part bridge describes its own web view, not the main one.
		if (bridge == sNRichMediaTwoPartBridge) {
			webView = sNRichMediaTwoPartWebView;
		}

		boolean IsViewable = false;
		IsViewable = webView.isShown();

		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

		int defaultDpWidth = pxToDp(defaultWidth);
		int defaultDpHeight = pxToDp(defaultHeight);

		/**
		 * retrieving current webview's width and height
		 */
		float webViewPxWidth = webView.getWidth();
		float webViewPxHeight = webView.getHeight();
		int currentDpWidth = pxToDp(webViewPxWidth);
		int currentDpHeight = pxToDp(webViewPxHeight);

		int defaultDpX = pxToDp(defaultXY[0]);
		int defaultDpY = pxToDp(defaultXY[1]);

		int currentDpX = 0;
		int currentDpY = 0;

		/*
		 * tempLocation[2] is used to set current location of webview on screen
		 */
		int[] tempLocation = new int[2];

		// When resized, the position comes from the margins inside the resize layout rather than
		// from the screen. This assumes RelativeLayout params.
		if (state == Consts.State.Resized && sNRichMediaResizeLayout != null) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			tempLocation[0] = param.leftMargin;
			tempLocation[1] = param.topMargin;
		} else {
			webView.getLocationOnScreen(tempLocation);
		}

		/*
		 * convert pixels to dp
		 */
		currentDpX = pxToDp(tempLocation[0]);
		currentDpY = pxToDp(tempLocation[1]);

		int screenWidth = pxToDp(metrics.widthPixels);
		int screenHeight = pxToDp(metrics.heightPixels);

		/*
		 * start from the current position and size of the webview
		 */
		x = currentDpX;
		y = currentDpY;
		width = currentDpWidth;
		height = currentDpHeight;

		int maxSuportedWidth = 0;
		int maxSupportedHeight = 0;
		maxSuportedWidth = pxToDp(sNRichMediaWidth);
		maxSupportedHeight = pxToDp(sNRichMediaHeight);

		// Default reports the stored default rectangle and Expanded reports the full screen at
		// 0,0. Other states keep the web view's current rectangle.
		switch (state) {
		case Default:
			x = defaultDpX;
			y = defaultDpY;
			width = defaultDpWidth;
			height = defaultDpHeight;
			break;
		case Expanded:
			x = 0;
			y = 0;
			width = screenWidth;
			height = screenHeight;
			break;
		default:
			break;
		}

		// An interstitial reports full screen for its current size, maximum size and default size.
		// The current x and y are left as computed.
		if (placementType == Consts.PlacementType.Interstitial) {
			defaultDpX = 0;
			defaultDpY = 0;
			width = screenWidth;
			height = screenHeight;
			maxSuportedWidth = screenWidth;
			maxSupportedHeight = screenHeight;
			defaultDpWidth = screenWidth;
			defaultDpHeight = screenHeight;
		}

		/*
		 * set screen size to bridge object
		 */
		bridge.setScreenSize(screenWidth, screenHeight);
		bridge.setMaxSize(maxSuportedWidth, maxSupportedHeight);
		bridge.setDefaultPosition(defaultDpX, defaultDpY, defaultDpWidth, defaultDpHeight);

		bridge.setCurrentPosition(x, y, width, height);
		bridge.setViewable(IsViewable);
	}

	/**
	 * To convert device independent px to device px
	 * 
	 * @param x
	 *            value to be converted
	 */
	public static int dpToPx(int x) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		// Adding 0.5 before truncating rounds to nearest. For example, 100 dp at density 1.5 gives
		// 150.5, which becomes 150 px.
		x = (int) (x * displayMetrics.density + 0.5f);
		return x;
	}

	/**
	 * To convert device px to device independent px
	 * 
	 * @param x
	 *            value to be converted
	 */
	public static int pxToDp(float x) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		// Rounds to nearest. For example, 301 px at density 2.0 gives 150.5 + 0.5, which becomes
		// 151 dp.
		x = (int) (x / displayMetrics.density + 0.5f);
		return (int) x;
	}

	public WebView getWebView(Context context) {
		// Created once. Later calls return the same view and ignore the context passed in.
		if (webView == null) {
			Log.e(TAG, "Initialize WebView");
			webView = new SNRichMediaWebView(context);
		}

		return webView;
	}
}
