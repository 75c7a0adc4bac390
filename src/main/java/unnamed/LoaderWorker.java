/*
 * Worker loop for ImageLoaderQueue. It takes the oldest request under the queue lock and waits
 * while the queue is empty. It then loads the bitmap and calls the callback outside the lock, so
 * enqueue and cancellation are not held up by a load. It exits once stopped is set.
 */
package unnamed;

import android.graphics.Bitmap;

final class LoaderWorker
        implements Runnable
{
    final ImageLoaderQueue queue;

    private LoaderWorker(ImageLoaderQueue queue)
    {
        this.queue = queue;
    }

    /**
     * The byte parameter only selects this constructor.
     */
    LoaderWorker(ImageLoaderQueue queue, byte b)
    {
        this(queue);
    }

    public final void run()
    {
        while (true)
        {
            LoadRequest2 request;
            synchronized (queue.queue)
            {
                if (queue.stopped)
                {
                    return;
                }
                if (queue.queue.isEmpty())
                {
                    try
                    {
                        queue.queue.wait();
                    }
                    catch (InterruptedException e) { }
                    // stopped and emptiness are checked again after each wakeup, interrupts
                    // included.
                    continue;
                }
                request = (LoadRequest2)queue.queue.remove(0);
            }
            Bitmap bitmap = ImageLoader2.loadBitmap(request.item);
            if (request.listener != null)
            {
                request.listener.onLoaded(bitmap);
            }
        }
    }

}
