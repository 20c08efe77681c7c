/*
 * Neutral-button handler of the rate dialog: it dismisses the dialog and sends a "y" message with
 * an empty payload, leaving points unchanged.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.DialogInterface;

    class RemindLaterClickListener implements DialogInterface.OnClickListener
    {
RemindLaterClickListener(final RateDialogTask owner)
{
	this.owner = owner;
	}
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
			UnityMessenger.send("y", "");
        }
 final RateDialogTask owner;
    }
