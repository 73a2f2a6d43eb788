/* Stand-in for the GL wallpaper library's EGL context factory: keeps the GLES version it is given. */
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {
    final int glesVersion;

    public ContextFactory(int glesVersion) {
        this.glesVersion = glesVersion;
    }
}
