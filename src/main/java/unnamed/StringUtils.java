package unnamed;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    public StringUtils() {
    }

    public static boolean isEmpty(String string) {
        // Null and "" count as empty; whitespace-only strings do not.
        return (string == null?0:string.length()) <= 0;
    }

    public static String getClassTag(Class clazz) {
        return clazz.getSimpleName();
    }
}
