/*
 * Handler bound to a MoreView whose handleMessage does nothing, so any message it receives is
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.ui.more.MoreView;

public final class MoreViewHandler extends Handler {

	final MoreView moreView;
	
	public MoreViewHandler(MoreView moreView) {
		this.moreView = moreView;
	}

	@Override
	public final void handleMessage(Message message) {
	}

}
