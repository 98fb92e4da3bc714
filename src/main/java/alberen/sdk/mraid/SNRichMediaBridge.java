/*
 * Holds MRAID's sizes and positions as ready-made JSON text, plus a viewable flag. The host sets
 * them through the plain setters, while only the annotated getters, open and close can be called
 * from the page's script. Until a setter runs, every size and position reads with width and height
 * 0, and viewable reads as false.
 */
package alberen.sdk.mraid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * The Java half of MRAID, registered as "MraidJavaScriptBridge": it keeps the sizes and position
 * that mraid.js asks for (as JSON), and opens and closes for the ad's script.
 */
public class SNRichMediaBridge {

	private final Context context;
	/**
	 * maxSize starts as the same text as screenSize but is separate from then on, so setScreenSize
	 * never changes it.
	 */
	private String screenSize = "{\"width\":0,\"height\":0}", maxSize = screenSize;
	private String defaultPosition = "{\"x\":0,\"y\":0,\"width\":0,\"height\":0}", currentPosition = defaultPosition;
	private boolean viewable;

	public SNRichMediaBridge(Context context) {
		this.context = context;
	}

	/**
	 * For example, size(320, 50) gives {"width":320,"height":50}.
	 */
	private static String size(int width, int height) {
		return "{\"width\":" + width + ",\"height\":" + height + "}";
	}

	private static String position(int x, int y, int width, int height) {
		return "{\"x\":" + x + ",\"y\":" + y + ",\"width\":" + width + ",\"height\":" + height + "}";
	}

	public void setScreenSize(int width, int height) {
		screenSize = size(width, height);
	}

	public void setMaxSize(int width, int height) {
		maxSize = size(width, height);
	}

	public void setDefaultPosition(int x, int y, int width, int height) {
		defaultPosition = position(x, y, width, height);
	}

	public void setCurrentPosition(int x, int y, int width, int height) {
		currentPosition = position(x, y, width, height);
	}

	public void setViewable(boolean viewable) {
		this.viewable = viewable;
	}

	@JavascriptInterface
	public String getScreenSize() {
		return screenSize;
	}

	@JavascriptInterface
	public String getMaxSize() {
		return maxSize;
	}

	@JavascriptInterface
	public String getDefaultPosition() {
		return defaultPosition;
	}

	@JavascriptInterface
	public String getCurrentPosition() {
		return currentPosition;
	}

	@JavascriptInterface
	public boolean isViewable() {
		return viewable;
	}

	@JavascriptInterface
	public void open(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Needed because the bridge's context need not be an Activity, and starting an activity
		// from any other context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void close() {
		// Any other context makes close do nothing.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
