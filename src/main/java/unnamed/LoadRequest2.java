package unnamed;

/**
 * One queued load: the item, its callback and an int chosen by the caller.
 */
final class LoadRequest2
{

    LoadRequest2(WallpaperInfo wallpaperinfo, BitmapCallback bitmapcallback, int i)
    {
        item = wallpaperinfo;
        listener = bitmapcallback;
        row = i;
    }

    WallpaperInfo item;
    BitmapCallback listener;
    int row;
}
