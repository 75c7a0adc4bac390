/*
 * Turns update outcome messages into UI actions on the handler's thread: code 0 launches the
 * installer and code 1 shows a failure dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.R;

final class UpdateHandler extends Handler {
    final AppUpdater owner;
    
    UpdateHandler(AppUpdater owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            if (owner.installApk()) {
                return;
            }
        case 1:
            AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
            String t = owner.context.getResources().getString(R.string.app_update_dialogTitel);
            String m = owner.context.getResources().getString(R.string.app_update_failedInfor);
            String c = owner.context.getResources().getString(R.string.app_update_confirm);
            dialog.setTitle(t);
            dialog.setMessage(m);
            // The dialog's only button is the negative one, wired to DismissClickListener.
            dialog.setNegativeButton(c, new DismissClickListener(owner));
            dialog.show();
        }
    }
}
