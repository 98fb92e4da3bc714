package alberen.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Checks for click URLs that open another app rather than a web page. */
public class CheckIntentUtils {

	/** True for a URL with a scheme other than http and https. */
	public static boolean isDeepLink(String url) {
		String scheme = Uri.parse(url).getScheme();
		return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
	}

	public static boolean deviceCanHandleIntent(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
