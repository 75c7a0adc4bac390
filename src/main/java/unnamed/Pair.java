/*
 * Holder that binds two related objects in the mutable public fields first and second.
 */
package unnamed;

// 定义一个将两个相关的对象捆绑在一起的工具类.
public final class Pair {
    public Object first;
    public Object second;
    
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
