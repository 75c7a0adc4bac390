/*
 * Keeps items in insertion order in one list and, in a map, groups them by lowercased name, so
 * findByName is case-insensitive and returns the earliest item added under that name; iteration
 * walks the insertion list through a read-only view.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按名称（不区分大小写）索引的条目集合。
 * <p/>
 * 实现<code>Iterable</code>接口的目的在于支持for-each循环语法。
 */
public final class NameIndexedList implements Iterable {
    private final List entries = new LinkedList();
    private final Map indexByName = new HashMap();

    public NameIndexedList() {
    }

    /**
     * 追加一项到集合末尾。
     *
     * @param item 要追加的项
     */
    public final void add(NamedItem item) {
        if (item != null) {
            // Lowercasing with Locale.US keeps keys the same whatever the device locale. Duplicate
            // names are kept: adding Content-Type then content-type stores both, and
            // findByName("CONTENT-TYPE") returns the first.
            String nameKey = item.name.toLowerCase(Locale.US);
            List items = (List) this.indexByName.get(nameKey);
            if (items == null) {
                items = new LinkedList();
                this.indexByName.put(nameKey, items);
            }

            items.add(item);
            this.entries.add(item);
        }
    }

    /**
     * 根据名称查找集合中的第一项。
     *
     * @param prtyName 要查找的条目的名称，不区分大小写
     * @return 查找到的项或<code>null</code>
     */
    public final NamedItem findByName(String prtyName) {
        // A null name finds nothing rather than failing on lowercasing.
        if (prtyName == null) {
            return null;
        } else {
            String nameKey = prtyName.toLowerCase(Locale.US);
            List items;
            return (items = (List) this.indexByName.get(nameKey)) != null && !items.isEmpty() ? (NamedItem) items.get(0) : null;
        }
    }

    /**
     * 返回一个迭代器，用于遍历此集合中的所有项。
     * <p/>
     * 由返回迭代器提供的 <code>remove</code> 操作 将导致 <code>UnsupportedOperationException</code>。
     */
    public final Iterator iterator() {
        return Collections.unmodifiableList(this.entries).iterator();
    }

    /**
     * 返回一个包含此集合中所有项的字符串表示形式。
     */
    public final String toString() {
        return this.entries.toString();
    }
}
