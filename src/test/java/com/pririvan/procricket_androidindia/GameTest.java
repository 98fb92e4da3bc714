/*
 * Runs MainActivity under Robolectric and checks three things. The manifest's launch intent
 * resolves to MainActivity, whose player view follows the activity lifecycle. Each
 * ShowNotification call schedules an alarm that posts its notification when it fires.
 * CancelNotification drops only its own id's alarm. Each test builds its own activity, and
 * fireAlarms fires every scheduled alarm and drains the main looper before anything is asserted.
 */
package com.pririvan.procricket_androidindia;

import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/** The launcher found through the manifest starts, and the player follows its lifecycle. */
	@Test
	public void launchShowsThePlayerAndForwardsTheLifecycle()
	{
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// The intent comes from the package manager, so this fails if the manifest's launcher
		// entry names another activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume, so toasts shown during them are counted below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity activity = controller.get();

		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("www.mods.example", ShadowToast.getTextOfLatestToast());
		// The player view is child 0 of the content view.
		UnityPlayer player = (UnityPlayer) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity, UnityPlayer.currentActivity);
		assertEquals("resumed", player.state);
		controller.pause();
		assertEquals("paused", player.state);
		controller.resume();
		assertEquals("resumed", player.state);
		// The state only becomes "quit" after the whole pause, stop, destroy chain.
		controller.pause().stop().destroy();
		assertEquals("quit", player.state);
	}

	/** An alarm is set delay seconds ahead; when each fires, its notification is posted. */
	@Test
	public void showNotificationPostsEachNotificationWhenItsAlarmFires()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// The time is read before scheduling. The asserts expect each trigger to be delay × 1000
		// ms ahead: 5 gives now + 5000 and 10 gives now + 10000.
		long now = SystemClock.elapsedRealtime();

		MainActivity.ShowNotification(1, "app_icon", "Match", "Your match starts", 5);
		MainActivity.ShowNotification(2, "app_icon", "Bonus", "Collect your coins", 10);

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// The alarms are listed in the order ShowNotification scheduled them.
		assertEquals(2, scheduled.size());
		assertEquals(now + 5000, scheduled.get(0).triggerAtTime);
		assertEquals(now + 10000, scheduled.get(1).triggerAtTime);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		fireAlarms(alarms);

		Notification first = shadowOf(manager).getNotification(1);
		Notification second = shadowOf(manager).getNotification(2);
		assertNotNull(first);
		assertNotNull(second);
		assertEquals("Match", shadowOf(first).getContentTitle());
		assertEquals("Collect your coins", shadowOf(second).getContentText());
		// The icon name "app_icon" resolves to the drawable R.drawable.app_icon.
		assertEquals(R.drawable.app_icon, first.getSmallIcon().getResId());
	}

	/** CancelNotification removes that id's alarm and no other. */
	@Test
	public void cancelNotificationRemovesOnlyThatAlarm()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		MainActivity.ShowNotification(1, "app_icon", "Match", "Your match starts", 5);
		MainActivity.ShowNotification(2, "app_icon", "Bonus", "Collect your coins", 10);

		MainActivity.CancelNotification(1);

		// Only id 2's alarm should remain, so firing must post notification 2 and nothing for id
		// 1.
		assertEquals(1, alarms.getScheduledAlarms().size());
		fireAlarms(alarms);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(manager).getNotification(1));
		assertNotNull(shadowOf(manager).getNotification(2));
	}

	private static void fireAlarms(ShadowAlarmManager alarms)
	{
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		// Idling the main looper runs any work the fired alarms queued on it, so the posted
		// notifications exist before the assertions read them.
		idleMainLooper();
	}
}
