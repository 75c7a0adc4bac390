/*
 * Handler that ImageLoader3 uses to post runnables; its own message handling takes no action.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class DefaultImageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
    }
}
