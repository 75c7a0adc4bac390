/*
 * Holds a shared Charset constant for US-ASCII, looked up once by name.
 */
package unnamed;

import java.nio.charset.Charset;

public final class AsciiCharset {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
}
