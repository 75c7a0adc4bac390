package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing from the app's start with the stand-in server (stubs/server/catalogue.tsv: 6 categories,
 * 40 pictures, 7 of them in 清新, pages of 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ActivityParentShadow.class)
public class BrowseTest {
    private MainActivity main;

    @Before
    public void start() {
        main = TestHost.startApp();
    }

    static <T> T page(Class<T> type) {
        TestHost.waitUntil(() -> type.isInstance(TestHost.current()), 10000);
        return type.cast(TestHost.current());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the list has loaded the given number of pictures. */
    static RecommendActivity list(int count) {
        RecommendActivity list = page(RecommendActivity.class);
        TestHost.waitUntil(() -> RecommendActivity.getItems(list).size() == count, 10000);
        return list;
    }

    static String title(RecommendActivity list, int i) {
        return ((WallpaperInfo) RecommendActivity.getItems(list).get(i)).getTitle();
    }

    @Test
    public void homeShowsTheServersCategoriesWithTheirFaces() {
        HomeActivity home = page(HomeActivity.class);
        LinearLayout rows = (LinearLayout) home.findViewById(R.id.classfi_view);
        TestHost.waitUntil(() -> rows.getChildCount() == 3 && "清新唯美".equals(text(rows.getChildAt(0), R.id.des1)), 10000);
        assertEquals("性感美女", text(rows.getChildAt(0), R.id.des2));
        assertEquals("动漫美女", text(rows.getChildAt(2), R.id.des2));
        for (int r = 0; r < 3; r++) {
            for (int side : new int[] {R.id.left, R.id.right}) {
                ConfigItem tile = (ConfigItem) rows.getChildAt(r).findViewById(side).getTag();
                TestHost.waitUntil(() -> tile.visible, 10000);
            }
        }
    }

    @Test
    public void aTileOpensItsCategoryGrid() {
        HomeActivity home = page(HomeActivity.class);
        LinearLayout rows = (LinearLayout) home.findViewById(R.id.classfi_view);
        TestHost.waitUntil(() -> rows.getChildCount() == 3, 10000);
        rows.getChildAt(0).findViewById(R.id.left).performClick();
        RecommendActivity list = list(7);
        assertEquals(1, RecommendActivity.getDataSource(list));
        assertEquals("清新唯美", main.getTitleBar().getTitle());
        assertEquals("海边日落", title(list, 0));
        assertEquals(3, RecommendActivity.getListView(list).getAdapter().getCount() - 1);
    }

    @Test
    public void theHotTabShowsTheHottestFirst() {
        page(HomeActivity.class);
        main.findViewById(R.id.discover).performClick();
        RecommendActivity list = list(20);
        assertEquals(0, RecommendActivity.getDataSource(list));
        assertEquals("镜前剪影", title(list, 0));
        assertEquals("杂志封面", title(list, 1));
    }

    /** Draws the page as the screen does, which runs the list's scroll callback. */
    static void draw(Activity page) {
        View window = page.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static Button footerButton(RecommendActivity list) {
        return (Button) RecommendActivity.getFooterView(list).findViewById(R.id.buttonLoadmore);
    }

    @Test
    public void loadMoreAppendsTheNextPageAndTheEndShowsInTheFooter() {
        page(HomeActivity.class);
        main.findViewById(R.id.discover).performClick();
        RecommendActivity list = list(20);
        TestHost.waitUntil(() -> RecommendActivity.getFooterView(list).getVisibility() == View.VISIBLE, 10000);
        footerButton(list).performClick();
        list(40);
        assertEquals("雪之精灵", title(list, 20));
        RecommendActivity.getListView(list).setSelection(14);
        TestHost.waitUntil(() -> { draw(list); return "没有更多了".equals(footerButton(list).getText().toString())
                && RecommendActivity.getFooterView(list).getVisibility() == View.VISIBLE; }, 10000);
        assertEquals(40, RecommendActivity.getItems(list).size());
    }
}
