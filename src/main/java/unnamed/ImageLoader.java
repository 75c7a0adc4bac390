/*
 * Starts a single "image-loader" thread on construction that runs LoaderRunnable over the shared
 * queue until stopped is set.
 */
package unnamed;

import java.util.ArrayList;

public final class ImageLoader
{
    private Thread thread;
    final ArrayList queue = new ArrayList();
    boolean stopped;

    public ImageLoader()
    {
        if(thread == null)
        {
            stopped = false;
            Thread thread1 = new Thread(new LoaderRunnable(this, (byte)0));
            thread1.setName("image-loader");
            this.thread = thread1;
            this.thread.start();
        }
    }
}
