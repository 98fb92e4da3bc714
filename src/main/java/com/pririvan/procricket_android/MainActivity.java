/*
 * Lets the Unity game schedule and cancel local notifications through static calls.
 * ShowNotification builds a notification and packs it with its id into a broadcast intent for a
 * custom action. AlarmManager then delivers that broadcast after delay seconds to whatever
 * receiver handles the action. CancelNotification rebuilds a matching PendingIntent from the same
 * action and id, so the pending alarm is removed. Both reach Android through Unity's current
 * activity, via the two helpers at the end.
 */
package com.pririvan.procricket_android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
  
  /**
   * PendingIntent matching compares action and request code but not extras, so a bare intent with
   * the same id finds the alarm. An id that was never scheduled cancels nothing.
   */
  public static void CancelNotification(int id) {
    Intent cancelIntent = new Intent("com.pririvan.procricket_android.demo");
    PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(MainActivity.getCurrentContext(), id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager manager = (AlarmManager) MainActivity.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
    manager.cancel(pendingIntentCancel);
  }
  
  public static void ShowNotification(int id, String icon, String title, String message, long delay) {
    
    // Resolves the icon by its drawable name in this package; an unknown name yields 0.
    int notificationIconId = MainActivity.getCurrentContext().getResources().getIdentifier(icon, "drawable", MainActivity.getCurrentActivity().getPackageName());
    // Every notification shares this click intent (request code 0), which reopens this activity.
    PendingIntent notificationClickIntent = PendingIntent.getActivity(MainActivity.getCurrentContext(), 0, new Intent(MainActivity.getCurrentContext(), MainActivity.class), 0);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainActivity.getCurrentContext());
    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(message);
    notificationBuilder.setContentIntent(notificationClickIntent);
    notificationBuilder.setSmallIcon(notificationIconId);
    // The notification is dismissed once tapped; DEFAULT_ALL adds the default sound, vibration and
    // lights.
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
    
    // Overwrites the shared static key, so the id extra below is stored under the decimal text of
    // id (id 7 under key "7"). Any reader of NOTIFICATION_ID sees the value from the latest call.
    NotificationPublisher.NOTIFICATION_ID = String.valueOf(id);

    Intent notificationIntent1 = new Intent("com.pririvan.procricket_android.demo");
    notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
    notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION, notificationBuilder.build());
    // With request code id and FLAG_UPDATE_CURRENT, scheduling the same id again refreshes the
    // extras, and the alarm replaces the earlier one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.getCurrentContext(),
        id, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

    // delay is given in seconds
    long futureInMillis = SystemClock.elapsedRealtime() + (1000*delay);
    // ELAPSED_REALTIME_WAKEUP counts from boot, including sleep, and wakes the device. For delay
    // 60 the alarm fires 60000 ms from now.
    AlarmManager alarmManager = (AlarmManager)MainActivity.getCurrentActivity().getSystemService(MainActivity.getCurrentContext().ALARM_SERVICE);
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
  }
  
  
  /* Helper functions */
  
  public static Activity getCurrentActivity() {
      return UnityPlayer.currentActivity;
  }

  /**
   * Both helpers read Unity's current activity, which must be set before either notification
   * method runs.
   */
  public static Context getCurrentContext() {
      return UnityPlayer.currentActivity.getApplicationContext();
  }
}
