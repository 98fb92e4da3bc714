/* Stand-in for Supersonic's SupersonicError (an ad service, not rebuilt): a code and its reason. */
package com.supersonic.mediationsdk.logger;

public class SupersonicError
{
	private final int code;
	private final String message;

	public SupersonicError(int code, String message) { this.code = code; this.message = message; }
	public int getErrorCode() { return code; }
	public String getErrorMessage() { return message; }
}
