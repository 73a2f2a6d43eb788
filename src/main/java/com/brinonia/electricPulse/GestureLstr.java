/*
 * Turns horizontal flings into camera moves while enabled. Each fling steps a kept offset by a
 * quarter, clamped to 0..1 and starting at 0.5, and sends the new value as text to the scene's
 * Main Camera.
 */
package com.brinonia.electricPulse;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Swipe emulation: while enabled, a horizontal fling moves an emulated launcher offset by one home
 * screen and sends it to the camera, as onOffsetsChanged does for a launcher that scrolls the wallpaper.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

    private static final float SCREEN_STEP = 0.25f;
    private boolean enabled = false;
    private float offset = 0.5f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings that are more vertical than horizontal, or that lack a start event, change
        // nothing and return false, leaving them unhandled.
        if (!enabled || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        // A right-to-left swipe shows the next home screen, to the right.
        if (e2.getX() < e1.getX()) {
            offset = Math.min(1f, offset + SCREEN_STEP);
        } else {
            offset = Math.max(0f, offset - SCREEN_STEP);
        }
        UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(offset));
        return true;
    }
}
