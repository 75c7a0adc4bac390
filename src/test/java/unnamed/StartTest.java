/*
 * Covers the app's start path under Robolectric: the launcher activity and its splash, the tab
 * pages shown in the tab container, Back and the exit dialog, the offline and first-run branches,
 * and the update check. Most tests call TestHost.startApp. Those that must check or change
 * something between host set-up and launch do the steps themselves, such as going offline. page
 * waits on the main looper until a page of a given class is current, back sends a Back key-down,
 * and closeUpdateDialog dismisses the update dialog that may show at start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.main.GuideActivity;
import com.baidu.beauty.ui.more.MoreView;

import com.sun.net.httpserver.HttpServer;

import java.security.Permission;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starting the app: splash, Home, the tabs and Back, exit, the offline start, the first-run guide
 * and the update check, as the launcher and a user reach them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Runs the looper until the tab container shows a page of that class and returns it, cast;
     * fails after ten seconds.
     */
    static <T> T page(Class<T> type) {
        TestHost.waitUntil(() -> type.isInstance(TestHost.current()), 10000);
        return type.cast(TestHost.current());
    }

    static void back(MainActivity main) {
        // Only the down event is sent, so these tests rely on Back being handled on key-down.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestHost.idle(100);
    }

    /** Dismisses the update dialog the stand-in's newer version opens at start. */
    static void closeUpdateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Does nothing when no dialog has been shown or the latest one is already closed.
        if (dialog != null && dialog.isShowing()) {
            // The negative button declines the update.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestHost.idle(100);
        }
    }

    @Test
    public void startShowsTheSplashThenHome() {
        // Done step by step instead of startApp, so the splash can be checked before any page is
        // current.
        TestHost.startServer();
        TestHost.setUpHost();
        MainActivity main = (MainActivity) TestHost.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainSplash).getVisibility());
        // Right after launch the splash is visible and the tab container has no page yet.
        assertNull(TestHost.current());
        page(HomeActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.mainSplash).getVisibility());
        assertEquals(0, main.getFocusedTab());
    }

    @Test
    public void tabsSwitchPagesAndBackWalksTheTabsStack() {
        MainActivity main = TestHost.startApp();
        closeUpdateDialog();
        HomeActivity home = page(HomeActivity.class);
        LinearLayout rows = (LinearLayout) home.findViewById(R.id.classfi_view);
        // Home's category list fills asynchronously; three rows must be there before the first
        // row's left cell is tapped.
        TestHost.waitUntil(() -> rows.getChildCount() == 3, 10000);
        rows.getChildAt(0).findViewById(R.id.left).performClick();
        page(RecommendActivity.class);

        main.findViewById(R.id.discover).performClick();
        RecommendActivity hot = page(RecommendActivity.class);
        // The discover tab's page has data source 0; the recommend page reached from a Home
        // category has data source 1, as checked below.
        assertEquals(0, RecommendActivity.getDataSource(hot));
        assertEquals(1, main.getFocusedTab());
        main.findViewById(R.id.manage).performClick();
        page(DownloadmanageAct.class);
        main.findViewById(R.id.more).performClick();
        page(MoreView.class);
        // Tabs are indexed 0 home, 1 discover, 2 manage, 3 more, as getFocusedTab reports them.
        assertEquals(3, main.getFocusedTab());

        // Home's tab comes back at the page it was left on, and Back walks down its stack.
        main.findViewById(R.id.home).performClick();
        assertEquals(1, RecommendActivity.getDataSource(page(RecommendActivity.class)));
        assertEquals(0, main.getFocusedTab());
        // One Back from the recommend page returns Home's stack to HomeActivity, and no exit
        // dialog shows; only Back on a tab's root page asks.
        back(main);
        page(HomeActivity.class);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit == null || !exit.isShowing());
    }

    @Test
    public void backOnATabsRootAsksAndConfirmEndsTheApp() {
        MainActivity main = TestHost.startApp();
        closeUpdateDialog();
        page(HomeActivity.class);
        back(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.exit_notify), shadowOf(dialog).getTitle().toString());

        // System.exit is caught with a SecurityManager that records the status and throws, so the
        // JVM keeps running; checkPermission allows everything else, and the previous manager is
        // restored in finally.
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestHost.idle(100);
            // Reached only if confirming did not call System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals(0, status[0]);
        } finally {
            System.setSecurityManager(before);
        }
        // Besides exiting with status 0, the current page must be finishing.
        assertTrue(TestHost.current().isFinishing());
    }

    @Test
    public void offlineStartShowsHomeAndOffersLocalBrowsingOrSettings() {
        TestHost.startServer();
        TestHost.setUpHost();
        // The network is turned off after host set-up and before launch, so the app finds no
        // connection when it starts.
        TestHost.setOnline(false);
        MainActivity main = (MainActivity) TestHost.launch();
        page(HomeActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("无法连接到网络", shadowOf(dialog).getTitle().toString());

        // The negative button starts the wireless settings; the same dialog's positive button is
        // then pressed to browse locally in the manage tab, index 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle(100);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page(DownloadmanageAct.class);
        assertEquals(2, main.getFocusedTab());
    }

    @Test
    public void firstRunShowsTheGuideOnceAndItsResultHidesTheSplash() {
        TestHost.startServer();
        TestHost.setUpHost();
        MainActivity main = (MainActivity) TestHost.launch();
        // On this first launch MainActivity starts GuideActivity for a result.
        Intent guide = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        // The guide: a dot opens its page, swiping on past the last page ends it with RESULT_OK.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ScrollLayout pager = (ScrollLayout) activity.findViewById(R.id.ScrollLayout);
        LinearLayout dots = (LinearLayout) activity.findViewById(R.id.llayout);
        // Clicking the last dot jumps to the last page; that dot becomes disabled as the current
        // one, while the first dot is enabled again.
        int last = pager.getChildCount() - 1;
        dots.getChildAt(last).performClick();
        assertFalse(dots.getChildAt(last).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        // A leftward drag from x 300 to 20 within 20 ms, made on the last page, goes past the end
        // and finishes the guide with RESULT_OK.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, 100, 0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The guide's result is delivered by hand here; that alone hides the splash.
        shadowOf(main).receiveResult(guide, Activity.RESULT_OK, null);
        assertEquals(View.GONE, main.findViewById(R.id.mainSplash).getVisibility());

        // A second start is not a first run.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void aNewerVersionAtStartOffersTheApkLink() {
        MainActivity main = TestHost.startApp();
        // updateDialog is a MainActivity field that is null until an update dialog is created.
        TestHost.waitUntil(() -> main.updateDialog != null && main.updateDialog.isShowing(), 10000);
        main.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(100);
        Intent view = shadowOf(main).getNextStartedActivity();
        // Other started intents are skipped until the ACTION_VIEW one.
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(view);
        assertTrue(view.getDataString().startsWith("http://bs.wallpaper.example/") && view.getDataString().endsWith(".apk"));
        assertNotNull(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theInstalledVersionWrittenWithATwoDigitPartIsNoUpdateAtStart() throws Exception {
        // A separate HTTP server from MoreTest answers the update check with the version string
        // 1.00.
        HttpServer server = MoreTest.updateServer(new String[] {"1.00"});
        String source = AppConfig.updateSource;
        try {
            // updateSource is static, so it points at that server only for this test; finally
            // restores it and stops the server so that other tests use the default source.
            AppConfig.updateSource = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            MainActivity main = TestHost.startApp();
            // Waits until the app has stored 1.00 as its last version and no AsyncTask is still
            // active, so a dialog that comes late cannot be missed.
            TestHost.waitUntil(() -> "1.00".equals(AppPreferences.getInstance().getLastVersion())
                    && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 10000);
            TestHost.idle(100);
            assertNull(main.updateDialog);
        } finally {
            AppConfig.updateSource = source;
            server.stop(0);
        }
    }
}
