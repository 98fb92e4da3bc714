/*
 * Hosts the Unity player inside a NativeActivity: onCreate builds a UnityPlayer view, and
 * lifecycle, configuration, focus, key, touch and generic motion callbacks are forwarded to it.
 * dispatchKeyEvent intercepts only ACTION_MULTIPLE events and leaves every other key to the normal
 * path, where onKeyDown and onKeyUp pass it to injectEvent.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import ru.lenovo.banner_2;

public class UnityPlayerNativeActivity extends NativeActivity
{
	protected UnityPlayer mUnityPlayer;
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{	
		// The banner_2 call and four identical long toasts run before super.onCreate; the toasts
		// queue and show one after another.
		banner_2.lenovo(this);

		Toast.makeText(this, "www.mods.example", Toast.LENGTH_LONG).show();
		Toast.makeText(this, "www.mods.example", Toast.LENGTH_LONG).show();
		Toast.makeText(this, "www.mods.example", Toast.LENGTH_LONG).show();
		Toast.makeText(this, "www.mods.example", Toast.LENGTH_LONG).show();
		
		// Window features must be requested before content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null undoes NativeActivity's claim on the window surface, leaving drawing to the
		// UnityPlayer view; the window is then set to a 32-bit RGBX format.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override protected void onDestroy() 
	{
		// The player is shut down before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override protected void onPause()
	{
		super.onPause();
		// Pause and resume are forwarded after the superclass call in each case.
		mUnityPlayer.pause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}
	
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
