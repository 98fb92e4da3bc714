/*
 * Stand-in for ru.lenovo.banner_2, a class injected into the game by a third party and not part of
 * it: it only logs that the launch called it.
 */
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2
{
	public static void lenovo(Activity activity)
	{
		Log.i("banner_2", "lenovo(" + activity.getClass().getName() + ")");
	}
}
