/*
 * Runnable that opens a local file in an app that handles its type. It picks the MIME type from
 * the file extension and grants read access to a FileProvider uri.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;

class OpenFileTask implements Runnable
{

 OpenFileTask(final MediaShareHelper owner, String path)
 {
  this.owner = owner;
   this.path = path;
 }


 public void run()
 {
        if(path == null || path.trim().equals(""))
        {
            return;
        }

        String url = "file://" + path.trim();
		
		Intent i = new Intent(Intent.ACTION_VIEW);

		// The extension is everything after the url's last dot, lowercased, so /sdcard/Doc.PDF
		// gives pdf. With no dot, lastIndexOf gives -1 and the whole url becomes the extension.
		String file_extension = url.substring(url.lastIndexOf(".")+1);
		if(file_extension != null)
		{
			file_extension = file_extension.toLowerCase();
		}

		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file_extension);
		// With no MIME type for the extension, the task does nothing.
		if(mimeType != null)
		{
			i.setDataAndType(owner.contentUriFor(new File(path.trim())), mimeType);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			owner.activity.startActivity(i);
		}
        
 }

 private final String path;
final MediaShareHelper owner;
}
