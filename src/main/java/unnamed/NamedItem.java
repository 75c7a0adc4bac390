/*
 * Immutable name and value pair; toString yields the "Name: value" header line that MultipartBody
 * writes in strict mode.
 */
package unnamed;

/**
 * 一个带名称的条目（例如MIME头字段），由<code>NameIndexedList</code>按名称索引。
 */
public final class NamedItem {
    final String name;
    final String value;

    public NamedItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String toString() {
        return this.name + ": " + this.value;
    }
}
