/*
 * Bitmap-load listener for a large-picture preview. When a per-item load returns a bitmap, it
 * shows it in the target view, which must be a ZoomImageView for the cast to hold. It then clears
 * that picture's download entry in the LargePiclActivity singleton. A null bitmap is ignored, and
 * row-style loads do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.beauty.ui.downloadmanage.LargePicPreActivity;
import com.baidu.beauty.ui.home.LargePiclActivity;

public final class PreviewImageCallback implements BitmapLoadListener {
    final LargePicPreActivity activity;

    public PreviewImageCallback(LargePicPreActivity largePicPreActivity) {
        activity = largePicPreActivity;
    }

    @Override
    public final void onItemBitmapLoaded(Bitmap bitmap, WallpaperInfo wallpaperInfo, ImageView imageView) {
        if (bitmap != null) {
            ((ZoomImageView)imageView).setImageDrawableToWallpaper(bitmap);
            // The entry is removed by the thumbnail URL it is kept under.
            LargePiclActivity.getInstance().removeDownloading(wallpaperInfo.thumbnailUrl);
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int i) {
    }
}
