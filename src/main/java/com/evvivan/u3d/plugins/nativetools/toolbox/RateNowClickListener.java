package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

    class RateNowClickListener implements DialogInterface.OnClickListener
    {

RateNowClickListener(final RateDialogTask owner)
{
	this.owner = owner;
}
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();

			owner.owner.incrementPoints(1);
			UnityMessenger.send("x", "");

            Uri uri = Uri.parse("market://details?id=" + owner.owner.activity.getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws when no app handles the uri; the error is only printed, and the
            // points and message above have already gone out.
            try
            {
                owner.owner.activity.startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

 final RateDialogTask owner;
    }
