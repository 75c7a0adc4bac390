/*
 * Finishes the full-picture requests made by LargePicAdapter.getView. A loaded bitmap replaces the
 * page's image and sets the activity's current index to that position. A null bitmap shows a
 * placeholder chosen by connectivity: argument 3 when offline, 1 when connected. The per-item
 * callback does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 浏览大图加载回调
 */
final class LargePicLoadCallback implements BitmapLoadListener {
    /**
     * adapter
     */
    final LargePicAdapter adapter;

    /**
     * ctor
     * 
     * @param adapter LargePicAdapter
     */
    LargePicLoadCallback(final LargePicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bmp,
            final ImageView target, final int pos) {
        if (bmp != null) {
            ((ZoomImageView2) target).setImageOfDrawable(bmp);
            // The index is set only while a LargePiclActivity instance exists.
            if (LargePiclActivity.instance != null) {
                LargePiclActivity.instance.setCurrentIndex(pos);
            }
        } else {
            Log.i("LargePicAdapter--getView", "显示加载失败图片");
            // Connectivity is checked when the result arrives, not when the request was made.
            if (!NetworkState.getInstance(
                    adapter.context).isNetworkConnected()) {
                ((ZoomImageView2) target).setImageOfDrawable(
                        DisplayHelper.getPlaceholderBitmap(
                                adapter.context, 3));
            } else {
                ((ZoomImageView2) target).setImageOfDrawable(
                        DisplayHelper.getPlaceholderBitmap(
                                adapter.context, 1));
            }
        }
    }

    @Override
    public void onItemBitmapLoaded(final Bitmap bmp,
            final WallpaperInfo item, final ImageView target) {
        return;
    }

}
