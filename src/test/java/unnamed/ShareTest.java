/*
 * Drives the share screen end to end under Robolectric. openShare starts the app through TestHost,
 * seeds a download record and its cached picture files, opens the download manager, long-presses
 * the first grid cell and picks the third menu entry, then builds ShareActivity from the intent
 * that started. box, logout and account read the target rows and the website table of share.db.
 * signIn plays the sign-in activity's WebView against the server on port 80 and feeds its result
 * back to ShareActivity. Every test calls openShare once, before using share or rows, which it
 * sets.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.share.OAuthCallBackActivity;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.main.TitleBar;
import com.baidu.beauty.ui.share.ShareActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a downloaded picture (picture 1001 of stubs/server/catalogue.tsv), opened from the
 * download manager's long-press menu, against the stand-in sign-in and upload services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {
    /**
     * Names of the three targets as the row labels and the name column of share.db hold them; rows
     * run SINA, TENCENT, RENREN, and the index arguments of box, logout and signIn follow that
     * order.
     */
    private static final String SINA = "新浪微博", TENCENT = "腾讯微博", RENREN = "人人网";
    /**
     * Set by openShare and null until then, so every helper that reads it needs openShare first.
     */
    private ShareActivity share;
    /**
     * Child 0 of this list is not one of the targets, so target i sits at child i + 1, and the
     * list has four children in all.
     */
    private ListView rows;

    /** An account bound in an earlier run: in share.db when the app starts. */
    private static void boundEarlier(String name) {
        // Writes straight into share.db through the app's own helper, so the share screen finds
        // this target already bound; it must run before openShare.
        ShareDatabaseHelper db = new ShareDatabaseHelper(RuntimeEnvironment.getApplication());
        // Only name, userid, token and secret are set; account() later reads token, so "t0" marks
        // this seeded row.
        db.getWritableDatabase().execSQL("insert into website(name,userid,token,secret) values (?,?,?,?)",
                new Object[] {name, "1880001", "t0", "s0"});
        db.close();
    }

    /**
     * From the start: picture 1001 is in the download records (its thumb and large files fetched
     * from the stand-in when downloaded), the download manager tab, long-press, "分享".
     */
    private void openShare(boolean downloaded) throws Exception {
        // Starts the server, resets the host and launches the app, returning once any page shows
        // in the tab container.
        Activity main = TestHost.startApp();
        // With downloaded false no picture files are cached, which sendWithoutThePictureYetSaysSo
        // relies on to get the still-downloading toast.
        if (downloaded) {
            byte[] picture;
            try (InputStream in = new URL("http://t1.baidu.com/it/u=1001&fm=17").openStream()) {
                picture = in.readAllBytes();
            }
            // The same bytes go into both the thumb and large cache files, so the preview and the
            // ACTION_SEND stream both use this one picture.
            for (String dir : new String[] {"thumb/", "large/"}) {
                // The names thumb/1001 and large/1001 are the save paths plus the uid that the
                // record below carries.
                try (FileOutputStream out = new FileOutputStream(FileUtils.getOrCreateCacheFile(main, dir + "1001"))) {
                    out.write(picture);
                }
            }
        }
        WallpaperItem item = new WallpaperItem();
        // One uid serves thumb, large and source; the share intent's SourceImageFile is later
        // checked as source/1001.
        item.thumbUid = item.largeUid = item.sourceUid = "1001";
        item.thumbSavePath = "thumb/";
        item.largeSavePath = "large/";
        item.objFromUrl = "海边白裙";
        // Inserted after launch, through the app's record helper, so the download manager lists it
        // when its tab opens.
        new DownloadRecordManager(main).dbHelper.insertRecord(item);

        main.findViewById(R.id.manage).performClick();
        TestHost.waitUntil(() -> TestHost.current() instanceof DownloadmanageAct, 10000);
        Activity downloads = TestHost.current();
        ListView grid = (ListView) downloads.findViewById(R.id.manager_grid);
        // The grid fills asynchronously; child 0 exists only once the adapter has bound the
        // record.
        TestHost.waitUntil(() -> grid.getChildCount() > 0, 10000);
        // The long press opens an AlertDialog whose list is the record's menu; item 2 is checked
        // for the share label before the click, so a reordered menu fails here and not later.
        grid.getChildAt(0).findViewById(R.id.imgGridLeft).performLongClick();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("分享", menu.getAdapter().getItem(2).toString());
        shadowOf(menu).performItemClick(2);
        // The click only records a startActivity on the download page; the test builds
        // ShareActivity from that same intent, so the screen runs its full lifecycle with the real
        // extras.
        Intent intent = started(downloads, ShareActivity.class.getName());
        assertEquals("source/1001", intent.getStringExtra("SourceImageFile"));
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        rows = (ListView) share.findViewById(R.id.listviewBlog);
        // Lets posted work, such as showing the preview and binding the rows, run before the tests
        // read the views.
        TestHost.idle(100);
    }

    /** The next activity started, by class name or, for an implicit intent, action. */
    private static Intent started(Activity from, String name) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        TestHost.waitUntil(() -> {
            // Each poll takes the next started intent off the shadow's queue, so intents that
            // don't match are dropped; the wait ends at the first whose component class, or action
            // when it has no component, equals name.
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            Intent i = next == null ? null : next.intent;
            if (i != null && name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) {
                found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    private CheckBox box(int target) {
        return (CheckBox) rows.getChildAt(target + 1).findViewById(R.id.checkBoxBlog);
    }

    private Button logout(int target) {
        return (Button) rows.getChildAt(target + 1).findViewById(R.id.buttonLogout);
    }

    private String account(String name) {
        ShareDatabaseHelper db = new ShareDatabaseHelper(share);
        // Returns the token of the first row with that name, or null when the target has no row;
        // the helper is closed in finally even if the query throws.
        try (Cursor c = db.getReadableDatabase().rawQuery("select token from website where name=?", new String[] {name})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        // Prefers the text of a toast that has a TextView as its view, and otherwise falls back to
        // the text the toast shadow recorded.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Ticks an unbound target and signs in: the sign-in page is loaded from the stand-in as its
     * WebView would, and the WebView's callbacks are made with what it answers.
     */
    private int signIn(int target, String verifierPage) throws Exception {
        // Ticking an unbound target's box makes ShareActivity start the sign-in activity for a
        // result instead of ticking the row.
        box(target).performClick();
        Intent intent = started(share, OAuthCallBackActivity.class.getName());
        OAuthCallBackActivity signIn = Robolectric.buildActivity(OAuthCallBackActivity.class, intent).setup().get();
        WebView web = (WebView) signIn.findViewById(R.id.webviewOAuth);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView must have loaded exactly the requestUrl extra; the fetch below uses that
        // URL.
        assertEquals(intent.getStringExtra("requestUrl"), url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The same URL is fetched over plain http from the local server with redirects off, so a
        // 302 can be told apart from a page.
        HttpURLConnection page = (HttpURLConnection) new URL(url.replace("https:", "http:")).openConnection();
        page.setInstanceFollowRedirects(false);
        // Any status other than 302, an error included, takes the page-source path.
        if (page.getResponseCode() == 302) {
            // OAuth 2.0: the service redirects to login_success.html#access_token=...
            client.onPageStarted(web, page.getHeaderField("Location"), null);
        } else {
            // OAuth 1.0 out of band: the page shows the verifier, and the page-source script hands
            // the page's HTML to the bridge
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
            // After onPageFinished the activity must load a javascript: URL that calls the Methods
            // bridge; the test then calls that bridge itself, because the WebView runs no script
            // here.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.Methods.getPageSource("));
            // A non-null verifierPage replaces the server's page;
            // aRefusedSignInLeavesTheTargetUnbound uses this to supply a verifier that was never
            // issued.
            String html = verifierPage != null ? verifierPage : new String(page.getInputStream().readAllBytes(), UTF_8);
            ((PageSourceBridge) shadowOf(web).getJavascriptInterface("Methods")).getPageSource(html);
        }
        // The sign-in activity finishes by itself after the token step; its result code is passed
        // to ShareActivity through receiveResult and returned, RESULT_OK on success and
        // RESULT_FIRST_USER on refusal.
        TestHost.waitUntil(signIn::isFinishing, 10000);
        int result = shadowOf(signIn).getResultCode();
        shadowOf(share).receiveResult(intent, result, null);
        TestHost.idle(100);
        return result;
    }

    @Test
    public void theScreenShowsThePictureTheTextAndTheTargetsWithBoundOnesTicked() throws Exception {
        // Only the third target is seeded, so only row i == 2 is ticked with its logout button
        // visible; the others keep an INVISIBLE button that still takes up space.
        boundEarlier(RENREN);
        openShare(true);
        assertNotNull(((ImageView) share.findViewById(R.id.imageSharePreview)).getDrawable());
        EditText text = (EditText) share.findViewById(R.id.editText);
        assertEquals(share.getString(R.string.sharewallpaper), text.getText().toString());
        assertEquals(4, rows.getChildCount());
        String[] names = {SINA, TENCENT, RENREN};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i + 1);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
            assertEquals(i == 2, box(i).isChecked());
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, logout(i).getVisibility());
        }
        // With one target ticked the send button is enabled; unbindingAsksThenRemovesTheAccount
        // checks the reverse.
        assertTrue(((TitleBar) share.findViewById(R.id.mainTitleBar)).getConfimButton().isEnabled());
    }

    @Test
    public void bindingSignsInAgainstTheServiceSavesTheAccountAndTicksTheRow() throws Exception {
        openShare(true);
        String[] names = {SINA, TENCENT, RENREN};
        for (int i = 0; i < 3; i++) {
            // The targets are signed in one after another; a failure on one stops the loop before
            // the rest.
            assertEquals(Activity.RESULT_OK, signIn(i, null));
            assertEquals(share.getString(R.string.share_bound_done), toast());
            assertTrue(box(i).isChecked());
            assertEquals(View.VISIBLE, logout(i).getVisibility());
        }
        // the access tokens the stand-in gave: OAuth 1.0 (Sina, Tencent) and the OAuth 2.0 fragment (Renren)
        assertEquals(32, account(SINA).length());
        assertEquals(32, account(TENCENT).length());
        assertTrue(account(RENREN).matches("200001\\|6\\.\\w{32}\\.2592000\\.1380000000-100001"));
    }

    @Test
    public void aRefusedSignInLeavesTheTargetUnbound() throws Exception {
        openShare(true);
        // the access-token step refuses a verifier the service did not give
        assertEquals(Activity.RESULT_FIRST_USER, signIn(0, "<span id=\"oauth_verifier\">000000</span>"));
        assertEquals(share.getString(R.string.share_bound_fail), toast());
        assertFalse(box(0).isChecked());
        assertEquals(null, account(SINA));
    }

    @Test
    public void backingOutOfASignInStartedByARowTapLeavesTheOtherRowsAsTheyWere() throws Exception {
        boundEarlier(TENCENT);
        openShare(true);
        assertTrue(box(1).isChecked());
        // a tap on the Sina row itself, not on its box, then Back on the sign-in page
        shadowOf(rows).performItemClick(1);
        Intent intent = started(share, OAuthCallBackActivity.class.getName());
        OAuthCallBackActivity signIn = Robolectric.buildActivity(OAuthCallBackActivity.class, intent).setup().get();
        // Back, down and then up, finishes the sign-in page; whatever result code it then holds is
        // passed back, and the second target, bound earlier, must stay ticked.
        signIn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        signIn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(signIn.isFinishing());
        shadowOf(share).receiveResult(intent, shadowOf(signIn).getResultCode(), null);
        TestHost.idle(100);
        assertFalse(box(0).isChecked());
        assertTrue(box(1).isChecked());
    }

    @Test
    public void sendPostsTheTextAndPictureToEveryTickedTarget() throws Exception {
        openShare(true);
        for (int i = 0; i < 3; i++) {
            // Results are ignored here, since the binding test already checks each sign-in.
            signIn(i, null);
        }
        ((TitleBar) share.findViewById(R.id.mainTitleBar)).getConfimButton().performClick();
        // The screen finishes at once while the posts go on in the background; the success toast
        // names all three targets joined by the separator, so the wait allows up to 20 seconds.
        assertTrue(share.isFinishing());
        // each service answers success only for a post that carries the text, the picture and its sign-in
        String done = share.getString(R.string.share_success, SINA + "、" + TENCENT + "、" + RENREN);
        TestHost.waitUntil(() -> done.equals(toast()), 20000);
    }

    @Test
    public void sendWithoutThePictureYetSaysSo() throws Exception {
        boundEarlier(SINA);
        openShare(false);
        ((TitleBar) share.findViewById(R.id.mainTitleBar)).getConfimButton().performClick();
        // With no picture cached the send is refused with a toast, and the screen stays open.
        assertEquals("图片正在下载中,请稍后分享", toast());
        assertFalse(share.isFinishing());
    }

    @Test
    public void unbindingAsksThenRemovesTheAccount() throws Exception {
        boundEarlier(SINA);
        openShare(true);
        logout(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(R.string.share_confirm_unbind, SINA), shadowOf(ask).getMessage().toString());
        // Until the positive button is pressed, the seeded token is still in share.db.
        assertEquals("t0", account(SINA));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(100);
        assertEquals(null, account(SINA));
        assertFalse(box(0).isChecked());
        assertEquals(View.INVISIBLE, logout(0).getVisibility());
        // With the only bound target removed, no row is ticked and send is disabled.
        assertFalse(((TitleBar) share.findViewById(R.id.mainTitleBar)).getConfimButton().isEnabled());
    }

    @Test
    public void otherAppsGetThePictureThroughActionSend() throws Exception {
        openShare(true);
        assertTrue(shadowOf(share).clickMenuItem(R.id.othershare));
        // The chooser intent wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = started(share, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the path of the stream URI is compared, against the cached large file, not its
        // scheme.
        assertEquals(FileUtils.getOrCreateCacheFile(share, "large/1001").getPath(), picture.getPath());
    }
}
