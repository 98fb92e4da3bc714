/*
 * Stand-in for the Tyroo ad SDK's NTView (an ad service, not rebuilt): it shows a plain placeholder
 * ad in the given parent (if any) and answers "PASS" to the callback, on the main thread.
 */
package com.nt.sdk.tyroo.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;

public class NTView
{
	public NTView(Context context, String placementId, Constants.CreativeType type, Constants.AdScaleType scale, String key, ICallback<String> callback)
	{
		this(context, placementId, type, scale, null, key, callback);
	}

	public NTView(final Context context, String placementId, final Constants.CreativeType type, Constants.AdScaleType scale, final LinearLayout parent, String key, final ICallback<String> callback)
	{
		Log.i("Tyroo", type + " " + scale + " ad " + placementId);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (parent != null)
				{
					TextView placeholder = new TextView(context);
					placeholder.setText("Tyroo ad " + type);
					placeholder.setTextColor(Color.WHITE);
					placeholder.setBackgroundColor(Color.rgb(120, 40, 140));
					parent.addView(placeholder);
				}
				callback.getResponse("PASS");
			}
		});
	}
}
