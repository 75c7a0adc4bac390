package android.app.wallpaper;

/** Missing from the SDK 35 host jar; Robolectric's wallpaper shadow names it. */
public final class WallpaperDescription {
}
