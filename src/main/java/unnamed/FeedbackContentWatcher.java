package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackContentWatcher implements TextWatcher {

	final FeedbackView feedbackView;
	private int selectionStart;
	private int selectionEnd;
	
	public FeedbackContentWatcher(FeedbackView feedbackView) {
		this.feedbackView = feedbackView;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		try
        {
            selectionStart = FeedbackView.getContentEdit(feedbackView).getSelectionStart();
            selectionEnd = FeedbackView.getContentEdit(feedbackView).getSelectionEnd();
            // Checks the cursor end, not the text length. When the end passes 500, characters
            // from 500 up to the end are deleted and the cursor is set at 500. Example: with
            // the end at 503, characters 500 to 502 are removed.
            if (selectionEnd > 500)
            {
                FeedbackView.getToast(feedbackView).setText("\u60A8\u6700\u591A\u53EF\u8F93\u5165500\u4E2A\u5B57");
                FeedbackView.getToast(feedbackView).show();
                selectionStart = 500;
                s.delete(selectionStart, selectionEnd);
                int cursor = selectionStart;
                FeedbackView.getContentEdit(feedbackView).setText(s);
                FeedbackView.getContentEdit(feedbackView).setSelection(cursor);
            }
        }
        catch (Exception exception) { }
	}
	
}
