package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's bridge: each message is logged, where the game's objects would
 * receive it.
 */
public class UnityPlayer {

    /**
     * It only logs, unlike Unity, which calls that method on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
