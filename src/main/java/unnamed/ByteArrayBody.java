/*
 * Wraps a byte array as a binary MIME body typed application/octet-stream: writeTo copies the
 * whole array to the stream, the length is the array length, the transfer encoding is always
 * binary and no charset is given.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A binary body.
 * <p/>
 * 二进制Body类，基类为<code>AbstractMimeBody</code>
 */
public final class ByteArrayBody extends AbstractMimeBody {
    private final byte[] data;
    private final String fileName;

    /**
     * Binary ByteArrayBody.
     *
     * @param data       ByteArrayBody contents
     * @param mimeType   ByteArrayBody mimetype
     * @param fileName 文件名
     */
    private ByteArrayBody(byte[] data, String mimeType, String fileName) {
        super(mimeType);
        if (data == null) {
            throw new IllegalArgumentException("byte[] may not be null");
        } else {
            // The array is kept by reference, so later changes to it show up in both writeTo
            // output and getContentLength.
            this.data = data;
            this.fileName = fileName;
        }
    }

    public ByteArrayBody(byte[] data, String fileName) {
        this(data, "application/octet-stream", fileName);
    }

    /**
     * @return ByteArrayBody name
     */
    public final String getFileName() {
        return this.fileName;
    }

    public final void writeTo(OutputStream out) {
        try {
            out.write(this.data);
        } catch (IOException e) {
            // Passes the IOException on unchanged without a checked throws clause; the throw in
            // front only lets the compiler see that this branch ends.
            throw rethrow(e);
        }
    }

    /**
     * @return ByteArrayBody charset
     */
    public final String getCharset() {
        return null;
    }

    /**
     * @return ByteArrayBody transferEncoding
     */
    public final String getTransferEncoding() {
        return "binary";
    }

    /**
     * @return ByteArrayBody Length
     */
    public final long getContentLength() {
        return this.data.length;
    }

    // 不声明受检异常，原样重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
