/*
 * A Runnable that pops up the given text as a short Toast over the owner's activity.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.widget.Toast;

class NotifyUserTask implements Runnable
{

 NotifyUserTask(final MediaShareHelper owner, String text)
 {
  this.owner = owner;
   this.text = text;
 }


 public void run()
 {
  Toast.makeText(owner.activity, text, Toast.LENGTH_SHORT).show();
 }

 private final String text;
final MediaShareHelper owner;
}
