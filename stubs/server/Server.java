/*
 * Stand-in for the app's outside servers, so that runs and tests work on this machine. stubs/hosts
 * (passed to the JVM as -Djdk.net.hosts.file=stubs/hosts) points their host names at 127.0.0.1,
 * and this one server answers for all of them, routing by Host header and path:
 *   app.image.baidu.com    /tags/tags.php (category tags), /timg (resize service), /tags/face/<key>.jpg
 *   t1.baidu.com           /it/u=<id>&fm=17 (a picture at its own size)
 *   app.image.example      /api/list (image list), /api/update, /api/feedback, /api/time, /pic/<id>.jpg,
 *                          /page/<id>.html (the page a picture comes from)
 *   bs.wallpaper.example   any *.apk (the app download); wap.wallpaper.example: a help page
 *   api.t.sina.com.cn      /oauth/request_token, /oauth/authorize, /oauth/access_token, /statuses/update.json, /statuses/upload.json
 *   open.t.qq.com          /cgi-bin/request_token, /cgi-bin/authorize, /cgi-bin/access_token, /api/t/add, /api/t/add_pic
 *   graph.renren.com       /oauth/authorize (OAuth 2.0 implicit grant: redirects with #access_token=...)
 *   api.renren.com         /restserver.do
 * Data comes from catalogue.tsv next to this file; pictures are generated, one colour per id.
 * Sign-in and share services only check that the required parameters are present.
 *
 * Start (JDK 17, no other dependencies): java stubs/server/Server.java [port, default 80] [--detach]
 * It stops when its standard input reaches end of file (its parent closed it or died), or, with
 * --detach, on kill/SIGTERM only. Feedback is appended to target/feedback-received.txt of the
 * project (the system temp dir when there is no target/).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Server {
    record Pic(String id, String cat, int w, int h, int rank, String date, String title, List<String> tags) {}

    static final String[] OAUTH = {"oauth_consumer_key", "oauth_signature_method", "oauth_signature", "oauth_timestamp", "oauth_nonce"};
    static String version, released, forced, apkPath, note;
    static final List<String[]> categories = new ArrayList<>();
    /** The app's sort-screen ids (its 1-based sortitems index), each naming one category here. */
    static final Map<String, String> sortIds = new HashMap<>();
    static final List<Pic> pictures = new ArrayList<>();
    static final Map<String, String> callbacks = new ConcurrentHashMap<>();
    static Path feedbackFile;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = 80;
        boolean detach = false;
        for (String a : args) {
            if (a.equals("--detach")) detach = true; else port = Integer.parseInt(a);
        }
        Path self = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/Server.java")).toAbsolutePath();
        for (String line : Files.readAllLines(self.resolveSibling("catalogue.tsv"))) {
            String[] f = line.split("\t");
            if (f[0].equals("app")) {
                version = f[1]; released = f[2]; forced = f[3]; apkPath = f[4]; note = f[5];
            } else if (f[0].equals("category")) {
                categories.add(new String[] {f[1], f[2]});
                sortIds.put(f[3], f[1]);
            } else if (f[0].equals("picture")) {
                pictures.add(new Pic(f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6], f[7], List.of(f[8].split(","))));
            }
        }
        Path target = self.getParent().getParent().getParent().resolve("target");
        feedbackFile = (Files.isDirectory(target) ? target : Path.of(System.getProperty("java.io.tmpdir"))).resolve("feedback-received.txt");

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 50);
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.out.println("Server: listening on port " + port + ", " + pictures.size() + " pictures in " + categories.size() + " categories");
        if (!detach) {
            Thread watch = new Thread(() -> {
                try {
                    while (System.in.read() >= 0) { }
                } catch (IOException e) { }
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
    }

    static void handle(HttpExchange ex) {
        try {
            route(ex);
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    static void route(HttpExchange ex) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = params(ex);
        switch (host) {
            case "app.image.baidu.com":
                if (path.equals("/tags/tags.php")) { tags(ex); return; }
                if (path.equals("/timg")) { resize(ex); return; }
                if (path.startsWith("/tags/face/")) { picture(ex, sourceId(path), 0, 0); return; }
                break;
            case "t1.baidu.com":
                if (path.startsWith("/it/")) { picture(ex, sourceId(path), 0, 0); return; }
                break;
            case "app.image.example":
                if (path.equals("/api/list")) { list(ex, p); return; }
                if (path.equals("/api/update")) {
                    json(ex, 200, "{\"version\":" + q(version) + ",\"time\":" + q(released) + ",\"note\":" + q(note)
                            + ",\"isforce\":" + q(forced) + ",\"appurl\":" + q(apkUrl()) + "}");
                    return;
                }
                if (path.equals("/api/feedback")) { feedback(ex, p); return; }
                if (path.equals("/api/time")) { json(ex, 200, "{\"time\":" + System.currentTimeMillis() / 1000 + "}"); return; }
                if (path.startsWith("/pic/")) { picture(ex, sourceId(path), 0, 0); return; }
                if (path.startsWith("/page/")) { sourcePage(ex, path); return; }
                break;
            case "bs.wallpaper.example":
                if (path.endsWith(".apk")) { send(ex, 200, "application/vnd.android.package-archive", apk()); return; }
                break;
            case "wap.wallpaper.example":
                html(ex, 200, "<p>Help (stand-in page)</p>");
                return;
            case "api.t.sina.com.cn":
                if (path.startsWith("/oauth/")) { oauth1(ex, path.substring(7), p); return; }
                if (path.equals("/statuses/update.json") || path.equals("/statuses/upload.json")) {
                    String missing = missing(p, path.contains("upload") ? "status pic oauth_token" : "status oauth_token", true);
                    if (missing != null) json(ex, 400, "{\"error\":" + q("missing " + missing) + "}");
                    else json(ex, 200, "{\"id\":" + System.nanoTime() + ",\"text\":" + q(p.get("status")) + ",\"user\":{\"id\":1880001}}");
                    return;
                }
                break;
            case "open.t.qq.com":
                if (path.startsWith("/cgi-bin/")) { oauth1(ex, path.substring(9), p); return; }
                if (path.equals("/api/t/add") || path.equals("/api/t/add_pic")) {
                    String missing = missing(p, path.endsWith("pic") ? "format content pic oauth_token" : "format content oauth_token", true);
                    if (missing != null) json(ex, 200, "{\"ret\":1,\"errcode\":1,\"msg\":" + q("missing " + missing) + "}");
                    else json(ex, 200, "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + System.nanoTime() + "\",\"time\":" + System.currentTimeMillis() / 1000 + "}}");
                    return;
                }
                break;
            case "graph.renren.com":
                if (path.equals("/oauth/authorize")) {
                    String missing = missing(p, "client_id redirect_uri response_type", false);
                    if (missing != null) { html(ex, 400, "<p>missing " + missing + "</p>"); return; }
                    // Signs in no one and asks for no approval: any request that carries the three
                    // parameters is sent straight on to the redirect_uri it names. An OAuth 2.0
                    // authorization server under RFC 6749 first authenticates the user and gets
                    // consent, and it checks the redirection URI against the one registered for
                    // the client.
                    String token = "200001|6." + UUID.randomUUID().toString().replace("-", "") + ".2592000.1380000000-100001";
                    redirect(ex, p.get("redirect_uri") + "#access_token=" + enc(token) + "&expires_in=2592000&scope=status_update+photo_upload");
                    return;
                }
                if (path.equals("/oauth/login_success.html")) { html(ex, 200, "<p>success</p>"); return; }
                break;
            case "api.renren.com":
                if (path.equals("/restserver.do")) {
                    String missing = missing(p, "method v access_token format sig" + ("photos.upload".equals(p.get("method")) ? " upload" : ""), false);
                    if (missing != null) json(ex, 200, "{\"error_code\":100,\"error_msg\":" + q("missing " + missing) + "}");
                    else json(ex, 200, "{\"pid\":" + System.nanoTime() + ",\"aid\":1,\"uid\":100001,\"caption\":" + q(p.get("caption")) + "}");
                    return;
                }
                break;
            default:
        }
        send(ex, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
    }

    /** {"erotic":0,"data":[{"<key>":"<label>"},...]} */
    static void tags(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder("{\"erotic\":0,\"data\":[");
        for (String[] c : categories) sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{").append(q(c[0])).append(":").append(q(c[1])).append("}");
        json(ex, 200, sb.append("]}").toString());
    }

    /** The image list: start, rn (page size), source hot|latest (key = category or its sort id, "" = all) or "" (key = keyword). */
    static void list(HttpExchange ex, Map<String, String> p) throws IOException {
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int rn = Integer.parseInt(p.getOrDefault("rn", "20"));
        String key = p.getOrDefault("key", ""), source = p.getOrDefault("source", "");
        List<Pic> found = new ArrayList<>();
        for (Pic x : pictures) {
            boolean match = source.isEmpty()
                    ? key.isEmpty() || x.title().contains(key) || x.tags().stream().anyMatch(t -> t.contains(key))
                    : key.isEmpty() || x.cat().equals(key) || x.cat().equals(sortIds.get(key));
            if (match) found.add(x);
        }
        found.sort(source.equals("latest") ? Comparator.comparing(Pic::date).thenComparing(Pic::id).reversed() : Comparator.comparingInt(Pic::rank));
        int from = Math.min(Math.max(start, 0), found.size()), to = Math.min(from + Math.max(rn, 0), found.size());
        StringBuilder sb = new StringBuilder();
        for (Pic x : found.subList(from, to)) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"t1uid\":").append(q(x.id()))
                    .append(",\"objurl\":").append(q("http://app.image.example/pic/" + x.id() + ".jpg"))
                    .append(",\"fromurl\":").append(q("http://app.image.example/page/" + x.id() + ".html"))
                    .append(",\"title\":").append(q(x.title())).append(",\"tags\":").append(q(String.join(",", x.tags())))
                    .append(",\"category\":").append(q(x.cat())).append(",\"date\":").append(q(x.date()))
                    .append(",\"width\":").append(x.w()).append(",\"height\":").append(x.h())
                    .append(",\"filesize\":").append(x.w() * x.h() / 10).append("}");
        }
        json(ex, 200, "{\"start\":" + from + ",\"total\":" + found.size() + ",\"hasmore\":" + (to < found.size() ? 1 : 0)
                + ",\"version\":" + q(version) + ",\"appurl\":" + q(apkUrl()) + ",\"data\":[" + sb + "]}");
    }

    /**
     * /timg?...&size=f<W>_<H>&quality=..&sec=<t>&di=<md5("wisetimgkey" + t + src)>&src=<raw URL>: the
     * src comes last and unencoded, so it is the rest of the raw query. The signature may have been
     * computed up to a second after sec.
     */
    static void resize(HttpExchange ex) throws Exception {
        String raw = String.valueOf(ex.getRequestURI().getRawQuery());
        int at = raw.indexOf("&src=");
        Map<String, String> p = form(at < 0 ? raw : raw.substring(0, at));
        String src = at < 0 ? "" : raw.substring(at + 5);
        Matcher size = Pattern.compile("f(\\d+)_(\\d+)").matcher(p.getOrDefault("size", ""));
        if (src.isEmpty() || !size.matches() || !p.containsKey("sec") || !p.containsKey("di")) {
            send(ex, 400, "text/plain", "size=f<W>_<H>, sec, di and src are required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long sec = Long.parseLong(p.get("sec"));
        if (!p.get("di").equals(md5("wisetimgkey" + sec + src)) && !p.get("di").equals(md5("wisetimgkey" + (sec + 1) + src))) {
            send(ex, 403, "text/plain", "bad di".getBytes(StandardCharsets.UTF_8));
            return;
        }
        picture(ex, sourceId(src), Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)));
    }

    /** The picture id in .../it/u=<id>&fm=17, .../pic/<id>.jpg or the category key in .../tags/face/<key>.jpg. */
    static String sourceId(String url) {
        int u = url.indexOf("/it/u=");
        if (u >= 0) return url.substring(u + 6).split("&")[0];
        String last = url.substring(url.lastIndexOf('/') + 1);
        return URLDecoder.decode(last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last, StandardCharsets.UTF_8);
    }

    /** A JPEG of one colour per id, w x h (0 x 0: the picture's own size, 200 x 200 for a face). */
    static void picture(HttpExchange ex, String id, int w, int h) throws IOException {
        Pic pic = pictures.stream().filter(x -> x.id().equals(id)).findFirst().orElse(null);
        if (pic == null && categories.stream().noneMatch(c -> c[0].equals(id))) {
            send(ex, 404, "text/plain", ("no picture " + id).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (w == 0) { w = pic == null ? 200 : pic.w(); h = pic == null ? 200 : pic.h(); }
        if (w < 1 || h < 1 || w > 4096 || h > 4096) {
            send(ex, 400, "text/plain", "size out of range".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xFFFF) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    static void feedback(HttpExchange ex, Map<String, String> p) throws IOException {
        String content = p.getOrDefault("content", "");
        if (content.isEmpty()) { json(ex, 200, "{\"retcode\":\"1\",\"msg\":\"missing content\"}"); return; }
        String line = System.currentTimeMillis() / 1000 + "\t" + p.getOrDefault("contact", "").replaceAll("\\s", " ") + "\t" + content.replaceAll("\\s", " ") + "\n";
        synchronized (Server.class) {
            Files.writeString(feedbackFile, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        json(ex, 200, "{\"retcode\":\"0\"}");
    }

    /** OAuth 1.0 steps: request_token, authorize (verifier page, or redirect to the callback), access_token. */
    static void oauth1(HttpExchange ex, String step, Map<String, String> p) throws IOException {
        String missing;
        switch (step) {
            case "request_token":
                if ((missing = missing(p, "", true)) != null) break;
                String token = UUID.randomUUID().toString().replace("-", "");
                // A request with no oauth_callback is treated as "oob" here. RFC 5849 makes
                // oauth_callback a required parameter of this step, with "oob" as the explicit
                // out-of-band value.
                callbacks.put(token, p.getOrDefault("oauth_callback", "oob"));
                formReply(ex, "oauth_token=" + token + "&oauth_token_secret=" + md5(token) + "&oauth_callback_confirmed=true");
                return;
            case "authorize":
                String tok = p.get("oauth_token"), cb = tok == null ? null : callbacks.get(tok);
                if (cb == null) { html(ex, 400, "<p>unknown or missing oauth_token</p>"); return; }
                // Grants at once, with no sign-in or approval page. Under RFC 5849, the provider
                // first has the resource owner sign in and approve the client before it redirects
                // to the callback or shows the verifier.
                if (!cb.equals("oob") && !cb.equals("null")) {
                    redirect(ex, cb + (cb.contains("?") ? "&" : "?") + "oauth_token=" + tok + "&oauth_verifier=" + verifier(tok));
                } else {
                    html(ex, 200, "<p>Authorized. PIN: <span id=\"oauth_verifier\">" + verifier(tok) + "</span></p>");
                }
                return;
            case "access_token":
                if ((missing = missing(p, "oauth_token oauth_verifier", true)) != null) break;
                // Checks the verifier only against a value computed from the token string, and
                // never looks the token up in callbacks. Any token with its matching verifier is
                // therefore accepted, as often as it is sent, and always gives the same access
                // token. Under RFC 5849, the server checks that the temporary credentials are ones
                // it issued and have not expired or been used before.
                if (!p.get("oauth_verifier").equals(verifier(p.get("oauth_token")))) { missing = "a matching oauth_verifier"; break; }
                String access = md5("access" + p.get("oauth_token"));
                formReply(ex, "oauth_token=" + access + "&oauth_token_secret=" + md5(access) + "&user_id=1880001&name=tester");
                return;
            default:
                missing = "a known step";
        }
        send(ex, 401, "text/plain", ("missing " + missing).getBytes(StandardCharsets.UTF_8));
    }

    static String verifier(String token) {
        return String.valueOf(100000 + Math.floorMod(token.hashCode(), 900000));
    }

    /** The first of the space-separated names (plus the OAuth 1.0 signature ones) that is absent or empty. */
    static String missing(Map<String, String> p, String names, boolean oauth) {
        List<String> need = new ArrayList<>(List.of(names.trim().isEmpty() ? new String[0] : names.trim().split(" ")));
        if (oauth) need.addAll(List.of(OAUTH));
        for (String n : need) if (p.get(n) == null || p.get(n).isEmpty()) return n;
        return null;
    }

    /** Query, form or multipart body fields (a file part's value is its byte count), and an "Authorization: OAuth ..." header. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                p.put(name.group(1), part.substring(0, split).contains("filename=") ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("OAuth ")) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
            while (m.find()) p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        return p;
    }

    static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text != null) for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in download of version " + version + " (stubs/server/Server.java)\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    static String apkUrl() {
        return "http://bs.wallpaper.example" + apkPath;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A JSON string; everything past ASCII as a \\u escape, so any reader's charset decodes it. */
    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7E) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** /page/<id>.html: the web page a picture comes from. */
    static void sourcePage(HttpExchange ex, String path) throws IOException {
        String id = path.substring(6).replace(".html", "");
        for (Pic x : pictures) {
            if (x.id().equals(id)) { html(ex, 200, "<h1>" + x.title() + "</h1><img src=\"/pic/" + id + ".jpg\">"); return; }
        }
        html(ex, 404, "not found");
    }

    static void html(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static void formReply(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    /** Always with a Content-Length (a length of 0 would make the answer chunked). */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
