/* Stand-in for Google Play services' GooglePlayServicesRepairableException (Play services are not rebuilt). */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
	public GooglePlayServicesRepairableException(int errorCode, String message) { super(message + " (" + errorCode + ")"); }
}
