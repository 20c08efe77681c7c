package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Location updates are started and stopped on the UI thread, and every callback is forwarded to
 * Unity as a coded message.
 */
class LocationTracker implements LocationListener
{

 public LocationTracker(Activity paramActivity)
 {
  this.activity = paramActivity;
 }

 void startLocationUpdates()
 {
  // The flag is set only after the UI thread task runs, so two quick calls can each post a start
  // task.
  if (!updatesActive)
  {
    activity.runOnUiThread(new StartLocationUpdatesTask(this, this));
  }
 }

 void openMap(String paramString1, String paramString2, String paramString3)
 {
   // The arguments go to OpenMapTask in a different order: the second one is passed first.
   activity.runOnUiThread(new OpenMapTask(this, paramString2, paramString1, paramString3));
 }

 void stopLocationUpdates()
 {
  if (updatesActive)
  {
	activity.runOnUiThread(new StopLocationUpdatesTask(this, this));
  }
 }


 public void onLocationChanged(Location paramLocation)
 {
  if (paramLocation != null)
  {
	// The payload is latitude and longitude joined by "|||", for example "51.5|||-0.12".
	UnityMessenger.send("j", String.valueOf(String.valueOf(paramLocation.getLatitude()) + "|||" + String.valueOf(paramLocation.getLongitude())));
  }
 }

 public void onProviderDisabled(String paramString)
 {
	UnityMessenger.send("k", String.valueOf(paramString));
 }

 public void onProviderEnabled(String paramString)
 {
	UnityMessenger.send("l", String.valueOf(paramString));
 }

 public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
 {
  UnityMessenger.send("m", String.valueOf(String.valueOf(paramString) + "|||" + String.valueOf(paramInt)));
 }
 Activity activity = null;
 LocationManager locationManager = null;

 /**
  * This is set true and false only by the start and stop tasks.
  */
 boolean updatesActive = false;
}
