package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable
{

 CancelNotificationTask(final MediaShareHelper p)
 {
  this.owner = p;
 }


 public void run()
 {
  // No identifier reaches this task, so all of the app's notifications are cancelled.
  ((NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
 }

final MediaShareHelper owner;
}
