/*
 * Keeps the SDK's settings as string, boolean and int entries of one private SharedPreferences
 * file, with each property read and written under its own key through four small helpers.
 * getInstance builds a new object on every call, but all of them read and write the same file, so
 * a value set through one is seen by the others. Every write is committed before the setter
 * returns.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (access key, user profile, the offer-wall transaction being taken, the
 * pending video status), kept in the app's SharedPreferences. Getters give "" for a value never set.
 */
public class Settings {

	private final SharedPreferences preferences;

	/**
	 * The file name is the only link to values already stored; renaming it leaves every earlier
	 * value unread, and each getter then gives its default.
	 */
	private Settings(Context context) {
		preferences = context.getSharedPreferences("tellalin_settings",
				Context.MODE_PRIVATE);
	}

	/**
	 * Nothing is cached here, so each call returns a fresh wrapper over the same preferences file,
	 * and callers may keep their own without missing later writes.
	 */
	public static Settings getInstance(Context context) {
		return new Settings(context);
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * A null value is stored as "", so a getter cannot tell a null it was given from a value never
	 * set. commit() writes to disk on the calling thread.
	 */
	private void set(String key, String value) {
		preferences.edit().putString(key, value == null ? "" : value).commit();
	}

	/**
	 * Flags default to false. With getAppInstall and getWebdirect both unset, DbManager.add
	 * records the transaction's type as "2".
	 */
	private boolean getFlag(String key) {
		return preferences.getBoolean(key, false);
	}

	private void setFlag(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Each key is the property's name as written; renaming a key strands the value stored under
	 * the old one.
	 */
	public String getAccess_Key() { return get("Access_Key"); }
	public void setAccess_Key(String value) { set("Access_Key", value); }
	public String getEmail_address() { return get("Email_address"); }
	public void setEmail_address(String value) { set("Email_address", value); }
	public String getMobile_number() { return get("Mobile_number"); }
	public void setMobile_number(String value) { set("Mobile_number", value); }
	public String getMaturity_rating() { return get("Maturity_rating"); }
	public void setMaturity_rating(String value) { set("Maturity_rating", value); }
	public String getPRE_ASSET_VALUE() { return get("PRE_ASSET_VALUE"); }
	public void setPRE_ASSET_VALUE(String value) { set("PRE_ASSET_VALUE", value); }
	public boolean getPRE_CLOSE_ON_SUCCESS_FLAG() { return getFlag("PRE_CLOSE_ON_SUCCESS_FLAG"); }
	public void setPRE_CLOSE_ON_SUCCESS_FLAG(boolean value) { setFlag("PRE_CLOSE_ON_SUCCESS_FLAG", value); }
	/**
	 * This value becomes the package_name of the row that DbManager.add writes.
	 */
	public String getPakcage_install() { return get("Pakcage_install"); }
	public void setPakcage_install(String value) { set("Pakcage_install", value); }
	public String getPoints() { return get("Points"); }
	public void setPoints(String value) { set("Points", value); }
	/**
	 * T_id, Points, APPINSTALLED_TYPE, Webdirect and AppInstall describe the transaction that
	 * DbManager.add copies into one tbl_transaction row. Set them before that call, since any left
	 * unset goes in as "" or false.
	 */
	public String getT_id() { return get("T_id"); }
	public void setT_id(String value) { set("T_id", value); }
	public String getAPPINSTALLED_TYPE() { return get("APPINSTALLED_TYPE"); }
	public void setAPPINSTALLED_TYPE(String value) { set("APPINSTALLED_TYPE", value); }
	public boolean getWebdirect() { return getFlag("Webdirect"); }
	public void setWebdirect(boolean value) { setFlag("Webdirect", value); }
	public boolean getAppInstall() { return getFlag("AppInstall"); }
	public void setAppInstall(boolean value) { setFlag("AppInstall", value); }
	public String getPending_Success_Param() { return get("Pending_Success_Param"); }
	public void setPending_Success_Param(String value) { set("Pending_Success_Param", value); }
	/**
	 * Unlike the other values, Video_Vc is an int that defaults to 0. Its setter writes directly
	 * rather than through the helpers.
	 */
	public int getVideo_Vc() { return preferences.getInt("Video_Vc", 0); }
	public void setVideo_Vc(int value) { preferences.edit().putInt("Video_Vc", value).commit(); }
	public String getThirdPartyUserId() { return get("ThirdPartyUserId"); }
	public void setThirdPartyUserId(String value) { set("ThirdPartyUserId", value); }
	public String getAge() { return get("Age"); }
	public void setAge(String value) { set("Age", value); }
	public String getBirthday() { return get("Birthday"); }
	public void setBirthday(String value) { set("Birthday", value); }
	public String getContent_type() { return get("Content_type"); }
	public void setContent_type(String value) { set("Content_type", value); }
	public String getEducation_Information() { return get("Education_Information"); }
	public void setEducation_Information(String value) { set("Education_Information", value); }
	public String getEmployment_Status() { return get("Employment_Status"); }
	public void setEmployment_Status(String value) { set("Employment_Status", value); }
	public String getFacebook_ID() { return get("Facebook_ID"); }
	public void setFacebook_ID(String value) { set("Facebook_ID", value); }
	public String getLocation() { return get("Location"); }
	public void setLocation(String value) { set("Location", value); }
	public String getMartial_Status() { return get("Martial_Status"); }
	public void setMartial_Status(String value) { set("Martial_Status", value); }
	public String getName() { return get("Name"); }
	public void setName(String value) { set("Name", value); }
	public String getNationality() { return get("Nationality"); }
	public void setNationality(String value) { set("Nationality", value); }
	public String getPubs() { return get("Pubs"); }
	public void setPubs(String value) { set("Pubs", value); }
	public String getSex() { return get("Sex"); }
	public void setSex(String value) { set("Sex", value); }
	public String getTwitter_Handle() { return get("Twitter_Handle"); }
	public void setTwitter_Handle(String value) { set("Twitter_Handle", value); }
}
