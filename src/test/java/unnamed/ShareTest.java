package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ActivityParentShadow.class)
public class ShareTest {
    @Test
    public void explore() throws Exception {
        MainActivity main = TestHost.startApp();
        // a finished download: the picture from the stand-in in the cache, and its record
        byte[] pic;
        try (InputStream in = new URL("http://t1.baidu.com/it/u=1001&fm=17").openStream()) { pic = in.readAllBytes(); }
        System.out.println("pic bytes " + pic.length);
        for (String dir : new String[] {"thumb/", "large/"}) {
            try (FileOutputStream out = new FileOutputStream(FileUtils.getOrCreateCacheFile(main, dir + "1001"))) { out.write(pic); }
        }
        WallpaperItem item = new WallpaperItem();
        item.thumbUid = item.largeUid = item.sourceUid = "1001";
        item.thumbSavePath = "thumb/"; item.largeSavePath = "large/"; item.objFromUrl = "海边白裙";
        new DownloadRecordManager(main).dbHelper.insertRecord(item);
        main.findViewById(R.id.manage).performClick();
        TestHost.waitUntil(() -> TestHost.current() instanceof DownloadmanageAct, 10000);
        DownloadmanageAct downloads = (DownloadmanageAct) TestHost.current();
        TestHost.idle(500);
        ListView grid = (ListView) downloads.findViewById(R.id.manager_grid);
        System.out.println("grid children " + grid.getChildCount());
        View left = grid.getChildAt(0).findViewById(R.id.imgGridLeft);
        left.performLongClick();
        TestHost.idle(100);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("menu " + menu);
        ListView items = menu.getListView();
        System.out.println("items " + items.getCount() + " " + items.getAdapter().getItem(2));
        shadowOf(items).performItemClick(2);
        TestHost.idle(100);
        Intent intent = shadowOf(downloads).getNextStartedActivity();
        System.out.println("intent " + intent + " " + intent.getExtras());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TestHost.idle(100);
        System.out.println("share " + share);
        ListView list = (ListView) share.findViewById(R.id.listviewBlog);
        System.out.println("rows " + list.getChildCount() + " img " + ((android.widget.ImageView) share.findViewById(R.id.imageSharePreview)).getDrawable()
            + " text " + ((android.widget.TextView) share.findViewById(R.id.editText)).getText());
        list.getChildAt(1).findViewById(R.id.checkBoxBlog).performClick();
        TestHost.waitUntil(() -> shadowOf(share).peekNextStartedActivityForResult() != null, 10000);
        org.robolectric.shadows.ShadowActivity.IntentForResult res = shadowOf(share).getNextStartedActivityForResult();
        System.out.println("oauth " + res.intent + " " + res.intent.getExtras());
        com.baidu.beauty.share.OAuthCallBackActivity oauth = Robolectric.buildActivity(com.baidu.beauty.share.OAuthCallBackActivity.class, res.intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) oauth.findViewById(R.id.webviewOAuth);
        System.out.println("loaded " + shadowOf(web).getLastLoadedUrl());
        String page;
        try (InputStream in = new URL(res.intent.getStringExtra("requestUrl")).openStream()) { page = new String(in.readAllBytes(), "UTF-8"); }
        System.out.println("page " + page);
        shadowOf(web).getWebViewClient().onPageFinished(web, res.intent.getStringExtra("requestUrl"));
        System.out.println("loaded " + shadowOf(web).getLastLoadedUrl());
        ((PageSourceBridge) shadowOf(web).getJavascriptInterface("Methods")).getPageSource(page);
        TestHost.waitUntil(() -> oauth.isFinishing(), 10000);
        System.out.println("result " + shadowOf(oauth).getResultCode());
        shadowOf(share).receiveResult(res.intent, shadowOf(oauth).getResultCode(), null);
        TestHost.idle(100);
        System.out.println("checked " + ((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.checkBoxBlog)).isChecked());
        android.database.Cursor c = new ShareDatabaseHelper(share).getReadableDatabase().rawQuery("select * from website", null);
        while (c.moveToNext()) System.out.println("row " + c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
    }
}
