/*
 * Stand-in for Ogury's Presage SDK (an ad service, not rebuilt): once started with a context, each
 * adToServe finds a placeholder interstitial, shows it and reports it found and then closed, on the
 * main thread; before that it finds none.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.presage.utils.IADHandler;

public class Presage
{
	private static Presage instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Context context;
	private boolean started;

	public static synchronized Presage getInstance()
	{
		if (instance == null)
			instance = new Presage();
		return instance;
	}

	public void setContext(Context context) { this.context = context; }
	public void start() { started = context != null; }

	public void adToServe(final String type, final IADHandler handler)
	{
		main.post(new Runnable()
		{
			public void run()
			{
				if (!started)
				{
					handler.onAdNotFound();
					return;
				}
				Log.i("Presage", type + " shown");
				handler.onAdFound();
				handler.onAdClosed();
			}
		});
	}
}
