/*
 * Drives the download manager, its long-press menu and delete mode, the wallpaper chooser, the
 * auto-change page and the wallpaper service under Robolectric, always after download(n) has
 * fetched real pictures through the large-picture page. Every test gets a fresh main activity from
 * start(), and the shared fields main, app and db are rebuilt each time. Helpers switch tabs, find
 * grid cells, pick dialog entries and press confirm buttons, idling the looper after each step so
 * the next lookup sees the result. Effects are observed from outside: download records in db,
 * saved files, the system wallpaper id, the remembered uid file and started intents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.WallpaperChooser.WallpaperChooserActivity;
import com.baidu.beauty.service.BaiduWallpaperService;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.downloadmanage.LargePicPreActivity;
import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.more.AutoChangeView;
import com.baidu.beauty.ui.share.ShareActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloads: the manager tab, its long-press menu and delete mode, the wallpaper chooser,
 * the auto-change page and the wallpaper service, each after real downloads through the app from
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadsTest {
    private MainActivity main;
    private Application app;
    /**
     * A new helper over the app's download table. download() counts its records to tell when a
     * download has finished.
     */
    private DownloadDbHelper db;

    @Before
    public void start() {
        // The tab bar and every tab switch below depend on this activity, so it has to exist
        // before any test step runs.
        main = TestHost.startApp();
        app = RuntimeEnvironment.getApplication();
        db = new DownloadDbHelper(app);
    }

    private void tab(int id) {
        // Clicks the tab view and then idles 300 ms so that the tab's page is TestHost.current()
        // when the caller reads it.
        main.getTabBar().findViewById(id).performClick();
        TestHost.idle(300);
    }

    /** Downloads the first n pictures of the hot tab on the large-picture page, then leaves it. */
    private List<WallpaperItem> download(int n) {
        tab(R.id.discover);
        // Waits up to 20 s for the recommend page to become current and to hold at least one item,
        // because the tap below needs a laid-out first row.
        TestHost.waitUntil(() -> TestHost.current() instanceof RecommendActivity
                && RecommendActivity.getItems((RecommendActivity) TestHost.current()).size() > 0, 20000);
        RecommendActivity list = (RecommendActivity) TestHost.current();
        TestHost.idle(300);
        ListView grid = (ListView) list.findViewById(R.id.imagegridview);
        // The point 10 px right of the grid's left edge and 10 px below the first row's top lands
        // in the leftmost picture of the top row.
        float y = grid.getChildAt(0).getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart form a tap, not a long press, so the grid opens the
        // large-picture page.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        TestHost.idle(300);
        // The large page is built from the intent the list recorded, so the test holds a
        // controller that it can drive and tear down itself.
        ActivityController<LargePiclActivity> large =
                Robolectric.buildActivity(LargePiclActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        for (int k = 0; k < n; k++) {
            large.get().gallery.setSelection(k);
            int shown = k;
            // Waits until the activity's own position has followed the gallery, so the download
            // button acts on picture k and not on the one shown before.
            TestHost.waitUntil(() -> large.get().position == shown, 10000);
            large.get().findViewById(R.id.down).performClick();
            int count = k + 1;
            // Each click must add exactly one record before the next one starts. For n = 3 the
            // waits are for 1, 2 and then 3 records.
            TestHost.waitUntil(() -> db.getAllRecords().size() == count, 20000);
        }
        // Ends the large page's lifecycle before the caller switches tabs.
        large.pause().stop().destroy();
        // Callers treat index i of this list as the i-th picture downloaded.
        return db.getAllRecords();
    }

    private static File saved(WallpaperItem item) {
        // The pictures directory string is joined directly to the uid and ".jpg", with no
        // separator added here.
        return new File(ImageLoader2.getPicturesDir() + item.sourceUid + ".jpg");
    }

    private DownloadmanageAct manager() {
        tab(R.id.manage);
        // The cast fails if any page other than the manager is current after the tab switch.
        return (DownloadmanageAct) TestHost.current();
    }

    private static View cell(DownloadmanageAct page, int row, int id) {
        // Each grid row holds up to three pictures, in the left, middle and right cells, so row 0
        // with the middle cell is the second picture.
        ListView grid = DownloadmanageAct.getGridView(page);
        // The idle lets the list lay out rows after a data change. getChildAt only sees rows that
        // are laid out.
        TestHost.idle(100);
        return grid.getChildAt(row).findViewById(id);
    }

    /** Long-presses a picture and picks the context menu entry with the given title. */
    private static void menu(View cell, String title) {
        // The long click must be consumed. Otherwise no menu dialog would be the latest one.
        assertTrue(cell.performLongClick());
        TestHost.idle(100);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu dialog's adapter holds MenuItem entries, so each entry is matched by its title
        // text.
        Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                TestHost.idle(100);
                return;
            }
        }
        // Reached only when no entry matched, so a renamed entry fails here and not later.
        throw new AssertionError("no menu entry " + title);
    }

    private static void confirm() {
        // Presses the positive button of whatever dialog opened last, so it must be called right
        // after the step that showed the confirm dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(100);
    }

    private int wallpaperId() {
        // Tests compare the id before and after an action. A set wallpaper makes it grow, by one
        // per set as the last test expects.
        return WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
    }

    /** The uid the app remembers as the wallpaper it set last (written by the chooser and the service). */
    private String remembered() {
        try {
            // Reads the cache file named by the autoset_config_path resource.
            return FileUtils.readFileToString(FileUtils.getOrCreateCacheFile(app, app.getString(R.string.autoset_config_path)), 0);
        } catch (Exception e) {
            // Any failure, including a file that has not been written yet, becomes null, so the
            // waitUntil predicates that call uid.equals(remembered()) simply stay false.
            return null;
        }
    }

    /** Writes the auto-change setting where ShowSelectDialog keeps it. */
    private void setting(String value) {
        // Writes a raw setting string to the app data path plus more_config_path. It has to run
        // before the service is created for the service to read it.
        FileUtils.writeStringToFile(value, FileUtils.getOrCreateFile(FileUtils.getAppDataPath(app) + app.getString(R.string.more_config_path)));
    }

    private static String title(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void managerTabListsTheDownloadsOrSendsToThePictures() {
        // Before any download the manager shows its no-data text and keeps the edit button
        // disabled.
        DownloadmanageAct empty = manager();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.NoDataText).getVisibility());
        assertFalse(main.getTitleBar().getEditButton().isEnabled());
        // The empty page's own discover button leads to the recommend page.
        empty.findViewById(R.id.discover).performClick();
        TestHost.idle(300);
        assertTrue(TestHost.current() instanceof RecommendActivity);

        List<WallpaperItem> items = download(2);
        DownloadmanageAct page = manager();
        assertEquals(View.GONE, page.findViewById(R.id.NoDataText).getVisibility());
        // Two pictures fill a single grid row, so the adapter counts one row, not two items.
        assertEquals(1, DownloadmanageAct.getAdapter(page).getCount());
        assertTrue(main.getTitleBar().getEditButton().isEnabled());

        // The middle cell of row 0 is the second download. The intent carries "Manager" as its
        // source id and position 1.
        cell(page, 0, R.id.imgGridMiddle).performClick();
        Intent large = shadowOf(page).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), large.getComponent().getClassName());
        assertEquals("Manager", large.getStringExtra("id"));
        assertEquals(1, large.getIntExtra("position", -1));
        LargePiclActivity shown = Robolectric.buildActivity(LargePiclActivity.class, large).setup().get();
        // Built from the manager intent, the large page lists the downloads in the same order, so
        // entry 1 is the second picture.
        assertEquals(items.get(1).sourceUid, ((WallpaperItem) LargePiclActivity.getManagerList(shown).get(1)).sourceUid);

        // a drag down from the top row pulls the list by half the finger's way, and it snaps back on release
        ListView grid = DownloadmanageAct.getGridView(page);
        View left = cell(page, 0, R.id.imgGridLeft);
        // Takes x halfway between the left cell's right edge and the row's right edge, inside the
        // row, and sends the touches straight to the list.
        float x = (left.getRight() + ((View) left.getParent()).getRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        // The down at y 100 is followed by moves at 130, 160 and 190.
        for (int k = 1; k <= 3; k++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x, 100 + 30 * k, 0));
        }
        // Pins the exact pull for that path. A negative scroll means the content has moved down.
        assertEquals(-30, grid.getScrollY());
        // Lifting the finger at the last position must bring the scroll back to zero.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 190, 0));
        assertEquals(0, grid.getScrollY());
    }

    @Test
    public void deleteModeDeletesTheSelectedPicturesAfterTheConfirm() {
        // Three downloads fill row 0: the left, middle and right cells hold items 0, 1 and 2.
        List<WallpaperItem> items = download(3);
        DownloadmanageAct page = manager();
        main.getTitleBar().getEditButton().performClick();
        assertTrue(DownloadmanageAct.isEditMode(page));
        // With nothing checked, edit mode keeps the delete button disabled.
        assertFalse(main.getTitleBar().getDeleteButton().isEnabled());

        // chooseMenuItem returns true when the options menu handled the item. Select all checks 3
        // and cancel all clears them to 0.
        assertTrue(TestHost.chooseMenuItem(main, R.id.SelectAll));
        assertEquals(3, DownloadmanageAct.getAdapter(page).getCheckedCount());
        assertTrue(TestHost.chooseMenuItem(main, R.id.CancelSelAll));
        assertEquals(0, DownloadmanageAct.getAdapter(page).getCheckedCount());
        // Checks the left and the right cell, which are items 0 and 2.
        cell(page, 0, R.id.imgGridLeft).performClick();
        cell(page, 0, R.id.imgGridRight).performClick();
        assertTrue(main.getTitleBar().getDeleteButton().isEnabled());
        // The label is the delete string followed by the checked count in brackets, for example
        // "(2)" here.
        assertEquals(title(R.string.delete) + "(2)", main.getTitleBar().getDeleteButton().getText().toString());
        // the button stands beside the title bar's right-hand mark, not under it
        TestHost.idle(100);
        // Compared after an idle so both views have been laid out again with the new label width.
        assertTrue(main.getTitleBar().getDeleteButton().getRight() <= main.getTitleBar().findViewById(R.id.title_Right).getLeft());

        main.getTitleBar().getDeleteButton().performClick();
        // The confirm dialog's message includes the checked count.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2"));
        confirm();
        List<WallpaperItem> left = db.getAllRecords();
        assertEquals(1, left.size());
        // Only the middle picture, item 1, is left in the table and on disk. The files of items 0
        // and 2 are gone.
        assertEquals(items.get(1).sourceUid, left.get(0).sourceUid);
        assertFalse(saved(items.get(0)).exists());
        assertFalse(saved(items.get(2)).exists());
        assertTrue(saved(items.get(1)).exists());
        // A finished delete leaves edit mode and restores the manager title.
        assertFalse(DownloadmanageAct.isEditMode(page));
        assertEquals(title(R.string.app_manager_title), main.getTitleBar().getTitle());
    }

    @Test
    public void theLongPressMenuSetsTheWallpaperPreviewsAndShares() {
        List<WallpaperItem> items = download(2);
        DownloadmanageAct page = manager();
        int before = wallpaperId();
        // Long-presses the middle cell, item 1, and picks the menu entry with this escaped title.
        // The wallpaper id must then grow and a toast must show.
        menu(cell(page, 0, R.id.imgGridMiddle), "\u8BBE\u4E3A\u58C1\u7EB8");
        assertTrue(wallpaperId() > before);
        assertEquals("\u8BBE\u7F6E\u6210\u529F\uFF01", ShadowToast.getTextOfLatestToast());

        // This entry starts LargePicPreActivity. Once built, its first preview child must already
        // hold a decoded bitmap.
        menu(cell(page, 0, R.id.imgGridMiddle), "\u9884\u89C8");
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(LargePicPreActivity.class.getName(), preview.getComponent().getClassName());
        LargePicPreActivity shown = Robolectric.buildActivity(LargePicPreActivity.class, preview).setup().get();
        assertNotNull(((ZoomImageView) shown.previewContainer.getChildAt(0)).bitmap);

        // Sharing the left cell, item 0, passes that picture's objFromUrl as the SourceImageURL
        // extra.
        menu(cell(page, 0, R.id.imgGridLeft), "\u5206\u4EAB");
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(items.get(0).objFromUrl, share.getStringExtra("SourceImageURL"));

        // the empty third cell of the row: nothing opens
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(cell(page, 0, R.id.imgGridRight).performLongClick());
        TestHost.idle(100);
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theChooserSetsTheSelectedPictureAndRemembersIt() {
        List<WallpaperItem> items = download(3);
        Intent choose = new Intent(Intent.ACTION_SET_WALLPAPER);
        // The app's manifest must resolve ACTION_SET_WALLPAPER to the chooser.
        assertEquals(WallpaperChooserActivity.class.getName(),
                app.getPackageManager().resolveActivity(choose, 0).activityInfo.name);
        WallpaperChooserActivity chooser = Robolectric.buildActivity(WallpaperChooserActivity.class, choose).setup().get();
        // Selecting index 2 in the big gallery must move the small gallery to the same index and
        // show a drawable.
        WallpaperChooserActivity.getBigGallery(chooser).setSelection(2);
        TestHost.idle(100);
        assertEquals(2, WallpaperChooserActivity.getSmallGallery(chooser).getSelectedItemPosition());
        assertNotNull(((ImageView) WallpaperChooserActivity.getBigGallery(chooser).getSelectedView()).getDrawable());
        // The select button shows the interval saved in the setting, as read back through
        // ShowSelectDialog.
        assertEquals(new ShowSelectDialog(app, true).getInterval(), WallpaperChooserActivity.getSelectButton(chooser).getText().toString());

        int before = wallpaperId();
        // Setting the wallpaper changes the system id, remembers the uid of item 2 and finishes
        // the chooser.
        WallpaperChooserActivity.getSetButton(chooser).performClick();
        assertTrue(wallpaperId() > before);
        assertEquals(items.get(2).sourceUid, remembered());
        assertTrue(chooser.isFinishing());

        // A new chooser opens on the remembered picture, index 2.
        WallpaperChooserActivity again = Robolectric.buildActivity(WallpaperChooserActivity.class, choose).setup().get();
        assertEquals(2, WallpaperChooserActivity.getBigGallery(again).getSelectedItemPosition());
        WallpaperChooserActivity.getLoadMainAppButton(again).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private AutoChangeView autoChange() {
        tab(R.id.more);
        // The more tab may already show the auto-change page. Only otherwise is its entry clicked.
        if (!(TestHost.current() instanceof AutoChangeView)) {
            TestHost.current().findViewById(R.id.more_autochange).performClick();
            TestHost.idle(300);
        }
        return (AutoChangeView) TestHost.current();
    }

    /** Taps the middle of a view as a finger does. */
    private static void tap(View view) {
        // Raw touch events in the view's own coordinates, not performClick, so the view's touch
        // handling runs as it does for a finger.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle(100);
    }

    /** Opens the interval list and taps the row with the given label. */
    private static void pickInterval(AutoChangeView page, String label) {
        tap(AutoChangeView.getTimeSettingLayout(page));
        TestHost.idle(100);
        // The interval dialog's content is a list. Only rows that are laid out are searched,
        // matched on the text of their R.id.time view.
        ListView rows = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((android.widget.TextView) row.findViewById(R.id.time)).getText().toString())) {
                row.performClick();
                TestHost.idle(100);
                return;
            }
        }
        // Thrown when no visible row carries the label.
        throw new AssertionError("no interval " + label);
    }

    @Test
    public void autoChangeIsRefusedWithoutDownloadsThenEnabledWithAnInterval() {
        AutoChangeView page = autoChange();
        // With no downloads the click is refused: the box stays unchecked and a toast explains
        // why.
        AutoChangeView.getEnableCheckBox(page).performClick();
        assertFalse(AutoChangeView.getEnableCheckBox(page).isChecked());
        assertEquals(title(R.string.app_more_autochange_haventpicdata), ShadowToast.getTextOfLatestToast());

        download(1);
        page = autoChange();
        // Each call in the condition takes one started intent off the queue, so the loop empties
        // it. The next read then sees only the service started by enabling.
        while (shadowOf(app).getNextStartedService() != null) { }
        AutoChangeView.getEnableCheckBox(page).performClick();
        assertTrue(AutoChangeView.getEnableCheckBox(page).isChecked());
        // A fresh ShowSelectDialog reads the enabled flag back from storage, proving it was saved.
        assertTrue(new ShowSelectDialog(app, false).isEnabled());
        assertEquals(BaiduWallpaperService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Picking an interval updates the page's value text and the saved setting, and it starts
        // the service again.
        pickInterval(page, title(R.string.app_wallpaperchosser_autoset2));
        assertEquals(title(R.string.app_wallpaperchosser_autoset2), AutoChangeView.getSettingValue(page).getText().toString());
        assertEquals(title(R.string.app_wallpaperchosser_autoset2), new ShowSelectDialog(app, false).getInterval());
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void afterBootTheServiceSetsTheDownloadedPicturesOnItsTimer() throws Exception {
        List<WallpaperItem> items = download(2);
        // Written before the boot broadcast so the service reads this setting when it is created.
        // Each of the waits below allows 5 s per change.
        setting("1_1\u79D2");
        // The boot broadcast must make the app start the service, which the test then creates and
        // starts by hand with startId 1.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestHost.idle(100);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BaiduWallpaperService.class.getName(), start.getComponent().getClassName());
        ServiceController<BaiduWallpaperService> service = Robolectric.buildService(BaiduWallpaperService.class, start).create().startCommand(0, 1);
        try {
            int before = wallpaperId();
            // With nothing remembered yet, the service sets item 0 first and then item 1, each
            // time rewriting the remembered uid.
            TestHost.waitUntil(() -> items.get(0).sourceUid.equals(remembered()), 5000);
            assertTrue(wallpaperId() > before);
            TestHost.waitUntil(() -> items.get(1).sourceUid.equals(remembered()), 5000);
        } finally {
            // Destroyed in finally so that its timer cannot keep setting wallpapers after a failed
            // wait.
            service.destroy();
        }
    }

    @Test
    public void deletesRemoveTheSavedPictureKeepWhatShareNeedsAndLeaveDeleteMode() {
        List<WallpaperItem> items = download(3);
        DownloadmanageAct page = manager();
        // A created service instance that receives the reload intent below.
        ServiceController<BaiduWallpaperService> service = Robolectric.buildService(BaiduWallpaperService.class).create();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BaiduWallpaperService.class);
        // Makes the activity manager report the service as running to any code that asks for
        // running services.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Empties the started-service queue so the intent read after the delete is the one the
        // delete sent.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Deletes item 0 through the long-press menu entry with this escaped title, then confirms.
        menu(cell(page, 0, R.id.imgGridLeft), "\u5220\u9664");
        confirm();
        assertEquals(2, db.getAllRecords().size());
        assertFalse(saved(items.get(0)).exists());
        Intent reload = shadowOf(app).getNextStartedService();
        // The delete sends the service an intent whose op extra is 1. Delivering it makes the
        // service reload its list down to the 2 remaining pictures.
        assertEquals(1, reload.getIntExtra("op", 0));
        service.withIntent(reload).startCommand(0, 2);
        assertEquals(2, service.get().wallpapers.size());
        service.destroy();

        // After the delete, item 1 has moved into the left cell, so sharing that cell passes item
        // 1's URL.
        menu(cell(page, 0, R.id.imgGridLeft), "\u5206\u4EAB");
        assertEquals(items.get(1).objFromUrl, shadowOf(page).getNextStartedActivity().getStringExtra("SourceImageURL"));

        main.getTitleBar().getEditButton().performClick();
        cell(page, 0, R.id.imgGridLeft).performClick();
        main.getTitleBar().getDeleteButton().performClick();
        confirm();
        // A pause and resume of the main activity after a delete must not bring back edit mode or
        // the edit title.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertFalse(DownloadmanageAct.isEditMode(page));
        assertEquals(title(R.string.app_manager_title), main.getTitleBar().getTitle());

        main.getTitleBar().getEditButton().performClick();
        // Select all and delete empty the table. The manager then shows its no-data text and
        // disables the edit button again.
        assertTrue(TestHost.chooseMenuItem(main, R.id.SelectAll));
        main.getTitleBar().getDeleteButton().performClick();
        confirm();
        assertEquals(0, db.getAllRecords().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.NoDataText).getVisibility());
        assertFalse(main.getTitleBar().getEditButton().isEnabled());
    }

    /** The interval the service schedules for the setting (its "time = " log), or 0 for none. */
    private int interval(String value) {
        // A null value keeps whatever setting the app saved last.
        if (value != null) {
            setting(value);
        }
        // Clearing the log first means only this service's creation can supply the "time = " line.
        ShadowLog.clear();
        // The service is created and destroyed at once. The interval is taken from its log, not
        // from a running timer.
        ServiceController<BaiduWallpaperService> service = Robolectric.buildService(BaiduWallpaperService.class).create();
        service.destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduWallpaperService")) {
            if (item.msg.startsWith("time = ")) {
                // substring(7) skips the seven characters of "time = ", so "time = 2700000" yields
                // 2700000.
                return Integer.parseInt(item.msg.substring(7));
            }
        }
        // A setting that turns changing off must still log a line, since the test expects 0 from
        // it.
        throw new AssertionError("no interval logged");
    }

    @Test
    public void theServiceReadsTheIntervalsTheAppSaves() {
        download(1);
        AutoChangeView page = autoChange();
        AutoChangeView.getEnableCheckBox(page).performClick();
        pickInterval(page, title(R.string.app_wallpaperchosser_autoset8));
        // This label maps to 45 minutes, which is 2,700,000 ms.
        assertEquals(45 * 60000, interval(null));
        pickInterval(page, title(R.string.app_wallpaperchosser_autoset10));
        // This label maps to 2 hours, which is 7,200,000 ms.
        assertEquals(2 * 3600000, interval(null));
        // A raw setting the service reads as one hour plus fifteen minutes, 4,500,000 ms.
        assertEquals(3600000 + 15 * 60000, interval("1_x_1_15"));
        AutoChangeView.getEnableCheckBox(page).performClick();
        assertFalse(new ShowSelectDialog(app, false).isEnabled());
        assertEquals(0, interval(null));
        // switched off, the interval row no longer opens the list
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        tap(AutoChangeView.getTimeSettingLayout(page));
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theServiceGoesOnAfterTheRememberedPictureWrapsAndSkipsMissingFiles() {
        List<WallpaperItem> items = download(3);
        WallpaperChooserActivity chooser = Robolectric.buildActivity(WallpaperChooserActivity.class, new Intent(Intent.ACTION_SET_WALLPAPER)).setup().get();
        WallpaperChooserActivity.getBigGallery(chooser).setSelection(1);
        // Setting item 1 through the chooser makes it the remembered picture that the service
        // starts after.
        WallpaperChooserActivity.getSetButton(chooser).performClick();
        assertEquals(items.get(1).sourceUid, remembered());

        setting("1_1\u79D2");
        ServiceController<BaiduWallpaperService> service = Robolectric.buildService(BaiduWallpaperService.class).create();
        try {
            // The service goes on after the remembered picture, item 2, and then wraps round to
            // item 0.
            TestHost.waitUntil(() -> items.get(2).sourceUid.equals(remembered()), 5000);
            TestHost.waitUntil(() -> items.get(0).sourceUid.equals(remembered()), 5000);
            // With item 1's saved files deleted, the next change skips it and lands on item 2.
            ImageLoader2.deleteSavedFiles(app, items.get(1).sourceUid);
            int before = wallpaperId();
            TestHost.waitUntil(() -> items.get(2).sourceUid.equals(remembered()), 5000);
            // The id grows by exactly one, so the missing file caused no wallpaper set of its own.
            assertEquals(before + 1, wallpaperId());
        } finally {
            service.destroy();
        }
    }
}
