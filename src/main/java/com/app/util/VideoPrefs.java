package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cached video campaign's record (offer, campaign, ad and track ids, skip delay, coins, banner
 * link, whether its reward was given), kept in SharedPreferences until clearInstance() drops it.
 */
public class VideoPrefs {

	private static VideoPrefs instance;
	private final SharedPreferences preferences;

	private VideoPrefs(Context context) {
		preferences = context.getSharedPreferences("tellalin_video",
				Context.MODE_PRIVATE);
	}

	public static synchronized VideoPrefs getInstance(Context context) {
		instance = new VideoPrefs(context);
		return instance;
	}

	/** Clears the record of the instance last handed out and drops that instance. */
	public static synchronized void clearInstance() {
		if (instance != null) {
			instance.preferences.edit().clear().commit();
			instance = null;
		}
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	private void set(String key, String value) {
		preferences.edit().putString(key, value == null ? "" : value).commit();
	}

	public String getOffer_Id() { return get("Offer_Id"); }
	public void setOffer_Id(String value) { set("Offer_Id", value); }
	public String getCampaign_Id() { return get("Campaign_Id"); }
	public void setCampaign_Id(String value) { set("Campaign_Id", value); }
	public String getAd_Id() { return get("Ad_Id"); }
	public void setAd_Id(String value) { set("Ad_Id", value); }
	public String getTrack_Id() { return get("Track_Id"); }
	public void setTrack_Id(String value) { set("Track_Id", value); }
	public String getBanner_Click_Url() { return get("Banner_Click_Url"); }
	public void setBanner_Click_Url(String value) { set("Banner_Click_Url", value); }
	public int getSkip() { return preferences.getInt("Skip", -1); }
	public void setSkip(int value) { preferences.edit().putInt("Skip", value).commit(); }
	public int getVc() { return preferences.getInt("Vc", 0); }
	public void setVc(int value) { preferences.edit().putInt("Vc", value).commit(); }
	public boolean getGratified() { return preferences.getBoolean("Gratified", false); }
	public void setGratified(boolean value) { preferences.edit().putBoolean("Gratified", value).commit(); }
}
