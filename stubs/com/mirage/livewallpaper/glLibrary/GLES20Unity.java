/*
 * Stand-in for the GL wallpaper library's Unity renderer: renders nothing, shows its opaque toast as a
 * plain toast and logs (tag "GLES20Unity") the media volume calls it gets.
 */
package com.mirage.livewallpaper.glLibrary;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity {
    final UnityPlayer player;
    final int glesVersion;
    private Toast opaqueToast;

    public GLES20Unity(UnityPlayer player, int glesVersion) {
        this.player = player;
        this.glesVersion = glesVersion;
    }

    public void CreateOpaqueToast(Context context, int gravity) {
        opaqueToast = Toast.makeText(context, "Loading...", Toast.LENGTH_LONG);
        opaqueToast.setGravity(gravity, 0, 0);
        opaqueToast.show();
    }

    public void HideOpaqueToast() {
        if (opaqueToast != null) {
            opaqueToast.cancel();
        }
    }

    public void PauseMediaVolume(String volume) {
        Log.i("GLES20Unity", "PauseMediaVolume " + volume);
    }
}
