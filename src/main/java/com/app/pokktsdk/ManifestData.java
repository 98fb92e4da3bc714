package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Class for reading meta params from app's manifest
 */
class ManifestData {

	/**
	 * Check app's permission
	 * 
	 * @param context
	 *            Pass context
	 * @param permission
	 *            Permission to check
	 * @return whether permission is already granted
	 */
	public static boolean checkPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Get a generic object from manifest
	 * 
	 * @param context
	 *            Pass context
	 * @param key
	 *            Key for which value is required
	 * @return Value of the key if could find else null
	 */
	public static Object get(Context context, String key) {
		Object value = null;
		try {
			value = readKey(context, key);
		} catch (Exception ex) {
		}
		return value;
	}

	/**
	 * Get a boolean param from manifest
	 * 
	 * @param context
	 *            Pass context
	 * @param key
	 *            Key for which value is required
	 * @return Object
	 */
	public static Boolean getBoolean(Context context, String key) {
		return (Boolean) readKey(context, key);
	}

	/**
	 * Get an integer param from manifest
	 * 
	 * @param context
	 *            Pass context
	 * @param key
	 *            Key for which value is required
	 * @return Object
	 */
	public static Integer getInt(Context context, String key) {
		Object temp = readKey(context, key);
		if (temp instanceof String) {
			return Integer.parseInt((String) temp);
		}
		return (Integer) temp;
	}

	/**
	 * Get a String param
	 * 
	 * @param context
	 *            Pass activity context
	 * @param key
	 *            Key for which value is required
	 * @return Object
	 */
	public static String getString(Context context, String key) {
		return (String) readKey(context, key);
	}

	/**
	 * Extract key and return
	 * 
	 * @param context
	 *            Activity context
	 * @param key
	 *            Key for which value is required
	 * @return Return object
	 */
	private static Object readKey(Context context, String key) {
		Object val = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				val = bundle.get(key);
			}
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return val;
	}
}
