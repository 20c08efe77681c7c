/*
 * Runnable that shows a progress dialog and stores it in the owner's progressDialogs map under a
 * key. Any dialog already under that key is dismissed and removed first, so showing twice with one
 * key leaves only the newer dialog tracked.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable
{

 ShowProgressTask(final NativeHelper owner, String key, String title, String message)
 {
  this.owner = owner;
   this.key = key;
   this.title = title;
   this.message = message;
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

  ProgressDialog dialog = ProgressDialog.show(owner.activity, title, message);
  if(dialog != null)
  {
   owner.progressDialogs.put(key, dialog);
  }
 }

 final NativeHelper owner;

 private final String key;

 private final String title;
 private final String message;
}
