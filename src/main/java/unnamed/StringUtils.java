package unnamed;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    public StringUtils() {
    }

    public static boolean isEmpty(String string) {
        // Null and "" count as empty; whitespace-only strings do not.
        return (string == null?0:string.length()) <= 0;
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits and as text
     * otherwise; a missing part counts as 0, so "1.10" is after "1.9" and "1.00" equals "1.0.0".
     */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d{1,9}") && q.matches("\\d{1,9}") ? Integer.parseInt(p) - Integer.parseInt(q) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static String getClassTag(Class clazz) {
        return clazz.getSimpleName();
    }
}
