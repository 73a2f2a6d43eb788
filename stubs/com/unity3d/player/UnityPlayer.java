/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not rebuilt here.
 * It holds the members ElectricPulse calls and logs what the scene would be told, under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "Unity";
    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        Log.i(TAG, "created");
    }

    /** Player settings such as "gles_mode"; none are set here, so callers get their defaults. */
    public Bundle getSettings() {
        return settings;
    }

    /**
     * Only logs, unlike Unity, which calls the named method on the named scene object.
     */
    public static void UnitySendMessage(String object, String method, String text) {
        Log.i(TAG, object + " " + method + " " + text);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
