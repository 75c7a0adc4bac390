/*
 * Receives the result of a background wallpaper download for the large-picture activity. Both
 * outcomes show a toast only for items that are still in the activity's downloading list. On
 * success the item leaves that list, the download is recorded and observers are flushed for every
 * item.
 */
package unnamed;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 从后台下载一个壁纸完成监听器
 */
public final class DownloadListener implements ItemLoadListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public DownloadListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoaded(final WallpaperInfo item) {
        // Items not in the list get no toast, but they are still recorded and observers flushed
        // below.
        if (LargePiclActivity.getDownloadingList(activity).contains(item)) {
            LargePiclActivity.getDownloadingList(activity).remove(item);
            LargePiclActivity.getToast(activity).setText("下载完成");
            LargePiclActivity.getToast(activity).show();
        }
        // 保持引用记录
        activity.saveDownloadRecord(item);
        LargePiclActivity.flushObservers(activity);
    }

    @Override
    public void onFailed(final WallpaperInfo item) {
        if (LargePiclActivity.getDownloadingList(activity).contains(item)) {
            // 网络问题造成的收藏异常，不允许下次收藏
            if (NetworkState.getInstance(LargePiclActivity.instance)
                    .detectNetworkType() != NetworkState.TYPE_NONE) {
                // The failed entry is dropped only when a network is detected; with no network it
                // stays in the downloading list.
                LargePiclActivity.getDownloadingList(activity).remove(item);
            }
            LargePiclActivity.getToast(activity).setText("下载失败");
            LargePiclActivity.getToast(activity).show();
        }
    }
}
