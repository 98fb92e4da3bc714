package alberen.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * <br>
 * A <code>Parameter</code> Class have the following methods:<br>
 * <br>
 * <li>getInstance()<br>
 * <li>md5(String value)<br>
 * <li>SHA1(String value)<br>
 * <li>doubleBase64(String value)<br>
 * <li>getConnectivityStatus(Context context)<br>
 * <li>getConnectivityStatusString(Context context)<br>
 * <li>getConnectivityStatusStringSecond(Context context)<br>
 * <li>get_network(Context context)<br> 
 * <li>getOSversion()<br> 
 * <li>getOSName()<br> 
 * <li>getCountryName(Context context, double lat, double lng)<br> 
 * <li>getLocationFromCell(Context context)<br> 
 * <li>AppVersion()<br> 
 * <li>AppVersionCode()<br>
 * <li>getPackageName(Context context)<br>
 * <li>getCarrierName(Context context)<br>
 * <li>getCountryCode(Context context)<br>
 * <li>getConnectionSpeed(Context context)<br>
 * <li>getConnectionType(Context context)<br>
 * <li>getUDIDType()<br>
 * <li>getUDIDHashType()<br>
 * <br>
 * <br>
 */
public class Parameter {

	/**
	 * These hold the same numeric values as the TelephonyManager constants of the same names.
	 */
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_HSPAP = 15;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_LTE = 13;

	private static Parameter _instance = null;
	private LocationListener cellListener = null;
	
	/**
	 * Indicates WIFI as connection type.
	 */
	public static int TYPE_WIFI	= 1;
	/**
	 * Indicates Mobile as connection type.
	 */
	public static int TYPE_MOBILE = 2;
	/**
	 * Indicates Not Connected as connection type.
	 */
	public static int  TYPE_NOT_CONNECTED = 0;
	
	/** 
	 * Tag for debug tracking
	 */
	String TAG = "Parameter";

	private Parameter (){}

