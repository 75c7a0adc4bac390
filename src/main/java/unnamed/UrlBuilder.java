/*
 * Derives names and addresses from strings. sign hashes text with MD5 into hex, getNameFromUrl
 * reuses that hash as a cache file name, and buildThumbnailUrl appends an encoded key to a fixed
 * base address.
 */
package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names derived from URLs: the resize service's signature (di), a file name per URL for the
 * picture caches, and the URL of a category's face picture.
 */
public final class UrlBuilder {

    /** MD5 of the UTF-8 text, as 32 lowercase hex digits. */
    public static String sign(String text) {
        try {
            // MD5 always yields 16 bytes, which gives the 32 hex digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Writes the high nibble, then the low one. The & 0xF removes sign extension: byte
                // 0xA3 is -93, -93 >> 4 is -6, and -6 & 0xF is 10, which gives "a3".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A file-safe name, the same for the same URL and different for different URLs. */
    public static String getNameFromUrl(String url) {
        // Any URL maps to 32 hex characters, free of '/' or '?', whatever its length.
        return sign(url);
    }

    /** The face picture of the category with that key; ImageLoader2.buildFaceUrl gives it too. */
    public static String buildThumbnailUrl(String key) {
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+'.
        return "http://app.image.baidu.com/tags/face/" + URLEncoder.encode(key) + ".jpg";
    }
}
