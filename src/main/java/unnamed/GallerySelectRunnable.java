/*
 * Runnable that, when run, selects a position in the small gallery of the activity reached through
 * the given listener. The position is fixed at construction.
 */
package unnamed;

import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;

final class GallerySelectRunnable implements Runnable {
    private final int position;
    final WallpaperSelectionListener listener;

    GallerySelectRunnable(WallpaperSelectionListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void run()
    {
        WallpaperChooserActivity.getSmallGallery(listener.activity).setSelection(position);
    }
}
