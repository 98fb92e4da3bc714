/*
 * Posts one video event to the status endpoint in the background and only logs the reply; the URL
 * is the first execute argument and the parameter string the second.
 */
package com.app.pokktsdk;

import android.os.AsyncTask;

import com.app.util.Logger;

import java.io.IOException;

class SendVideoEventTask extends AsyncTask<String, Void, String>
{
	int eventType = 0;
	
	SendVideoEventTask(int eventType)
	{
		this.eventType = eventType;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String results = null;
		String parameter = ""; 
		// The event_type given to the constructor is appended to the passed parameters.
		parameter = params[1] + "&event_type=" + eventType;
		
		try
		{
			// An IOException is logged and leaves the result null.
			results =  Constant.reqPostORPut(params[0], parameter, 2);
		}
		catch (IOException e) {
			com.app.util.Logger.printStackTrace("SendVideoEventTask doInBackground() :: ", e);
		}
		return results;
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		com.app.util.Logger.e("SendVideoEventTask onPostExecute results :: " + result);
	}
}
