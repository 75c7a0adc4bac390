/*
 * Opens the large-picture screen for a tapped grid cell. Each list position is a row of three, so
 * the item index is the activity's touch index plus three times the row. Clicks that come sooner
 * than the activity's interval after the last accepted one are dropped. It reuses the launching
 * intent's extras, adds position, data source and id, starts LargePiclActivity from the current
 * activity, and posts a stat event with the URL and that activity's layout id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.home.RecommendActivity;

public final class RecommendItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final RecommendActivity activity;

    public RecommendItemClickListener(RecommendActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The event is logged before any check, so ignored clicks are logged too.
        LifecycleTracker.onEvent(activity, "1004", "\u5927\u56FE");
        // With a negative touch index, the click is ignored.
        if (RecommendActivity.getTouchIndex(activity) >= 0)
        {
            long now = System.currentTimeMillis();
            if (now - RecommendActivity.getLastClickTime(activity) < RecommendActivity.getClickIntervalMs(activity))
            {
                return;
            }
            // The time is stored only for accepted clicks, so each drop is measured from the last
            // click that opened a screen.
            RecommendActivity.setLastClickTime(activity, now);
            // Touch index 2 on row 4 gives item 14.
            int index = RecommendActivity.getTouchIndex(activity) + position * 3;
            if (index < RecommendActivity.getItems(activity).size())
            {
                String url = ImageLoader2.buildTileUrl((WallpaperInfo)RecommendActivity.getItems(activity).get(index));
                Logger.notice("RecommendActivity", (new StringBuilder("clicked: url:")).append(url).append("\n picName:").append(((WallpaperInfo)RecommendActivity.getItems(activity).get(index)).thumbnailUrl).toString());
                Bundle extras = activity.getIntent().getExtras();
                extras.putInt("position", index);
                extras.putInt("dataSource", RecommendActivity.getDataSource(activity));
                extras.putString("id", "RecommendActivity");
                // The launch uses the navigation manager's current activity, not the activity this
                // listener holds.
                BaseActivity current = (BaseActivity)NavigationManager.getInstance().getCurrentActivity();
                Intent intent = new Intent();
                intent.setClass(current, LargePiclActivity.class);
                intent.putExtras(extras);
                current.startActivity(intent);
                StatEvent event = new StatEvent(1202);
                event.url = url;
                StatReporter.post(event.withPageId(current.layoutId()));
                return;
            }
        }
    }
}
