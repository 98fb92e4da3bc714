/*
 * Fetches the ad server's answer over HTTP and parses its ad list into AlberenConstants' shared v*
 * vectors and the vast79Data list. fetchData does the GET with the configured timeout, and
 * getstrWrapper turns its bytes into a string. parseCreative first clears every vector through
 * initialiseCreativeVector and then fills them, so after a parse each vector holds one entry per
 * ad, with index i naming the same ad throughout. textVectors is the one name-to-vector table that
 * both clearing and filling walk. getIpAddress is a separate helper over the device's network
 * interfaces.
 */
package alberen.sdk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ad server's answer and parses its ad list into the v* vectors of AlberenConstants.
 * The answer is JSON: {"ads":[{"vBannerURL":..., ...}], "vast79":[{"vVastURL":..., ...}]}, one
 * object per creative keyed by vector name. A missing text is "", a missing number 0.
 */
public class AdDataFetcher {

	/**
	 * Created lazily by getInstance. The object has no fields of its own; all state is static.
	 */
	private static AdDataFetcher instance;
	/** The "79" entries of the last ad list, one map each with every key present. */
	public static List<HashMap> vast79Data;

	/**
	 * Each of these keys is copied as text into every vast79 map, and a key the entry lacks
	 * becomes "" through optString.
	 */
	static final String[] VAST79_KEYS = { "vVastURL", "vBannerURL", "vHeight", "vClickURL", "vLogURL", "vType",
			"vExpiryTime", "vCreativeExpiryTime", "vContentType", "vBannerId", "vZoneId", "vClickTrackURL",
			"vClickTrackURL2", "vdTrackStartURLs", "vdTrackFirstQUrls", "vdTrackSecondQUrls", "vdTrackMidPointUrls",
			"vdTrackCompleteUrls", "vFrom", "vStatus", "vDisplayType", "vCampainBanner", "vSkipTime", "vSkipText",
			"vPreFetching", "vPreCaching", "vClickTime", "vRatio", "vLocal_targeting", "vSkipCrossTime", "vSize",
			"vCampainBanner50", "vCampainBanner250", "vCampainBannerContentType50", "vCampainBannerContentType250",
			"vSourceType" };
	/**
	 * These keys are stored as Integer rather than text, and an absent one becomes 0 through
	 * optInt.
	 */
	static final String[] VAST79_INTEGER_KEYS = { "vSessionCap", "vDayCap", "vWeight" };

	/**
	 * The constructor is package-private, so code outside the package gets the object only through
	 * getInstance.
	 */
	AdDataFetcher() {
	}

	public static AdDataFetcher getInstance() {
		if (instance == null) {
			instance = new AdDataFetcher();
		}
		return instance;
	}

	/** The creative vectors that the ad list fills, by name. */
	private static HashMap<String, Vector<String>> textVectors() {
		HashMap<String, Vector<String>> vectors = new HashMap<String, Vector<String>>();
		// Names and vectors alternate: even indexes are JSON keys and odd ones the
		// AlberenConstants vector that key fills. The map holds references to those shared
		// vectors, so adding to a map value adds to the field itself. md5Vector is the one name
		// not read from JSON; it is filled in parseCreative.
		Object[] pairs = { "vBannerURL", AlberenConstants.vBannerURL, "vBannerId", AlberenConstants.vBannerId,
				"vHeight", AlberenConstants.vHeight, "vWidth", AlberenConstants.vWidth, "vType", AlberenConstants.vType,
				"vContentType", AlberenConstants.vContentType, "vZoneId", AlberenConstants.vZoneId, "vFrom",
				AlberenConstants.vFrom, "vExpiryTime", AlberenConstants.vExpiryTime, "vCreativeExpiryTime",
				AlberenConstants.vCreativeExpiryTime, "vClickURL", AlberenConstants.vClickURL, "vLogURL",
				AlberenConstants.vLogURL, "vClickTrackURL", AlberenConstants.vClickTrackURL, "vdTrackStartURLs",
				AlberenConstants.vdTrackStartURLs, "vdTrackFirstQUrls", AlberenConstants.vdTrackFirstQUrls,
				"vdTrackSecondQUrls", AlberenConstants.vdTrackSecondQUrls, "vdTrackMidPointUrls",
				AlberenConstants.vdTrackMidPointUrls, "vdTrackCompleteUrls", AlberenConstants.vdTrackCompleteUrls,
				"vVidTrack", AlberenConstants.vVidTrack, "vStatus", AlberenConstants.vStatus, "vDisplayType",
				AlberenConstants.vDisplayType, "vCampainBanner", AlberenConstants.vCampainBanner, "vCampainBanner50",
				AlberenConstants.vCampainBanner50, "vCampainBanner250", AlberenConstants.vCampainBanner250,
				"vCampainBannerContentType50", AlberenConstants.vCampainBannerContentType50,
				"vCampainBannerContentType250", AlberenConstants.vCampainBannerContentType250, "vNativeTitle",
				AlberenConstants.vNativeTitle, "vNativeSubTitle", AlberenConstants.vNativeSubTitle, "vNativeRating",
				AlberenConstants.vNativeRating, "vNativeBottomText", AlberenConstants.vNativeBottomText,
				"vNativePkgName", AlberenConstants.vNativePkgName, "vNativeEarnValue", AlberenConstants.vNativeEarnValue,
				"vNativeDescription", AlberenConstants.vNativeDescription, "vNativeTC", AlberenConstants.vNativeTC,
				"vSkipTime", AlberenConstants.vSkipTime, "vSkipText", AlberenConstants.vSkipText, "vPreFetching",
				AlberenConstants.vPreFetching, "vClickTime", AlberenConstants.vClickTime, "vRatio",
				AlberenConstants.vRatio, "vLocal_targeting", AlberenConstants.vLocal_targeting, "vSkipCrossTime",
				AlberenConstants.vSkipCrossTime, "vSize", AlberenConstants.vSize, "vSourceType",
				AlberenConstants.vSourceType, "md5Vector", AlberenConstants.md5Vector };
		for (int i = 0; i < pairs.length; i += 2) {
			vectors.put((String) pairs[i], (Vector<String>) pairs[i + 1]);
		}
		return vectors;
	}

