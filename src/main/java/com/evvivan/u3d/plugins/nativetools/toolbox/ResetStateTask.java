package com.evvivan.u3d.plugins.nativetools.toolbox;

class ResetStateTask implements Runnable
{

 ResetStateTask(final MediaShareHelper owner)
 {
  this.owner = owner;
 }


 public void run()
 {
  // Pending async queries are dropped, so no late rows reach Unity.
  if (owner.audioQueryHandler != null)
  {
   owner.audioQueryHandler.cancelOperation(MediaShareHelper.AUDIO_QUERY_TOKEN);
  }
  if (owner.videoQueryHandler != null)
  {
   owner.videoQueryHandler.cancelOperation(MediaShareHelper.VIDEO_QUERY_TOKEN);
  }

  // The next copy checks the storage permission again.
  owner.canWriteStorage = true;
 }

final MediaShareHelper owner;
}
