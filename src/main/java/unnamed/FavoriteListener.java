/*
 * Receives the result of saving a wallpaper to favorites. Toasts appear only for items still in
 * the activity's downloading list, and only while showToast is set. On success the item leaves the
 * list, is recorded only while external storage is mounted, and observers are flushed. On failure
 * it leaves the list only when a network is detected.
 */
package unnamed;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 收藏到专辑的监听器
 */
public final class FavoriteListener implements ItemLoadListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;
    /**
     * 是否应该显示Toast的标识
     */
    private final boolean showToast;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public FavoriteListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
        // The only constructor sets this to true, so every toast below is shown.
        this.showToast = true;
    }

    @Override
    public void onLoaded(final WallpaperInfo item) {
        if (LargePiclActivity.getDownloadingList(activity).contains(item)) {
            LargePiclActivity.getDownloadingList(activity).remove(item);
            if (showToast) {
                LargePiclActivity.getToast(activity).setText("收藏完成");
                LargePiclActivity.getToast(activity).show();
            }
        }
        // 保持引用记录
        if (FileUtils.isExternalStorageMounted()) {
            activity.saveDownloadRecord(item);
        }

        LargePiclActivity.flushObservers(activity);
    }

    @Override
    public void onFailed(final WallpaperInfo item) {
        if (LargePiclActivity.getDownloadingList(activity).contains(item)) {
            // 网络问题造成的收藏异常，不允许下次收藏
            if (NetworkState.getInstance(LargePiclActivity.instance)
                    .detectNetworkType() != NetworkState.TYPE_NONE) {
                // With no network detected the entry stays in the downloading list.
                LargePiclActivity.getDownloadingList(activity).remove(item);
            }
            if (showToast) {
                LargePiclActivity.getToast(activity).setText("收藏失败");
                LargePiclActivity.getToast(activity).show();
            }
        }
    }
}
