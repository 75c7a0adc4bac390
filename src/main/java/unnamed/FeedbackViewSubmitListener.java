/*
 * Click handler that validates and starts a feedback submission. It copies both fields into the
 * FeedbackView, trims them, hides the keyboard and clears focus, then either warns about empty
 * content or runs FeedbackSubmitTask.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackViewSubmitListener implements View.OnClickListener {

	final FeedbackView feedbackView;
	
	public FeedbackViewSubmitListener(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void onClick(View v) {
		FeedbackView.setFeedbackContent(feedbackView, FeedbackView.getContentEdit(feedbackView).getText().toString());
        FeedbackView.setFeedbackContact(feedbackView, FeedbackView.getContactEdit(feedbackView).getText().toString());
        // Trimming acts on the stored copies, so content made only of spaces becomes empty and is
        // rejected below.
        FeedbackView.setFeedbackContent(feedbackView, FeedbackView.getFeedbackContent(feedbackView).trim());
        FeedbackView.setFeedbackContact(feedbackView, FeedbackView.getFeedbackContact(feedbackView).trim());
        FeedbackView.hideKeyboardOf(feedbackView);
        FeedbackView.getContentEdit(feedbackView).clearFocus();
        FeedbackView.getContactEdit(feedbackView).clearFocus();
        // Only the content is required; an empty contact still submits. Stat event 1505 is posted
        // right after the task is started.
        if (FeedbackView.getFeedbackContent(feedbackView).length() == 0)
        {
            Toast.makeText(feedbackView.getBaseContext(), feedbackView.getResources().getString(R.string.app_titile_feedback_showText), Toast.LENGTH_SHORT).show();
        } else
        {
            new FeedbackSubmitTask(feedbackView).execute(new String[] {
                "feedback"
            });
            StatReporter.post(new StatEvent(1505));
        }
	}

}
