/*
 * Lets the user turn the automatic change setting on or off and see its interval, with a
 * ShowSelectDialog holding the stored setting. onCreate builds that dialog, sets its change
 * listener and attaches the click and touch listeners to the rows. onResume reloads the stored
 * config and repaints the checkbox, state text, interval text, arrow and row enablement from it.
 * applyEnableState turns the checkbox state into a setting change, and enabling needs at least one
 * download record. Static accessors give the listener classes the private views.
 */
package com.baidu.beauty.ui.more;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import java.util.ArrayList;

import unnamed.AutoChangeViewActionListener;
import unnamed.AutoChangeViewClickListener;
import unnamed.AutoChangeViewTextListener;
import unnamed.AutoChangeViewTouchListener;
import unnamed.BaseActivity;
import unnamed.DownloadRecordManager;
import unnamed.NavigationManager;
import unnamed.OnTimeOptionChangedListener;
import unnamed.ShowSelectDialog;
import unnamed.StatEvent;
import unnamed.StatReporter;

public class AutoChangeView extends BaseActivity {

    private TitleBar titleBar = activityStack.getMainActivity().getTitleBar();
    /**
     * Created in onCreate and null before it, so onResume and applyEnableState depend on onCreate
     * having run first.
     */
    private ShowSelectDialog autoChangeSetting = null;
    private CheckBox enableCheckBox;
    private TextView settingLabel;
    private TextView settingValue;
    private TextView enableLabel;
    private TextView stateText = null;
    private RelativeLayout switchLayout = null;
    private RelativeLayout timeSettingLayout = null;
    private ImageView settingArrow;

    /**
     * This one listener instance is attached to five views in onCreate: the interval text, the
     * checkbox, its label and both rows.
     */
    private View.OnClickListener clickListener = new AutoChangeViewClickListener(this);
    /**
     * Assigned to the dialog's changeListener field in onCreate.
     */
    private OnTimeOptionChangedListener settingChangeListener = new AutoChangeViewTextListener(this);
    private View.OnTouchListener touchListener = new AutoChangeViewTouchListener(this);
    private View.OnClickListener backClickListener = new AutoChangeViewActionListener(this);
    
    // Accessors for the listener classes; each returns one private field.
    public static NavigationManager getHelper(AutoChangeView v) { return v.activityStack; }
    public static ShowSelectDialog getAutoChangeSetting(AutoChangeView v) { return v.autoChangeSetting; }
    public static CheckBox getEnableCheckBox(AutoChangeView v) { return v.enableCheckBox; }
    public static TextView getSettingLabel(AutoChangeView v) { return v.settingLabel; }
    public static TextView getSettingValue(AutoChangeView v) { return v.settingValue; }
    public static TextView getEnableLabel(AutoChangeView v) { return v.enableLabel; }
    public static RelativeLayout getSwitchLayout(AutoChangeView v) { return v.switchLayout; }
    public static RelativeLayout getTimeSettingLayout(AutoChangeView v) { return v.timeSettingLayout; }
    public static ImageView getSettingArrow(AutoChangeView v) { return v.settingArrow; }

    // --------------------------------------------
    // +++++++++++++++Life cycle methods+++++++++++
    // --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autochange);
        autoChangeSetting = new ShowSelectDialog(this, false);
        autoChangeSetting.changeListener = settingChangeListener;
        enableCheckBox = (CheckBox) findViewById(R.id.checkBoxAutoChangeEnable);
        settingLabel = (TextView) findViewById(R.id.textViewAutoChangeSetting);
        settingValue = (TextView) findViewById(R.id.textViewAutoChangeSettingValue);
        settingArrow = (ImageView) findViewById(R.id.imageViewAutoChangeSetting);
        enableLabel = (TextView) findViewById(R.id.textViewAutoChangeEnable);
        stateText = (TextView) findViewById(R.id.state);
        switchLayout = (RelativeLayout) findViewById(R.id.auto_change_switch);
        timeSettingLayout = (RelativeLayout) findViewById(R.id.auto_change_time_setting);
        
