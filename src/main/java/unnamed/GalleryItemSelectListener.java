/*
 * Reacts to the large-picture gallery selecting a new item. The position is stored in the activity
 * for every data source. For the recommend source only, the listener preloads the list near its
 * end and marks whether the adapter's current-index image is loaded. It also pulls a selection one
 * past the end back by one and loads neighbouring images at most once per preload interval. The
 * activity's position, recommendList, gallery and recommendAdapter are the shared state it reads
 * and writes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
* 当大图浏览滑动时，页面的监听切换
* @link com.baidu.beauty.ui.home.LargePiclActivity
*/
public final class GalleryItemSelectListener extends Object implements AdapterView.OnItemSelectedListener
{
   final LargePiclActivity activity;
   
   public GalleryItemSelectListener(LargePiclActivity activity)
   {
      this.activity = activity;
   }
   
   @Override
   public final void onItemSelected(AdapterView parent, View view,
         int position, long id)
   {
		LifecycleTracker.onEvent(activity, "1005", "大图滑动");

	    // Written before any data-source check, so every selection updates the stored position.
	    activity.position = position;
		
		if (LargePiclActivity.getDataSource(activity) == DataSourceType.mRecommand){
			// Preloading starts within the last five items: with 20 items, positions 15 and above
			// call preloadImages.
			if (activity.position >= activity.recommendList.size()-5){
				activity.preloadImages();
			}
	        
	        // The flag is true only when the gallery landed on the index the activity recorded as
	        // current; every other selection resets it to false.
	        if (LargePiclActivity.getCurrentIndex(activity) == position)
	        {
	            Logger.notice("LargePiclActivity--onItemSelected", "进入大图选择");
	            
	        
	            activity.recommendAdapter.imageLoaded = true;
	        }
	        else
	        {
	        	activity.recommendAdapter.imageLoaded = false;
	        }
		}
		
		
        Logger.notice("LargePiclActivity--onItemSelected", "进入大图选择");
        
        // With 20 items, position 20 is one past the last index, so the gallery is moved back to
        // 19.
        if (LargePiclActivity.getDataSource(activity) == DataSourceType.mRecommand 
                && activity.position == activity.recommendList.size())
        {
            //选中位置等于列表长度时重新设置选中项
            activity.gallery.setSelection(activity.position - 1);
        }
        
        if (LargePiclActivity.getDataSource(activity) == DataSourceType.mRecommand)
        {
            // 频率校验
            long currentTime= System.currentTimeMillis();
            // Preloading is throttled. It only runs when more than getMinPreloadInterval ms have passed
            // since the last accepted selection, and only an accepted selection moves that
            // timestamp.
            long diff=currentTime-LargePiclActivity.getLastPreloadTime(activity);
            if(diff > LargePiclActivity.getMinPreloadInterval(activity))
            {
                LargePiclActivity.setLastPreloadTime(activity, currentTime);
                //预加载前后图片
                activity.recommendAdapter.loadImage(position+3);
                activity.recommendAdapter.loadImage(position-2);
            }
            else
            {
                Logger.notice("LargePiclActivity--onItemSelected", "sssss"+diff);
            }
        }
   }
   
   @Override
   public final void onNothingSelected(AdapterView parent)
   {
   }
}
