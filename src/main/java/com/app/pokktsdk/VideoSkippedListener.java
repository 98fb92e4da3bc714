package com.app.pokktsdk;

/** Told when the user skips a video ad. */
public interface VideoSkippedListener {
	void onVideoSkipped();
}
