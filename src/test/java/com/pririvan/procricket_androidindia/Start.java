package com.pririvan.procricket_androidindia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (README: "Start"): launches the launcher activity that the
 * manifest names, then plays the game scripts' part, printing each call, what it returned and every
 * message that reaches the scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	private static int messagesShown;

	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		print("launch " + launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		print("  toasts: " + ShadowToast.shownToastCount() + " x \"" + ShadowToast.getTextOfLatestToast() + "\"; content: "
				+ ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());

		call("MainActivity.ShowNotification(1, \"app_icon\", \"Match\", \"Your match starts\", 5)", () -> { MainActivity.ShowNotification(1, "app_icon", "Match", "Your match starts", 5); return null; });
		call("MainActivity.ShowNotification(2, \"app_icon\", \"Bonus\", \"Collect your coins\", 10)", () -> { MainActivity.ShowNotification(2, "app_icon", "Bonus", "Collect your coins", 10); return null; });
		call("MainActivity.CancelNotification(2)", () -> { MainActivity.CancelNotification(2); return null; });
		ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			print("alarm fires (set for +" + (alarm.triggerAtTime - android.os.SystemClock.elapsedRealtime()) / 1000 + " s)");
			alarms.fireAlarm(alarm);
		}
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications())
		{
			ShadowNotification notification = shadowOf(posted.getNotification());
			print("  notification " + posted.getId() + " posted: \"" + notification.getContentTitle() + "\" / \"" + notification.getContentText() + "\"");
		}
		// the SDKs' parts follow, each played by a class of its own beside this one (the tellalin part before
		// the evsalin one: once the pokkt adapters hold the SDK's one offer-wall listener, the bridge gets no events)
		TellalinExample.play(activity);
		EvsalinExample.play(activity);
		AlberenExample.play(activity);
	}

	static void print(String line)
	{
		System.out.println(line);
	}

	/** Prints a call the scripts make, runs it, lets the main thread run, then prints what came back. */
	static Object call(String description, Callable<?> call) throws Exception
	{
		print("> " + description);
		Object result = call.call();
		ShadowLooper.idleMainLooper();
		if (result != null)
			print("  returned " + result);
		printMessages();
		return result;
	}

	/** Lets the main thread and the SDKs' own threads run until the condition holds or the time is up. */
	static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		printMessages();
		return condition.getAsBoolean();
	}

	static void printMessages()
	{
		synchronized (UnityPlayer.messages)
		{
			for (; messagesShown < UnityPlayer.messages.size(); messagesShown++)
				print("  message to the scripts: " + UnityPlayer.messages.get(messagesShown));
		}
	}
}
