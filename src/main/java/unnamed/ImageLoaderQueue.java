/*
 * Queue of image load requests served by one background thread. enqueue adds a request and wakes
 * the worker. removeRequest and takePendingIndexes cancel requests before the worker takes them.
 * Every operation locks the same list, which is also the monitor LoaderWorker waits on.
 */
package unnamed;

import java.util.ArrayList;

public final class ImageLoaderQueue
{

    public ImageLoaderQueue()
    {
        queue = new ArrayList();
        startThread();
    }

    public final void enqueue(WallpaperInfo item, BitmapCallback callback, int index)
    {
        if (thread == null)
        {
            startThread();
        }
        synchronized (queue)
        {
            queue.add(new LoadRequest2(item, callback, index));
            // notifyAll under the lock wakes a worker blocked in wait on an empty queue.
            queue.notifyAll();
        }
    }

    /**
     * Removes the first request for this exact object, compared by reference, and reports whether
     * one was found. A request the worker already took is no longer in the list and cannot be
     * removed.
     */
    public final boolean removeRequest(WallpaperInfo item)
    {
        synchronized (queue)
        {
            int i = 0;
            while (true)
            {
                if (i >= queue.size())
                {
                    i = -1;
                    break;
                }
                if (((LoadRequest2)queue.get(i)).item == item)
                {
                    break;
                }
                i++;
            }
            if (i >= 0)
            {
                queue.remove(i);
                return true;
            }
            return false;
        }
    }

    /**
     * Drains the queue and returns each request's index. Callbacks of drained requests never fire.
     */
    public final int[] takePendingIndexes()
    {
        synchronized (queue)
        {
            int i = queue.size();
            int indexes[] = new int[i];
            for (int j = 0; j < i; j++)
            {
                indexes[j] = ((LoadRequest2)queue.get(j)).index;
            }
            queue.clear();
            return indexes;
        }
    }

    private void startThread()
    {
        // At most one worker per queue: while thread is set, a call does nothing.
        if (thread != null)
        {
            return;
        } else
        {
            stopped = false;
            thread = new Thread(new LoaderWorker(this, (byte)0));
            thread.setName("image-loader");
            thread.start();
            return;
        }
    }

    final ArrayList queue;
    Thread thread;
    boolean stopped;
}
