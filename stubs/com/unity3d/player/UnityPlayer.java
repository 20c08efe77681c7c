/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer, the engine's class that hosts the game.
 * It is not Unity: it only lets the plug-in build and run outside a game. It holds the activity
 * Unity runs in, and prints each message sent to Unity and keeps them in order for the example
 * and the tests. The jar leaves it out: a real game has Unity's own.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static Activity currentActivity;

    /** Every message sent, as "gameObject method message", oldest first. */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        String line = gameObject + " " + method + " " + message;
        System.out.println("UnitySendMessage: " + line);
        messages.add(line);
    }
}
