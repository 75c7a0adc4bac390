/*
 * Shows the about page: onCreate puts a fixed label and StoragePaths.versionName into one text
 * view. onResume gives the main activity's title bar this page's title, the large back picture and
 * a back listener, and hides the tab bar. onPause undoes the picture and the tab bar change. The
 * options menu is emptied before each display, and selections are consumed without action.
 */
package com.baidu.beauty.ui.more;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import unnamed.AboutViewClickListener;
import unnamed.BaseActivity;
import unnamed.LifecycleTracker;
import unnamed.NavigationManager;
import unnamed.StoragePaths;

public class AboutView extends BaseActivity {

    /**
     * Title bar held by the main activity, read once when this page object is built; the lifecycle
     * methods change that bar's state, not a view of this page.
     */
    private TitleBar titleBar = activityStack.getMainActivity().getTitleBar();
    private View.OnClickListener backClickListener = new AboutViewClickListener(this);
    private TextView versionText;

    /**
     * Static accessor that returns this page's inherited activityStack.
     */
    public static NavigationManager getHelper(AboutView v) {
        return v.activityStack;
    }

    // --------------------------------------------
    // +++++++++++++++Life cycle methods+++++++++++
    // --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutview);

        versionText = (TextView) this.findViewById(R.id.textViewAppVersion);
        versionText.setText("版本: " + StoragePaths.versionName);
    }

    @Override
    public void onResume() {
        LifecycleTracker.onResume(this);

        super.onResume();
        titleBar.setTitle(getResources().getString(R.string.app_titile_more_about));
        titleBar.setLargePicBackVisible(true);
        titleBar.setIconButtonOnClicker(backClickListener);
        activityStack.setTabBarVisible(false);
        // Back target
        backTarget = "";
    }

    @Override
    public void onPause() {
        LifecycleTracker.onPause(this);

        super.onPause();
        // Reverses the large back picture and the hidden tab bar set in onResume, so the next
        // page starts from the default title bar state.
        titleBar.setLargePicBackVisible(false);
        activityStack.setTabBarVisible(true);
    }

    /**
     * Clearing the menu each time it is prepared and then returning true leaves this page with an
     * empty options menu.
     */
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
        return 5030;
    }

}
