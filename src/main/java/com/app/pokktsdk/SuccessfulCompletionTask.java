/*
 * Posts the success parameters in the background, then decides on the UI thread whether they must
 * be kept for a later retry. A reply whose JSON status is success or 1 clears the pending
 * parameter in Settings. Any other outcome, including a null reply, bad JSON or a missing status,
 * stores the parameter string as pending.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;
import com.app.util.Settings;

import java.io.IOException;

import org.json.JSONObject;

class SuccessfulCompletionTask extends AsyncTask<String, Void, String>
{
	Context ctx = null;
	Settings settings = null;
	/**
	 * Saved in doInBackground so onPostExecute can store it as pending.
	 */
	String parameter = "";
	
	SuccessfulCompletionTask(Context context, Settings settings)
	{
		this.ctx = context;
		this.settings = settings;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String results = null;
		
		parameter = params[1];
		
		try
		{
			results =  Constant.reqPostORPut(params[0], parameter, 2);
		}
		catch (IOException e) {
			Logger.printStackTrace("SuccessfulCompletionTask doInBackground() :: ", e);
		}
		return results;
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		Logger.e("SuccessfulCompletionTask onPostExecute results :: " + result);
		
		boolean bSuccess = false;
		
		String status = "";
		try{
			if(Constant.hasValue(result))
			{
				JSONObject videoCampaignJsonObject = new JSONObject(result); 
				// getString throws when the key is absent, which leaves bSuccess false for the
				// finally block.
				status = videoCampaignJsonObject.getString("status").trim();
            
				if(Constant.hasValue(status))
				{
					if("success".equalsIgnoreCase(status) || "1".equalsIgnoreCase(status))
					{
						settings.setPending_Success_Param("");
						bSuccess = true;
					}
				}
			}
		}catch (Exception e)
		{
			Logger.printStackTrace("SuccessfulCompletionTask onPostExecute :: ", e);
		}finally
		{
			// keep the parameters so the call can be retried later
			if (!bSuccess)
			{
				Settings settings = Settings.getInstance(ctx);
				settings.setPending_Success_Param(parameter);
			}
		}
	}
}
