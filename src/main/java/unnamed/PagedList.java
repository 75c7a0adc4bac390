/*
 * An ArrayList subclass that keeps its items in a database through DownloadDbHelper, keyed by data
 * type, not in memory. size reports a running count, and get serves items from a cached window
 * read from the database, reloading it when an index falls outside. Appends write at the current
 * count, and clear deletes the type's rows. Construction needs NavigationManager's main activity
 * to be available.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class PagedList extends ArrayList
{
    private int totalCount = 0;
    /**
     * The list index of the window's first element.
     */
    private int windowStart = 0;

    private int dataType = -1;
    private ArrayList window = new ArrayList();
    private Context context;
    private DownloadDbHelper database = null;

    private boolean prefetchWide = false;

    public PagedList()
    {
        context = NavigationManager.getInstance().getMainActivity().getBaseContext();
        database = new DownloadDbHelper(context);
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public int getDataType()
    {
        return dataType;
    }

    @Override
    public final int size()
    {
        return totalCount;
    }

    @Override
    public final Object get(int i)
    {
        int from, to;

        // The index misses when it is before windowStart or past the window's last element; an
        // empty window misses every index.
        if (i < windowStart || i > windowStart + window.size() - 1) {
            if (prefetchWide != false) {
                from = i;
                to = from + 300;
            }
            else {
                // The window starts 25 before the index and spans 50. For example, i = 100 loads
                // 75 to 125, and i = 10 loads 0 to 50.
                from = Math.max(0, i - 25);
                to = from + 50;
            }

            window = database.getImageDatas(this.dataType, from, to);
            windowStart = from;
            database.close();
        }
    
        return (WallpaperInfo) window.get(i - windowStart);
    }
    
    public final boolean appendItems(ArrayList list)
    {
        // New rows go at offset totalCount, which grows only when the save succeeds, so a failed
        // save leaves the size unchanged.
        boolean isSucceeded = database.saveImageDatas(this.dataType, totalCount, list);
        database.close();
        
        if (isSucceeded) {
            totalCount += list.size();
            return true;
        }
        else {
            return false;
        } 
    }

    @Override
    public final void clear()
    {
        boolean isSucceeded = database.clearImageDatas(this.dataType);
        database.close();
        
        // If the delete fails, the cached window and the count are kept.
        if (isSucceeded) {
            window.clear();
            totalCount = 0;
        }
    }
}
