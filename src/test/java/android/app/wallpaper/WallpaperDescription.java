package android.app.wallpaper;

/** Robolectric's wallpaper shadow names this API 36 class; at sdk 35 it only has to exist. */
public final class WallpaperDescription {
}
