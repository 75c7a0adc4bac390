/*
 * Keeps the contact field of a FeedbackView from growing past 50 characters by trimming it after
 * each edit and showing a toast. Only afterTextChanged does any work; the other two callbacks are
 * empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.beauty.ui.more.FeedbackView;

public final class FeedbackContactWatcher implements TextWatcher {

	final FeedbackView feedbackView;
	/**
	 * Cursor bounds read from the contact field at the start of each afterTextChanged call.
	 */
	private int selectionStart;
	private int selectionEnd;
	
	public FeedbackContactWatcher(FeedbackView feedbackView) {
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
		// Any exception raised while reading, trimming or resetting the text is caught and
		// ignored.
		try
        {
            selectionStart = FeedbackView.getContactEdit(feedbackView).getSelectionStart();
            selectionEnd = FeedbackView.getContactEdit(feedbackView).getSelectionEnd();
            // Same rule as the content field, with a limit of 50. Example: with the end at 52,
            // characters 50 and 51 are removed and the cursor is set at 50.
            if (selectionEnd > 50)
            {
                FeedbackView.getToast(feedbackView).setText("\u60A8\u6700\u591A\u53EF\u8F93\u516550\u4E2A\u5B57");
                FeedbackView.getToast(feedbackView).show();
                selectionStart = 50;
                s.delete(selectionStart, selectionEnd);
                // The cursor position is saved because setText replaces the field's content and
                // its selection.
                int cursor = selectionStart;
                FeedbackView.getContactEdit(feedbackView).setText(s);
                FeedbackView.getContactEdit(feedbackView).setSelection(cursor);
            }
        }
        catch (Exception exception) { }
	}
	
}
