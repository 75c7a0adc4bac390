/*
 * Keeps one lazily created manager per data type, 0 to 2, and pages image results from
 * AppConfig.fetchImagePage into a database-backed PagedList. startSearch and requestData reset the
 * paging state under the pending lock and fix a timestamp for the whole session. loadNext and
 * loadForKeyword fetch a page synchronously when none is queued, then move the oldest queued page
 * into the list. requestData hands a LoadTask to a single-thread executor, so background loads run
 * one at a time. The pending list is both the queue of fetched pages and the monitor that guards
 * the paging fields.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public final class ImageDataManager
{    
    /**
     * One slot per data type, indexed 0 to 2 and filled on first request.
     */
    private static ImageDataManager[] instances = { null, null, null };
    /**
     * Offset for the next fetch: the total size of every page accepted so far.
     */
    private int loadedCount = 0;
    private int pageIndex = 0;
    private String keyword;
    /**
     * Package-visible so LoadTask can tell whether a reset has changed the key since the task was
     * scheduled.
     */
    String currentKey = "";
    private boolean endReached = false;
    /**
     * Set by requestData and cleared by LoadTask, so at most one non-reset load is queued at a
     * time.
     */
    volatile boolean loading = false;
    /**
     * These are static, so every instance shares them and the last fetch wins. MainActivityHandler
     * compares latestVersion with the installed version to offer an update.
     */
    public static String latestVersion;
    public static String latestApkUrl;
    /**
     * Fixed at each reset and sent with every fetch of that session.
     */
    private volatile String timestamp = "";
    /**
     * A single worker thread, so LoadTasks run in the order they were submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private PagedList pagedList = new PagedList();
    /**
     * Holds fetched pages, each an ArrayList, that have not yet been appended; also the lock for
     * the paging state.
     */
    private ArrayList pending = new ArrayList();
        
    private ImageDataManager()
    { }

    public static ImageDataManager getInstance(int dataType)
    {
        // Any type outside 0 to 2 is logged and gives null, so callers must check the result.
        if(dataType >= 0 && dataType < 3) {
            if(instances[dataType] == null) {
                instances[dataType] = new ImageDataManager();
                // The list stores its database rows under this type.
                instances[dataType].pagedList.setDataType(dataType);
            }
        }
        else {
            Logger.error("ImageDataManager", "can't find suitable data type");
            return null;
        }
    
        return instances[dataType];
    }

    public final String getKeyword() {
        return keyword;
    }

    public final ArrayList getList() {
        // The lock covers only reading the reference; the caller gets the live list, not a copy.
        synchronized (pending) {
            return pagedList;
        }
    }

    public final int startSearch(String keyword, String key)
    {
        synchronized (pending)
		{
            pagedList.clear();
            pending.clear();
		    loadedCount = 0;
		    pageIndex = 0;
		    this.keyword = keyword;
		    loading = false;
		    currentKey = key;
		    endReached = false;
		    // timeGap is an offset in seconds read from preferences; any failure leaves it at 0.
		    // For example, a gap of 3600 makes the timestamp one hour ahead of the device clock.
		    long timeGap = 0L;
		    try {
		        timeGap = AppPreferences.getInstance().getLong(AppPreferences.timeGapKey);
		    }
		    catch(Exception e) {
		    }
		    timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + timeGap * 1000L));
		}
    
        // The first page is fetched on the caller's thread, and its size, 0 or -1 is returned.
        return loadNext();
    }

    /**
     * Returns 0 when exhausted, -1 when nothing could be fetched, or else the number of items
     * appended. fetchPage also locks this object, which the same thread can re-enter.
     */
    public final synchronized int loadNext()
    {
        if(isExhausted())
            return 0;
        
        if(pending.size() == 0) {
            fetchPage(loadedCount, currentKey);
            // Still empty means the fetch failed or its page was dropped by the key and offset
            // check.
            if(pending.size() == 0)
                return -1;
        }

        ArrayList list;
        synchronized(pending) {
            // Checked again under the lock because a reset can clear the queue between the steps
            // above.
            if (pending.size() == 0)
                return -1;
            list = (ArrayList) pending.get(0);
            pending.remove(0);
            pagedList.appendItems(list);
        }
        
        return list.size();
    }

    public final synchronized int loadForKeyword(String key)
    {
        if(isExhausted())
            return 0;
        
        // A fresh page is fetched only for the current key; a stale key can only consume a page
        // that is already queued.
        if(pending.size() == 0 && key.equals(currentKey)) {
            fetchPage(loadedCount, key);
            if(pending.size() == 0)
                return -1;
        }

        ArrayList list;
        synchronized(pending) {
            if(pending.size() == 0)
                return -1;
            list = (ArrayList)pending.get(0);
            pending.remove(0);
            // A page taken for a stale key is removed but never appended, and its size is still
            // returned.
            if(key.equals(currentKey))
                pagedList.appendItems(list);
        }
   
        return list.size();
    }

    /**
     * With reset, all state is cleared, pageIndex takes choice, and a null key keeps the previous
     * currentKey; a task is then scheduled even if one is already running. Without reset, the call
     * returns at once while a load is in flight, and otherwise marks one as started.
     */
    public final void requestData(boolean reset, int choice, String keyword, String key, Handler handler, int mode)
    {
        if(reset)
        {
            synchronized(this.pending)
			{
			    pagedList.clear();
			    pending.clear();
			    this.loadedCount = 0;
			    this.pageIndex = choice;
			    this.keyword = keyword;
			    this.loading = false;
			    if(key != null)
			        this.currentKey = key;
			    this.endReached = false;
			    long timeGap = 0L;
			    try {
			        timeGap = AppPreferences.getInstance().getLong(AppPreferences.timeGapKey);
			    }
			    catch(Exception e) {
			    }
			    this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + timeGap * 1000L));
			}
        }
        else if(loading)
        {
        	return;
        } 
        else
        {
            loading = true;
        }
        // The task records the key at scheduling time so it can detect a later reset.
        executor.execute(new LoadTask(this, currentKey, mode, handler));
    }

    public final boolean isExhausted()
    {
        // True only when the server has reported no more pages and every queued page has been
        // consumed.
        return pending.size() == 0 && endReached;
    }

    private synchronized void fetchPage(int startCount, String key)
    {
        SearchResult result = null;
        try {
            String dataSource = "";
            // Type 0 asks for "hot" and type 1 for "latest"; type 2 keeps the initial value.
            if(pagedList.getDataType() == 0)
                dataSource = "hot";
            else if(pagedList.getDataType() == 1)
                dataSource = "latest";
            result = AppConfig.fetchImagePage(startCount, key, timestamp, dataSource);
        }
        catch(SocketTimeoutException e) {
            e.printStackTrace();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (pending) {
            // A reset during the fetch changes the key or the offset; the page it fetched is dropped.
            if(result != null && startCount == loadedCount && key.equals(currentKey))
            {
                // For example, with loadedCount at 0 and a page of 30, the next fetch starts at
                // 30.
                loadedCount += result.getImages().size();
                // A hasMore of 0 ends paging once the queued pages are drained.
                if(result.getHasMore() == 0)
                    endReached = true;
                // Every accepted page overwrites the shared update fields.
                latestVersion = result.getLatestVersion();
                latestApkUrl = result.getLatestApkUrl();
                pending.add(result.getImages());
            }
        }
    }

}
