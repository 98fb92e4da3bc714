package com.app.pokktsdk;

/** Result of caching a video campaign: its coins (vc), or why it failed. */
public interface DownloadCompleteListener {
	void onDownloadCompletion(int vc);

	void onDownloadFailed(String reason);
}
