/*
 * Runnable that opens a url with an ACTION_VIEW intent from the owner's activity. Null or blank
 * urls are skipped, and a url that passes is used untrimmed.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable
{

 OpenUrlTask(final NativeHelper owner, String url)
 {
  this.owner = owner;
   this.url = url;
 }


 public void run()
 {
        if(url == null || url.trim().equals(""))
            return;
		
        Intent intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		owner.activity.startActivity(intent);
 }

 final NativeHelper owner;

 private final String url;
}
