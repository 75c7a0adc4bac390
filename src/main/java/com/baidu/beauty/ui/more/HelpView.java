/*
 * Shows a fixed help page of five titles and five items, each filled in onCreate from its own
 * string resource. onResume points the main activity's title bar at this page, with the large back
 * picture and a back listener, and hides the tab bar. onPause restores both, and the options menu
 * is kept empty.
 */
package com.baidu.beauty.ui.more;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import unnamed.BaseActivity;
import unnamed.HelpViewClickListener;
import unnamed.NavigationManager;

public class HelpView extends BaseActivity {

    /**
     * Title bar owned by the main activity, read once when this page object is built.
     */
    private TitleBar titleBar = activityStack.getMainActivity().getTitleBar();
    /**
     * These ten fields are set only in onCreate, and no other method in this class reads them.
     */
    private TextView helpTitle1, helpTitle2, helpTitle3, helpTitle4, helpTitle5;
    private TextView helpItem1, helpItem2, helpItem3, helpItem4, helpItem5;
    private View.OnClickListener backClickListener = new HelpViewClickListener(this);

    public static NavigationManager getHelper(HelpView v) {
        return v.activityStack;
    }

    // --------------------------------------------
    // +++++++++++++++Life cycle methods+++++++++++
    // --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpview);
        // Each text is handled as a find and then a set; if an id is absent from the helpview
        // layout, findViewById returns null and the setText call throws.
        helpTitle1 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreT1);
        helpTitle1.setText(getResources().getString(R.string.app_titile_help_showTextT1));

        helpTitle2 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreT2);
        helpTitle2.setText(getResources().getString(R.string.app_titile_help_showTextT2));

        helpTitle3 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreT3);
        helpTitle3.setText(getResources().getString(R.string.app_titile_help_showTextT3));

        helpTitle4 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreT4);
        helpTitle4.setText(getResources().getString(R.string.app_titile_help_showTextT4));

        helpTitle5 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreT5);
        helpTitle5.setText(getResources().getString(R.string.app_titile_help_showTextT5));

        helpItem1 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreI1);
        helpItem1.setText(getResources().getString(R.string.app_titile_help_showTextI1));
        
        helpItem2 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreI2);
        helpItem2.setText(getResources().getString(R.string.app_titile_help_showTextI2));

        helpItem3 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreI3);
        helpItem3.setText(getResources().getString(R.string.app_titile_help_showTextI3));

        helpItem4 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreI4);
        helpItem4.setText(getResources().getString(R.string.app_titile_help_showTextI4));

        helpItem5 = (TextView) this.findViewById(R.id.textViewHelpAboutMoreI5);
        helpItem5.setText(getResources().getString(R.string.app_titile_help_showTextI5));
    }

    @Override
    public void onResume() {
        super.onResume();
        titleBar.setTitle(getResources().getString(R.string.app_titile_more_help));
        titleBar.setLargePicBackVisible(true);
        // Set again on every resume, so the title bar's icon button calls this page's back
        // listener while the page is shown.
        titleBar.setIconButtonOnClicker(backClickListener);
        activityStack.setTabBarVisible(false);
        // Clear back target prevent the page back to previous page
        backTarget = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses the large back picture and the hidden tab bar set in onResume.
        titleBar.setLargePicBackVisible(false);
        activityStack.setTabBarVisible(true);
    }

    /**
     * Clearing the menu on each prepare and returning true keeps this page's options menu empty.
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
     * Fixed layout id reported for this page; MoreView opens it without posting a stat event.
     */
    @Override
    public final int layoutId() {
        return 5010;
    }

}
