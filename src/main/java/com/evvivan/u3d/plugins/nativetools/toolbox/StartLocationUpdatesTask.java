/*
 * Runnable that starts GPS location updates for a LocationTracker on the UI thread.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.Manifest;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

 class StartLocationUpdatesTask implements Runnable
 {

  StartLocationUpdatesTask(final LocationTracker tracker, LocationListener locationListener)
  {
   this.tracker = tracker;
   this.locationListener = locationListener;
  }


  public void run()
  {
   // The LocationManager is fetched once and cached on the tracker, and only after
   // PermissionHelper.checkPermission for fine location returns true. If that check fails, the
   // tracker keeps no manager and updatesActive stays false.
   if (tracker.locationManager == null && PermissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, true, "Cannot get location updates"))
     tracker.locationManager = (LocationManager) tracker.activity.getSystemService(Context.LOCATION_SERVICE);


   if (tracker.locationManager != null)
   {
    // Zero minimum time and zero minimum distance ask for every fix the GPS provider reports.
    tracker.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
    tracker.updatesActive = true;
   }
  }

  private final LocationListener locationListener;
final LocationTracker tracker;
 }
