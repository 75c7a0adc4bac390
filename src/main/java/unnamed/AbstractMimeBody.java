package unnamed;

public abstract class AbstractMimeBody implements ContentBody {
    private final String mimeType;
    private final String type;
    private final String subtype;

    /**
     * 根据给定的MIME类型字符串创建一个抽象的Mime对象。
     *
     * @param mimeType MIME类型，例如 type/subtype，不能为<code>null</code>
     */
    public AbstractMimeBody(String mimeType) {
        // Rejected here so every subclass has a non-null type.
        if (mimeType == null) {
            throw new IllegalArgumentException("MIME type may not be null");
        } else {
            this.mimeType = mimeType;
            // Splits at the first '/': "text/plain" gives "text" and "plain",
            // "a/b/c" gives "a" and "b/c", and no slash leaves subtype null.
            int index = this.mimeType.indexOf('/');
            if (index != -1) {
                this.type = this.mimeType.substring(0, index);
                this.subtype = this.mimeType.substring(index + 1);
            } else {
                this.type = this.mimeType;
                this.subtype = null;
            }

        }
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
