package com.app.pokktsdk;

/** Told when a video ad starts playing. */
public interface VideoDisplayedListener {
	void onVideoDisplayed();
}
