/*
 * Holds the fields of one ad banner as strings in a single lazily created instance, so the code
 * that parses an ad and the code that shows it share the values through getInstance. Most setters
 * store their argument as given. The click time, skip time and skip text setters substitute
 * AlberenConstants defaults when handed an empty string. The condition, prefetch and ratio setters
 * also copy the value into static fields of AlberenConstants, so it is visible without this
 * object. Every field starts as an empty string, and the setters that call length() need a
 * non-null argument.
 */
package alberen.sdk;

public class BannerDetail{
	/**
	 * Created by the first getInstance call and then returned by every later call.
	 */
	private static BannerDetail _instance=null;
	
	/**
	 * Fields are package-private, so same-package code can assign them directly and skip the
	 * defaulting and global mirroring that the setters apply.
	 */
	String clickUrl ="";
	String logUrl="";
	String bannerPath="";
	String clickTrackUrl="";
	String downloadUrl="";
	String videoTackUrl="";
	
	/**
	 * Separate tracking URLs for points in video playback, kept alongside videoTackUrl.
	 */
	String videoStartTackUrl="";
	String videoFirstTackUrl="";
	String videoSecondTackUrl="";
	String videoMidTackUrl="";
	String videoCompleteTackUrl="";
	
	
	String bannerId="";
	String zoneId="";
	String bannerType="";
	String bannerHeight="";
	String bannerSkipTime="";
	String canpainName="";
	/**
	 * Paired values for the 50 and 250 variants, each with a path and a type.
	 */
	String canpainPath50="";
	String canpainPath250="";
	String canpainType50="";
	String canpainType250="";
	/**
	 * Native ad fields: click target, rating, text lines, creative URL and earn value, all kept as
	 * raw strings.
	 */
	String nativeAdClickUrl="";
	String nativeAdRating="";
	String nativeAdTitle="";
	String nativeAdSubTitle="";
	String nativeAdCreativeUrl="";
	String nativeAdBottomText="";
	String nativeAdEarnvalue="";
	
	/**
	 * These fields are normally filled through setters that apply defaults or copy the value into
	 * AlberenConstants.
	 */
	String bannerSkipText="";
	String bannerPreFetch="";
	String bannerClickTime="";
	String bannerRatio="";
	String bannerCondition="";
	String crossTime="";
	
	/**
	 * To get instance of this class
	 * @return instance of this class
	 */
	public static BannerDetail getInstance() {
		// Only the first call creates the object; later calls return the same one, so values set
		// through one reference are seen through every other.
		try {
			if(_instance==null) {
				_instance = new BannerDetail();
			}
		} catch (Exception e) {}
		
		return _instance;
	}
	
		public String getBannerPreFetch() {
		return bannerPreFetch;
	}
	/**
	 * @return the bannerClickTime
	 */
	public String getBannerClickTime() {
		return bannerClickTime;
	}
	
	public String getBannerCondition() {
		return bannerCondition;
	}
	
	public String getBannerHeight() {
		return bannerHeight;
	}
	public String getBannerId() {
		return bannerId;
	}
	public String getBannerPath() {
		return bannerPath;
	}
	public String getBannerRatio() {
		return bannerRatio;
	}
	
	public String getBannerSkipText() {
		return bannerSkipText;
	}
	/**
	 * @return the bannerSkipTime
	 */
	public String getBannerSkipTime() {
		return bannerSkipTime;
	}
	
	public String getBannerType() {
		return bannerType;
	}
	public String getCanpainName() {
		return canpainName;
	}
	public String getCanpainPath250() {
		return canpainPath250;
	}
	public String getCanpainPath50() {
		return canpainPath50;
	}
	public String getCanpainType250() {
		return canpainType250;
	}
	public String getCanpainType50() {
		return canpainType50;
	}
	public String getClickTrackUrl() {
		return clickTrackUrl;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public String getCrossTime() {
		return crossTime;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getLogUrl() {
		return logUrl;
	}
	public String getNativeAdBottomText() {
		return nativeAdBottomText;
	}
	public String getNativeAdClickUrl() {
		return nativeAdClickUrl;
	}
	public String getNativeAdCreativeUrl() {
		return nativeAdCreativeUrl;
	}
		public String getNativeAdEarnvalue() {
		return nativeAdEarnvalue;
	}
	public String getNativeAdRating() {
		return nativeAdRating;
	}
	public String getNativeAdSubTitle() {
		return nativeAdSubTitle;
	}
	public String getNativeAdTitle() {
		return nativeAdTitle;
	}
	public String getVideoCompleteTackUrl() {
		return videoCompleteTackUrl;
	}
	public String getVideoFirstTackUrl() {
		return videoFirstTackUrl;
	}
	public String getVideoMidTackUrl() {
		return videoMidTackUrl;
	}
	
	public String getVideoSecondTackUrl() {
		return videoSecondTackUrl;
	}
	public String getVideoStartTackUrl() {
		return videoStartTackUrl;
	}
	public String getVideoTackUrl() {
		return videoTackUrl;
	}
	public String getZoneId() {
		return zoneId;
	}
	
	/**
	 * @param bannerClickTime the bannerClickTime to set; the default is used when empty
	 */
	public void setBannerClickTime(String bannerClickTime) {
		// An empty string stores AlberenConstants.strClickTime, the same default AudioAdView uses
		// for its click delay; e.g. "" becomes that constant while "3000" is kept as given.
		if(bannerClickTime.length()>0) {
			this.bannerClickTime = bannerClickTime;
		}
		else {
			this.bannerClickTime = AlberenConstants.strClickTime;
		}
	}
	
	/**
	 * To set the banner condition, also stored globally
	 * @param strCondition
	 */
	public void setBannerCondition(String strCondition) {
		// The global copy is written first; after the call both hold the same value.
		AlberenConstants.strCondition = strCondition;
		this.bannerCondition = strCondition;
	}
	
	/**
	 * @param bannerHeight the bannerHeight to set
	 */
	public void setBannerHeight(String bannerHeight) {
		this.bannerHeight = bannerHeight;
	}
	
	/**
	 * @param bannerId the bannerId to set
	 */
	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}
	
	/**
	 * @param bannerPath the bannerPath to set
	 */
	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}
	
