/*
 * Runs on ShareQueue's thread. For each pending request it encodes the bitmap as JPEG, publishes
 * to every target whose bit is set in the flags, and posts a ShareResult to the queue's handler.
 * It then sleeps on the queue's monitor until a new request object replaces the old one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.baidu.beauty.R;

import java.io.ByteArrayOutputStream;

final class ShareWorker implements Runnable
{
	final ShareQueue owner;

	ShareWorker(ShareQueue owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			while (!this.owner.isStopped())
			{
				ShareRequest request = this.owner.pending;
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				// The image is encoded at quality 100, and the bitmap reference is dropped
				// afterwards so the request no longer holds the pixels while the worker waits.
				request.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
				request.bitmap = null;
				int flags = request.flags;
				ShareResult result = new ShareResult();
				ShareManager manager = ShareManager.getInstance();
				int[] arrayOfInt = { 1, 2, 8 };
				int j = arrayOfInt.length;
				for (int k = 0; k < j; k++)
				{
					int id = arrayOfInt[k];
					if ((flags & id) == 0)
						continue;
					ShareTarget target = manager.getTargetByName(ShareManager.getNameById(id));
					if (target == null)
						continue;
					String text;
					// Text-only targets get a label plus the shared append text, with SinaShare's
					// display name choosing one label and any other target a second one;
					// RenrenShare returns false and gets only the shared text.
					if (target.allowsTextOnly())
					{
						if (target.getDisplayName().equals("新浪微博"))
							text = request.text + " " + DisplayHelper.getString(R.string.share_sinaappendlabel) + " " + DisplayHelper.getString(R.string.share_appendtext);
						else
							text = request.text + " " + DisplayHelper.getString(R.string.share_tencentappendlabel) + " " + DisplayHelper.getString(R.string.share_appendtext);
					}
					else
					{
						text = request.text + " " + DisplayHelper.getString(R.string.share_appendtext);
					}
					// Uses whole seconds since the epoch, e.g. 1234567890123 ms gives
					// "1234567890.jpg".
					String fileName = Long.toString(System.currentTimeMillis() / 1000L) + ".jpg";
					boolean published = target.publishWithRetry(text, fileName, jpeg.toByteArray());
					if (published)
						result.flags = result.flags | id;
				}
				Message message = new Message();
				message.what = this.owner.messageType;
				message.obj = result;
				this.owner.handler.sendMessage(message);
				// wait until the next request is started
				synchronized (this.owner)
				{
					while (this.owner.pending == request)
						this.owner.wait();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// the request counts as failed on every target; ShareQueue starts a new worker next time
			this.owner.handler.obtainMessage(this.owner.messageType, new ShareResult()).sendToTarget();
		}
	}
}
