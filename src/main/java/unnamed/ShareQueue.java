/*
 * Single shared hand-off point between the caller and one background ShareWorker: the caller
 * stores a request with setRequest, then start either wakes the waiting worker or launches a fresh
 * thread.
 */
package unnamed;

import android.os.Handler;

public class ShareQueue
{
	ShareRequest pending;
	Handler handler;
	int messageType;
	private Thread worker;
	private boolean stopped;

	private static ShareQueue instance = null;

	private ShareQueue()
	{
		this.stopped = false;
		this.worker = new Thread(new ShareWorker(this));
	}

	public static ShareQueue getInstance()
	{
		synchronized (ShareQueue.class)
		{
			if (instance == null)
			{
				instance = new ShareQueue();
			}
			return instance;
		}
	}

	public final void setRequest(ShareRequest request)
	{
		this.pending = request;
	}

	public final synchronized void start(Handler handler)
	{
		this.handler = handler;
		this.messageType = 2;
		// A waiting worker resumes only when pending holds a different object from the one it last
		// handled, so setRequest must come before start.
		if (this.worker.isAlive())
		{
			// wake the worker waiting for the next request
			notifyAll();
			return;
		}
		// a worker that has ended cannot be started again
		this.worker = new Thread(new ShareWorker(this));
		this.worker.start();
	}

	public final synchronized boolean isStopped()
	{
		return this.stopped;
	}
}
