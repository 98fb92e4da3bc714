package com.app.pokktsdk;

import com.app.pokktsdk.model.VideoResponse;

/** Told the reward for a completed incentivised video ad. */
public interface VideoGratifiedListener {
	void onVideoGratified(VideoResponse response);
}
