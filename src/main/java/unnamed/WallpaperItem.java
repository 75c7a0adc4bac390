/*
 * Carries one saved-wallpaper record as plain public string fields. Each Uid is paired with its
 * SavePath, and the test joins savePath + uid to locate the cached file.
 */
package unnamed;

import java.io.Serializable;

/**
 * One downloaded wallpaper: a row of the downloadrecord table, one field per column.
 */
public final class WallpaperItem implements Serializable {
    public String thumbUid;
    public String thumbSavePath;
    public String largeUid;
    public String largeSavePath;
    public String sourceUid;
    public String sourcePath;
    public String objFromUrl;
}
