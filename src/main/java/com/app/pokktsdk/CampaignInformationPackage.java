package com.app.pokktsdk;

/** The offer wall's facts about the publisher's app, as its campaign list gives them. */
class CampaignInformationPackage {

	private String app_name = "";
	private String appid = "";
	private String virtual_currency = "";
	private String country = "";
	private String language = "";

	void setApp_name(String app_name) { this.app_name = app_name; }
	void setAppid(String appid) { this.appid = appid; }
	void setVirtual_currency(String virtual_currency) { this.virtual_currency = virtual_currency; }
	void setCountry(String country) { this.country = country; }
	void setLanguage(String language) { this.language = language; }
}
