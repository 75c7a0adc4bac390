/*
 * Receives the full-size bitmap downloaded for a gallery position, and ignores a null bitmap. If
 * the position is still selected, the target view gets the full image and zooms to the full-screen
 * rate, and the loading indicator is hidden. For any position, the recommend list entry is marked
 * favorite, the recommend view is refreshed and the downloading entry is removed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.beauty.ui.home.LargePicGallery;
import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 大图浏览下载当前图片回调
 */
public final class LargePicDownloadCallback
        implements PictureCallback {
    /**
     * 所属的画廊
     */
    final LargePicGallery gallery;

    /**
     * ctor
     * 
     * @param gallery 所属的画廊
     */
    public LargePicDownloadCallback(final LargePicGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemBitmapLoaded(final Bitmap bmp, 
            final WallpaperInfo item,
            final ImageView target, final int position) {
        if (bmp != null) {
            // 仅在落原始图的是当前图时才替换，避免干扰显示
            if (this.gallery.getSelectedItemPosition() == position) {
                // 替换为原始图,以便显示更加清晰
                ((ZoomImageView2) target).setImageOfDrawableToFull(bmp);
                // 进行自动放大
                LargePicGallery.getCurrentPicView(
                        this.gallery).animateZoom(
                        LargePicGallery.getCurrentPicView(
                                this.gallery).getFullScreenScaleRate(),
                        LargePiclActivity.screenWidth / 2,
                        LargePiclActivity.screenHeight / 2, 1);
                LargePiclActivity.getInstance().setLoadingVisible(false);
            }
            ((WallpaperInfo) LargePiclActivity.instance.recommendList
                    .get(position)).favorite = true;
            // The position indexes recommendList directly, so it must be a valid index into that
            // list when the result arrives.
            LargePiclActivity.instance.refreshRecommendAll();
            // The downloading entry is removed by the thumbnail URL it is kept under.
            LargePiclActivity.getInstance().removeDownloading(item.thumbnailUrl);
        }
    }
}
