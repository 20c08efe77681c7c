/*
 * Forwards GPS location events as messages, and starts or stops updates through tasks run on the
 * activity's UI thread. The tracker passes itself as both owner and listener to the start and stop
 * tasks, which set locationManager and updatesActive. openMap posts an OpenMapTask. Each listener
 * callback sends one UnityMessenger message with fields joined by "|||": "j" carries latitude and
 * longitude, "k" or "l" the provider, and "m" the provider and status.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class LocationTracker implements LocationListener
{

 public LocationTracker(Activity activity)
 {
  this.activity = activity;
 }

 void startLocationUpdates()
 {
  if (!updatesActive)
  {
    activity.runOnUiThread(new StartLocationUpdatesTask(this, this));
  }
 }

 void openMap(String latitude, String longitude, String label)
 {
   activity.runOnUiThread(new OpenMapTask(this, longitude, latitude, label));
 }

 void stopLocationUpdates()
 {
  if (updatesActive)
  {
	activity.runOnUiThread(new StopLocationUpdatesTask(this, this));
  }
 }


 public void onLocationChanged(Location location)
 {
  if (location != null)
  {
	UnityMessenger.send("j", location.getLatitude() + "|||" + location.getLongitude());
  }
 }

 public void onProviderDisabled(String provider)
 {
	UnityMessenger.send("k", String.valueOf(provider));
 }

 public void onProviderEnabled(String provider)
 {
	UnityMessenger.send("l", String.valueOf(provider));
 }

 public void onStatusChanged(String provider, int status, Bundle extras)
 {
  UnityMessenger.send("m", provider + "|||" + status);
 }
 Activity activity = null;
 LocationManager locationManager = null;

 boolean updatesActive = false;
}
