package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.beauty.ui.downloadmanage.LargePicPreActivity;
import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * Shows a loaded preview in a ZoomImageView and then clears its downloading entry.
 */
public final class PreviewImageCallback implements BitmapLoadListener {
    final LargePicPreActivity activity;

    public PreviewImageCallback(LargePicPreActivity largePicPreActivity) {
        activity = largePicPreActivity;
    }

    @Override
    public final void onItemBitmapLoaded(Bitmap bitmap, WallpaperInfo wallpaperInfo, ImageView imageView) {
        // On a null bitmap, nothing changes and the downloading entry stays.
        if (bitmap != null) {
            ((ZoomImageView)imageView).setImageDrawableToWallpaper(bitmap);
            // The entry is keyed by the file name taken from the wallpaper's URL.
            String filename = FileUtils.getFileNameFromUrl(wallpaperInfo.getUrl());
            LargePiclActivity.getInstance().removeDownloading(filename);
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, ImageView imageView, int i) {
    }
}
