/*
 * Runnable that shows a short toast with the download-failure string. ImageLoader3 posts it to its
 * mainHandler from a worker thread, so the toast appears on that handler's thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.baidu.beauty.R;

final class DownloadFailedToast implements Runnable {
  private final Context context;

  DownloadFailedToast(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    Toast.makeText(this.context, this.context.getString(R.string.donwfiled_showinfor), Toast.LENGTH_SHORT).show();
  }
}
