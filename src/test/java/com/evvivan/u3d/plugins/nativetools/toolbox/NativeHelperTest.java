/*
 * Checks the progress, link, rating, callback and location calls of NativeHelper as Unity makes
 * them, by reading back shown dialogs, started intents, saved points and the messages recorded by
 * UnityPlayer. Dialog button clicks post their work to the main looper, so the click helper idles
 * it before anything is asserted. The location tests grant or withhold ACCESS_FINE_LOCATION and
 * feed fixes through the shadow LocationManager.
 */
package com.evvivan.u3d.plugins.nativetools.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Jobs 1-8, each through NativeHelper as Unity calls it. */
public class NativeHelperTest extends NativeHelperTestBase
{
    @Test
    public void progressIsShownReplacedUnderTheSameKeyAndDismissed()
    {
        // The test thread is the UI thread, so runOnUiThread runs the task at once and the map
        // holds the dialog straight away.
        helper.showProgress("load", "Title", "Wait");
        ProgressDialog first = helper.progressDialogs.get("load");
        assertTrue(first.isShowing());

        // Showing again under the same key closes the old dialog and stores the new one in its
        // place.
        helper.showProgress("load", "Title", "Again");
        ProgressDialog second = helper.progressDialogs.get("load");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // An unknown key is ignored.
        helper.dismissProgress("other");
        assertTrue(second.isShowing());

        helper.dismissProgress("load");
        assertFalse(second.isShowing());
        // Dismissing also drops the key from the map.
        assertTrue(helper.progressDialogs.isEmpty());
    }

    @Test
    public void openUrlViewsThePageAndABlankUrlNothing()
    {
        // A blank url starts nothing.
        helper.openUrl("  ");
        assertNull(nextStartedActivity());

        helper.openUrl("https://example.org/");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/", intent.getDataString());
    }

    private AlertDialog showRateDialog(String rateNowText, String noThanksText, String remindLaterText)
    {
        helper.showRateDialog("Rate", "Like it?", rateNowText, noThanksText, remindLaterText);
        // ShadowDialog gives the dialog that was shown last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int which)
    {
        dialog.getButton(which).performClick();
        // Idling runs what the click posted to the main looper, so the handler has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateButtonsGiveTheirPointsAndCodes()
    {
        AlertDialog dialog = showRateDialog("Now", "Never", "Later");
        // Rate now adds 1 point, sends code x with an empty message, closes the dialog and opens
        // the store page for this package.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, helper.getPoints());
        assertEquals(Arrays.asList("NativeToolbox x "), UnityPlayer.messages);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStartedActivity().getDataString());

        // No thanks adds 2 more, so 1 + 2 gives 3.
        click(showRateDialog("Now", "Never", "Later"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, helper.getPoints());

        // Remind later adds nothing, so the total stays 3, and sends y after the z from no thanks.
        click(showRateDialog("Now", "Never", "Later"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, helper.getPoints());
        assertEquals(Arrays.asList("NativeToolbox x ", "NativeToolbox z ", "NativeToolbox y "), UnityPlayer.messages);

        // The points are kept for the next start of the game.
        assertEquals(3, new NativeHelper(activity).getPoints());
    }

    @Test
    public void blankRateTextsGiveTheDefaults()
    {
        // null, a single space and the empty string all count as blank and get the default labels.
        AlertDialog dialog = showRateDialog(null, " ", "");
        assertEquals("Rate It Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No, Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Remind Me Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void callbackIsSentAndANullOneIsNot()
    {
        // A null callback sends nothing, while a null object name leaves an empty field after the
        // separator.
        helper.sendCallback(null, "Player");
        helper.sendCallback("onDone", null);
        helper.sendCallback("onDone", "Player");
        assertEquals(Arrays.asList("NativeToolbox s onDone|||", "NativeToolbox s onDone|||Player"), UnityPlayer.messages);
    }

    @Test
    public void locationWithoutThePermissionAsksForItAndStartsNothing()
    {
        // Without the permission, ACCESS_FINE_LOCATION is requested and no GPS request is
        // registered.
        helper.startLocationUpdates();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked));
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void locationFixesReachUnityUntilStopped()
    {
        // Granted first, so startLocationUpdates registers with the GPS provider.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        helper.startLocationUpdates();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A fix arrives as code j with latitude and longitude joined by |||, here 51.5 and -0.12.
        assertEquals(Arrays.asList("NativeToolbox j 51.5|||-0.12"), UnityPlayer.messages);

        helper.stopLocationUpdates();
        fix.setLatitude(52.5);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // After stopping, a new fix adds no message, so the list still holds one.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void openMapGivesAGeoIntentAndABlankCoordinateNothing()
    {
        // A blank longitude starts nothing.
        helper.openMap("1.5", " ", "Home");
        assertNull(nextStartedActivity());

        helper.openMap("1.5", "2.5", "Home");
        // The label follows the query's copy of the coordinates in brackets: 1.5, 2.5 and Home
        // give q=1.5,2.5(Home).
        assertEquals("geo:1.5,2.5?q=1.5,2.5(Home)", nextStartedActivity().getDataString());
    }
}
