package unnamed;

import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server settings and its network client: screen and network facts, timeouts, and the
 * calls for the image list, update, feedback and server time.
 * SKELETON: the network bodies are filled in by the server work (issue 4).
 */
public final class AppConfig {
    public static int screenWidth;
    public static DisplayMetrics screenHeight = new DisplayMetrics();
    public static String networkType = "";
    public static String uuid = "";
    public static int connectTimeout = 10000;
    public static int readTimeout = 20000;
    public static String updateSource = "";
    public static String updateUrl = "";

    private InputStream inputStream;

    public static SearchResult fetchImagePage(int start, String key, String timestamp, String source)
            throws IOException, JSONException {
        throw new IOException("not yet");
    }

    public static JSONObject loadJson(String url) throws IOException, JSONException {
        throw new IOException("not yet");
    }

    public static JSONObject requestJson(String url) throws IOException, JSONException {
        return loadJson(url);
    }

    public static JSONObject sendFeedback(String content, String contact) throws IOException, JSONException {
        throw new IOException("not yet");
    }

    public static long getServerTime() throws IOException {
        throw new IOException("not yet");
    }

    public int connect(URL url) throws IOException {
        return -1;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
