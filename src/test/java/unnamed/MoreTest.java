package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.beauty.MainActivity;
import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.main.WebViews;
import com.baidu.beauty.ui.more.AboutView;
import com.baidu.beauty.ui.more.FeedbackView;
import com.baidu.beauty.ui.more.HelpView;
import com.baidu.beauty.ui.more.MoreView;
import com.baidu.beauty.ui.sort.SortView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The More tab's rows, from the app's start, with the stand-in server (it offers version
 * 1.1 of the app, whose manifest says 1.0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreTest {
    private MainActivity main;
    private MoreView more;

    @Before
    public void start() {
        main = TestHost.startApp();
        main.findViewById(R.id.more).performClick();
        more = SearchTest.page(MoreView.class);
    }

    private <T> T row(int id, Class<T> page) {
        more.findViewById(id).performClick();
        return SearchTest.page(page);
    }

    private static void waitForToast(String text) {
        TestHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static AlertDialog dialogAfter(AlertDialog before) {
        TestHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next activity started, past the first-run guide that the start opens. */
    private Intent started(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        TestHost.waitUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && wanted.test(next) && (found[0] = next) != null;
        }, 10000);
        return found[0];
    }

    private static String chars(int n) {
        return new String(new char[n]).replace('\0', 'a');
    }

    /** Types text at the cursor, as the keyboard does. */
    private static void type(EditText edit, String text) {
        edit.getText().insert(edit.getSelectionStart(), text);
    }

    /** A stand-in update service on a free port that answers the version held in version[0]. */
    static HttpServer updateServer(String[] version) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("{\"version\":\"" + version[0] + "\",\"time\":\"t\",\"note\":\"n\",\"isforce\":\"0\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    private void checkUpdate() {
        AppPreferences.getInstance().putString(AppPreferences.lastVersionKey, "1.0");
        more.findViewById(R.id.more_update).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndTheDraftIsKept() throws Exception {
        FeedbackView view = row(R.id.more_feedback, FeedbackView.class);
        EditText content = FeedbackView.getContentEdit(view);
        content.setText(" Draft text ");
        main.getTitleBar().getIconButton().performClick();
        SearchTest.page(MoreView.class);
        assertEquals("Draft text", AppPreferences.getInstance().getString(AppPreferences.feedbackKey, ""));
        row(R.id.more_feedback, FeedbackView.class);
        String text = "Feedback " + System.nanoTime();
        content.setText(text);
        FeedbackView.getContactEdit(view).setText("me@example.com");
        main.getTitleBar().getConfimButton().performClick();
        waitForToast(view.getString(R.string.app_more_feedback_infortext3));
        assertTrue(Files.readString(Path.of("target/feedback-received.txt")).contains("me@example.com\t" + text));
        assertEquals("", content.getText().toString());
        assertEquals("", AppPreferences.getInstance().getString(AppPreferences.feedbackKey, "x"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndCutsTextsAtTheirLimits() {
        FeedbackView view = row(R.id.more_feedback, FeedbackView.class);
        EditText content = FeedbackView.getContentEdit(view);
        content.setText("   ");
        main.getTitleBar().getConfimButton().performClick();
        assertEquals(view.getString(R.string.app_titile_feedback_showText), ShadowToast.getTextOfLatestToast());
        assertFalse(FeedbackView.getProgressBar(view).isShown());

        content.setText(chars(499));
        content.setSelection(499);
        type(content, "bc");
        assertEquals(chars(499) + "b", content.getText().toString());
        assertEquals("您最多可输入500个字", ShadowToast.getTextOfLatestToast());
        EditText contact = FeedbackView.getContactEdit(view);
        contact.setText(chars(49));
        contact.setSelection(49);
        type(contact, "bc");
        assertEquals(chars(49) + "b", contact.getText().toString());
        assertEquals("您最多可输入50个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckShowsTheDialogWhoseButtonsOpenTheApkOrClose() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        checkUpdate();
        AlertDialog dialog = dialogAfter(before);
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.newimage).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("http://bs.wallpaper.example/appstore/beauty-1.1.apk", intent.getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // a stored forced update shows at once; its second button exits the app
        AppPreferences.getInstance().putString(AppPreferences.forceUpdateKey, "1");
        more.findViewById(R.id.more_update).performClick();
        assertEquals("退出应用", dialogAfter(dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void updateCheckReportsLatestVersionAndFailure() throws Exception {
        String[] version = {"1.0"};
        HttpServer server = updateServer(version);
        String url = AppConfig.updateUrl;
        try {
            AppConfig.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            checkUpdate();
            waitForToast("已经是最新版本");

            // the installed version written with a two-digit part is no update: not on the check,
            // not on the badge when the page shows again, not on the button
            version[0] = "1.00";
            ShadowToast.reset();
            more.findViewById(R.id.more_update).performClick();
            waitForToast("已经是最新版本");
            main.findViewById(R.id.home).performClick();
            main.findViewById(R.id.more).performClick();
            more = SearchTest.page(MoreView.class);
            assertEquals(View.GONE, more.findViewById(R.id.newimage).getVisibility());
            ShadowToast.reset();
            more.findViewById(R.id.more_update).performClick();
            waitForToast("已经是最新版本");
            server.stop(0);
            checkUpdate();
            waitForToast("检查更新请求失败");
        } finally {
            AppConfig.updateUrl = url;
            server.stop(0);
        }
    }

    @Test
    public void inAppUpdateDownloadsTheApkOfTheListsVersionAndOpensTheInstaller() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // the hot list's first page brings the list's version and offers the update
        main.findViewById(R.id.discover).performClick();
        RecommendActivity hot = SearchTest.page(RecommendActivity.class);
        TestHost.waitUntil(() -> RecommendActivity.getItems(hot).size() > 0, 10000);
        assertEquals("1.1", ImageDataManager.latestVersion);
        dialogAfter(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = FileUtils.getOrCreateCacheFile(main, main.getString(R.string.app_update_savePath) + "BaiduWallpaperActivity.apk");
        Intent intent = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(apk.getAbsolutePath(), intent.getData().getPath());
        assertTrue(apk.length() > 0);

        // a category opened later does not offer it again
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestHost.chooseMenuItem(main, R.id.sort));
        ListView sorts = (ListView) SearchTest.page(SortView.class).findViewById(R.id.lstSort);
        sorts.getAdapter().getView(13, null, sorts).performClick();
        RecommendActivity category = SearchTest.page(RecommendActivity.class);
        TestHost.waitUntil(() -> RecommendActivity.getItems(category).size() > 0, 10000);
        TestHost.idle(300);
        assertEquals(offered, ShadowAlertDialog.getLatestAlertDialog());

        // the version compare: a list version that is not newer offers nothing
        for (String version : new String[] {"1.00", "1.0", "1.0.00", null}) {
            ImageDataManager.latestVersion = version;
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            main.handler.sendEmptyMessage(main.MSG_SPLASH_DONE);
            TestHost.idle(100);
            assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        File thumbs = new File(DisplayHelper.getStoragePath() + DisplayHelper.getThumbSavePath());
        File large = new File(DisplayHelper.getStoragePath() + DisplayHelper.getLargeSavePath());
        for (File dir : new File[] {thumbs, large}) {
            dir.mkdirs();
            Files.write(new File(dir, "x.jpg").toPath(), new byte[100]);
        }
        more.findViewById(R.id.more_clearcache).performClick();
        waitForToast("清除缓存成功");
        assertEquals(0, thumbs.list().length);
        assertEquals(0, large.list().length);
    }

    @Test
    public void aboutShowsTheVersionAndHelpItsTexts() {
        AboutView about = row(R.id.more_about, AboutView.class);
        assertEquals("版本: " + StoragePaths.versionName, ((TextView) about.findViewById(R.id.textViewAppVersion)).getText().toString());
        main.getTitleBar().getIconButton().performClick();
        SearchTest.page(MoreView.class);
        HelpView help = row(R.id.more_help, HelpView.class);
        assertEquals(help.getString(R.string.app_titile_more_help), main.getTitleBar().getTitle());
        assertEquals(help.getString(R.string.app_titile_help_showTextI5),
                ((TextView) help.findViewById(R.id.textViewHelpAboutMoreI5)).getText().toString());
        main.getTitleBar().getIconButton().performClick();
        SearchTest.page(MoreView.class);
    }

    @Test
    public void recommendedAppsOpenTheWebPageWhoseDownloadsGoToTheBrowser() {
        more.findViewById(R.id.app_recommend).performClick();
        Intent intent = started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(WebViews.class.getName()));
        WebViews web = Robolectric.buildActivity(WebViews.class, intent).setup().get();
        assertEquals(AppPreferences.helpPageUrl, shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(web.webView).getDownloadListener().onDownloadStart("http://bs.wallpaper.example/a.apk", "", "", "", 1);
        assertEquals("http://bs.wallpaper.example/a.apk", shadowOf(web).getNextStartedActivity().getDataString());
    }
}
