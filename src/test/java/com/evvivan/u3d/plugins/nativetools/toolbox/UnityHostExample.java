/*
 * Plays the host's part from start to end and prints what a game would get back. The activity is
 * built and set as UnityPlayer.currentActivity before the plug-in is made, since permission checks
 * and messages go through UnityPlayer. It sends a callback, accepts a rate dialog with default
 * labels, prints the points, opens a map and prints each started intent's data. Nothing is
 * asserted, so it fails only on an exception.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does Unity's part: the game's activity, the plug-in created on it, a few calls. The UnityPlayer
 * stand-in prints each message that Unity would receive. Start: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        NativeHelper plugin = new NativeHelper(activity);

        plugin.sendCallback("OnReady", "GameManager");

        plugin.showRateDialog("Enjoying it?", "Please rate the game.", "", "", "");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("points: " + plugin.getPoints());

        plugin.openMap("48.8584", "2.2945", "Tower");
        // Draining the queue prints the store page from the rating and then the map's geo uri, in
        // the order they started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
        {
            System.out.println("started: " + started.getDataString());
        }
    }
}
