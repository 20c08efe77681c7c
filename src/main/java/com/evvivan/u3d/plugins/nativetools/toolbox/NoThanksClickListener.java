/*
 * Click handler for the rate dialog's negative button: it dismisses the dialog, passes 2 to the
 * NativeHelper's incrementPoints through its RateDialogTask, and sends a "z" message with an empty
 * payload.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.DialogInterface;

    class NoThanksClickListener implements DialogInterface.OnClickListener
    {

NoThanksClickListener(final RateDialogTask owner)
{
	this.owner = owner;
}
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();

            owner.owner.incrementPoints(2);
			UnityMessenger.send("z", "");
        }
 final RateDialogTask owner;
    }
