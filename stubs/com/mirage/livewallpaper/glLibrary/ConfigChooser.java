/* Stand-in for the GL wallpaper library's EGL config chooser: keeps the sizes it is given. */
package com.mirage.livewallpaper.glLibrary;

public class ConfigChooser {
    final int[] sizes;

    public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        sizes = new int[] {red, green, blue, alpha, depth, stencil};
    }
}
