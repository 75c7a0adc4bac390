/*
 * Runnable that moves input focus to the content field of the wrapped FeedbackView when it runs.
 */
package unnamed;

import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackViewFocusRunnable implements Runnable {

	final FeedbackView feedbackView;
	
	public FeedbackViewFocusRunnable(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void run() {
		FeedbackView.getContentEdit(feedbackView).requestFocus();
	}

}
