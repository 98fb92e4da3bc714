/* Stand-in for the Airpush network's settings (an ad service, not rebuilt): kept for the next ad that Main or AdView loads. */
package com.xdru.ckpc226191;

public class AdConfig
{
	public enum AdType { interstitial }

	static int appId;
	static String apiKey;
	static AdListener listener;
	static boolean cachingEnabled;
	static int placementId;

	public static void setAppId(int id) { appId = id; }
	public static void setApiKey(String key) { apiKey = key; }
	public static void setAdListener(AdListener adListener) { listener = adListener; }
	public static void setCachingEnabled(boolean enabled) { cachingEnabled = enabled; }
	public static void setPlacementId(int id) { placementId = id; }

	static String describe() { return "app " + appId + ", key " + apiKey + ", placement " + placementId + (cachingEnabled ? ", caching" : ""); }
}
