/*
 * Receives the bitmap that DrawableLoadTask sends and turns it into a success or failure call on
 * ItemLoadListener for the requested item. Only the outcome is passed on, not the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {
    private final ItemLoadListener listener;
    final ImageLoader3 loader;
    private final WallpaperInfo item;

    DrawableHandler(ImageLoader3 imageLoader3, ItemLoadListener itemLoadListener, WallpaperInfo wallpaperInfo) {
        this.loader = imageLoader3;
        this.listener = itemLoadListener;
        this.item = wallpaperInfo;
    }

    @Override
    public final void handleMessage(Message message) {
        // The message object is null when the cached bitmap could not be loaded, and that maps to
        // onFailed.
        Bitmap bitmap = (Bitmap) message.obj;
        if (bitmap == null) {
            this.listener.onFailed(this.item);
        } else {
            this.listener.onLoaded(this.item);
        }
    }
}
