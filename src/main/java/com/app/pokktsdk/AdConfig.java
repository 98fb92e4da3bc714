package com.app.pokktsdk;

/** One video ad place: its screen name, whether it rewards, and how the player may be left. */
public class AdConfig {
	String screenName;
	boolean isRewarded;
	boolean shouldAllowSkip = true;
	/** Kept for the place; the video screen has no such switch. */
	boolean backButtonDisabled = false;

	public AdConfig(String screenName, boolean isRewarded) {
		this.screenName = screenName;
		this.isRewarded = isRewarded;
	}

	public void setShouldAllowSkip(boolean shouldAllowSkip) {
		this.shouldAllowSkip = shouldAllowSkip;
	}

	public void setBackButtonDisabled(boolean backButtonDisabled) {
		this.backButtonDisabled = backButtonDisabled;
	}

	public void setIsRewarded(boolean isRewarded) {
		this.isRewarded = isRewarded;
	}
}
