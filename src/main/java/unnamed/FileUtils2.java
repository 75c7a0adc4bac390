/*
 * Holds a helper that returns a file's length.
 */
package unnamed;

import java.io.File;

public final class FileUtils2 {
    static FileUtils2 instance = null;
    private static int instanceCount = 0;

    /**
     * Returns 0 both for a missing file and when the lookup throws, such as on a null name, so
     * callers cannot tell these cases apart from an empty file.
     */
    public static long getFileLength(String fileName) {
        long fLen;
        try {
            fLen = new File(fileName).length();
        } catch (Exception e) {
            fLen = 0;
        }
        return fLen;
    }
}
