/*
 * Holds one page of results as four values set once in the constructor and read back through
 * getters. The constructor stores the caller's list reference as given, so the caller and every
 * holder of this result share one list.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One page of the image list: its WallpaperInfo items, whether more follow (1) or not (0), and
 * the newest app version and its download link that the server sends along.
 */
public final class SearchResult {
    /**
     * Untyped list, so callers cast each element themselves (WallpaperInfo, per the class
     * comment).
     */
    private final ArrayList images;
    /**
     * An int flag rather than a boolean: callers compare it with 1 (more pages) or 0 (last page).
     */
    private final int hasMore;
    private final String latestVersion;
    private final String latestApkUrl;

    public SearchResult(ArrayList images, int hasMore, String latestVersion, String latestApkUrl) {
        this.images = images;
        this.hasMore = hasMore;
        this.latestVersion = latestVersion;
        this.latestApkUrl = latestApkUrl;
    }

    public ArrayList getImages() {
        return images;
    }

    public int getHasMore() {
        return hasMore;
    }

    /** The newest app version. */
    public String getLatestVersion() {
        return latestVersion;
    }

    /** The download link of the newest app version. */
    public String getLatestApkUrl() {
        return latestApkUrl;
    }
}
