/*
 * Shares the picture at the gallery's selected position through the system chooser. For
 * recommended pictures it first unpauses the image loader. It builds a large-image path and a
 * thumbnail path from either the recommend list or the manager list. It then takes the first file
 * that exists: large, then thumbnail, then the saved file for the manager item's sourceUid. A
 * found file is sent as an image stream with a subject and a text that ends in a random number;
 * otherwise a toast says the picture does not exist.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.LargePiclActivity;

import java.io.File;
import java.util.Random;

/**
 * 分享按钮点击监听器
 */
public final class ShareClickListener implements View.OnClickListener {
    /**
     * 所属的Activity
     */
    final LargePiclActivity activity;

    /**
     * ctor
     * 
     * @param activity 所属的Activity
     */
    public ShareClickListener(final LargePiclActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        LifecycleTracker.onEvent(
                activity, "1002", "分享");
        // 说明是推荐，下载原图
        if (LargePiclActivity.getDataSource(activity)
                == DataSourceType.mRecommand) {
            // 允许下载原图
            if (activity.recommendAdapter != null) {
                // Only the mRecommand source unpauses loading; for the manager source the flag is
                // left as it is.
                activity.recommendAdapter.imageLoader.loadingPaused = false;
            }
        }
        // 实现对大图的分享，读取正在显示的图片
        String path = "";
        String pathLag = "";
        // The same index selects from recommendList or from the manager list, so it must be valid
        // for whichever list the data source uses.
        int index = activity.gallery.getSelectedItemPosition();
        String defaultDownldThumPath =
                activity.getString(R.string.download_thum_save_path);
        String defaultDownldLargePath =
                activity.getString(R.string.download_large_save_path);
        if (LargePiclActivity.getDataSource(activity) == DataSourceType.mRecommand) {
            WallpaperInfo info2 = (WallpaperInfo) activity.recommendList.get(index);
            // Recommended pictures are found by appending the thumbnail URL to the configured save
            // paths; manager items use their own save paths and uids.
            path =
                    defaultDownldThumPath + info2.thumbnailUrl;
            pathLag =
                    defaultDownldLargePath + info2.thumbnailUrl;
        } else {
            WallpaperItem item = (WallpaperItem) LargePiclActivity.getManagerList(
                    activity).get(index);
            path = item.thumbSavePath + item.thumbUid;
            pathLag = item.largeSavePath + item.largeUid;
        }
        // 优先使用大图，其次缩略图
        File file = FileUtils.getOrCreateCacheFile(activity, pathLag);
        // The returned File need not exist; exists() decides which candidate is used.
        if (!file.exists()) {
            file = FileUtils.getOrCreateCacheFile(activity, path);
        }
        // The sourceUid fallback runs whenever a manager list is present, even for the recommend
        // source, and it reads the same index from that list.
        if (!file.exists() && LargePiclActivity.getManagerList(activity) != null) {
            file = ImageLoader2.findSavedFile(((WallpaperItem) LargePiclActivity.getManagerList(
                    activity).get(index)).sourceUid);
        }

        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    activity.getText(R.string.app_title_share));
            // nextInt(60) yields a value from 0 to 59, which is appended to the shared text.
            int rand = new Random().nextInt(60);
            intent.putExtra(Intent.EXTRA_TEXT, activity.getText(R.string.sharewallpaper)
                    + "http://app.image.example/weimei/?r=" + rand
                    );
            // The file is passed as a file URI for the receiving app to read.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(
                    intent, activity.getTitle()));
        } else {
            // Nothing is shared if none of the files exists.
            Toast.makeText(
                    activity, "分享图片不存在", Toast.LENGTH_SHORT).show();
        }
    }
}
