package com.app.util;

import android.util.Log;

/**
 * The SDK's log. Off by default; setShouldLog(true) (debug mode) turns it on, and the SDK's debug
 * toasts follow the same switch through getShouldLog().
 */
public class Logger {

	static final String TAG = "Tellalin";
	static boolean shouldLog = false;

	public static void setShouldLog(boolean shouldLog) {
		Logger.shouldLog = shouldLog;
	}

	public static boolean getShouldLog() {
		return shouldLog;
	}

	public static void e(String message) {
		e(TAG, message);
	}

	public static void e(String tag, String message) {
		if (shouldLog)
			Log.e(tag, String.valueOf(message));
	}

	public static void d(String message) {
		if (shouldLog)
			Log.d(TAG, String.valueOf(message));
	}

	public static void i(String message) {
		if (shouldLog)
			Log.i(TAG, String.valueOf(message));
	}

	public static void printStackTrace(Throwable throwable) {
		printStackTrace("", throwable);
	}

	public static void printStackTrace(String message, Throwable throwable) {
		if (shouldLog)
			Log.e(TAG, message, throwable);
	}
}
