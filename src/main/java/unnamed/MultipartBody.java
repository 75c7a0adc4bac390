/*
 * Builds a form-data upload entity for Apache HttpClient: addPart stores each ContentBody with its
 * header lines, and write streams them between random boundaries. The same write, run without part
 * contents, measures the framing so getContentLength can add it to the parts' own lengths.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data request body (RFC 2388) made of named <code>ContentBody</code> parts.
 * <p/>
 * STRICT writes every header of a part in US-ASCII; BROWSER_COMPATIBLE writes only
 * Content-Disposition, plus Content-Type for file parts, in the body's charset, as browsers do.
 */
public final class MultipartBody extends AbstractHttpEntity {
    /**
     * 64 symbols, all allowed in a MIME boundary.
     */
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final CompatibilityMode mode;
    private final Charset charset;
    private final String boundary;
    private final List parts = new ArrayList();
    /**
     * Kept index-aligned with parts: entry i holds the headers of part i, and addPart appends both
     * together.
     */
    private final List headers = new ArrayList();

    public MultipartBody(CompatibilityMode mode, Charset charset) {
        this.mode = mode;
        this.charset = charset;
        // 30 to 40 random characters, so the boundary is unlikely to occur in any part
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        int count = random.nextInt(11) + 30;
        for (int i = 0; i < count; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        this.boundary = sb.toString();
        // The boundary is fixed per entity, so getContentLength and writeTo always produce the
        // same framing; charset is added only when one was given.
        setContentType("multipart/form-data; boundary=" + this.boundary
                + (charset != null ? "; charset=" + charset.name() : ""));
    }

    public final void addPart(String name, ContentBody body) {
        NameIndexedList header = new NameIndexedList();
        // Example: name pic with file name a.jpg gives form-data; name="pic"; filename="a.jpg".
        StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
        if (body.getFileName() != null) {
            disposition.append("; filename=\"").append(body.getFileName()).append('"');
        }
        header.add(new NamedItem("Content-Disposition", disposition.toString()));
        // All three headers are always recorded; write decides by mode which of them go out.
        header.add(new NamedItem("Content-Type", body.getCharset() != null
                ? body.getMimeType() + "; charset=" + body.getCharset() : body.getMimeType()));
        header.add(new NamedItem("Content-Transfer-Encoding", body.getTransferEncoding()));
        this.parts.add(body);
        this.headers.add(header);
    }

    private void write(OutputStream out, boolean withContent) throws IOException {
        Charset headerCharset = this.mode == CompatibilityMode.STRICT || this.charset == null
                ? Charset.forName("US-ASCII") : this.charset;
        for (int i = 0; i < this.parts.size(); i++) {
            ContentBody body = (ContentBody) this.parts.get(i);
            NameIndexedList header = (NameIndexedList) this.headers.get(i);
            // Each part is framed as --boundary CRLF, its header lines, an empty line, the content
            // and CRLF; the closing line adds -- after the boundary.
            out.write(("--" + this.boundary + "\r\n").getBytes(headerCharset));
            if (this.mode == CompatibilityMode.STRICT) {
                for (Object field : header) {
                    out.write((field + "\r\n").getBytes(headerCharset));
                }
            } else {
                out.write((header.findByName("Content-Disposition") + "\r\n").getBytes(headerCharset));
                // Browser mode sends Content-Type only for file parts; plain fields carry just
                // their disposition.
                if (body.getFileName() != null) {
                    out.write((header.findByName("Content-Type") + "\r\n").getBytes(headerCharset));
                }
            }
            out.write("\r\n".getBytes(headerCharset));
            // With withContent false only the framing bytes are produced, which is what
            // getContentLength measures.
            if (withContent) {
                body.writeTo(out);
            }
            out.write("\r\n".getBytes(headerCharset));
        }
        out.write(("--" + this.boundary + "--\r\n").getBytes(headerCharset));
    }

    public final void writeTo(OutputStream out) throws IOException {
        write(out, true);
    }

    public final long getContentLength() {
        long length = 0;
        for (Object part : this.parts) {
            long partLength = ((ContentBody) part).getContentLength();
            // One part of unknown length makes the total unknown too.
            if (partLength < 0) {
                return -1;
            }
            length += partLength;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            write(out, false);
        } catch (IOException e) {
            return -1;
        }
        // Example: parts of 100 and 50 bytes with 300 framing bytes give 450.
        return length + out.size();
    }

    public final boolean isRepeatable() {
        // Repeatable and streaming follow from whether the total length is known, not from the
        // parts themselves.
        return getContentLength() >= 0;
    }

    public final boolean isStreaming() {
        return !isRepeatable();
    }

    public final InputStream getContent() {
        // Only writeTo produces the body; a caller asking for a stream gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
    }
}
