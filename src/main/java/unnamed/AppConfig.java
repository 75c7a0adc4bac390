/*
 * Static network client for the picture server. fetchImagePage, sendFeedback and getServerTime all
 * go through loadJson or fetchText, which open a fresh HttpURLConnection with the shared
 * connectTimeout and readTimeout, require HTTP 200 and decode the whole body as UTF-8. The screen
 * and network fields are plain static slots that other code fills and reads. connect is the one
 * instance path: it keeps the response stream in a field for a later getInputStream call.
 */
package unnamed;

import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server settings and its network client: screen and network facts, timeouts, and the
 * calls for the image list, update, feedback and server time.
 */
public final class AppConfig {
    public static int screenWidth;
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static String networkType = "";
    public static String uuid = "";
    /**
     * Milliseconds, as HttpURLConnection takes them; a change affects every later request made
     * here, static or through connect.
     */
    public static int connectTimeout = 10000;
    public static int readTimeout = 20000;
    public static String updateSource = "http://app.image.example/api/update";
    public static String updateUrl = "http://app.image.example/api/update";

    private static final String listUrl = "http://app.image.example/api/list";
    private static final String feedbackUrl = "http://app.image.example/api/feedback";
    private static final String timeUrl = "http://app.image.example/api/time";
    /** Pictures asked for per page. */
    public static final int pageSize = 20;

    /**
     * Set only by a connect that saw 200; a failed connect leaves the previous stream, or null, in
     * place.
     */
    private InputStream inputStream;

    /**
     * One page of the image list from offset start: source "hot" or "latest" with a category key
     * ("" for all), or source "" with a search keyword as key.
     */
    public static SearchResult fetchImagePage(int start, String key, String timestamp, String source)
            throws IOException, JSONException {
        // Only key is URL-encoded; source and timestamp go in as given, so they must already be
        // URL-safe. start is an item offset, so start=40 with pageSize 20 asks for the third page.
        JSONObject obj = loadJson(listUrl + "?start=" + start + "&rn=" + pageSize + "&key="
                + URLEncoder.encode(key, "UTF-8") + "&source=" + source + "&timestamp=" + timestamp);
        JSONArray data = obj.getJSONArray("data");
        ArrayList images = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            WallpaperInfo info = new WallpaperInfo();
            // The page the picture comes from is kept as its title, as the imagedatas table does.
            info.setTitle(item.getString("fromurl"));
            info.setUrl(item.getString("objurl"));
            info.setWidth(item.getInt("width"));
            info.setHeight(item.getInt("height"));
            // optInt yields 0 when filesize is missing, whereas a missing fromurl, objurl, width,
            // height or t1uid makes the get calls throw JSONException and loses the whole page.
            info.fileSize = item.optInt("filesize");
            info.thumbUid = item.getString("t1uid");
            info.thumbnailUrl = UrlBuilder.getNameFromUrl(info.getUrl());
            images.add(info);
        }
        // hasmore must be present; version and appurl fall back to an empty string when absent.
        return new SearchResult(images, obj.getInt("hasmore"), obj.optString("version"), obj.optString("appurl"));
    }

    public static JSONObject loadJson(String url) throws IOException, JSONException {
        return new JSONObject(fetchText(url, null));
    }

    public static JSONObject sendFeedback(String content, String contact) throws IOException, JSONException {
        return new JSONObject(fetchText(feedbackUrl, "content=" + URLEncoder.encode(content, "UTF-8")
                + "&contact=" + URLEncoder.encode(contact, "UTF-8")));
    }

    /** The server's clock, in seconds. */
    public static long getServerTime() throws IOException {
        try {
            return loadJson(timeUrl).getLong("time");
        } catch (JSONException e) {
            // Wrapping keeps the signature to IOException, so a malformed answer and a network
            // failure look the same to callers.
            throw new IOException(e.toString());
        }
    }

    /** Opens url; 0 when it answered 200 (its body is then getInputStream()), else the HTTP code. */
    public int connect(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return code;
        }
        inputStream = conn.getInputStream();
        // 0 cannot be mistaken for an HTTP status, which has three digits; after a 0 the caller
        // reads and closes getInputStream.
        return 0;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /** GET url, or POST the form text when it is not null; the body of a 200 answer as UTF-8. */
    private static String fetchText(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (form != null) {
            // Enabling output makes HttpURLConnection send the request as POST; the form is
            // written and closed before the response is asked for.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(form.getBytes("UTF-8"));
            os.close();
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // The body of a non-200 answer is not read; the exception names the code and the url.
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // read returns -1 at end of stream, so every chunk is collected before any decoding.
        while ((n = is.read(buffer)) >= 0) {
            bytes.write(buffer, 0, n);
        }
        is.close();
        // Decoding the whole byte array at once keeps a multi-byte UTF-8 character that straddles
        // two 1024-byte reads intact.
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
