package com.app.pokktsdk;

/** Told when the video ad screen closes, and whether the back key closed it. */
public interface VideoClosedListener {
	void onVideoClosed(boolean byBackPress);
}
