/*
 * Receives the results of LargePicAdapter.loadImage preloads and discards them. Neither callback
 * touches a view or adapter state, and the adapter reference is stored but not read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 浏览大图预加载回调
 */
final class PreloadCallback implements BitmapLoadListener {
    /**
     * adapter
     */
    final LargePicAdapter adapter;

    /**
     * ctor
     * 
     * @param adapter LargePicAdapter
     */
    PreloadCallback(final LargePicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bmp,
            final ImageView target, final int pos) {
    }

    @Override
    public void onItemBitmapLoaded(final Bitmap bmp, final WallpaperInfo item,
            final ImageView view) {
        return;
    }

}
