/*
 * Stand-in for the Tyroo ad SDK's NtRecomendedView (an ad service, not rebuilt): a list of
 * recommended ads, here one plain placeholder in the parent, answered "PASS" on the main thread.
 */
package com.nt.sdk.tyroo.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.nt.sdk.tyroo.entity.DataSender;
import com.nt.sdk.tyroo.interfaces.ICallback;
import com.nt.sdk.tyroo.utils.Constants;

public class NtRecomendedView
{
	public NtRecomendedView(Context context, Constants.EventType event, LinearLayout parent, DataSender.SetData data, int count, Constants.Layout layout, String key, ICallback<String> callback)
	{
		new NTView(context, key, Constants.CreativeType.GRIDVIEW, Constants.AdScaleType.VIEW_STUB, parent, key, callback);
	}
}
