/*
 * A mutable record that only this package can use. Each field is a private string starting at "",
 * with a package-private getter and, for most, a setter, plus two booleans that start false. There
 * is no logic: setters store their argument unchanged, so passing null replaces the "" default and
 * the getter then returns null. Nothing checks a value's format or derives one field from another.
 */
package com.app.pokktsdk;

/**
 * The user, device and app facts that the SDK sends with its requests. Strings are "" until set;
 * the profile facts (name to employment) and the source are never set here and stay "".
 */
class TellalinPackage {

	private String uid = "";
	private String appid = "";
	private String security_key = "";
	private String os_version = "";
	/**
	 * Held as text like every other fact here, so numeric values such as a timestamp, screen sizes
	 * and densities are stored in their string forms, and no arithmetic is done on them.
	 */
	private String timestamp = "";
	private String androidID = "";
	private String mac_address = "";
	private String device_type = "";
	private String connection_type = "";
	/**
	 * The screen facts kept are the density on each axis, the height and the density category; the
	 * class keeps no screen width.
	 */
	private String screen_density_x = "";
	private String screen_density_y = "";
	private String screen_height = "";
	private String carrier_name = "";
	private String mobile_no = "";
	private String maturity_rating = "";
	private String third_party_user_id = "";
	/**
	 * Sent alongside limitAdTrackingEnabled, but this class does not tie the two together, so
	 * setting one leaves the other as it was.
	 */
	private String advertisingID = "";
	private String app_bundle_name = "";
	private String screen_density_category = "";
	private String app_version = "";
	private String sdk_version = "";
	private String device_id = "";
	private String device_model = "";
	private String language = "";
	private String page = "";
	/**
	 * One opaque string; this class neither builds nor parses any JSON in it.
	 */
	private String pub_meta = "";
	private String token = "";
	private String email_address = "";
	private String asset_value = "";
	private String name = "";
	private String age = "";
	private String sex = "";
	private String location = "";
	private String marital_status = "";
	private String birthday = "";
	private String facebook_id = "";
	private String twitter_handle = "";
	private String education = "";
	private String nationality = "";
	private String employment = "";
	private String source = "";
	/**
	 * Both booleans start false and, unlike the strings, cannot be null.
	 */
	private boolean limitAdTrackingEnabled;
	private boolean close_on_success_flag;

	/**
	 * All accessors are package-private, matching the class's own visibility.
	 */
	String getUid() { return uid; }
	void setUid(String uid) { this.uid = uid; }
	String getAppid() { return appid; }
	void setAppid(String appid) { this.appid = appid; }
	String getSecurity_key() { return security_key; }
	void setSecurity_key(String security_key) { this.security_key = security_key; }
	String getOs_version() { return os_version; }
	void setOs_version(String os_version) { this.os_version = os_version; }
	String getTimestamp() { return timestamp; }
	void setTimestamp(String timestamp) { this.timestamp = timestamp; }
	String getAndroidID() { return androidID; }
	void setAndroidID(String androidID) { this.androidID = androidID; }
	String getMac_address() { return mac_address; }
	void setMac_address(String mac_address) { this.mac_address = mac_address; }
	String getDevice_type() { return device_type; }
	void setDevice_type(String device_type) { this.device_type = device_type; }
	String getConnection_type() { return connection_type; }
	void setConnection_type(String connection_type) { this.connection_type = connection_type; }
	String getScreen_density_x() { return screen_density_x; }
	void setScreen_density_x(String screen_density_x) { this.screen_density_x = screen_density_x; }
	String getScreen_density_y() { return screen_density_y; }
	void setScreen_density_y(String screen_density_y) { this.screen_density_y = screen_density_y; }
	String getScreen_height() { return screen_height; }
	void setScreen_height(String screen_height) { this.screen_height = screen_height; }
	String getCarrier_name() { return carrier_name; }
	void setCarrier_name(String carrier_name) { this.carrier_name = carrier_name; }
	String getMobile_no() { return mobile_no; }
	void setMobile_no(String mobile_no) { this.mobile_no = mobile_no; }
	String getMaturity_rating() { return maturity_rating; }
	void setMaturity_rating(String maturity_rating) { this.maturity_rating = maturity_rating; }
	String getThird_party_user_id() { return third_party_user_id; }
	void setThird_party_user_id(String third_party_user_id) { this.third_party_user_id = third_party_user_id; }
	String getAdvertisingID() { return advertisingID; }
	void setAdvertisingID(String advertisingID) { this.advertisingID = advertisingID; }
	String getApp_bundle_name() { return app_bundle_name; }
	void setApp_bundle_name(String app_bundle_name) { this.app_bundle_name = app_bundle_name; }
	String getScreen_density_category() { return screen_density_category; }
	void setScreen_density_category(String screen_density_category) { this.screen_density_category = screen_density_category; }
	String getApp_version() { return app_version; }
	void setApp_version(String app_version) { this.app_version = app_version; }
	String getSdk_version() { return sdk_version; }
	void setSdk_version(String sdk_version) { this.sdk_version = sdk_version; }
	String getDevice_id() { return device_id; }
	void setDevice_id(String device_id) { this.device_id = device_id; }
	String getDevice_model() { return device_model; }
	void setDevice_model(String device_model) { this.device_model = device_model; }
	String getLanguage() { return language; }
	void setLanguage(String language) { this.language = language; }
	String getPage() { return page; }
	void setPage(String page) { this.page = page; }
	String getPub_meta() { return pub_meta; }
	void setPub_meta(String pub_meta) { this.pub_meta = pub_meta; }
	String getToken() { return token; }
	void setToken(String token) { this.token = token; }
	String getEmail_address() { return email_address; }
	void setEmail_address(String email_address) { this.email_address = email_address; }
	String getAsset_value() { return asset_value; }
	void setAsset_value(String asset_value) { this.asset_value = asset_value; }
	String getName() { return name; }
	String getAge() { return age; }
	String getSex() { return sex; }
	String getLocation() { return location; }
	String getMarital_status() { return marital_status; }
	String getBirthday() { return birthday; }
	String getFacebook_id() { return facebook_id; }
	String getTwitter_handle() { return twitter_handle; }
	String getEducation() { return education; }
	String getNationality() { return nationality; }
	String getEmployment() { return employment; }
	String getSource() { return source; }
	boolean isLimitAdTrackingEnabled() { return limitAdTrackingEnabled; }
	void setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled) { this.limitAdTrackingEnabled = limitAdTrackingEnabled; }
	void setClose_on_success_slag(boolean close_on_success_flag) { this.close_on_success_flag = close_on_success_flag; }
}
