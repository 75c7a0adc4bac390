/*
 * Collects a feedback text and a contact string and sends them. The draft is read from
 * AppPreferences into the two edit boxes on create and written back, trimmed, on the back key or
 * through saveDraft. onResume adds a send button to the title bar, posts a focus runnable and
 * toggles the soft keyboard, and onPause removes those title bar changes and hides the keyboard.
 * submitFeedback sends the values last stored through setFeedbackContent and setFeedbackContact
 * and reduces the reply to "ok" or "fail". Static accessors let the handler, watcher and listener
 * classes reach the private state.
 */
package com.baidu.beauty.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.FeedbackContactWatcher;
import unnamed.FeedbackContentWatcher;
import unnamed.FeedbackViewFocusRunnable;
import unnamed.FeedbackViewHandler;
import unnamed.FeedbackViewSaveListener;
import unnamed.FeedbackViewSubmitListener;
import unnamed.LifecycleTracker;
import unnamed.Logger;
import unnamed.NavigationManager;

public class FeedbackView extends BaseActivity {

    private TitleBar titleBar = activityStack.getMainActivity().getTitleBar();
    private EditText contentEdit;
    private EditText contactEdit;
    private TextView inforText;
    private ProgressBar progressBar;
    /**
     * Handler built with this page; onResume posts the focus runnable through it.
     */
    private Handler handler = new FeedbackViewHandler(this);
    /**
     * Nothing in this class copies the edit box text here; it holds only what setFeedbackContent
     * stores, and submitFeedback sends it.
     */
    private String feedbackContent;
    private String feedbackContact;
    /**
     * A single toast, created in onCreate with empty text and handed out through getToast.
     */
    private Toast toast;

    private View.OnClickListener sendClickListener = new FeedbackViewSubmitListener(this);
    private View.OnClickListener backClickListener = new FeedbackViewSaveListener(this);
    
    // --------------------------------------------
    // +++++++++++++++Life cycle methods+++++++++++
    // --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackview);
        // The toast is tied to the application context rather than to this activity.
        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        contentEdit = (EditText) this.findViewById(R.id.editTextFeedbackAboutMore);
        contactEdit = (EditText) this.findViewById(R.id.editTextFeedbackContact);
        inforText = (TextView) this.findViewById(R.id.textViewInforFeedBackAboutMore1);
        inforText.setVisibility(View.GONE);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBarFeedBackAboutMore);
        progressBar.setVisibility(View.GONE);
        // The watchers are added before the draft is restored below, so setting the saved text
        // also passes through them.
        contentEdit.addTextChangedListener(new FeedbackContentWatcher(this));
        contactEdit.addTextChangedListener(new FeedbackContactWatcher(this));

        // Restores the saved draft, with the given default used when a key has no stored value; an
        // exception is printed, and if the first setText throws, the contact box is left unset.
        try {
            contentEdit.setText(AppPreferences.getInstance().getString(AppPreferences.feedbackKey, ""));
            contactEdit.setText(AppPreferences.getInstance().getString(AppPreferences.contactKey, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        LifecycleTracker.onResume(this);

        super.onResume();
        titleBar.setTitle(getResources().getString(R.string.app_titile_more_feedback));
        titleBar.setLargePicBackVisible(true);
        titleBar.setIconButtonOnClicker(backClickListener);
        titleBar.setConfirmVisible(true);
        titleBar.setConfirmButtonEnale(true);
        titleBar.setConfirmButton("发送", sendClickListener);
        activityStack.setTabBarVisible(false);
        // Clear back target prevent the page back to previous page
        backTarget = "";

        // Posting makes the focus step run later through the handler's message queue instead of
        // inside onResume.
        handler.post(new FeedbackViewFocusRunnable(this));
        // Toggle the soft input
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than always showing it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPause() {
        LifecycleTracker.onPause(this);
        // Reverses the title bar and tab bar changes made in onResume.
        titleBar.setLargePicBackVisible(false);
        titleBar.setConfirmVisible(false);

        // The keyboard is hidden and focus is cleared from both boxes so neither stays focused
        // after the page is left.
        hideKeyboard();
        contentEdit.clearFocus();
        contactEdit.clearFocus();
        activityStack.setTabBarVisible(true);

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.notice("FeedbackView", "onKeyDown");

        boolean ret = false;
        // Only the back key saves the draft; every other key goes to the base
        // class. A null backTarget returns false without saving, leaving the key to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the back target is null, return false
            if (backTarget == null)
                return false;

            // Save feedback content preference
            AppPreferences pre = AppPreferences.getInstance();
            // The trimmed text is stored, so leading and trailing spaces are lost from the saved
            // draft.
            pre.putString(AppPreferences.feedbackKey, contentEdit.getText().toString().trim());
            pre.putString(AppPreferences.contactKey, contactEdit.getText().toString().trim());

            // Go to back target
            goBack();

            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    
    // Accessors used by the listener classes
    public static EditText getContentEdit(FeedbackView v) {
        return v.contentEdit;
    }

    public static EditText getContactEdit(FeedbackView v) {
        return v.contactEdit;
    }

    public static TextView getInforText(FeedbackView v) {
        return v.inforText;
    }

    public static ProgressBar getProgressBar(FeedbackView v) {
        return v.progressBar;
    }

    public static TitleBar getTitleBar(FeedbackView v) {
        return v.titleBar;
    }

    public static Toast getToast(FeedbackView v) {
        return v.toast;
    }

    public static NavigationManager getHelper(FeedbackView v) {
        return v.activityStack;
    }

    public static String getFeedbackContent(FeedbackView v) {
        return v.feedbackContent;
    }

    public static void setFeedbackContent(FeedbackView v, String content) {
        v.feedbackContent = content;
    }

    public static String getFeedbackContact(FeedbackView v) {
        return v.feedbackContact;
    }

    public static void setFeedbackContact(FeedbackView v, String contact) {
        v.feedbackContact = contact;
    }

    /** Stores both texts, trimmed, as the draft that onCreate restores. */
    public static void saveDraft(FeedbackView v) {
        AppPreferences pre = AppPreferences.getInstance();
        pre.putString(AppPreferences.feedbackKey, v.contentEdit.getText().toString().trim());
        pre.putString(AppPreferences.contactKey, v.contactEdit.getText().toString().trim());
    }

    /** Hides the soft keyboard of the given view's window. */
    public static boolean hideKeyboardOf(FeedbackView feedbackView) {
        return feedbackView.hideKeyboard();
    }

    /**
     * Returns false without calling the input method manager when the window has no decor view yet
     * or no window token; otherwise it returns what hideSoftInputFromWindow reports.
     */
    private boolean hideKeyboard() {
        boolean isSuccess = false;
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            isSuccess = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return isSuccess;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // no need to check menuItem.getItemId()
        return true;
    }

    /**
     * Same value MoreView passes as the page id with its stat event when it opens this page.
     */
    @Override
    public final int layoutId() {
        return 5020;
    }

    /**
     * Calls AppConfig.sendFeedback on the calling thread; the result is "ok" only when the reply's
     * retcode is the string "0", while any other code, a missing field or any exception gives
     * "fail".
     */
    public final String submitFeedback() {
        String status = "fail";
        try {
            JSONObject response = AppConfig.sendFeedback(feedbackContent, feedbackContact);
            String retcode = response.getString("retcode");
            if (retcode.equals("0"))
                status = "ok";
            else
                status = "fail";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

}
