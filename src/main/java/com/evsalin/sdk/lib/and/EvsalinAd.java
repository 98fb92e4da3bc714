package com.evsalin.sdk.lib.and;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of the ad server's answer: the network to load, its keys (ad unit id, API key, app
 * id, as the network needs), its timeout in seconds, a banner's size as the network takes it, the
 * optional tracking URLs and, for a native ad, the ad itself.
 */
public class EvsalinAd {

	final String network;
	final String impressionUrl;
	final String clickUrl;
	final JSONObject nativeAd;
	private final int adType;
	private final JSONArray keys;
	private final int tpTimeout;
	private final int width;
	private final int height;

	EvsalinAd(JSONObject entry, int adType) {
		this.adType = adType;
		network = entry.optString("network");
		JSONArray entryKeys = entry.optJSONArray("keys");
		keys = entryKeys != null ? entryKeys : new JSONArray();
		tpTimeout = entry.optInt("tptimeout");
		width = entry.optInt("width");
		height = entry.optInt("height");
		impressionUrl = entry.optString("impurl");
		clickUrl = entry.optString("clkurl");
		nativeAd = entry.optJSONObject("native");
	}

	public int getAdType() {
		return adType;
	}

	/** The network's key at index, or "" when the entry has none there. */
	public String getAdapterKey(int index) {
		return keys.optString(index);
	}

	public int getTpTimeout() {
		return tpTimeout;
	}

	public int getunScaledWidth() {
		return width;
	}

	public int getunScaledHeight() {
		return height;
	}
}
