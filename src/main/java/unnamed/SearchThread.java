/*
 * Runs one keyword search on its own thread and always posts exactly one outcome message to the
 * SearchView's handler, even when the search throws.
 */
package unnamed;

import com.baidu.beauty.search.SearchView;

/**
 * Fetches the first result page for a keyword into the search loader (data type 2) and answers the
 * view's handler: 1 when pictures were found, 2 otherwise. It always answers, since the view stays
 * locked for new searches until its handler runs.
 */
public final class SearchThread extends Thread {
    private final SearchView view;
    private final String keyword;

    public SearchThread(SearchView view, String keyword) {
        this.view = view;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        // Stays -1 if startSearch throws, so the finally block still posts 2.
        int found = -1;
        try {
            found = ImageDataManager.getInstance(2).startSearch(keyword, keyword);
        } finally {
            // Only a positive count sends 1. Zero results, a negative count or an exception all
            // send 2.
            SearchView.getHandler(view).sendEmptyMessage(found > 0 ? 1 : 2);
        }
    }
}
