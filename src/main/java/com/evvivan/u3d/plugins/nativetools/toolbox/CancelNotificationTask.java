/*
 * A Runnable that removes the notification posted with this identifier as its tag and the shared
 * notification id, so notifications shown under other identifiers stay up.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.NotificationManager;
import android.content.Context;

class CancelNotificationTask implements Runnable
{

 CancelNotificationTask(final MediaShareHelper owner, String identifier)
 {
  this.owner = owner;
   this.identifier = identifier;
 }


 public void run()
 {
  // Only the notification that ShowNotificationTask tagged with this identifier.
  ((NotificationManager) owner.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(identifier, ShowNotificationTask.NOTIFICATION_ID);
 }

 /**
  * The tag handed to NotificationManager.cancel together with the fixed id.
  */
 private final String identifier;
final MediaShareHelper owner;
}
