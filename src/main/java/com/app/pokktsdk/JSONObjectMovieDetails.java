/*
 * Wraps a parsed JSON response and reads its fields as strings, returning an empty string instead
 * of throwing when a key is missing. readCategoryList turns each element of "campaigns" into a
 * CampaignsListPackage. readParentList turns the "information" object into a
 * CampaignInformationPackage. Both return an object even when parsing fails part-way.
 */
package com.app.pokktsdk;

import com.app.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JSONObjectMovieDetails extends JSONObject {

	/**
	 * Throws JSONException here if the text is not a JSON object, so the readers below only have
	 * to handle missing keys.
	 */
	public JSONObjectMovieDetails(String jsonString) throws JSONException {
		super(jsonString);
	}

	/**
	 * getString converts numbers and booleans to text, so "code": 200 returns "200"; a missing key
	 * yields "". The other three getters follow the same pattern.
	 */
	public String getcode() {
		String movie = "";
		try {
			movie = this.getString("code");
		} catch (Exception ex) {
		}
		return movie;
	}

	public String getcount() {
		String movie = "";
		try {
			movie = this.getString("count");
		} catch (Exception ex) {
		}
		return movie;
	}

	public String getmessage() {
		String movie = "";
		try {
			movie = this.getString("message");
		} catch (Exception ex) {
		}
		return movie;
	}

	public String getpages() {
		String movie = "";
		try {
			movie = this.getString("pages");
		} catch (Exception ex) {
		}
		return movie;
	}

	

	/**
	 * Each campaign gets fifteen string fields, each "" when absent. A missing campaigns key
	 * returns an empty list. An element that is not an object stops the loop and returns the
	 * campaigns read before it.
	 */
	public ArrayList<CampaignsListPackage> readCategoryList() {
		final ArrayList<CampaignsListPackage> clplist = new ArrayList<CampaignsListPackage>();
		try {

			JSONArray cast = this.getJSONArray("campaigns");
			for (int i = 0; i < cast.length(); i++) {

				CampaignsListPackage clp = new CampaignsListPackage();

				JSONObject category = cast.getJSONObject(i);

				// Only the first three fields log a missing key; the others fall back to ""
				// silently.
				String campaign_id = "";
				try {
					campaign_id = category.getString("campaign_id");
				} catch (Exception ex) {

					Logger.printStackTrace(ex);
				}

				String campaign_title = "";
				try {
					campaign_title = category.getString("campaign_title");
				} catch (JSONException ex) {

					Logger.printStackTrace(ex);
				}

				String campaign_description = "";
				try {
					campaign_description = category
							.getString("campaign_description");
				} catch (JSONException ex) {

					Logger.printStackTrace(ex);
				}

				String other_phone_desc = "";
				try {
					other_phone_desc = category.getString("other_phone_desc");
				} catch (Exception ex) {
				}
				String flike = "";
				try {
					flike = category.getString("flike");
				} catch (Exception ex) {
				}
				String campaign_form_url = "";
				try {
					campaign_form_url = category
							.getString("campaign_form_url");
				} catch (Exception ex) {
				}
				String maxlead = "";
				try {
					maxlead = category.getString("maxlead");
				} catch (Exception ex) {
				}
				String campaign_musermoney = "";
				try {
					campaign_musermoney = category
							.getString("campaign_musermoney");
				} catch (Exception ex) {
				}
				String campaign_form_type = "";
				try {
					campaign_form_type = category
							.getString("campaign_form_type");
				} catch (Exception ex) {
				}
				String camp_depend = "";
				try {
					camp_depend = category.getString("camp_depend");
				} catch (Exception ex) {
				}
				String campaign_type = "";
				try {
					campaign_type = category.getString("campaign_type");
				} catch (Exception ex) {
				}
				String iframe = "";
				try {
					iframe = category.getString("iframe");
				} catch (Exception ex) {
				}
				String ppt = "";
				try {
					ppt = category.getString("ppt");
				} catch (Exception ex) {
				}
				String ad_logo = "";
				try {
					ad_logo = category.getString("ad_logo");
				} catch (Exception ex) {
				}
				String ad_name = "";
				try {
					ad_name = category.getString("ad_name");
				} catch (Exception ex) {
				}

				clp.setCampaign_id(campaign_id);
				clp.setCampaign_title(campaign_title);
				clp.setCampaign_description(campaign_description);
				clp.setOther_phone_desc(other_phone_desc);
				clp.setFlike(flike);
				clp.setCampaign_form_url(campaign_form_url);
				clp.setMaxlead(maxlead);
				clp.setCampaign_musermoney(campaign_musermoney);
				clp.setCampaign_form_type(campaign_form_type);
				clp.setCamp_depend(camp_depend);
				clp.setCampaign_type(campaign_type);
				clp.setIframe(iframe);
				clp.setPpt(ppt);
				clp.setAd_logo(ad_logo);
				clp.setAd_name(ad_name);

				clplist.add(clp);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return clplist;
	}

	/**
	 * All five fields are read before any setter runs, so one missing field, or a missing
	 * information object, leaves cip with none of them set.
	 */
	public CampaignInformationPackage readParentList() {
		final CampaignInformationPackage cip = new CampaignInformationPackage();
		try {

			JSONObject information = this.getJSONObject("information");

			final String app_name = information.getString("app_name");
			final String appid = information.getString("appid");
			final String virtual_currency = information
					.getString("virtual_currency");
			final String country = information.getString("country");
			final String language = information.getString("language");

			cip.setApp_name(app_name);
			cip.setAppid(appid);
			cip.setVirtual_currency(virtual_currency);
			cip.setCountry(country);
			cip.setLanguage(language);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cip;
	}

}
