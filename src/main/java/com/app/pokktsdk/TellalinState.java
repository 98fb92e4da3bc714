package com.app.pokktsdk;

/** What the SDK holds now. */
public class TellalinState {

	/** Whether a cached video is ready to play. */
	public static boolean isAdAvailable(AdConfig adConfig) {
		return TellalinManager.tellalinManager != null
				&& TellalinManager.tellalinManager.isVideoAvailable();
	}
}
