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
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				request.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
				request.bitmap = null;
				int flags = request.flags;
				ShareResult localShareResult = new ShareResult();
				ShareManager localShareManager = ShareManager.getInstance();
				int[] arrayOfInt = { 1, 2, 8 };
				int j = arrayOfInt.length;
				for (int k = 0; k < j; k++)
				{
					int id = arrayOfInt[k];
					if ((flags & id) == 0)
						continue;
					ShareTarget localShareTarget = localShareManager.getTargetByName(ShareManager.getNameById(id));
					if (localShareTarget == null)
						continue;
					String text;
					if (localShareTarget.allowsTextOnly())
					{
						if (localShareTarget.getDisplayName().equals("新浪微博"))
							text = request.text + " " + DisplayHelper.getString(R.string.share_sinaappendlabel) + " " + DisplayHelper.getString(R.string.share_appendtext);
						else
							text = request.text + " " + DisplayHelper.getString(R.string.share_tencentappendlabel) + " " + DisplayHelper.getString(R.string.share_appendtext);
					}
					else
					{
						text = request.text + " " + DisplayHelper.getString(R.string.share_appendtext);
					}
					String fileName = Long.toString(System.currentTimeMillis() / 1000L) + ".jpg";
					boolean published = localShareTarget.publishWithRetry(text, fileName, localByteArrayOutputStream.toByteArray());
					if (published)
						localShareResult.flags = localShareResult.flags | id;
				}
				Message localMessage = new Message();
				localMessage.what = this.owner.messageType;
				localMessage.obj = localShareResult;
				this.owner.handler.sendMessage(localMessage);
				// wait until the next request is started
				synchronized (this.owner)
				{
					while (this.owner.pending == request)
						this.owner.wait();
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// the request counts as failed on every target; ShareQueue starts a new worker next time
			this.owner.handler.obtainMessage(this.owner.messageType, new ShareResult()).sendToTarget();
		}
	}
}
