package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.io.File;
import java.util.HashMap;

/**
 * The plug-in's start: Unity creates it with the game's Activity and calls its public methods,
 * each of which hands on to the class that does the work.
 */
public class NativeHelper
{
    private static final String PREFERENCES_NAME = "NativeToolbox";
    private static final String POINTS_KEY = "points";

    public NativeHelper(Activity activity)
    {
        this.activity = activity;
        locationTracker = new LocationTracker(activity);
        mediaShareHelper = new MediaShareHelper(activity);
    }

    public void showProgress(String key, String title, String message)
    {
        activity.runOnUiThread(new ShowProgressTask(this, key, title, message));
    }

    public void dismissProgress(String key)
    {
        activity.runOnUiThread(new DismissProgressTask(this, key));
    }

    public void openUrl(String url)
    {
        activity.runOnUiThread(new OpenUrlTask(this, url));
    }

    public void showRateDialog(String title, String message, String rateNowText, String noThanksText, String remindLaterText)
    {
        activity.runOnUiThread(new RateDialogTask(this, title, message, rateNowText, noThanksText, remindLaterText));
    }

    /** The rating points, kept in the app's preferences. */
    public int getPoints()
    {
        return preferences().getInt(POINTS_KEY, 0);
    }

    void incrementPoints(int points)
    {
        preferences().edit().putInt(POINTS_KEY, getPoints() + points).apply();
    }

    private SharedPreferences preferences()
    {
        return activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void sendCallback(String callback, String objectName)
    {
        new CallbackSender().call(callback, objectName);
    }

    public void startLocationUpdates()
    {
        locationTracker.startLocationUpdates();
    }

    public void stopLocationUpdates()
    {
        locationTracker.stopLocationUpdates();
    }

    public void openMap(String latitude, String longitude, String label)
    {
        locationTracker.openMap(latitude, longitude, label);
    }

    public Cursor queryAudio(boolean sync, String query)
    {
        return mediaShareHelper.queryAudio(sync, query);
    }

    public Cursor queryVideos(boolean sync)
    {
        return mediaShareHelper.queryVideos(sync);
    }

    public void shareText(String text, String subject)
    {
        mediaShareHelper.shareText(text, subject);
    }

    public void shareScreenshot(String subject)
    {
        mediaShareHelper.shareScreenshot(subject);
    }

    public void shareImageFile(String path, String subject)
    {
        mediaShareHelper.shareImageFile(path, subject);
    }

    public void openFile(String path)
    {
        mediaShareHelper.openFile(path);
    }

    public void notifyUser(String text)
    {
        mediaShareHelper.notifyUser(text);
    }

    public void showNotification(String identifier)
    {
        mediaShareHelper.showNotification(identifier);
    }

    public void cancelNotification(String identifier)
    {
        mediaShareHelper.cancelNotification(identifier);
    }

    public void resetState()
    {
        mediaShareHelper.resetState();
    }

    /** The file name of the saved album art, or "" when there is none. */
    public String getAlbumArtPath(long albumId, long songId)
    {
        return mediaShareHelper.getAlbumArtPath(albumId, songId);
    }

    /** The content uri of the copy, or null when there is no file. */
    public String copyToMediaStore(String path)
    {
        return mediaShareHelper.copyToMediaStore(path == null ? null : new File(path));
    }

    /** The path of the copy, or null when it is refused. */
    public String copyToExternalStorage(String path)
    {
        return mediaShareHelper.copyToExternalStorage(path == null ? null : new File(path));
    }

    final Activity activity;

    /** Open progress dialogs by key; read and written on the UI thread only. */
    final HashMap<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();

    private final LocationTracker locationTracker;
    private final MediaShareHelper mediaShareHelper;
}
