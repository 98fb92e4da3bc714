package alberen.sdk;

/**
 * Prepares an ad-server URL built by AlberenConstants.urlSet() for a hit: the array-request
 * placeholder that the fetch loop has not filled yet asks for the ad array while adCreativeAmdmt
 * holds, and spaces are encoded.
 */
public class HitAJ {

	public static String replaceHit(String url) {
		if (url == null) {
			return "";
		}
		return url.replace("&&&arrayreq&&&", AlberenConstants.adCreativeAmdmt ? "&get_ad_array=1" : "").trim()
				.replace(" ", "%20");
	}
}
