package unnamed;

/**
 * One queued load: the item, its callback and the item's index in the caller's list.
 */
final class LoadRequest2
{

    LoadRequest2(WallpaperInfo item, BitmapCallback listener, int index)
    {
        this.item = item;
        this.listener = listener;
        this.index = index;
    }

    WallpaperInfo item;
    BitmapCallback listener;
    int index;
}
