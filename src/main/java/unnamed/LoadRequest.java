/*
 * An image-loader queue entry: the wallpaper to preload, a callback and a mode.
 */
package unnamed;

final class LoadRequest
{
	WallpaperInfo target;
	BitmapCallback2 callback;
    int mode;
}
