/*
 * Click handler that saves the trimmed content and contact text of a FeedbackView as a draft in
 * AppPreferences, under feedbackKey and contactKey, and then navigates back one page.
 */
package unnamed;

import android.view.View;

import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackViewSaveListener implements View.OnClickListener {

	final FeedbackView feedbackView;
	
	public FeedbackViewSaveListener(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void onClick(View v) {
		AppPreferences.getInstance().putString(AppPreferences.feedbackKey, FeedbackView.getContentEdit(feedbackView).getText().toString().trim());
        AppPreferences.getInstance().putString(AppPreferences.contactKey, FeedbackView.getContactEdit(feedbackView).getText().toString().trim());
        FeedbackView.getHelper(feedbackView).goBack();
	}

}
