/*
 * Opens the large-picture screen for an item tapped on the recommend screen. Clicks that arrive
 * sooner than the activity's click interval after the last accepted click are dropped. Otherwise
 * the item index is read from the view tag, and the item's tile URL and thumbnail are logged. The
 * current activity's launch extras, with position, data source and caller id added, are then
 * passed to LargePiclActivity. After the new screen starts, stat event 1202 is posted with the URL
 * and the current page id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

/**
* 此页面item的点击后，进入大图逻辑查看
* @link com.baidu.beauty.ui.home.RecommendActivity
*/
public final class ItemClickListener extends Object implements View.OnClickListener
{
    final RecommendActivity activity;

	public ItemClickListener(RecommendActivity activity)
	{
		this.activity = activity;
	}


    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(View v)
    {
        Logger.error("mClickListener", "onClick");

        // 点击频率限制
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - RecommendActivity.getLastClickTime(activity);
        if (diffTime < RecommendActivity.getClickIntervalMs(activity))
        {
            // 时间过短：不响应事件
            return;
        }

        // Stored only after the interval check passes, so rejected clicks do not extend the wait.
        RecommendActivity.setLastClickTime(activity, currentTime);

        // 得到点击项的ITEM
        int position;
        // Views are expected to carry their list index as a tag. A view without a tag opens item
        // 0, and a non-numeric tag makes Integer.valueOf throw NumberFormatException.
        if (v.getTag() != null)
        {
            position = Integer.valueOf(v.getTag().toString());
        }
        else
        {
            position = 0;
        }

        String url = ImageLoader2.buildTileUrl((WallpaperInfo)RecommendActivity.getItems(activity).get(position));
        String picName = ((WallpaperInfo)RecommendActivity.getItems(activity).get(position)).thumbnailUrl;
        Logger.notice("RecommendActivity", "clicked: url:" + url + "\n picName:" + picName);

        // The new screen is started from the navigator's current activity rather than from the
        // recommend activity itself.
        BaseActivity thisActivity = (BaseActivity)NavigationManager.getInstance().getCurrentActivity();
        Bundle bundle = activity.getIntent().getExtras();

        Intent intent = new Intent();
        bundle.putInt("position", position);
        bundle.putInt("dataSource", RecommendActivity.getDataSource(activity));
        bundle.putString("id", "RecommendActivity");

        Class<LargePiclActivity> nextWindow = LargePiclActivity.class;
        intent.setClass(thisActivity, nextWindow);

        intent.putExtras(bundle);

        thisActivity.startActivity(intent);

        // 1202: 点击推荐页图片，进入大图浏览
        StatEvent statEvent = new StatEvent(1202);
        statEvent.url = url;

        StatReporter.post(statEvent.withPageId(thisActivity.layoutId()));
    }
}
