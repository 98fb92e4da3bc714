/*
 * Maps error codes to messages by scanning two parallel arrays, which must stay the same length
 * and in matching order.
 */
package com.app.pokktsdk;

public class TellalinSDKError 
{
	public static final int ERR_VIDEO_NOT_AVAILABLE = 1001;
	
	int[] mErrorCodeArr =  new int[] { 101, 102};
	String[] mErrorMessageArr =  new String[] {	"Network Error", "Socket Timeout Error"};
	
	String mGenericError = "Error occured. Please try again.";

	public String getErrorMessage(int errorcode)
	{
		// Unknown codes fall back to the generic message; 102 gives the socket timeout text, and
		// 1001 is not in the table, so it gets the generic text.
		String errorMessage = mGenericError;
		
		for (int i = 0; i < mErrorCodeArr.length; i++)
		{
			if ( errorcode == mErrorCodeArr[i])
			{
				errorMessage = mErrorMessageArr[i];
			}
		}
		
		return errorMessage;
	}
	
}
