/*
 * Drives the whole app under Robolectric as a user would. TestHost starts the server and the
 * launcher activity, and helpers poll until pages, rows or list sizes reach expected values, each
 * with a WAIT ceiling. Network state is faked two ways: online() installs a connected Wi-Fi
 * network in the shadow ConnectivityManager, while unreachable() reroutes every connection through
 * a proxy, which the @After method undoes. Taps, swipes, drags and pinches are dispatched as raw
 * MotionEvents. Lists are often drawn explicitly, because their scroll callback runs only on a
 * draw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.main.TitleBar;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing from the app's start with the stand-in server (stubs/server/catalogue.tsv: 6 categories,
 * 40 pictures, 7 of them in 清新, pages of 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest {
    /** Longest wait for the stand-in server's answers, in ms. */
    static final long WAIT = 30000;
    /**
     * Captured when the class loads, before any test swaps the selector, so it is always the JVM's
     * default.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private MainActivity main;

    @After
    public void reachable() {
        // Runs after every test, so a test that left connections failing does not affect the next
        // one. Tests also call it mid-test to restore the network.
        ProxySelector.setDefault(DIRECT);
    }

    /** From now on the app's connections fail, as when its servers cannot be reached. */
    static void unreachable() {
        // Routes every URI through one HTTP proxy on the loopback address, so no request goes
        // direct.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Ignored, so every later request picks the same proxy again.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    static void online() {
        // Builds a connected Wi-Fi NetworkInfo and installs it both as the TYPE_WIFI entry and as
        // the active network, covering lookups by type and by active network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    static <T> T page(Class<T> type) {
        // Polls until the page TestHost reports is of the type, then casts that same page.
        TestHost.waitUntil(() -> type.isInstance(TestHost.current()), WAIT);
        return type.cast(TestHost.current());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static LinearLayout tiles(int rowCount) {
        LinearLayout rows = (LinearLayout) page(HomeActivity.class).findViewById(R.id.classfi_view);
        // Waits for exactly rowCount rows. The server's 6 categories, two per row, give 3; the
        // offline placeholders give 7.
        TestHost.waitUntil(() -> rows.getChildCount() == rowCount, WAIT);
        return rows;
    }

    /** The hot tab, once its first page has loaded. */
    RecommendActivity hot() {
        // Starts the app, waits for Home, opens the discover tab and waits for its first page of
        // 20.
        main = TestHost.startApp();
        page(HomeActivity.class);
        main.findViewById(R.id.discover).performClick();
        return list(20);
    }

    /** Waits until the list has loaded the given number of pictures. */
    static RecommendActivity list(int count) {
        RecommendActivity list = page(RecommendActivity.class);
        // Waits until the list has exactly count items.
        TestHost.waitUntil(() -> RecommendActivity.getItems(list).size() == count, WAIT);
        return list;
    }

    /** The picture id of item i. */
    static String title(RecommendActivity list, int i) {
        return ((WallpaperInfo) RecommendActivity.getItems(list).get(i)).thumbUid;
    }

    static Button footer(RecommendActivity list) {
        return (Button) RecommendActivity.getFooterView(list).findViewById(R.id.buttonLoadmore);
    }

    /** Draws the page as the screen does, which runs the list's scroll callback. */
    static void draw(Activity page) {
        View window = page.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Scrolls to the row and draws until the condition holds. */
    static void scrollUntil(RecommendActivity list, int row, java.util.function.BooleanSupplier condition) {
        // setSelection only moves the list. The scroll callback that may fetch more runs on a
        // draw, so each poll draws before it checks.
        RecommendActivity.getListView(list).setSelection(row);
        TestHost.waitUntil(() -> {
            draw(list);
            return condition.getAsBoolean();
        }, WAIT);
    }

    /** A finger moving 600 px up the list in four steps of ms each, then lifting. */
    static void swipeUp(ListView view, long ms) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            // Event 0 is DOWN, events 1 to 3 are MOVE, and event 4 is UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y goes 800, 650, 500, 350, 200, so the finger travels 600 px up. With ms = 10 the
            // whole gesture spans 40 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i, action, 100, 800 - 150 * i, 0));
        }
    }

    /** Taps the picture at index in the list, then starts the activity the app asked for. */
    static LargePiclActivity open(RecommendActivity list, int index) {
        ListView view = RecommendActivity.getListView(list);
        // Three pictures per row, so index / 3 is the row: index 18 is row 6.
        view.setSelection(index / 3);
        TestHost.idle(50);
        // the user taps a picture once its thumbnail shows
        File tile = FileUtils.getThumbFile(((WallpaperInfo) RecommendActivity.getItems(list).get(index)).thumbUid);
        TestHost.waitUntil(() -> {
            draw(list);
            return tile.exists();
        }, WAIT);
        // ListView children are only the visible rows, so the child index is the row minus the
        // first visible position.
        View row = view.getChildAt(index / 3 - view.getFirstVisiblePosition());
        // Center of column index % 3 and of the row. For index 1, x is 1.5 grid item widths.
        float x = DisplayHelper.getGridItemWidth() * (index % 3 + 0.5f), y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the click time to run and to request the next activity.
        TestHost.idle(500);
        // Robolectric records a started intent instead of launching it, so the test builds the
        // viewer from that intent itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LargePiclActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LargePiclActivity.class, next).setup().get();
    }

    /** Touch events on the gallery: one pointer per x, all at mid height. */
    static void touch(LargePiclActivity large, long t, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1, ... follow the order of xs, so the second x is always pointer 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = large.gallery.getHeight() / 2f;
        }
        // The pointer count is xs.length. x and y precision are 1, and the meta, button, device,
        // edge, source and flag values are all 0.
        large.gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Waits until the selected picture shows its large version, as a user sees it before swiping. */
    static void shown(LargePiclActivity large) {
        // The large version is in place once the selected image's width equals the screen width.
        framesUntil(() -> large.gallery.getSelectedView() != null
                && ((ZoomImageView2) large.gallery.getSelectedView()).getImageWidth() == DisplayHelper.getScreenWidth());
        // 100 ms more frames, so any fitting animation has finished before the touch.
        frames(100);
    }

    /** A finger drag across the shown picture from x0 to x1. */
    static void drag(LargePiclActivity large, float x0, float x1) {
        shown(large);
        long t = SystemClock.uptimeMillis();
        touch(large, t, MotionEvent.ACTION_DOWN, x0);
        for (int i = 1; i <= 8; i++) {
            // Eight moves 5 ms apart, each one eighth of the way. Dragging from 600 to 100 steps
            // through 537.5, 475, and on to 100.
            touch(large, t + 5 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8);
        }
        touch(large, t + 50, MotionEvent.ACTION_UP, x1);
        // 1000 ms of frames lets the gallery finish settling on its new position.
        frames(1000);
    }

    static void doubleTap(LargePiclActivity large) {
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at x = 360, each held for 30 ms.
        for (long at : new long[] {t, t + 100}) {
            touch(large, at, MotionEvent.ACTION_DOWN, 360);
            touch(large, at + 30, MotionEvent.ACTION_UP, 360);
        }
    }

    /**
     * Runs the main looper for ms with its clock moving a millisecond per message, as a device's
     * does: the picture's zoom animators re-post themselves until that much time has passed.
     */
    static void frames(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass advances the clock by 1 ms and runs at most one task. frames(1000) therefore
        // runs up to 1000 tasks over 1000 ms of clock time.
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ShadowSystemClock.advanceBy(Duration.ofMillis(1))) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
    }

    static void framesUntil(java.util.function.BooleanSupplier condition) {
        TestHost.waitUntil(() -> {
            // Runs 50 ms of frames between checks of the condition.
            frames(50);
            return condition.getAsBoolean();
        }, WAIT);
    }

    static String toast() {
        // Returns the text of the latest toast, which may come from an earlier step if no new
        // toast has appeared.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeShowsTheServersCategoriesWithTheirFaces() {
        main = TestHost.startApp();
        LinearLayout rows = tiles(3);
        // Rows can appear before their names are filled in, so the check waits on the text.
        TestHost.waitUntil(() -> "清新唯美".equals(text(rows.getChildAt(0), R.id.des1)), WAIT);
        assertEquals("性感美女", text(rows.getChildAt(0), R.id.des2));
        assertEquals("动漫美女", text(rows.getChildAt(2), R.id.des2));
        for (int r = 0; r < 3; r++) {
            for (int side : new int[] {R.id.left, R.id.right}) {
                // Each side's tag is its ConfigItem; all six tiles must report visible.
                ConfigItem tile = (ConfigItem) rows.getChildAt(r).findViewById(side).getTag();
                TestHost.waitUntil(() -> tile.visible, WAIT);
            }
            // each face is a portrait tile, 158 wide to 237 tall, as the resize service was asked
            ImageView face = (ImageView) rows.getChildAt(r).findViewById(R.id.image_left);
            Bitmap bitmap = ((BitmapDrawable) face.getDrawable()).getBitmap();
            // The height follows from the width by integer division: a 158-wide face must be 237
            // tall.
            assertEquals(bitmap.getWidth() * 237 / 158, bitmap.getHeight());
        }
    }

    /** Starts offline: Home shows its seven rows of placeholder tiles. */
    LinearLayout offlineHome() {
        TestHost.startServer();
        TestHost.setUpHost();
        // The server is running, but the app starts offline, so Home falls back to its 7
        // placeholder rows.
        TestHost.setOnline(false);
        main = (MainActivity) TestHost.launch();
        return tiles(7);
    }

    /** Offline, Home keeps its placeholder tiles and loads the server's when the network returns. */
    @Test
    public void offlineHomeLoadsTheCategoriesWhenTheNetworkReturns() {
        LinearLayout rows = offlineHome();
        // Two seconds offline must not replace the placeholders.
        TestHost.idle(2000);
        assertEquals(7, rows.getChildCount());
        assertEquals(main.getString(R.string.beauty), text(rows.getChildAt(0), R.id.des1));
        online();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        main.sendBroadcast(change);
        TestHost.idle(0);
        // A second change while loading must not add a second set of rows.
        main.sendBroadcast(change); // a second change while the categories load
        tiles(3);
        TestHost.waitUntil(() -> "清新唯美".equals(text(rows.getChildAt(0), R.id.des1)), WAIT);
        main.sendBroadcast(change); // once loaded, a change only keeps them
        TestHost.idle(1000);
        // Still 3 rows after a third change, so nothing was appended.
        assertEquals(3, rows.getChildCount());
    }

    /** A placeholder tile opens its category by number (the stand-in files 性感 under 1). */
    @Test
    public void aPlaceholderTileOpensItsCategory() {
        LinearLayout rows = offlineHome();
        online();
        rows.getChildAt(0).findViewById(R.id.left).performClick();
        RecommendActivity list = list(7);
        assertEquals(main.getString(R.string.beauty), main.getTitleBar().getTitle());
        // Placeholder number 1 yields the server's category 1, whose first picture is 1010.
        assertEquals("1010", title(list, 0));
    }

    @Test
    public void aTileOpensItsCategoryGrid() {
        main = TestHost.startApp();
        tiles(3).getChildAt(0).findViewById(R.id.left).performClick();
        RecommendActivity list = list(7);
        // Data source 1 is a category grid; the hot tab is 0 and search is 2.
        assertEquals(1, RecommendActivity.getDataSource(list));
        assertEquals("清新唯美", main.getTitleBar().getTitle());
        assertEquals("1007", title(list, 0));
        // 7 pictures in rows of 3 make 3 rows, plus one for the footer.
        assertEquals(3 + 1, RecommendActivity.getListView(list).getAdapter().getCount());
        // one page holds the whole category: the end shows in the footer once the list is drawn
        scrollUntil(list, 0, () -> "没有更多了".equals(footer(list).getText().toString()));
        assertEquals(View.VISIBLE, RecommendActivity.getFooterView(list).getVisibility());
    }

    @Test
    public void theHotTabShowsTheHottestFirst() {
        RecommendActivity list = hot();
        // The hot tab is data source 0, ordered from hottest: 1012, then 1028.
        assertEquals(0, RecommendActivity.getDataSource(list));
        assertEquals("1012", title(list, 0));
        assertEquals("1028", title(list, 1));

        // a quick upward fling on the list is counted (stat 1207)
        ShadowLog.clear();
        // A 600 px swipe in 40 ms is fast enough to count as a fling.
        swipeUp(RecommendActivity.getListView(list), 10);
        // StatReporter logs under "Stat", and StatEvent.toString begins with "event=<id> ".
        assertTrue(ShadowLog.getLogsForTag("Stat").stream().anyMatch(item -> item.msg.startsWith("event=1207 ")));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndTheEndShowsInTheFooter() {
        RecommendActivity list = hot();
        // The footer must be showing before its button can be tapped.
        TestHost.waitUntil(() -> RecommendActivity.getFooterView(list).getVisibility() == View.VISIBLE, WAIT);
        footer(list).performClick();
        list(40);
        // Item 20 is the first of the second page.
        assertEquals("1040", title(list, 20));
        // 40 pictures fill rows 0 to 13, so position 14 is the footer.
        scrollUntil(list, 14, () -> "没有更多了".equals(footer(list).getText().toString())
                && RecommendActivity.getFooterView(list).getVisibility() == View.VISIBLE);
        // a request made by a draw before the end showed may still answer: let it
        ImageDataManager loader = RecommendActivity.getLoaderFor(list, RecommendActivity.getDataSource(list));
        // Waits until the loader is no longer loading, so a late answer cannot count against the
        // assertion below.
        TestHost.waitUntil(() -> !loader.loading, WAIT);
        TestHost.idle(50);
        // once the end shows, drawing again asks the loader for nothing (no answer comes back)
        draw(list);
        // 300 ms of real time lets a worker thread post, should a request have been made.
        SystemClock.sleep(300);
        // Message 4 on loadHandler would be a loader answer; none may be pending.
        assertFalse(list.loadHandler.hasMessages(4));
        assertEquals(40, RecommendActivity.getItems(list).size());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() {
        RecommendActivity list = hot();
        // With 20 items in 7 rows, row 6 is near enough to the end to fetch page two.
        scrollUntil(list, 6, () -> RecommendActivity.getItems(list).size() == 40);
        assertEquals("1040", title(list, 20));
    }

    /** SEARCH, the keyword and the search button; returns the results once count have loaded. */
    RecommendActivity search(String keyword, int count) {
        // A SEARCH key press (down, then up) opens the search page.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        SearchView.getSearchBar(page(SearchView.class)).getEditText().setText(keyword);
        main.getTitleBar().getSearchButton().performClick();
        return list(count);
    }

    /** Search results (data source 2) end in the footer's "search more", which opens the browser when tapped only. */
    @Test
    public void searchResultsOpenTheBrowserFromTheFooterOnly() {
        main = TestHost.startApp();
        page(HomeActivity.class);
        RecommendActivity list = search("樱花", 3);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains earlier started activities, so the null check below concerns only the footer.
        while (app.getNextStartedActivity() != null) {
        }
        scrollUntil(list, 0, () -> RecommendActivity.getFooterView(list).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.app_search_more_txt), footer(list).getText().toString());
        // Merely showing the footer starts nothing.
        assertNull(app.getNextStartedActivity());
        footer(list).performClick();
        // A tap opens the browser on the search-more prefix followed by the encoded keyword.
        assertEquals(list.getString(R.string.app_search_more_url) + "%E6%A8%B1%E8%8A%B1", app.getNextStartedActivity().getDataString());
    }

    /** A new search shows its results from the top, though the last results were scrolled down. */
    @Test
    public void aNewSearchShowsItsResultsFromTheTop() {
        main = TestHost.startApp();
        page(HomeActivity.class);
        ListView view = RecommendActivity.getListView(search("美女", 19));
        // A slow swipe (200 ms per step), then 3 s for the scroll to settle.
        swipeUp(view, 200);
        TestHost.idle(3000);
        assertTrue(view.getFirstVisiblePosition() > 0);
        RecommendActivity list = search("美", 20);
        TestHost.idle(100);
        // The second search returns to the top even though the first list was scrolled down.
        assertEquals(0, RecommendActivity.getListView(list).getFirstVisiblePosition());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewWithRetryAndNetworkSettings() {
        main = TestHost.startApp();
        page(HomeActivity.class);
        // Offline and unreachable before the tab opens, so its first load fails.
        unreachable();
        TestHost.setOnline(false);
        main.findViewById(R.id.discover).performClick();
        RecommendActivity list = page(RecommendActivity.class);
        View retry = list.findViewById(R.id.buttonRefresh), settings = list.findViewById(R.id.buttonSetNetwork);
        TestHost.waitUntil(() -> retry.getVisibility() == View.VISIBLE, WAIT);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(list.getString(R.string.load_mainpage_failed), text(list.getWindow().getDecorView(), R.id.textViewloadfailed));
        settings.performClick();
        // The settings button asks for the wireless settings screen.
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        reachable();
        online();
        // A retry with the network back loads the first page and hides both buttons.
        retry.performClick();
        list(20);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void aFailedLoadMoreSaysSoAndTheNextScrollLoadsThePage() {
        RecommendActivity list = hot();
        unreachable();
        // Load-more fails while unreachable: a toast appears, the 20 items stay and the footer is
        // hidden.
        footer(list).performClick();
        TestHost.waitUntil(() -> "加载失败".equals(toast()), WAIT);
        assertEquals(20, RecommendActivity.getItems(list).size());
        assertEquals(View.GONE, RecommendActivity.getFooterView(list).getVisibility());
        reachable();
        // With the network back, the next scroll near the end fetches the page.
        scrollUntil(list, 6, () -> RecommendActivity.getItems(list).size() == 40);
    }

    @Test
    public void aThumbnailOpensLargeAndSwipesOnePictureAtATime() {
        LargePiclActivity large = open(hot(), 1);
        assertEquals(1, large.position);
        assertEquals(1, large.gallery.getSelectedItemPosition());
        // A 500 px drag to the left moves exactly one picture forward.
        drag(large, 600, 100);
        assertEquals(2, large.position);
        drag(large, 100, 600);
        drag(large, 100, 600);
        assertEquals(0, large.position);
        // Dragging right on the first picture stays there and shows the first-image toast.
        drag(large, 100, 400);
        assertEquals(large.getString(R.string.firstimage), toast());
        assertEquals(0, large.position);
        // the volume keys are left to the system
        assertFalse(large.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(large.isFinishing());
    }

    @Test
    public void nearTheEndTheViewerFetchesTheNextPageAndTheLastPictureSaysSo() {
        LargePiclActivity large = open(hot(), 18);
        // Opening item 18, near the end of the first page, makes the viewer fetch the second page,
        // up to 40.
        framesUntil(() -> large.gallery.getAdapter().getCount() == 40 && !large.preloading);
        assertEquals("1040", ((WallpaperInfo) large.recommendList.get(20)).thumbUid);
        large.gallery.setSelection(39);
        frames(1000);
        // Dragging left on the last picture (39) stays there and shows the last-image toast.
        drag(large, 600, 300);
        assertEquals(39, large.position);
        assertEquals(large.getString(R.string.lasttimage), toast());
    }

    @Test
    public void zoomingFetchesTheFullPicture() {
        LargePiclActivity large = open(hot(), 0);
        WallpaperInfo info = (WallpaperInfo) large.recommendList.get(0);
        // The full picture is cached under the source save path plus the item's thumbnailUrl.
        File source = FileUtils.getOrCreateCacheFile(large, large.getString(R.string.download_source_save_path) + info.thumbnailUrl);
        shown(large);
        ZoomImageView2 picture = (ZoomImageView2) large.gallery.getSelectedView();
        // A double tap starts fetching the full picture, showing the loading bar until it is
        // saved.
        doubleTap(large);
        assertEquals(View.VISIBLE, large.loadingBar.getVisibility());
        framesUntil(() -> source.exists() && large.loadingBar.getVisibility() == View.GONE);
        frames(500);
        // After zooming, the image is the full picture at its own width.
        assertEquals(BitmapFactory.decodeFile(source.getPath()).getWidth(), picture.getImageWidth());

        // pinch: two fingers spreading from 100 px to 200 px apart double the scale
        float start = picture.getScale();
        long t = SystemClock.uptimeMillis();
        touch(large, t, MotionEvent.ACTION_DOWN, 310);
        // Pointer index 1 goes into the action bits: a second finger lands 100 px from the first.
        touch(large, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 310, 410);
        touch(large, t + 20, MotionEvent.ACTION_MOVE, 310, 410);
        // The fingers are now 200 px apart, twice the starting distance.
        touch(large, t + 30, MotionEvent.ACTION_MOVE, 260, 460);
        assertEquals(2 * start, picture.getScale(), 0.01f);
    }

    @Test
    public void theInfoPanelShowsTheSizeAndItsButtonOpensTheSourcePage() {
        LargePiclActivity large = open(hot(), 1);
        View info = large.infoView;
        ((TitleBar) large.findViewById(R.id.mainTitleBar)).getDetailButton().performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        // Item 1 is 720 by 1280.
        assertEquals("尺寸： 720 × 1280", text(info, R.id.picsize));
        info.findViewById(R.id.source).performClick();
        Intent page = shadowOf(large).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page opened is the item's getTitle() value, and the panel closes.
        assertEquals(((WallpaperInfo) large.recommendList.get(1)).getTitle(), page.getDataString());
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void theDownloadButtonSavesThePictureAndARecordTheManagerLists() {
        LargePiclActivity large = open(hot(), 0);
        WallpaperInfo info = (WallpaperInfo) large.recommendList.get(0);
        View download = large.findViewById(R.id.down);
        download.performClick();
        // The first tap starts the download, and a second tap while it runs says it is
        // downloading.
        assertEquals(large.getString(R.string.startdownloadnotify), toast());
        download.performClick();
        assertEquals(large.getString(R.string.downloadingnotify), toast());
        TestHost.waitUntil(() -> "收藏完成".equals(toast()), WAIT);
        // The saved file is named after the thumbnailUrl, with .jpg, in the pictures directory.
        assertTrue(new File(ImageLoader2.getPicturesDir() + info.thumbnailUrl + ".jpg").exists());
        download.performClick();
        // A third tap says it is already saved.
        assertEquals(large.getString(R.string.downloadednotify), toast());

        // a failed download says so and leaves nothing behind
        unreachable();
        // Moves to the next picture, so the failed download concerns a different item.
        drag(large, 600, 100);
        download.performClick();
        TestHost.waitUntil(() -> "收藏失败".equals(toast()), WAIT);
        reachable();

        large.finish();
        main.findViewById(R.id.manage).performClick();
        List images = DownloadmanageAct.getImages(page(DownloadmanageAct.class));
        // Only the successful download left a record.
        assertEquals(1, images.size());
        WallpaperItem record = (WallpaperItem) images.get(0);
        assertEquals(info.thumbnailUrl, record.sourceUid);
        // the manager finds the grid's thumbnail and the viewer's large picture under the record's names
        assertTrue(FileUtils.getOrCreateCacheFile(main, record.thumbSavePath + record.thumbUid).exists());
        assertTrue(FileUtils.getOrCreateCacheFile(main, record.largeSavePath + record.largeUid).exists());
    }
}
