/*
 * Finishes two share steps for ShareActivity on the handler's thread. Message 1 follows the fetch
 * of an account's authorize page URL: it clears the busy state and progress dialog, then either
 * reports a binding failure or opens OAuthCallBackActivity on that URL. Message 2 carries a
 * ShareResult in obj: it builds one toast that lists the targets that succeeded and failed, clears
 * the busy state and posts a stat event chosen by the result flags.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.beauty.R;
import com.baidu.beauty.share.OAuthCallBackActivity;
import com.baidu.beauty.ui.share.ShareActivity;

import java.util.Iterator;
import java.util.Vector;

/**
 * 用来处理分享过程中产生的主线程消息事件
 */
public final class ShareHandler extends Handler
{
    final ShareActivity activity;

    /**
     * 构造函数
     */
    public ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // An empty authorize page URL means binding failed. An unauthorized target is then
            // unchecked, and the list and confirm button are refreshed.
            case 1:
                // The busy state is cleared before the outcome is checked, so it ends on both the
                // failure path and the OAuth path.
                ShareActivity.clearBusy(activity);
                activity.dismissProgressDialog();
                // 没有绑定成功
                if (ShareActivity.getAuthorizePageUrl(activity) == null
                        || ShareActivity.getAuthorizePageUrl(activity).equals("")) {
                    UiHelper.showToast(activity.getString(R.string.share_bound_fail), false);
                    // Only an unauthorized current target loses its connected mark; an authorized
                    // one keeps its checkbox after the failed attempt.
                    if (!ShareManager.getInstance().getCurrentTarget().isAuthorized()) {
                        ShareManager.getInstance().getCurrentTarget().connected = false;
                        ShareActivity.getShareAdapter(activity).notifyDataSetChanged();
                        ShareActivity.refreshConfirmFor(activity);
                    }
                } else {
                    // 启动授权网页
                    Intent intent = new Intent(activity, OAuthCallBackActivity.class);
                    // The OAuth page is opened with the authorize page URL as requestUrl and request
                    // code 1.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("requestUrl", ShareActivity.getAuthorizePageUrl(activity));
                    // The OAuth page's result comes back to the activity's onActivityResult with
                    // request code 1.
                    activity.startActivityForResult(intent, 1);
                }
                break;
            case 2:
                activity.dismissProgressDialog();
                // Toast结果提示
                ShareResult result = (ShareResult) msg.obj;
                // Starts empty, so a share that selected no targets shows an empty toast.
                String message = "";

                // 成功和失败的账号列表
                Vector<String> sucStr = new Vector<String>();
                Vector<String> faiStr = new Vector<String>();
                int count = ShareActivity.getAccountManager(activity).getTargetCount();
                for (int i = 0; i < count; i++) {
                    ShareTarget sp = ShareActivity.getAccountManager(activity).getTargetById(i);
                    // The id from getIdByName is used as a bit mask. Only targets whose bit is in
                    // the share flag took part, and their bit in result.flags decides success. For
                    // example, share flag 3 and result flags 1 put the target with id 1 in the
                    // success list and the target with id 2 in the failure list.
                    if ((ShareManager.getIdByName(sp.getDisplayName()) & ShareActivity.getShareFlag(activity)) != 0) {
                        if ((result.flags & ShareManager.getIdByName(sp.getDisplayName())) != 0) {
                            sucStr.add(sp.getDisplayName());
                        } else {
                            faiStr.add(sp.getDisplayName());
                        }
                    }
                }

                if (sucStr.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> sucIterator = sucStr.iterator();
                    // Names are joined with the Chinese enumeration comma. The break after the
                    // last name keeps a separator off the end, so names A and B give "A、B".
                    while (sucIterator.hasNext()) {
                        String str = sucIterator.next();
                        sb.append(str);
                        if (!sucIterator.hasNext()) {
                            break;
                        } else {
                            sb.append("、");
                        }
                    }
                    message = String.format(
                            activity.getResources().getString(R.string.share_success),
                            sb.toString());
                }
                if (faiStr.size() > 0) {
                    if (sucStr.size() > 0) {
                        // A comma joins the success and failure sentences when both are present.
                        message = message + "，";
                    }
                    StringBuilder sb1 = new StringBuilder();
                    Iterator<String> faiIterator = faiStr.iterator();
                    while (faiIterator.hasNext()) {
                        String str = faiIterator.next();
                        sb1.append(str);
                        if (!faiIterator.hasNext()) {
                            break;
                        } else {
                            sb1.append("、");
                        }
                    }
                    message = message
                            + String.format(
                                    activity.getResources().getString(R.string.share_faile),
                                    sb1.toString());
                }
                // 显示Toast
                UiHelper.showToast(message, true);
                // 分享结束
                ShareActivity.clearBusy(activity);

                // 按分享结果的标志位统计
                int eventId = 0;
                // Maps the exact flag combination to a stat id. Any other value, including 0 when
                // no target succeeded, leaves eventId at 0, and that event is still posted.
                switch (result.flags) {
                    case 1:
                        eventId = 1451;
                        break;
                    case 2:
                        eventId = 1452;
                        break;
                    case 3:
                        eventId = 1454;
                        break;
                    case 8:
                        eventId = 1453;
                        break;
                    case 9:
                        eventId = 1455;
                        break;
                    case 10:
                        eventId = 1456;
                        break;
                    case 11:
                        eventId = 1457;
                        break;
                }
                StatEvent event = new StatEvent(eventId);
                // The event also carries the share source URL taken from the activity.
                event.source = ShareActivity.getShareSourceUrl(activity);
                StatReporter.post(event);

                break;
        }
    }
}
