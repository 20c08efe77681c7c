package com.evvivan.u3d.plugins.nativetools.toolbox;

import android.content.pm.PackageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Runtime permission checks on the activity that Unity runs in.
 */
class PermissionHelper
{
    private static final String TAG = "NativeToolbox";
    private static final int PERMISSION_REQUEST_CODE = 1;

    static boolean hasPermission(String permission)
    {
        return UnityPlayer.currentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is granted; else asks the user for it when request is set, logs the
     * message and gives false.
     */
    static boolean checkPermission(String permission, boolean request, String message)
    {
        if (hasPermission(permission))
        {
            return true;
        }
        if (request)
        {
            UnityPlayer.currentActivity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
        }
        Log.w(TAG, message);
        return false;
    }
}
