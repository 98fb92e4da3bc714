package com.evsalin.sdk.lib.and;

import org.json.JSONObject;

/**
 * A native ad (ad type 3) as the ad server gives it; the host app lays it out itself.
 */
public class EvsalinNativeAd {

	private final JSONObject ad;

	EvsalinNativeAd(JSONObject ad) {
		this.ad = ad;
	}

	@Override
	public String toString() {
		return ad.toString();
	}
}
