package com.welritro.bugstrack;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Entry point of the crash reporter: records the app's and the device's details that
 * VDefaultErrorHandler reports, and installs it as the default handler of uncaught exceptions.
 */
public class VErrorHandler {

	public static String sAppPackage = "unknown";
	public static String sAppVersionName = "unknown";
	public static String sDeviceMake = "unknown";
	public static String sDeviceModel = "unknown";
	public static String sAndroidVersion = "unknown";
	public static String sProdName = "bugstrack";
	public static String sProdVer = "1.0";
	/** The folder where a report that could not be sent is written. */
	public static String sStoragePath = null;

	public static void register(Context context) {
		sAppPackage = context.getPackageName();
		try {
			String versionName = context.getPackageManager().getPackageInfo(sAppPackage, 0).versionName;
			if (versionName != null)
				sAppVersionName = versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(VDefaultErrorHandler.TAG, "Impossible to read the app's version", e);
		}
		sDeviceMake = Build.MANUFACTURER;
		sDeviceModel = Build.MODEL;
		sAndroidVersion = Build.VERSION.RELEASE;
		sStoragePath = context.getFilesDir().getAbsolutePath();
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof VDefaultErrorHandler))
			Thread.setDefaultUncaughtExceptionHandler(new VDefaultErrorHandler(current, context));
	}
}
