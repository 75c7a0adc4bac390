/*
 * The worker loop for ImageLoader's thread. Under the queue lock it exits if stopped, waits while
 * the queue is empty, or takes the oldest request. It then preloads outside the lock, so producers
 * are not blocked during loading.
 */
package unnamed;

final class LoaderRunnable implements Runnable
{
	final ImageLoader loader;

    private LoaderRunnable(ImageLoader loader)
    {
    	this.loader = loader;
    }
   
	/**
	 * The byte argument is ignored; this constructor only passes the loader on.
	 */
	LoaderRunnable(ImageLoader loader, byte b)
	{
		this(loader);
	}
	
    @Override
    public final void run()
    {
        do {
            LoadRequest request;
        
            synchronized (loader.queue)
			{
            	if (loader.stopped) 
				{
            		break;
				}
                
            	if (loader.queue.isEmpty()) {
                    try {
                    	loader.queue.wait();
                    }
                    catch (InterruptedException e) {
                    }
                    // After a wake-up or an interrupt, the loop checks stopped and emptiness again
                    // before taking anything.
                    continue;
                }
            	request = (LoadRequest)loader.queue.remove(0);
			}


            ImageLoader2.preloadImage(request.target, request.mode);
        } while (true);
    }
}