	/**
	 * To set the prefetch value, also stored globally
	 * @param strPreFetch
	 */
	public void setBannerPreFetch(String strPreFetch) {
		// Copied into AlberenConstants.strPreFetch so code without this object can read it.
		AlberenConstants.strPreFetch = strPreFetch;
		this.bannerPreFetch = strPreFetch;
	}
	
	/**
	 * To set the ratio value, also stored globally
	 * @param strRatio
	 */
	public void setBannerRatio(String strRatio) {
		// Copied into AlberenConstants.strRatio in the same way.
		AlberenConstants.strRatio = strRatio;
		this.bannerRatio = strRatio;
	}
	
	/**
	 * To set Skip text for splash; the default is used when empty
	 * @param bannerSkipText
	 */
	public void setBannerSkipText(String bannerSkipText) {
		// Only non-empty text is copied to AlberenConstants.strSkipTextLaunchSplash; for an empty
		// string that global keeps its previous value and the field takes
		// AlberenConstants.strSkipText.
		if(bannerSkipText.length()>0) {
			this.bannerSkipText = bannerSkipText;
			AlberenConstants.strSkipTextLaunchSplash = bannerSkipText;
		}
		else {
			this.bannerSkipText = AlberenConstants.strSkipText;
		}
	}
	
	/**
	 * @param bannerSkipTime the bannerSkipTime to set; the default is used when empty
	 */
	public void setBannerSkipTime(String bannerSkipTime) {
		if(bannerSkipTime.length()>0) {
			this.bannerSkipTime = bannerSkipTime;
		}
		else{
			// Falls back to AlberenConstants.strAdToCloseAfter, not the strSkipToAppearAfter
			// default that AudioAdView uses for its close-button delay.
			this.bannerSkipTime = AlberenConstants.strAdToCloseAfter;
		}
	}
	
	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}
	
	public void setCanpainName(String canpainName) {
		this.canpainName = canpainName;
	}
	public void setCanpainPath250(String canpainPath250) {
		this.canpainPath250 = canpainPath250;
	}
	public void setCanpainPath50(String canpainPath50) {
		this.canpainPath50 = canpainPath50;
	}
	public void setCanpainType250(String canpainType250) {
		this.canpainType250 = canpainType250;
	}
	
	public void setCanpainType50(String canpainType50) {
		this.canpainType50 = canpainType50;
	}
	
	public void setClickTrackUrl(String clickTrackUrl) {
		this.clickTrackUrl = clickTrackUrl;
	}
	
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
	public void setCrossTime(String crossTime) {
		this.crossTime = crossTime;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}
	
	public void setNativeAdBottomText(String nativeAdBottomText) {
		this.nativeAdBottomText = nativeAdBottomText;
	}
	
	public void setNativeAdClickUrl(String nativeAdClickUrl) {
		this.nativeAdClickUrl = nativeAdClickUrl;
	}
	
	public void setNativeAdCreativeUrl(String nativeAdCreativeUrl) {
		this.nativeAdCreativeUrl = nativeAdCreativeUrl;
	}
	
		public void setNativeAdEarnvalue(String nativeAdEarnvalue) {
		this.nativeAdEarnvalue = nativeAdEarnvalue;
	}
	
	public void setNativeAdRating(String nativeAdRating) {
		this.nativeAdRating = nativeAdRating;
	}
	
	public void setNativeAdSubTitle(String nativeAdSubTitle) {
		this.nativeAdSubTitle = nativeAdSubTitle;
	}
	
	public void setNativeAdTitle(String nativeAdTitle) {
		this.nativeAdTitle = nativeAdTitle;
	}
	
	public void setVideoCompleteTackUrl(String videoCompleteTackUrl) {
		this.videoCompleteTackUrl = videoCompleteTackUrl;
	}
	
	public void setVideoFirstTackUrl(String videoFirstTackUrl) {
		this.videoFirstTackUrl = videoFirstTackUrl;
	}
	
	public void setVideoMidTackUrl(String videoMidTackUrl) {
		this.videoMidTackUrl = videoMidTackUrl;
	}
	
	public void setVideoSecondTackUrl(String videoSecondTackUrl) {
		this.videoSecondTackUrl = videoSecondTackUrl;
	}
	
	public void setVideoStartTackUrl(String videoStartTackUrl) {
		this.videoStartTackUrl = videoStartTackUrl;
	}
	public void setVideoTackUrl(String videoTackUrl) {
		this.videoTackUrl = videoTackUrl;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private BannerDetail() {
	}
	
}
