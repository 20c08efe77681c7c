package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;

/**
 * Runs the async music queries and sends their rows to Unity as one message.
 */
class AudioQueryHandler extends AsyncQueryHandler
{

 AudioQueryHandler(final MediaShareHelper owner, Activity activity)
 {
  super(activity.getContentResolver());
  this.owner = owner;
 }


 protected void onQueryComplete(int token, Object cookie, Cursor cursor)
 {
  UnityMessenger.send("a", joinRows(cursor));
 }

 /**
  * Each row is its columns in projection order joined by "|||", and the rows are joined by "\n";
  * empty when there are none. The cursor is closed.
  */
 static String joinRows(Cursor cursor)
 {
  StringBuilder rows = new StringBuilder();
  if (cursor != null)
  {
   while (cursor.moveToNext())
   {
    if (rows.length() > 0)
    {
     rows.append("\n");
    }
    for (int i = 0; i < cursor.getColumnCount(); i++)
    {
     if (i > 0)
     {
      rows.append("|||");
     }
     String value = cursor.getString(i);
     rows.append(value == null ? "" : value);
    }
   }
   cursor.close();
  }
  return rows.toString();
 }

 final MediaShareHelper owner;
}
