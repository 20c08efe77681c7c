/*
 * Posts a notification titled with the given identifier through the activity's
 * NotificationManager, building it on a channel from Android 8 on and without one before.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

class ShowNotificationTask implements Runnable
{
 private static final String CHANNEL_ID = "NativeToolbox";
 /**
  * A fixed id: together with the tag it names the notification, so showing the same identifier
  * again replaces its notification instead of adding one.
  */
 static final int NOTIFICATION_ID = 1;

 ShowNotificationTask(final MediaShareHelper owner, String identifier)
 {
  this.owner = owner;
   this.identifier = identifier;
 }


 public void run()
 {
  NotificationManager manager = (NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE);

  Notification.Builder builder;
  // Android 8 and later show a notification only through a channel.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
  {
   // Creating a channel whose id already exists makes no second one, so repeated runs are
   // harmless.
   manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
   builder = new Notification.Builder(owner.activity, CHANNEL_ID);
  }
  else
  {
   builder = new Notification.Builder(owner.activity);
  }

  // Android refuses a notification without a small icon, so a platform drawable is set.
  builder.setSmallIcon(android.R.drawable.stat_notify_more);
  builder.setContentTitle(identifier);

  // The identifier is the tag, so each identifier has its own notification.
  manager.notify(identifier, NOTIFICATION_ID, builder.build());
 }

 private final String identifier;
final MediaShareHelper owner;
}
