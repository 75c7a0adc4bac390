/*
 * Forwards any click to the held DownloadmanageAct as a back-key press, calling its onKeyDown with
 * KEYCODE_BACK and a null KeyEvent, whichever view was clicked.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;

/** 返回监听器. */
public final class BackClickListener2 implements View.OnClickListener {
    final DownloadmanageAct activity;

    public BackClickListener2(final DownloadmanageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View arg0) {
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
