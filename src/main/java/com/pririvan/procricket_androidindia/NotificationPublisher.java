package com.pririvan.procricket_androidindia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that MainActivity.ShowNotification schedules and posts the notification that
 * the intent carries, under the id that it carries.
 */
public class NotificationPublisher extends BroadcastReceiver {

  public static String NOTIFICATION_ID = "notification-id";
  public static String NOTIFICATION = "notification";

  @Override
  public void onReceive(Context context, Intent intent) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = intent.getParcelableExtra(NOTIFICATION);
    notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
  }
}