	/**
	 * This method returns the Alberen Parameter instance.
	 * @return	The Parameter object.
	 */
	public static Parameter getInstance(){
		try{
			// The instance is created on the first call and reused afterwards.
			if (_instance == null) _instance = new Parameter();
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getInstance()", "", "", "", "", "Parameter", 0);
		}
		return _instance;	
	}

	
	/**
	 * This method returns the MD5 receipt from of the application input 
	 * @param value			The input to be processed.
	 * @return md5			The MD5 receipt value of the input.
	 */
	public static String md5(String value){
		String md5 = "";
		try{
			// A null or empty input returns an empty string without hashing.
			if(value==null || value.equalsIgnoreCase(""))
				return "";
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(value.getBytes());
			// The signum of 1 makes the digest read as a positive number, so no minus sign appears
			// in the hex string.
			md5 = new BigInteger(1, md.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
			DebugTrack.SendExceptionReport(e.toString(),  "md5()", "", "", "", "", "Parameter", 0);
		}
		return md5;
	}

	/**
	 * This method returns the SHA1 receipt from of the application input 
	 * @param value			The input to be processed.
	 * @return	sha1		The SHA1 receipt value of the input.
	 */

	public static String SHA1(String value) {
		String sha1 = "";
		try{
			// A null or empty input returns an empty string without hashing.
			if(value==null || value.equalsIgnoreCase(""))
				return "";
			MessageDigest crypt;
			crypt = MessageDigest.getInstance("SHA-1");
			// With ISO-8859-1 each char becomes one byte, so the byte count equals value.length().
			// Characters outside that charset are encoded as '?'.
			crypt.update(value.getBytes("iso-8859-1"), 0, value.length());
			sha1 = convertToHex(crypt.digest());
		}catch (Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "SHA1()", "", "", "", "", "Parameter", 0);
		}
		return sha1;
	}
	/**
	 * This method converts a byte array into a lowercase hex string.
	 * @param data			Byte array of the input to be processed.
	 * @return HexString	The hex representation of the input.
	 */
	private static String convertToHex(byte[] data) { 

		StringBuilder buf = new StringBuilder();
		try{
			for (byte b : data) { 
				
				// The mask keeps only the high nibble, even though a negative byte is
				// sign-extended before the shift. The loop runs exactly twice, first for the high
				// nibble and then for the low one. So 0x3A gives "3a" and 0xF0 gives "f0", two
				// characters per byte, and a 20-byte SHA-1 digest gives 40.
				int halfByte = (b >>> 4) & 0x0F;
				int twoHalfs = 0; 
				do { 
					buf.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10))); 
					halfByte = b & 0x0F; 
				} while(twoHalfs++ < 1); 
			}			
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "convertToHex()", "", "", "", "", "Parameter", 0);
		}
		return buf.toString(); 
	}
	
	/**
	 * This method returns the double Base64 encoded value of the input. 
	 * @param value			Value to be encode
	 * @return encode		Encoded double Base64 encoded value.
	 */
	public static String doubleBase64(String value)
	{   String dB64 = value;
	    byte[] b64 = null;
		try{
			
		    // android.util.Base64 exists only from API level 8. Below that the method returns an
		    // empty string.
		    if(Build.VERSION.SDK_INT>=8){
		         // Both passes use Base64.DEFAULT, which ends its output with a newline, so the
		         // inner newline is encoded too. For example, "abc" becomes "YWJj\n" and then
		         // "WVdKago=" rather than "WVdKag==". Only the outer result's line breaks are
		         // removed at the end.
		         b64 = Base64.encode(Base64.encode(value.getBytes(),Base64.DEFAULT),Base64.DEFAULT);
		    }
			else{
			dB64 = "";
			}
		    dB64 = new String(b64);
	      
		}catch (Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "doubleBase64()", "", "", "", "", "Parameter", 0);
		}
        return dB64.replaceAll("\\s+",""); //Strip whitespace and line breaks
    }
	
    //************ NetworkInfo Common ********************
	/**
	 * This method returns the connection type status as int. It can be:
	 * <br>
	 * <li>TYPE_WIFI	1
	 * <li>TYPE_MOBILE	2
	 * <li>TYPE_NOT_CONNECTED	0<br>
	 * 
	 * @param context	The application context.
	 * @return type		The connection type.
	 */
	public static int getConnectivityStatus(Context context) {
		try{
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // Only the type is checked, not isConnected(), so a mobile or wifi network that is still
	    // connecting counts as that type. Other types and any exception give TYPE_NOT_CONNECTED.
	    if (null != activeNetwork) {
	        if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
	            return TYPE_WIFI;
	        
	        if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
	            return TYPE_MOBILE;
	    } 
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getConnectivityStatus()", "", "", "", "", "NetworkUtil", 0);
		}
		return TYPE_NOT_CONNECTED;
	}
	/**
	 * This method returns the connection type status as a String. It can be:
	 * <br>
	 * <li>Wifi
	 * <li>Mobile
	 * <li>Not connected to Internet<br>
	 * 
	 * @param context	The application context.
	 * @return type		The connection type.
	 */
	public static String getConnectivityStatusString(Context context)
	{  String status = null;
		try{
			// getConnectivityStatus returns only 0, 1 or 2. The result is null only if none of the
			// three branches matches.
			int conn = getConnectivityStatus(context);
        
			if (conn == Parameter.TYPE_WIFI) {
				status = "Wifi";
			} else if (conn == Parameter.TYPE_MOBILE) {
				status = "Mobile";
			} else if (conn == Parameter.TYPE_NOT_CONNECTED) {
				status = "Not connected to Internet";
			}
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getConnectivityStatusString()", "", "", "", "", "NetworkUtil", 0);
		}
		return status;
	}
	/**
	 * This method returns the connection type status as a String. It can be:
	 * <br>
	 * <li>WIFI
	 * <li>MOBILE
	 * <li>-
	 * <li>""<br>
	 * 
	 * @param context	The application context.
	 * @return type		The connection type.
	 */
	public static String getConnectivityStatusStringSecond(Context context)
	{
		String status = "";
		try{
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// No active network, or one that is not connected, gives "-". A connected network of
			// another type, or an exception, leaves the result as "".
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					status = "WIFI";
				else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
					status = "MOBILE";
			}else{
				status = "-";
			}
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getConnectivityStatusStringSecond()", "", "", "", "", "NetworkUtil", 0);
		}
		return status;
	}
	
	/**
	 * This method returns the connection type status as a String. 
	 * @param context	The application context.
	 * @return type		The connection type.
	 */
	public static String get_network(Context context)
	{  String status = "";
		try{
			ConnectivityManager cm =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// Only a connected network is classified. No active network, or one that is not
			// connected, gives "-". Any other connected type leaves the result empty.
			if ( activeNetwork != null && activeNetwork.isConnected()) {
				if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
					status = "WIFI";
				else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
					// This mapping differs from getConnectionSpeed for the same subtype. 1xRTT and
					// CDMA are "2G" here but "3G" there, EHRPD is "3G" here but "4G" there, and
					// IDEN is "2G" here but empty there.
					switch (activeNetwork.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						status = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						status = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						status = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						status = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						status = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						status = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						status = "4G";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						status = "?";
						break;
					default:
						status = "?";
					}
				}else if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
					if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
						status = "WIFI";
					else if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){
						ConnectivityManager ConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetworkInfo = ConnectivityManager.getActiveNetworkInfo();
						status = activeNetworkInfo.getSubtypeName();
					}
				}
			}else{
				status = "-";
			}
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "get_network()", "", "", "", "", "NetworkUtil", 0);
		}
		return status;
	}
	
	public String getOSversion(){
		String sos = "";
		try{ sos  = Build.VERSION.RELEASE;
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getOSversion()", "", "", "", "", "Parameter", 0);
		}
		return sos;
	}
	public String getOSName(){
		return "android";
	}
	
	/**
	 * This method returns the feature name, locality and country name for the given coordinates. 
	 * @param context	The application context.
	 * @param lat	Latitude value
	 * @param lng	Longitude value
	 * @return location		Feature name, locality and country name.
	 */
	public String[] getCountryName(Context context, double lat, double lng){
		// The three slots start empty so every early return yields a full array.
		String[] location = {"","",""};
		try{
			
		// The point 0.0, 0.0 is taken to mean no location, the value getLocationFromCell returns
		// when it has none. No lookup is made, and three empty strings come back.
		if(lat==0.0 && lng==0.0)
			return location;
		
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			try{
				// An empty result list makes get(0) throw, so no match and a geocoder failure both
				// end with three empty strings. Address getters may return null, so a matched
				// entry can be null.
				Address returnedAddress = geocoder.getFromLocation(lat, lng, 1).get(0);
				String countryName = returnedAddress.getCountryName();
				String locality = returnedAddress.getLocality();//city
				String featureName = returnedAddress.getFeatureName();
				// Order of the result is feature name, locality, country name.
				location[0] = featureName;
				location[1] = locality;
				location[2] = countryName;
			}catch (Exception e) {
				location[0] = "";
				location[1] = "";
				location[2] = "";
			}
			
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getCountryName()", "", "", "", "", "Parameter", 0);
		}
		return location;		
	}
	
	/**
	 * This method returns the last known network location and registers for network location updates. 
	 * @param context	The application context.
	 * @return coordinates		Coordinates.
	 */	
	public double[] getLocationFromCell(Context context){
		// The values are latitude then longitude. They stay 0.0, 0.0 until a last known network
		// location or an update supplies them.
		double[] coordinates = {0.0,0.0};
		try{
			
		   LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        if(null != location){
	        double latitude = location.getLatitude();
	        double longitude = location.getLongitude();
	        coordinates[0] = latitude;
	        coordinates[1] = longitude;
	        }
	        // The listener writes into the same array this method returns. A caller that keeps the
	        // array can see it change after the call returns. The interval is 86400000 ms, which
	        // is 24 hours, with a minimum distance of 10 metres.
	        if (cellListener != null) locationManager.removeUpdates(cellListener);
	        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 86400000,10, cellListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                  double latitude = location.getLatitude();
      	        double longitude = location.getLongitude();
      	        coordinates[0] = latitude;
      	        coordinates[1] = longitude;
                }

                public void onProviderDisabled(String provider) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {               }
              });
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getLocationFromCell()", "", "", "", "", "Parameter", 0);
		}
		return coordinates;		
	}
	
	public  String AppVersion() {
		String version = "";
		PackageInfo pInfo = null;
		try{
			// This reads the package of AlberenConstants.appContext, not a passed context, so
			// that field must be set before the call.
			pInfo = AlberenConstants.appContext.getPackageManager().getPackageInfo(AlberenConstants.appContext.getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException er){
			DebugTrack.SendExceptionReport(er.toString(),  "AppVersion()", "", "", "", "", "Parameter", 0);
		}
		// A null versionName gives an empty string.
		if(pInfo.versionName != null)
			version = pInfo.versionName;
		return version;
	}
	
	public  int AppVersionCode() {
		       PackageInfo pInfo = null;
		try{
		      pInfo =AlberenConstants.appContext.getPackageManager().getPackageInfo(AlberenConstants.appContext.getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException er){
			DebugTrack.SendExceptionReport(er.toString(),  "AppVersionCode()", "", "", "", "", "Parameter", 0);
		}
		return pInfo.versionCode;
	}

	/**
	 * This method returns the application package name.
	 * @param context	The application context.
	 * @return palname	The application package name.
	 */
	public  String getPackageName(Context context){
		String palname ="";
		try{
			palname = context.getApplicationContext().getPackageName();
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getPackageName()", "", "", "", "", "Parameter", 0);
		}
		return palname;
	}
	
	/**
	 * This method returns the  connected country carrier name.
	 * @param context	The application context.
	 * @return carrierName	The connected carrier name.
	 */
	public String getCarrierName(Context context){
		String carrierName ="";
		try{
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		carrierName = manager.getNetworkOperatorName();
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getCarrierName()", "", "", "", "", "Parameter", 0);
		}
		return carrierName;
	}	
	/**
	 * This method returns the connected country code.
	 * @param context	The application context.
	 * @return countryCode	The connected country code.
	 */
	public String getCountryCode(Context context){
		String countryCode ="";
		try{
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    countryCode = manager.getNetworkCountryIso();
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getCountryCode()", "", "", "", "", "Parameter", 0);
		}
		return countryCode;
	}	
	/**
	 * This method returns the  developer connection speed value.
	 * @param context	The application context.
	 * @return speed	The connection speed.
	 */
	public String getConnectionSpeed(Context context){
		String cspeed = "";
		try{		
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			int dataNetworkType = activeNetwork.getType(); 
			int subType = activeNetwork.getSubtype();
			
		    if(dataNetworkType == ConnectivityManager.TYPE_WIFI ){
		    	cspeed = "";
		     }else if(dataNetworkType == ConnectivityManager.TYPE_MOBILE ){

		    	 // Wifi and unlisted or unknown subtypes give an empty string, so an empty result
		    	 // does not tell wifi apart from an unknown mobile subtype.
		    	 switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						cspeed = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						cspeed = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						cspeed = "4G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						cspeed = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						cspeed = "";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						cspeed = "4G";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						cspeed = "";
						break;
					default:
						cspeed = "";
					}
		    }
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getConnectionSpeed()", "", "", "", "", "Parameter", 0);
		}
		return cspeed;
	}
	
	/**
	 * This method returns the  connection type for the developer.
	 * @param context	The application context.
	 * @return	Connection type.
	 */
	public String getConnectionType(Context context){
		String ctype = "";
		try{		
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			int dataNetworkType = activeNetwork.getType(); 
			int subType = activeNetwork.getSubtype();
			
		    if(dataNetworkType == ConnectivityManager.TYPE_WIFI ){
		    	ctype = "wifi";
		     }else if(dataNetworkType == ConnectivityManager.TYPE_MOBILE ){

		    	 // Labels follow the radio family: CDMA-family subtypes give "CDMA", and the
		    	 // GSM/UMTS/LTE group gives "GSM". IDEN and unknown subtypes give an empty string.
		    	 switch (subType) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_GPRS:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						ctype = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						ctype = "";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						ctype = "GSM";
						break;
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						ctype = "";
						break;
					default:
						ctype = "";
					}
		    }
		}catch(Exception er){
			DebugTrack.SendExceptionReport(er.toString(),  "getConnectionType()", "", "", "", "", "Parameter", 0);
		}
		return ctype;
	}
	
	/**
	 * This method returns the UDID Hash Type.
	 * @return	udid hash type.
	 */
	public String  getUDIDHashType(){
		
		return "md5";
	}
	/**
	 * This method returns the UDID Type.
	 * @return	udid type.
	 */
	public String getUDIDType(){
		
		return "android_id";
	}

	/**
	 * This method returns the current time.
	 * @return	the time in milliseconds.
	 */
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}

	/**
	 * This method checks that a network task may run now: not within the hit gap of its last run
	 * (the foreground or background gap of the runtime configuration). A task that may run is
	 * recorded as run now.
	 * @param context		The application context.
	 * @param taskName		The task's name.
	 * @return	true when the task may run.
	 */
	public boolean checkNetworkTask(Context context, String taskName){
		android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		long gap = Long.parseLong(AlberenConstants.isApplicationSentToBackground(context)
				? AlberenConstants.mainThreadSleepTimeInGapBackground : AlberenConstants.mainThreadSleepTimeGapInForground);
		long last = prefs.getLong("task_" + taskName, 0);
		if (last > getCurrentTime() || getCurrentTime() - last >= gap) {
			prefs.edit().putLong("task_" + taskName, getCurrentTime()).commit();
			return true;
		}
		return false;
	}

	/**
	 * This method checks that the device is online.
	 * @return	true when a network is connected.
	 */
	public boolean checkAndWeb(){
		return AlberenConstants.isNetworkAvailable(AlberenConstants.appContext);
	}
}
