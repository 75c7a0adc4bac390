/*
 * Submits feedback on a background thread while the FeedbackView's input is locked. onPreExecute
 * shows the progress bar and info text and disables both fields and the confirm button.
 * doInBackground calls submitFeedback. onPostExecute releases the lock and reports the outcome as
 * a toast, and on success clears the fields and stores empty drafts.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackSubmitTask extends AsyncTask {

	final FeedbackView feedbackView;

	@Override
	protected final Object doInBackground(Object params[]) {
        // Stays empty unless the first parameter is "feedback", so any other request yields an
        // empty status and no toast once the lock is released.
        String status = "";
        if (params[0].equals("feedback"))
            status = feedbackView.submitFeedback();
        return status;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String status = (String)result;
        super.onPostExecute(status);
        try
        {
            // The lock is released before the status is checked, so the fields come back for every
            // result, including unknown ones.
            FeedbackView.getContentEdit(feedbackView).setClickable(true);
            FeedbackView.getContactEdit(feedbackView).setClickable(true);
            FeedbackView.getTitleBar(feedbackView).setConfirmButtonEnale(true);
            FeedbackView.getProgressBar(feedbackView).setVisibility(View.GONE);
            FeedbackView.getInforText(feedbackView).setVisibility(View.GONE);
            if (status.equals("fail"))
            {
                // A failure is told apart by network state: with no network a string resource is
                // shown, otherwise a fixed failure text.
                if (!FeedbackView.getHelper(feedbackView).getMainActivity().isNetworkAvailable())
                    Toast.makeText(feedbackView.getBaseContext(), feedbackView.getResources().getString(R.string.app_more_feedback_infortext5), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(feedbackView.getBaseContext(), "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
            } else
            if (status.equals("ok"))
            {
                Toast.makeText(feedbackView.getBaseContext(), feedbackView.getResources().getString(R.string.app_more_feedback_infortext3), Toast.LENGTH_SHORT).show();
                FeedbackView.getContentEdit(feedbackView).setText("");
                FeedbackView.getContactEdit(feedbackView).setText("");
                // The fields were just cleared, so these calls store empty strings and replace any
                // saved draft.
                AppPreferences.getInstance().putString(AppPreferences.feedbackKey, FeedbackView.getContentEdit(feedbackView).getText().toString().trim());
                AppPreferences.getInstance().putString(AppPreferences.contactKey, FeedbackView.getContactEdit(feedbackView).getText().toString().trim());
                FeedbackView.saveDraft(feedbackView);
            }
        }
        catch (Exception exception) { }
	}

	FeedbackSubmitTask(FeedbackView feedbackView) {
		super();
		this.feedbackView = feedbackView;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
        // Input stays disabled until onPostExecute runs, so a second submit cannot start from the
        // confirm button meanwhile.
        FeedbackView.getProgressBar(feedbackView).setVisibility(View.VISIBLE);
        FeedbackView.getInforText(feedbackView).setVisibility(View.VISIBLE);
        FeedbackView.getContentEdit(feedbackView).setClickable(false);
        FeedbackView.getContactEdit(feedbackView).setClickable(false);
        FeedbackView.getTitleBar(feedbackView).setConfirmButtonEnale(false);
    }

}
