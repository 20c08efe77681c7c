package com.evvivan.u3d.plugins.nativetools.toolbox;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the plug-in's coded messages to Unity: the code is the name of the method that the
 * receiving game object runs, with the message as its argument.
 */
class UnityMessenger
{
    /** The one Unity game object that takes the plug-in's messages. */
    static final String RECEIVER = "NativeToolbox";

    static void send(String code, String message)
    {
        UnityPlayer.UnitySendMessage(RECEIVER, code, message);
    }
}
