/*
 * Relays a loaded bitmap to the home activity's handler instead of touching the view on whatever
 * thread delivers the result. It posts an ImageSetTask that carries the bitmap, the ConfigItem and
 * the target ImageView, so the view update runs on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.beauty.ui.home.HomeActivity;

/**
 * Bitmap 加载回调
 */
public final class ImageLoadCallback implements BitmapCallback2 {
    public ImageLoadCallback(HomeActivity activity, ConfigItem configItem, ImageView imageView) {
        this.activity = activity;
        this.tag = configItem;
        this.view = imageView;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        HomeActivity.getHandler(this.activity).post(new ImageSetTask(ImageLoadCallback.this, bitmap, tag, view));
    }

    final HomeActivity activity;
    private final ConfigItem tag;
    private final ImageView view;
}
