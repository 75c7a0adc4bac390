/*
 * Supplies a plain-text part whose bytes are fixed at construction, so the length it reports
 * always matches what writeTo writes.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A text body: the string's bytes in the given charset, sent as text/plain.
 */
public final class StringPart extends AbstractMimeBody {
    private final byte[] content;
    private final Charset charset;

    public StringPart(String text, Charset charset) {
        super("text/plain");
        this.charset = charset;
        // Encoded once here with the given charset. getContentLength and writeTo both use this one
        // array, so they never disagree.
        this.content = text.getBytes(charset);
    }

    public final void writeTo(OutputStream out) {
        try {
            out.write(this.content);
        } catch (IOException e) {
            // writeTo declares no checked exception, so a write failure surfaces as an unchecked
            // IllegalStateException wrapping the IOException.
            throw new IllegalStateException(e);
        }
    }

    public final String getFileName() {
        // No file name, since the body comes from a string rather than a file.
        return null;
    }

    public final String getCharset() {
        return this.charset.name();
    }

    public final String getTransferEncoding() {
        return "8bit";
    }

    public final long getContentLength() {
        return this.content.length;
    }
}
