package com.evvivan.u3d.plugins.nativetools.toolbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's activity and the plug-in created on it, as Unity does, with no messages yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class NativeHelperTestBase
{
    Activity activity;
    NativeHelper helper;

    @Before
    public void setUp()
    {
        // As Android does for an app that targets Android 7 or later: a file:// uri given to
        // another app throws.
        StrictMode.enableDeathOnFileUriExposure();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        helper = new NativeHelper(activity);
    }

    Intent nextStartedActivity()
    {
        return shadowOf(activity).getNextStartedActivity();
    }
}
