/*
 * Boots the app the same way the tests do, waits until the splash is hidden, and then repeatedly
 * draws the decor view while letting the looper and worker threads run. It saves the last frame as
 * a PNG and prints the current page's class and the title bar's title. It is a JUnit test only so
 * that Robolectric can host the app.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (the host's part only): starts the stand-in server and the manifest's
 * MAIN/LAUNCHER activity under Robolectric, runs the main looper past the splash, writes
 * target/screen.png of the window and prints the page shown. Run with `-Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Activity main = TestHost.startApp();
        // Waits up to 10000 ms for the splash view to stop being VISIBLE (either GONE or INVISIBLE
        // satisfies it).
        TestHost.waitUntil(() -> main.findViewById(com.baidu.beauty.R.id.mainSplash).getVisibility() != View.VISIBLE, 10000);
        View window = main.getWindow().getDecorView();
        // Sized to the laid-out decor view, so layout must already have run when this line
        // executes.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Frames for about five seconds, as the screen would draw them: pictures load as they are drawn.
        for (int frame = 0; frame < 25; frame++) {
            window.draw(new Canvas(bitmap));
            TestHost.idle(200);
            Thread.sleep(100);
        }
        // One last draw after the final idle, so the PNG shows the latest state.
        window.draw(new Canvas(bitmap));
        // FileOutputStream fails when the target directory does not exist. Try-with-resources
        // closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // current() may be null, in which case the line prints "none".
        Activity page = TestHost.current();
        // The title comes from the launcher activity, cast to MainActivity, not from the page
        // shown.
        System.out.println("Page shown: " + (page == null ? "none" : page.getClass().getName())
                + ", title: " + ((com.baidu.beauty.MainActivity) main).getTitleBar().getTitle());
    }
}
