/*
 * A Serializable record of one campaign's fields, so it can travel in an Intent or Bundle extra.
 * Every field is a string kept exactly as set. Only getSkip interprets a value; every other getter
 * returns the stored text unchanged, so callers that need numbers, such as the coins in vc, must
 * parse them themselves.
 */
package com.app.pokktsdk.model;

import java.io.Serializable;

/** One video campaign of the video list, handed to the player screen. Strings are "" until set. */
public class VideoCampaign implements Serializable {

	/**
	 * Fixed at 1, so a serialized copy stays readable by this class only while its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String offer_id = "";
	private String campaign_id = "";
	private String offer_title = "";
	private String campaign_description = "";
	private String campaign_form_url = "";
	private String maxlead = "";
	private String video_time = "";
	private String camp_success_limit = "";
	private String video_type = "";
	private String adid = "";
	private String skip = "";
	private String track_id = "";
	private String banner_src = "";
	private String banner_click_url = "";
	private String vc = "";

	public void setOffer_id(String offer_id) { this.offer_id = offer_id; }
	public String getOffer_id() { return offer_id; }
	public void setCampaign_id(String campaign_id) { this.campaign_id = campaign_id; }
	public String getCampaign_id() { return campaign_id; }
	public void setOffer_title(String offer_title) { this.offer_title = offer_title; }
	public void setCampaign_description(String campaign_description) { this.campaign_description = campaign_description; }
	public void setCampaign_form_url(String campaign_form_url) { this.campaign_form_url = campaign_form_url; }
	public String getCampaign_form_url() { return campaign_form_url; }
	public void setMaxlead(String maxlead) { this.maxlead = maxlead; }
	public void setVideo_time(String video_time) { this.video_time = video_time; }
	public void setCamp_success_limit(String camp_success_limit) { this.camp_success_limit = camp_success_limit; }
	public void setVideo_type(String video_type) { this.video_type = video_type; }
	public void setAdid(String adid) { this.adid = adid; }
	public String getAdid() { return adid; }
	public void setSkip(String skip) { this.skip = skip; }
	public void setTrack_id(String track_id) { this.track_id = track_id; }
	public String getTrack_id() { return track_id; }
	public void setBanner_src(String banner_src) { this.banner_src = banner_src; }
	public String getBanner_src() { return banner_src; }
	public void setBanner_click_url(String banner_click_url) { this.banner_click_url = banner_click_url; }
	public String getBanner_click_url() { return banner_click_url; }
	public void setVc(String vc) { this.vc = vc; }
	public String getVc() { return vc; }

	/** Seconds before the video may be skipped; -1 (no skipping) when not a number. */
	public int getSkip() {
		try {
			// Trimming lets " 5 " give 5, while "5s" or "" throw NumberFormatException and give
			// -1; a stored "-1" also gives -1. skip must not be null here, because trim on null
			// throws NullPointerException, which the catch does not cover.
			return Integer.parseInt(skip.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
