/*
 * Runs the app's network code against the catalogue served for tests: list pages fetched through
 * AppConfig.fetchImagePage with paging, category and keyword filters, tiles loaded through
 * ImageLoader2, the search list kept by ImageDataManager, and the APK connection in AppConfig. The
 * app is started before each test so that the helpers these calls use are set up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The image list and pictures from the stand-in server (stubs/server, catalogue.tsv: 40 pictures
 * in 6 categories, newest version 1.1) through the app's own network code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageListTest {
    /**
     * The same time argument is passed to every page request.
     */
    private static final String TIME = "20121008120000";

    @Before
    public void startApp() {
        TestHost.startApp();
    }

    @Test
    public void pagesAreFilteredAndTilesHaveTheAskedSize() throws Exception {
        SearchResult first = AppConfig.fetchImagePage(0, "", TIME, "hot");
        // Offsets 0 and 20 with pages of 20 items cover all 40 pictures. The first page reports
        // more to come and the second does not.
        SearchResult second = AppConfig.fetchImagePage(20, "", TIME, "hot");
        assertEquals(20, first.getImages().size());
        assertEquals(1, first.getHasMore());
        assertEquals(20, second.getImages().size());
        assertEquals(0, second.getHasMore());
        assertEquals("1.1", first.getLatestVersion());
        assertTrue(first.getLatestApkUrl().endsWith(".apk"));
        Set<String> uids = new HashSet<>();
        for (Object o : first.getImages()) uids.add(((WallpaperInfo) o).thumbUid);
        for (Object o : second.getImages()) uids.add(((WallpaperInfo) o).thumbUid);
        // Forty distinct thumb uids prove the two pages do not overlap.
        assertEquals(40, uids.size());
        WallpaperInfo hottest = (WallpaperInfo) first.getImages().get(0);
        assertEquals("1012", hottest.thumbUid);
        assertEquals("http://app.image.example/page/1012.html", hottest.getTitle());
        assertEquals(1920, hottest.getWidth());
        assertEquals(1200, hottest.getHeight());

        SearchResult category = AppConfig.fetchImagePage(0, "性感", TIME, "latest");
        // A category filter with "latest" ordering returns all 7 of its pictures on one page.
        assertEquals(7, category.getImages().size());
        assertEquals(0, category.getHasMore());
        assertEquals("1010", ((WallpaperInfo) category.getImages().get(0)).thumbUid);
        SearchResult keyword = AppConfig.fetchImagePage(0, "海边", TIME, "");
        assertEquals(4, keyword.getImages().size());
        Set<String> seaside = new HashSet<>(Arrays.asList("1001", "1007", "1013", "1020"));
        for (Object o : keyword.getImages()) assertTrue(seaside.contains(((WallpaperInfo) o).thumbUid));
        // A keyword with no match yields an empty list, not an error.
        assertEquals(0, AppConfig.fetchImagePage(0, "汽车", TIME, "").getImages().size());

        // the tile URL carries the signature the resize service checks, and the size of a grid cell
        Bitmap tile = ImageLoader2.loadBitmap(hottest);
        assertNotNull(tile);
        // The tile must come back at the grid cell's width and height.
        assertEquals(DisplayHelper.getGridItemWidth(), tile.getWidth());
        assertEquals(DisplayHelper.getGridItemHeight(), tile.getHeight());
    }

    /** Items read back from the list's table each keep their own cache key, file-safe. */
    @Test
    public void listItemsKeepTheirOwnKeyThroughTheTable() {
        ImageDataManager search = ImageDataManager.getInstance(2);
        // startSearch returns 4 found, and loadNext then adds 0 because the first load already
        // held every match.
        assertEquals(4, search.startSearch("海边", "海边"));
        assertEquals(0, search.loadNext());
        ArrayList list = search.getList();
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            String key = ((WallpaperInfo) list.get(i)).thumbnailUrl;
            assertNotNull(key);
            // The key has no '/', so it can serve as a file name, and four distinct keys show that
            // no item shares another's key.
            assertFalse(key.contains("/"));
            keys.add(key);
        }
        assertEquals(4, keys.size());
    }

    /** The APK download opens its stream only on a 200 answer; the link is the one the list pages carry. */
    @Test
    public void apkDownloadConnectsOnlyOnOk() throws Exception {
        AppConfig apk = new AppConfig();
        // connect returns 0 when it opens the stream. The first byte 'P' is the start of a ZIP
        // archive, which an APK is.
        assertEquals(0, apk.connect(new URL(AppConfig.fetchImagePage(0, "", TIME, "hot").getLatestApkUrl())));
        assertEquals('P', apk.getInputStream().read());
        AppConfig missing = new AppConfig();
        // A missing file gives a nonzero code and leaves no stream.
        assertNotEquals(0, missing.connect(new URL("http://bs.wallpaper.example/appstore/none.txt")));
        assertEquals(null, missing.getInputStream());
    }
}
