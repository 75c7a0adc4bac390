/*
 * Runnable that, when run, starts an asynchronous load of its URL through ImageLoader2, which
 * reports the result to the given callback.
 */
package unnamed;

import com.baidu.beauty.ui.home.HomeActivity;

public final class LoadImageTask implements Runnable {
    public LoadImageTask(HomeActivity activity, String url, BitmapCallback2 callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ImageLoader2.loadImageAsync(this.url, this.callback);
    }

    private final BitmapCallback2 callback;
    final HomeActivity activity;
    private final String url;
}
