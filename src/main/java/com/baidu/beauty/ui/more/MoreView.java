/*
 * Runs the settings hub: onClick opens a sub page through the navigation manager, shows the update
 * dialog, or starts a MoreViewUpdateTask for an update check or cache clearing. onResume sets the
 * title bar, shows the new-version badge from the stored last version, and starts a thread that
 * measures the cache. checkUpdate and clearCache are static workers that return status strings.
 * checkUpdate also stores the server's version, time, note, force flag and, when present, download
 * link in AppPreferences, which showUpdateDialog and the badge read later. taskType and task are
 * read back by the task class through accessors.
 */
package com.baidu.beauty.ui.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.WebViews;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.LifecycleTracker;
import unnamed.MoreViewExitDialogListener;
import unnamed.MoreViewHandler;
import unnamed.MoreViewKeyListener;
import unnamed.MoreViewLinkListener;
import unnamed.MoreViewUpdateTask;
import unnamed.MoreViewUpdateThread;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.StoragePaths;
import unnamed.StringUtils;

public class MoreView extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new dialog on every showUpdateDialog call.
     */
    public AlertDialog upDialog;
    String url = "";
    private ImageView newBadge;
    private RelativeLayout feedbackLayout, updateLayout, aboutLayout, clearCacheLayout, recommendLayout;
    private ProgressDialog progressDialog;
    private MoreViewUpdateTask task;
    private int cacheSizeKb;
    private int taskType;
    private Handler handler = new MoreViewHandler(this);

    // Accessors used by the listener and task classes
    public static ProgressDialog getProgressDialog(MoreView v) {
        return v.progressDialog;
    }

    public static MoreViewUpdateTask getUpdateTask(MoreView v) {
        return v.task;
    }

    public static ImageView getNewBadge(MoreView v) {
        return v.newBadge;
    }

    public static void setCacheSizeKb(MoreView v, int sizeKb) {
        v.cacheSizeKb = sizeKb;
    }

    public static int getTaskType(MoreView v) {
        return v.taskType;
    }

    public static Handler getHandler(MoreView v) {
        return v.handler;
    }

    // --------------------------------------------
    // +++++++++++++++Life cycle methods+++++++++++
    // --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreview);
        newBadge = (ImageView) findViewById(R.id.newimage);

        // Find components related to use
        feedbackLayout = (RelativeLayout) findViewById(R.id.more_feedback);
        updateLayout = (RelativeLayout) findViewById(R.id.more_update);
        aboutLayout = (RelativeLayout) findViewById(R.id.more_about);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.more_clearcache);
        recommendLayout = (RelativeLayout) findViewById(R.id.app_recommend);

        // Initial click listener
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        findViewById(R.id.more_help).setOnClickListener(this);
        findViewById(R.id.more_autochange).setOnClickListener(this);
        
        // One progress dialog is made per page, preset with the update check text;
        // setCancelable(false) stops the back key from dismissing it, leaving key handling to
        // MoreViewKeyListener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在检查更新...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new MoreViewKeyListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);

        // Unlike the sub pages, this page reaches the title bar through the main activity on each
        // resume instead of keeping it in a field.
        activityStack.getMainActivity().getTitleBar().setTitle(getResources().getString(R.string.app_titile_more));
        activityStack.getMainActivity().getTitleBar().hideBelle();
        activityStack.setTabBarVisible(true);
        // The badge shows when the stored last version is after versionName part by part, for
        // example "1.10" against "1.9"; an equal or lower value hides it. A new cache size
        // thread is started on every resume.
        if (StringUtils.compareVersions(AppPreferences.getInstance().getLastVersion(), StoragePaths.versionName) > 0) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }
        // Measure the cache size
        new MoreViewUpdateThread(this).start();

    }

    @Override
    protected void onPause() {
        LifecycleTracker.onPause(this);

        super.onPause();
        // deleteMode is reset on every pause, so it does not last past leaving this page.
        deleteMode = false;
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

    @Override
    public final int layoutId() {
        return 5000;
    }

    /**
     * Reads only stored preferences, so it shows what the last checkUpdate saved. Force update is
     * on only for the exact string "1", so with the default "0" the second button gets the other
     * label, and the exit listener is given the same flag. Any exception while building or showing
     * the dialog is dropped without a trace.
     */
    public final void showUpdateDialog() {
        try {
            boolean isForceUpdate = false;
            String forceUpdateStr = AppPreferences.getInstance().getString(AppPreferences.forceUpdateKey, "0");
            isForceUpdate = forceUpdateStr.equals("1");

            String laterStr = isForceUpdate ? "退出应用" : "以后再说";

            // setButton and setButton2 are the older AlertDialog setters for the first and second
            // buttons.
            upDialog = new AlertDialog.Builder(this).create();
            upDialog.setButton("升级", new MoreViewLinkListener(this));
            upDialog.setButton2(laterStr, new MoreViewExitDialogListener(this, isForceUpdate));
            upDialog.setTitle("百度微美有最新版本");
            TextView noteView = new TextView(this);
            noteView.setPadding(13, 10, 10, 10);
            noteView.setTextColor(Color.WHITE);
            noteView.setTextSize(16);
            noteView.setText(AppPreferences.getInstance().getString(AppPreferences.apkNoteKey, "暂无更新说明"));
            upDialog.setView(noteView);
            upDialog.show();
        } catch (Exception e) {}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.more_feedback:
            // The page id posted with this stat event, 5020, is the value FeedbackView.layoutId
            // returns.
            activityStack.open("FeedbackView", FeedbackView.class, null);
            // EventPost
            StatReporter.post(new StatEvent(1504).withPageId(5020));
            break;
        case R.id.more_update:
            // If a newer version is already stored, the dialog is built from stored data without
            // contacting the server; otherwise a fresh check task runs.
            if (StringUtils.compareVersions(AppPreferences.getInstance().getLastVersion(), StoragePaths.versionName) > 0) {
                // Prompt the new version and download address
                showUpdateDialog();
            } else {
                // taskType records which action the shared task was started for: 0 for the update
                // check, 1 for cache clearing. task holds either kind.
                taskType = 0;
                // Start the update check task
                task = new MoreViewUpdateTask(MoreView.this);
                task.execute("checkupdate");
            }
            break;
        case R.id.more_clearcache:
            // Cache clearing uses the same task class with the "clear" argument; the task field is
            // replaced, so getUpdateTask returns the most recently started task.
            taskType = 1;
            task = new MoreViewUpdateTask(MoreView.this);
            task.execute("clear");
            break;
        case R.id.more_about:
            activityStack.open("AboutView", AboutView.class, null);
            // EventPost
            StatReporter.post(new StatEvent(1502).withPageId(5030));
            break;
        case R.id.more_help:
            activityStack.open("HelpView", HelpView.class, null);
            break;
        case R.id.more_autochange:
            activityStack.open("AutoChangeView", AutoChangeView.class, null);
            break;
        case R.id.app_recommend:
            // Opens WebViews as a separate activity, passing the stored help page URL under the
            // "url" extra; a failure to start it is ignored.
            try {
                Intent intent = new Intent();
                intent.setClass(MoreView.this, WebViews.class);
                intent.putExtra("url", AppPreferences.helpPageUrl);
                startActivity(intent);
            } catch (Exception e) {}
            break;
        default:
            break;
        }
    }

    /** @return String: update_fail update_yes update_no */
    public static String checkUpdate() {
        // Calls AppConfig.loadJson on the calling thread and starts from update_fail, which is
        // returned after any exception; preference keys written before the failing read stay
        // written.
        String updateState = "update_fail";
        try {
            JSONObject response = AppConfig.loadJson(AppConfig.updateUrl);
            String lastVersion = response.getString("version");

            AppPreferences pre = AppPreferences.getInstance();
            pre.putString(AppPreferences.lastVersionKey, lastVersion);
            pre.putString(AppPreferences.updateTimeKey, response.getString("time"));
            pre.putString(AppPreferences.apkNoteKey, response.getString("note"));
            pre.putString(AppPreferences.forceUpdateKey, response.getString("isforce"));
            // appurl is optional: when it is absent or JSON null, the previously saved link is
            // kept.
            if (!response.isNull("appurl")) {
                pre.putString(AppPreferences.apkUrlKey, response.getString("appurl"));
            }

            // Uses the same part-by-part ordering as the badge check in onResume.
            if (StringUtils.compareVersions(lastVersion, StoragePaths.versionName) > 0) {
                updateState = "update_yes";
            } else {
                updateState = "update_no";
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateState = "update_fail";
        }
        return updateState;
    }

    /**
     * Any exception from FileUtils.clearCache gives clear_fail; clear_yes is returned only when
     * the call completes without one.
     */
    public static String clearCache() {
        String clearState = "clear_fail";
        try {
            FileUtils.clearCache();
            clearState = "clear_yes";
        } catch (Exception e) {
            e.printStackTrace();
            clearState = "clear_fail";
        }
        return clearState;
    }
}
