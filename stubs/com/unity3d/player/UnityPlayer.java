/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt: this view takes the player's place in the activity, keeps the current activity, and
 * records each message that the Java side sends to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout
{
	public static Activity currentActivity;
	/** Every message sent to the scripts, as "object.method(message)", oldest first. */
	public static final List<String> messages = new ArrayList<String>();
	/** The engine's state as the activity drives it: "created", "resumed", "paused" or "quit". */
	public String state = "created";

	public UnityPlayer(ContextWrapper context)
	{
		super(context);
		if (context instanceof Activity)
			currentActivity = (Activity) context;
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		String line = gameObject + "." + method + "(" + message + ")";
		synchronized (messages) { messages.add(line); }
		Log.i("Unity", "UnitySendMessage " + line);
	}

	public boolean injectEvent(InputEvent event) { Log.i("Unity", "event " + event); return true; }
	public void configurationChanged(Configuration config) { Log.i("Unity", "configuration " + config); }
	public void windowFocusChanged(boolean hasFocus) { Log.i("Unity", "focus " + hasFocus); }
	public void pause() { state = "paused"; }
	public void resume() { state = "resumed"; }
	public void quit() { state = "quit"; }
}
