package com.app.pokktsdk;

/** Told when a video ad has played to its end. */
public interface VideoCompletedListener {
	void onVideoCompleted();
}
