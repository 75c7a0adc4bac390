/*
 * Handler for a FeedbackView that defines no message codes of its own; every message falls to the
 * default case and is passed on to Handler.handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackViewHandler extends Handler {

	final FeedbackView feedbackView;
	
	public FeedbackViewHandler(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what)
        {
        default:
        	
            super.handleMessage(message);
            break;
        }
	}

}
