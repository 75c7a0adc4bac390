package unnamed;

/**
 * MIME实体的内容描述。
 */
public interface ContentDescriptor {
    /**
     * 返回MIME实体的媒体类型，例如text/plain或text/html.
     */
    String getMimeType();

    /**
     * 返回字符集名称，例如 “ US-ASCII”.
     */
    String getCharset();

    /**
     * 返回MIME实体的传输编码(transfer encoding)。
     */
    String getTransferEncoding();

    /**
     * 返回内容的长度（以字节为单位）。
     */
    long getContentLength();
}
