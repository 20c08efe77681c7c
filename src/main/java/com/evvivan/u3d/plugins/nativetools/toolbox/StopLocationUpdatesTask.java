/*
 * Runnable that unregisters the listener from the tracker's LocationManager and clears
 * updatesActive; with no manager, nothing changes.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.location.LocationListener;

 class StopLocationUpdatesTask implements Runnable
 {

  StopLocationUpdatesTask(final LocationTracker tracker, LocationListener locationListener)
  {
   this.tracker = tracker;
   this.locationListener = locationListener;
  }


  public void run()
  {
   if (tracker.locationManager != null)
   {
    tracker.locationManager.removeUpdates(locationListener);
    tracker.updatesActive = false;
   }
  }

  private final LocationListener locationListener;
final LocationTracker tracker;
 }
