package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;

/**
 * Runs the async video queries and sends their rows to Unity as one message.
 */
class VideoQueryHandler extends AsyncQueryHandler
{

 VideoQueryHandler(final MediaShareHelper owner, Activity activity)
 {
  super(activity.getContentResolver());
  this.owner = owner;
 }


 protected void onQueryComplete(int token, Object cookie, Cursor cursor)
 {
  UnityMessenger.send("v", AudioQueryHandler.joinRows(cursor));
 }

 final MediaShareHelper owner;
}
