/*
 * Mutable holder for one campaign's values. Every one of them is a String with a plain getter and
 * setter, and there is no validation or conversion, so values that look numeric, such as maxlead,
 * stay as text for callers to parse. Each field is null until its setter is called.
 */
package com.app.pokktsdk;

/**
 * Package-private, so only classes in com.app.pokktsdk can create or use these objects. Setters
 * return void, so the fields are filled one call at a time.
 */
class CampaignsListPackage {
    private String ad_logo;
    private String ad_name;
    private String camp_depend;
    private String campaign_description;
    private String campaign_form_type;
    private String campaign_form_url;
    private String campaign_id;
    private String campaign_musermoney;
    private String campaign_title;
    private String campaign_type;
    private String flike;
    private String iframe;
    private String maxlead;
    private String other_phone_desc;
    private String ppt;

    public String getAd_logo() {
        return ad_logo;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getCamp_depend() {
        return camp_depend;
    }

    public String getCampaign_description() {
        return campaign_description;
    }

    public String getCampaign_form_type() {
        return campaign_form_type;
    }

    public String getCampaign_form_url() {
        return campaign_form_url;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public String getCampaign_musermoney() {
        return campaign_musermoney;
    }

    public String getCampaign_title() {
        return campaign_title;
    }

    public String getCampaign_type() {
        return campaign_type;
    }

    public String getFlike() {
        return flike;
    }

    public String getIframe() {
        return iframe;
    }

    public String getMaxlead() {
        return maxlead;
    }

    public String getOther_phone_desc() {
        return other_phone_desc;
    }

    public String getPpt() {
        return ppt;
    }

    public void setAd_logo(String ad_logo) {
        this.ad_logo = ad_logo;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setCamp_depend(String camp_depend) {
        this.camp_depend = camp_depend;
    }

    public void setCampaign_description(String campaign_description) {
        this.campaign_description = campaign_description;
    }

    public void setCampaign_form_type(String campaign_form_type) {
        this.campaign_form_type = campaign_form_type;
    }

    public void setCampaign_form_url(String campaign_form_url) {
        this.campaign_form_url = campaign_form_url;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setCampaign_musermoney(String campaign_musermoney) {
        this.campaign_musermoney = campaign_musermoney;
    }

    public void setCampaign_title(String campaign_title) {
        this.campaign_title = campaign_title;
    }

    public void setCampaign_type(String campaign_type) {
        this.campaign_type = campaign_type;
    }

    public void setFlike(String flike) {
        this.flike = flike;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public void setMaxlead(String maxlead) {
        this.maxlead = maxlead;
    }

    public void setOther_phone_desc(String other_phone_desc) {
        this.other_phone_desc = other_phone_desc;
    }

    public void setPpt(String ppt) {
        this.ppt = ppt;
    }
}
