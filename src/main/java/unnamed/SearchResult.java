package unnamed;

import java.util.ArrayList;

/**
 * One page of the image list: its WallpaperInfo items, whether more follow (1) or not (0), and
 * the newest app version and its download link that the server sends along.
 */
public final class SearchResult {
    private final ArrayList images;
    private final int hasMore;
    private final String nextToken;
    private final String nextCursor;

    public SearchResult(ArrayList images, int hasMore, String nextToken, String nextCursor) {
        this.images = images;
        this.hasMore = hasMore;
        this.nextToken = nextToken;
        this.nextCursor = nextCursor;
    }

    public ArrayList getImages() {
        return images;
    }

    public int getHasMore() {
        return hasMore;
    }

    /** The newest app version. */
    public String getNextToken() {
        return nextToken;
    }

    /** The download link of the newest app version. */
    public String getNextCursor() {
        return nextCursor;
    }
}
