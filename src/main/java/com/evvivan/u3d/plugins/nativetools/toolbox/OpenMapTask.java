/*
 * Runnable that shows a coordinate in a map app by firing a geo: view intent; a null or blank
 * latitude or longitude cancels it.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.Intent;
import android.net.Uri;

class OpenMapTask implements Runnable
{

 OpenMapTask(final LocationTracker tracker, String longitude, String latitude, String label)
 {
  this.tracker = tracker;
   this.longitude = longitude;
   this.latitude = latitude;
   this.label = label;
 }


 public void run()
 {
        if(longitude == null || longitude.trim().equals(""))
        {
            return;
        }

        if(latitude == null || latitude.trim().equals(""))
        {
            return;
        }

        String labelPart = "";
        if(label != null && !label.trim().equals(""))
        {
            labelPart = "(" + label + ")";
        }

        // For example, latitude "51.5", longitude "-0.12" and label "Home" give
        // geo:51.5,-0.12?q=51.5,-0.12(Home). The label is checked trimmed but inserted untrimmed.
        String url = "geo:" + latitude.trim() + "," + longitude.trim() + "?q=" + latitude.trim() + "," + longitude.trim() + labelPart;

        Intent intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		this.tracker.activity.startActivity(intent);
 }

 private final String longitude;
 private final String latitude;
 private final String label;

final LocationTracker tracker;
}