	/** The body of a GET of the URL, or null when the server does not answer 200. */
	public byte[] fetchData(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// strAdFetchTimeout is a millisecond count kept as a string, "30000" by default. A
			// non-numeric value throws NumberFormatException, which the catch reports and turns
			// into null.
			connection.setConnectTimeout(Integer.parseInt(AlberenConstants.strAdFetchTimeout));
			connection.setReadTimeout(Integer.parseInt(AlberenConstants.strAdFetchTimeout));
			// Any status other than 200 returns null without a report to DebugTrack.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return UserProfileManager.convertInputStreamToString(in).getBytes("UTF-8");
			} finally {
				// The inner finally closes the stream, and the outer one disconnects on every
				// path, including early returns and exceptions.
				in.close();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "fetchData()", url, AlberenConstants.strPublisherId, "", "",
					"AdDataFetcher", 0);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/** The body of a GET of the URL, "" on failure. */
	public String getstrWrapper(String url) {
		byte[] body = fetchData(url);
		try {
			// A null from fetchData, whether from a non-200 status or an error, becomes "", so a
			// caller cannot tell an empty body from a failure.
			return body == null ? "" : new String(body, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Empties every creative vector. */
	public void initialiseCreativeVector() {
		// This walks the same table that parseCreative fills, so a vector added there is cleared
		// here too. The three Integer vectors are not in that table and are cleared separately.
		for (Vector<String> vector : textVectors().values()) {
			vector.clear();
		}
		AlberenConstants.vSessionCap.clear();
		AlberenConstants.vDayCap.clear();
		AlberenConstants.vWeight.clear();
	}

	/** Parses an ad list: one entry per ad in every vector, and the "79" entries into vast79Data. */
	public void parseCreative(InputStream in) {
		// Clearing first keeps index i pointing at the same ad in every vector. The previous ads
		// are gone even if the parse below then fails.
		initialiseCreativeVector();
		List<HashMap> entries79 = new ArrayList<HashMap>();
		try {
			// Malformed JSON throws here and is caught below: the vectors stay empty and
			// vast79Data becomes an empty list.
			JSONObject answer = new JSONObject(UserProfileManager.convertInputStreamToString(in));
			JSONArray ads = answer.optJSONArray("ads");
			HashMap<String, Vector<String>> vectors = textVectors();
			// A missing "ads" array leaves every vector empty. An element that is not an object
			// throws from getJSONObject, keeping the ads added before it and skipping the vast79
			// section.
			for (int i = 0; ads != null && i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				for (String name : vectors.keySet()) {
					// optString gives "" for an absent key. md5Vector instead gets Parameter.md5
					// of the ad's vBannerURL.
					vectors.get(name).add(name.equals("md5Vector") ? Parameter.md5(ad.optString("vBannerURL"))
							: ad.optString(name));
				}
				// Caps and weight are 0 when the ad does not give them.
				AlberenConstants.vSessionCap.add(ad.optInt("vSessionCap"));
				AlberenConstants.vDayCap.add(ad.optInt("vDayCap"));
				AlberenConstants.vWeight.add(ad.optInt("vWeight"));
			}
			JSONArray vast79 = answer.optJSONArray("vast79");
			// Reached only when the ads loop finished without an exception.
			for (int i = 0; vast79 != null && i < vast79.length(); i++) {
				JSONObject entry = vast79.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (String key : VAST79_KEYS) {
					map.put(key, entry.optString(key));
				}
				for (String key : VAST79_INTEGER_KEYS) {
					map.put(key, entry.optInt(key));
				}
				// A map is added only once all its keys are set, so a failure leaves no
				// half-filled entry.
				entries79.add(map);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "parseCreative()", "", AlberenConstants.strPublisherId, "", "",
					"AdDataFetcher", 0);
		}
		// The assignment sits after the try, so every call replaces vast79Data, even on failure,
		// with the entries parsed before any exception.
		vast79Data = entries79;
	}

	/** This device's first IPv4 address that is not a loopback one, or "". */
	public static String getIpAddress() {
		try {
			// Returns the first match in the order interfaces and addresses are listed. A 4-byte
			// address is IPv4, so IPv6 and loopback addresses are skipped. A null enumeration of
			// interfaces throws inside Collections.list and ends in the catch, returning "".
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getIpAddress()", "", "", "", "", "AdDataFetcher", 0);
		}
		return "";
	}
}
