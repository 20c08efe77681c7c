/*
 * Runnable that dismisses the progress dialog stored under one key in the owner's progressDialogs
 * map, then drops that entry.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.ProgressDialog;

class DismissProgressTask implements Runnable
{

 DismissProgressTask(final NativeHelper owner, String key)
 {
  this.owner = owner;
   this.key = key;
 }


 public void run()
 {
  // dismiss if exists same key
  if(owner.progressDialogs.containsKey(key))
  {
   ProgressDialog pd = owner.progressDialogs.get(key);
   if(pd != null)
   {
    pd.dismiss();
   }
   owner.progressDialogs.remove(key);

  }
 }

 final NativeHelper owner;

 private final String key;
}