        settingValue.setOnTouchListener(touchListener);
        settingValue.setOnClickListener(clickListener);
        enableCheckBox.setOnClickListener(clickListener);
        enableLabel.setOnClickListener(clickListener);
        timeSettingLayout.setOnClickListener(clickListener);
        switchLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        titleBar.setTitle(getResources().getString(R.string.app_titile_more_autochange));
        titleBar.setLargePicBackVisible(true);
        titleBar.setIconButtonOnClicker(backClickListener); // Provide back
                                                            // action
        activityStack.setTabBarVisible(true);
        // Back target
        backTarget = "";

        // Reloading before isEnabled and getInterval are read makes the widgets follow the stored
        // setting, not a value left from an earlier visit.
        autoChangeSetting.loadConfig();

        // Every widget below is driven by the same loaded flag, so the checkbox, state text,
        // interval text, label, arrow and time row always agree after a resume.
        enableCheckBox.setChecked(autoChangeSetting.isEnabled());
        if (autoChangeSetting.isEnabled()) {
            stateText.setText("开启");
        } else {
            stateText.setText("关闭");
        }

        // When the setting is off, the interval text and label are disabled, the arrow turns grey
        // and the time row stops taking clicks; when on, all of them are enabled and the arrow is
        // blue.
        settingValue.setText(autoChangeSetting.getInterval());
        settingValue.setEnabled(autoChangeSetting.isEnabled());
        settingLabel.setEnabled(autoChangeSetting.isEnabled());
        if (autoChangeSetting.isEnabled()) {
            settingArrow.setImageResource(R.drawable.arrow_dropdown_blue);
            timeSettingLayout.setEnabled(true);
        } else {
            settingArrow.setImageResource(R.drawable.arrow_dropdown_grey);
            timeSettingLayout.setEnabled(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        titleBar.setLargePicBackVisible(false);
    }

    /**
     * Applies the checkbox state to the auto change setting; it can only be
     * enabled when downloaded pictures exist.
     */
    public static void applyEnableState(AutoChangeView autoChangeView) {
        // Acts on the box's current state: checked means enable, unchecked means disable.
        if (autoChangeView.enableCheckBox.isChecked()) {

            // The record store is opened only to read all records and is closed right after; a
            // null list and an empty list both count as having no pictures.
            DownloadRecordManager dManager = new DownloadRecordManager(autoChangeView);
            ArrayList downloadRecords = dManager.dbHelper.getAllRecords();
            dManager.dbHelper.close();
            boolean haveRecord = downloadRecords != null && downloadRecords.size() > 0;
            // With no records, the box is unchecked again and a toast is shown, while the setting
            // itself is not touched, so it keeps its earlier state.
            if (!haveRecord) {
                // Show a toast
                autoChangeView.enableCheckBox.setChecked(false);
                Toast toast = Toast.makeText(autoChangeView.getBaseContext(), autoChangeView.getResources()
                        .getString(R.string.app_more_autochange_haventpicdata), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // set view enabled
                autoChangeView.stateText.setText("开启");
                autoChangeView.settingLabel.setEnabled(true);
                // Switch auto change state
                autoChangeView.autoChangeSetting.setEnabled(true);
                // The interval text is rewritten from the setting right after it is enabled,
                // matching what onResume would show.
                autoChangeView.settingValue.setText(autoChangeView.autoChangeSetting.getInterval());
                autoChangeView.settingValue.setEnabled(true);
                autoChangeView.settingArrow.setImageResource(R.drawable.arrow_dropdown_blue);
                autoChangeView.timeSettingLayout.setEnabled(true);
                // stat
                StatReporter.post(new StatEvent(1552));
            }
        } else {
            // Disabling needs no check: the state text, label, interval text, arrow and time row
            // are all greyed and the setting is switched off.
            autoChangeView.stateText.setText("关闭");
            autoChangeView.settingLabel.setEnabled(false);
            // Switch auto change state
            autoChangeView.autoChangeSetting.setEnabled(false);
            autoChangeView.settingValue.setText(autoChangeView.autoChangeSetting.getInterval());
            autoChangeView.settingValue.setEnabled(false);
            autoChangeView.settingArrow.setImageResource(R.drawable.arrow_dropdown_grey);
            autoChangeView.timeSettingLayout.setEnabled(false);
            // stat
            StatReporter.post(new StatEvent(1553));
        }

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

    @Override
    public final int layoutId() {
        return 5100;
    }
}
