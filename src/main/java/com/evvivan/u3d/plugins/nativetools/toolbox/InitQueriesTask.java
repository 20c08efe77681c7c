/*
 * Runnable, posted to the UI thread by MediaShareHelper's constructor, that builds the owner's
 * audio and video query handlers.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

 class InitQueriesTask implements Runnable
 {

  InitQueriesTask(final MediaShareHelper owner)
  {
   this.owner = owner;
  }


  public void run()
  {
   owner.audioQueryHandler = new AudioQueryHandler(owner, this.owner.activity);
   owner.videoQueryHandler = new VideoQueryHandler(owner, this.owner.activity);
  }

final MediaShareHelper owner;
 }
