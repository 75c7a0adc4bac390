package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewKeyListener implements DialogInterface.OnKeyListener {

	final MoreView moreView;
	
	public MoreViewKeyListener(MoreView moreView) {
		this.moreView = moreView;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// The back key hides the progress dialog and cancels the task only while it is running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				MoreView.getProgressDialog(moreView).hide();
				if (MoreView.getUpdateTask(moreView).getStatus() == AsyncTask.Status.RUNNING)
	            {
	            	MoreView.getUpdateTask(moreView).cancel(true);
	            }
			} catch (Exception e) {
				
			}
		}
		// Returns true for every key, so the dialog never handles keys itself.
		return true;
	}

}
