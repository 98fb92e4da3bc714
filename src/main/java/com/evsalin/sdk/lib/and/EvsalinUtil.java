package com.evsalin.sdk.lib.and;

import android.os.Build;
import android.util.Log;

public class EvsalinUtil {

	private static final String TAG = "Evsalin";

	/** Logs msg at level (a Log priority) under tag, or under "Evsalin" when tag is null. */
	public static void logMessage(String tag, int level, String msg) {
		Log.println(level, tag != null ? tag : TAG, msg);
	}

	/** The device's own User-Agent for the SDK's requests. */
	public static String getUA() {
		String agent = System.getProperty("http.agent");
		if (agent != null)
			return agent;
		return "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
	}
}
