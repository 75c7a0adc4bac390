/*
 * Runnable posted by ImageLoadCallback. When run with a non-null bitmap, it marks the ConfigItem
 * visible and shows the bitmap in the view; a null bitmap leaves both untouched.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetTask implements Runnable {
    ImageSetTask(ImageLoadCallback imageLoadCallback, Bitmap bitmap, ConfigItem configItem, ImageView imageView) {
        this.owner = imageLoadCallback;
        this.bitmap = bitmap;
        this.tag = configItem;
        this.view = imageView;
    }

    @Override
    public final void run() {
        if (this.bitmap != null) {
            this.tag.visible = true;
            this.view.setImageBitmap(this.bitmap);
        }
    }

    final ImageLoadCallback owner;
    private final Bitmap bitmap;
    private final ConfigItem tag;
    private final ImageView view;
}
