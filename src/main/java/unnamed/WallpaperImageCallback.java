/*
 * Bitmap-load listener that hands a non-null per-item bitmap to its target, which must be a
 * ZoomImageView. Unlike PreviewImageCallback it touches no download list, and its row-style
 * callback is empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.beauty.ui.downloadmanage.LargePicPreActivity;

public final class WallpaperImageCallback implements BitmapLoadListener {
    final LargePicPreActivity activity;

    public WallpaperImageCallback(LargePicPreActivity largePicPreActivity) {
        activity = largePicPreActivity;
    }

    @Override
    public final void onItemBitmapLoaded(Bitmap bitmap, WallpaperInfo wallpaperInfo, ImageView imageView) {
        if (bitmap != null) {
            ((ZoomImageView)imageView).setImageDrawableToWallpaper(bitmap);
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int i) {
    }
}
