/*
 * Static helpers that each read one device or app fact from Android's system services, plus
 * builders for the pub_meta JSON and the Base64 encoding. Lookups that can fail catch the error,
 * log it through Logger and return "" or null, and text turns a null result into "". No state is
 * kept, so every call reads the device afresh.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app facts for the SDK's requests ("" when unknown), hashing, and the encoding of the
 * check-transaction call.
 */
public class Comman {

	/**
	 * False both when there is no active network and when the lookup itself failed, since
	 * activeNetwork returns null in either case.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** "Wifi" on Wi-Fi, else the kind of the active network (e.g. "MOBILE"), or "". */
	public static String getNetworkClass(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null) {
			return "";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : text(info.getTypeName());
	}

	private static NetworkInfo activeNetwork(Context context) {
		// The catch covers a missing service and the SecurityException thrown when the app lacks
		// ACCESS_NETWORK_STATE.
		try {
			return ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getAndroidId(Context context) {
		return text(android.provider.Settings.Secure.getString(
				context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
	}

	public static String getMacAddress(Context context) {
		try {
			// The Wi-Fi service comes from the application context, not from the context passed
			// in, so a short-lived Activity is not held by it.
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			return text(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String getcarrier_name(Context context) {
		try {
			return text(telephony(context).getNetworkOperatorName());
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String getIMEINo(Context context) {
		try {
			return text(telephony(context).getDeviceId());
		} catch (Exception e) {
			// no READ_PHONE_STATE, or an app may not read it on this Android version
			Logger.printStackTrace(e);
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** "tablet" for a large or extra-large screen, else "phone". */
	public static String getTablet(Context context) {
		// Masking keeps only the size bits of screenLayout. The size constants rise from small (1)
		// to extra-large (4), so >= LARGE takes both large and extra-large, while an undefined
		// size (0) gives "phone".
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
	}

	public static String screen_density_x(Context context) {
		return String.valueOf(metrics(context).xdpi);
	}

	public static String screen_density_y(Context context) {
		return String.valueOf(metrics(context).ydpi);
	}

	public static String screen_height(Context context) {
		// Pixels in the current orientation, so the value changes when the device is rotated.
		return String.valueOf(metrics(context).heightPixels);
	}

	public static String screenDensityCategory(Context context) {
		// Each dpi takes the first bucket whose limit it does not exceed. For example, 213 gives
		// "hdpi", 400 (between 320 and 480) gives "xxhdpi", and 640 gives "xxxhdpi".
		int dpi = metrics(context).densityDpi;
		if (dpi <= DisplayMetrics.DENSITY_LOW)
			return "ldpi";
		if (dpi <= DisplayMetrics.DENSITY_MEDIUM)
			return "mdpi";
		if (dpi <= DisplayMetrics.DENSITY_HIGH)
			return "hdpi";
		if (dpi <= DisplayMetrics.DENSITY_XHIGH)
			return "xhdpi";
		if (dpi <= DisplayMetrics.DENSITY_XXHIGH)
			return "xxhdpi";
		return "xxxhdpi";
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String appVerstion(Context context) {
		try {
			// versionName can be null, which text turns into "".
			return text(context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String language() {
		return Locale.getDefault().getLanguage();
	}

	/** The offer-wall page to open: the first. */
	public static String page() {
		return "1";
	}

	/** Seconds since 1970. */
	public static long getTimestamp() {
		// Integer division truncates, so 1,500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	public static String MD5(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		// Hands the text to HashGeneratorUtils.generateMD5 and passes its checked exceptions on.
		return HashGeneratorUtils.generateMD5(text);
	}

	/** The publisher's facts about the user, as the JSON text of the pub_meta parameter. */
	public static String pub_meta_json(String name, String age, String sex,
			String location, String maritalStatus, String birthday,
			String facebookId, String twitterHandle, String education,
			String nationality, String employment, String contentType,
			String[] pubs) {
		JSONObject meta = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so a null fact is left out of the
			// JSON instead of being written as null.
			meta.put("name", name).put("age", age).put("sex", sex)
					.put("location", location).put("marital_status", maritalStatus)
					.put("birthday", birthday).put("facebook_id", facebookId)
					.put("twitter_handle", twitterHandle).put("education", education)
					.put("nationality", nationality).put("employment", employment)
					.put("content_type", contentType);
			JSONArray pubsArray = new JSONArray();
			if (pubs != null) {
				for (String pub : pubs) {
					// Empty entries are dropped, so {"a", "", "b"} gives ["a","b"], and a null
					// array gives []. No entry may be null, because length() on it throws.
					if (pub.length() > 0)
						pubsArray.put(pub);
				}
			}
			meta.put("pubs", pubsArray);
		} catch (JSONException e) {
			// If a put fails, the JSON built so far is still returned.
			Logger.printStackTrace(e);
		}
		return meta.toString();
	}

	/** The check-transaction call's encoding: Base64 of the UTF-8 text, on one line. */
	public static String getEncodedValue(String text) {
		// For example, "abc" gives "YWJj".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String getDecodedValue(String encoded) {
		// DEFAULT also accepts text with line breaks, so it reads getEncodedValue's output and
		// wrapped Base64 alike. Malformed input throws IllegalArgumentException.
		return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
