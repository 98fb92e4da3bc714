package alberen.sdk;

/** Prepares an ad-server URL built by AlberenConstants.urlSet() for a hit: its spaces encoded. */
public class HitAJ {

	public static String replaceHit(String url) {
		return url == null ? "" : url.trim().replace(" ", "%20");
	}
}
