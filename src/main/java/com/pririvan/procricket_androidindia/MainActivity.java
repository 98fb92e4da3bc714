/*
 * Gives the Unity game static methods to schedule and cancel local notifications. ShowNotification
 * builds a notification and wraps it with its id in a broadcast for this package's custom action.
 * AlarmManager fires that broadcast delay seconds later. CancelNotification cancels it by
 * recreating the same action and request code. All Android access goes through Unity's current
 * activity and its application context.
 */
package com.pririvan.procricket_androidindia;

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
   * The id must match the one passed to ShowNotification. Extras play no part in PendingIntent
   * matching, so this empty intent is enough to cancel.
   */
  public static void CancelNotification(int id) {
    Intent cancelIntent = new Intent("com.pririvan.procricket_androidindia.demo");
    PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(MainActivity.getCurrentContext(), id, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager manager = (AlarmManager) MainActivity.getCurrentActivity().getSystemService(Context.ALARM_SERVICE);
    manager.cancel(pendingIntentCancel);
  }
  
  public static void ShowNotification(int id, String icon, String title, String message, long delay) {
    
    // Looks the icon up by name among drawables; a missing name gives 0.
    int notificationIconId = MainActivity.getCurrentContext().getResources().getIdentifier(icon, "drawable", MainActivity.getCurrentActivity().getPackageName());
    // Taps on any notification reopen this activity, through one shared intent with request code
    // 0.
    PendingIntent notificationClickIntent = PendingIntent.getActivity(MainActivity.getCurrentContext(), 0, new Intent(MainActivity.getCurrentContext(), MainActivity.class), 0);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainActivity.getCurrentContext());
    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(message);
    notificationBuilder.setContentIntent(notificationClickIntent);
    notificationBuilder.setSmallIcon(notificationIconId);
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
    
    Intent notificationIntent1 = new Intent("com.pririvan.procricket_androidindia.demo");
    // The id is stored under NotificationPublisher's key constants, unchanged here.
    notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
    notificationIntent1.putExtra(NotificationPublisher.NOTIFICATION, notificationBuilder.build());
    // Reusing an id updates this PendingIntent's extras, and the alarm set below replaces the one
    // pending for it.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.getCurrentContext(),
        id, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

    // delay is given in seconds
    long futureInMillis = SystemClock.elapsedRealtime() + (1000*delay);
    // The clock is elapsed time since boot and wakes the device; delay 30 schedules the broadcast
    // 30000 ms ahead.
    AlarmManager alarmManager = (AlarmManager)MainActivity.getCurrentActivity().getSystemService(MainActivity.getCurrentContext().ALARM_SERVICE);
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
  }
  
  
  /* Helper functions */
  
  public static Activity getCurrentActivity() {
      return UnityPlayer.currentActivity;
  }

  /**
   * Requires UnityPlayer.currentActivity to be set before any notification call.
   */
  public static Context getCurrentContext() {
      return UnityPlayer.currentActivity.getApplicationContext();
  }
}
