/*
 * Brings the app up for the tests under Robolectric. startServer runs the local HTTP server as a
 * child process on port 80, setUpHost resets static state left by an earlier test, launch builds
 * the launcher activity, and waitUntil and idle drive the main looper. startApp runs these in that
 * order, and tests that must change the device between set-up and launch call the steps
 * themselves. current asks NavigationManager for the page in the tab container, and optionsMenu
 * and chooseMenuItem replay the options menu without a window.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.beauty.MainActivity;

/**
 * The host's part for tests: Robolectric set-up for an ActivityGroup, the stand-in server, starting
 * the app from its launcher intent, and running the main looper until something shows.
 */
public final class TestHost {
    /**
     * The server process, shared by all tests in one JVM; it is destroyed only by the shutdown
     * hook, not between tests.
     */
    private static Process server;

    private TestHost() {
    }

    /** Starts stubs/server once per JVM unless something already listens on port 80. */
    public static synchronized void startServer() {
        // Anything that accepts connections on port 80 counts, a server left from another run
        // included, so no second process is started.
        if (listening()) {
            return;
        }
        try {
            new File("target").mkdirs();
            // Runs Server.java as a single-file source program with the java launcher, so the
            // working directory must be the project root; output and errors both go to
            // target/server.log.
            server = new ProcessBuilder("java", "stubs/server/Server.java")
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start stubs/server", e);
        }
        // Polls every 100 ms for up to 30 seconds, and gives up early if the process has already
        // exited.
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("stubs/server did not start: see target/server.log");
            }
            sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // A 500 ms connect timeout keeps each probe short when nothing answers.
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Host set-up before the first activity starts: the SDK-sandbox flag that LocalActivityManager
     * trips on under Robolectric goes off, the app's singletons from an earlier test are dropped, and
     * the SD card is in.
     */
    public static void setUpHost() {
        // The fake wraps the real flags and overrides only this one; replacing the static
        // FEATURE_FLAGS field makes Flags read the fake.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // Each listed class must have a static field named instance, or setStaticField fails.
        for (Class<?> c : new Class<?>[] {NavigationManager.class, AppPreferences.class, ConfigLoader.class,
                ShareManager.class, ShareQueue.class, DeviceInfo.class, NetworkState.class, PreferenceWatcher.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // ImageDataManager keeps an array instead, so it gets a new empty array of length three.
        ReflectionHelpers.setStaticField(ImageDataManager.class, "instances", new ImageDataManager[3]);
        // The device has its SD card in, with room; storage paths are worked out afresh for this test's card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 total, free and available blocks for the external storage directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ReflectionHelpers.setStaticField(DisplayHelper.class, "storagePath", null);
    }

    /** Sets whether the device has a connected network, before the app starts. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only going offline changes anything; true leaves the connectivity shadow as it is.
        if (!online) {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent names, as the launcher does. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible before it is
            // returned.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Server, host set-up and launch, then runs the main looper until the Home tab shows. */
    public static MainActivity startApp() {
        startServer();
        setUpHost();
        MainActivity main = (MainActivity) launch();
        // Waits for any page in the tab container, not only Home; callers such as StartTest.page
        // wait further for a given page.
        waitUntil(() -> current() != null, 10000);
        return main;
    }

    /** MENU on the app: the options menu as the window prepares it, or null when none shows. */
    public static Menu optionsMenu(Activity main) {
        Menu menu = new RoboMenu(main);
        // The panel callbacks are called directly on a RoboMenu; when onPreparePanel returns false
        // no menu would show, and null is returned.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu) ? menu : null;
    }

    /** MENU, then a tap on the item with this id; false when the menu or the item is not there. */
    public static boolean chooseMenuItem(Activity main, int id) {
        Menu menu = optionsMenu(main);
        MenuItem item = menu == null ? null : menu.findItem(id);
        // Returns the activity's own answer to the selection, so it is also false when the
        // activity leaves the item unhandled.
        return item != null && main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** The page shown in the tab container. */
    public static Activity current() {
        // Null until NavigationManager has a current page, as right after launch while the splash
        // shows.
        return NavigationManager.getInstance().getCurrentActivity();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds; fails after timeoutMs. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is wall-clock time, while each round moves the looper's clock 50 ms, so the
        // looper clock can run well past timeoutMs before the wait fails.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            idle(50);
            // The real 10 ms sleep gives background threads, such as network tasks, time to finish
            // between rounds.
            sleep(10);
        }
    }

    /** Advances the main looper's clock by ms and runs what is due. */
    public static void idle(long ms) {
        // Only the main looper's clock moves; background threads run in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so an interrupted sleep just ends
            // early.
            Thread.currentThread().interrupt();
        }
    }
}
