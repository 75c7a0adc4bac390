/*
 * Home screen activity that shows categories as rows of two tiles and starts loading category
 * data. onCreate wires the feedback and recommend entries. If ConfigLoader has no entries, it
 * builds placeholder rows with fixed names and asks for a load. Otherwise it builds the rows from
 * the entries. A load request is message code 1001 posted to a HomeHandler, and it is only sent
 * when the main activity reports a network. Without a network, onResume registers a connectivity
 * receiver, which onPause unregisters. buildCategoryRows only builds once per instance because of
 * the dataLoaded guard, and it queues thumbnail downloads on a single-thread executor.
 */
package com.baidu.beauty.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.beauty.R;
import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.ui.main.WebViews;
import com.baidu.beauty.ui.sort.SortView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionButtonListener;
import unnamed.BaseActivity;
import unnamed.CategoryEvenListener;
import unnamed.CategoryOddListener;
import unnamed.ConfigItem;
import unnamed.ConfigLoader;
import unnamed.DisplayHelper;
import unnamed.FeedbackListener;
import unnamed.HomeHandler;
import unnamed.HomeReceiver;
import unnamed.ImageDataManager;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.LifecycleTracker;
import unnamed.LoadImageTask;
import unnamed.NavigationManager;
import unnamed.RecommendTagListener;
import unnamed.TagStore;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseActivity {

    /**
     * 是否数据已经加载完成
     */
    private boolean dataLoaded = false;
    /**
     * 底部状态栏组件内容
     */
    private ViewGroup.LayoutParams bottomLayoutParams;
    /**
     * 反馈栏组件对象
     */
    private RelativeLayout          feedbackView;
    private RelativeLayout recommendView;
    
    /**
     * Vertical container whose children are the category rows. Both row builders clear it before
     * adding rows.
     */
    private LinearLayout    classfiContainer;
    /**
     * 首页检测广播类对象
     */
    private HomeReceiver            networkReceiver;

    public static int spanCount = 5;

    /**
     * The placeholder rows read these in pairs: row j uses indexes 2(j-1) and 2(j-1)+1, so the
     * seven rows read indexes 0 to 13.
     */
    public int[] categoryNames = new int[] { 
    		R.string.beauty,
    		R.string.creative, 
    		R.string.nonmainstream, 
    		R.string.cartoon,
    		R.string.love,
    		R.string.landscape,
    		R.string.animation,
    		R.string.star,
    		R.string.plant,
    		R.string.art,
    		R.string.animal,
    		R.string.colorful,
    		R.string.car,
    		R.string.man,
    		R.string.sky,
    		R.string.sport
    		
    };
    
    ImageLoader imageLoader = null;

    /**
     * 下载多图的线程池
     */
    private ExecutorService         executor        = null;

    /**
     * 数据管理类对象
     */
    private ConfigLoader           dataManager;
    /**
     * 异步消息处理者
     */
    private Handler                 handler;

    /**
     * 分类瓦片点击处理监听器
     */
    private View.OnClickListener itemClickListener;

    /**
     * The handler and the shared tile listener are made in the constructor, so getHandler returns
     * non-null even before onCreate runs.
     */
    public HomeActivity() {
        super();
        handler = new HomeHandler(this);
        itemClickListener = new RecommendTagListener(this);
    }

    /**
     * Static accessors that let other classes reach this activity's private state. activityStack
     * is the inherited navigation field.
     */
    public static NavigationManager getNavigator(HomeActivity actvi) {
        return actvi.activityStack;
    }

    public static ConfigLoader getDataManager(HomeActivity actvi) {
        return actvi.dataManager;
    }

    public static Handler getHandler(HomeActivity actvi) {
        return actvi.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.home_activity);
        DisplayHelper.setContext(this);
        // 默认使用单线程
        executor = Executors.newSingleThreadExecutor();
        dataManager = ConfigLoader.getInstance();
        imageLoader = new ImageLoader();
        //底部栏布局参数
        bottomLayoutParams = ((LinearLayout) this.findViewById(R.id.bottom))
                .getLayoutParams();
        //反馈入口
        feedbackView = (RelativeLayout) this.findViewById(R.id.home_feedback);
        //推荐应用入口
        recommendView = (RelativeLayout) this
                .findViewById(R.id.recommend_app);
        // 分类列表的垂直容器
        classfiContainer = (LinearLayout) this.findViewById(R.id.classfi_view);
        //网络状态检测对象
        networkReceiver = new HomeReceiver(this);
       
        // 事件监听
        feedbackView.setOnClickListener(new FeedbackListener(this));
        recommendView.setOnClickListener(new ActionButtonListener(this));
        // 若数据未加载，显示默认分类界面
        if (dataManager.getEntries().size() == 0) {
            //移除所有
            classfiContainer.removeAllViews();
            // Seven placeholder rows, with j as the 1-based row number. For example, row j=3 shows
            // categoryNames[4] on the left and categoryNames[5] on the right.
            for (int i = 0; i < 7; i++) {
                int j = i + 1;
                // 从分类列表模板文件实例化一个分类行对象
                LinearLayout classfiInflateView = (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.classfi_line, null);
                // 左偶、右奇
                // 左偶
                ImageView imageViewLeft = (ImageView) classfiInflateView .findViewById(R.id.image_left);
                ImageView imageViewRight = (ImageView) classfiInflateView.findViewById(R.id.image_right);
                // 设置左偶HOT
                ImageView hotView = (ImageView) classfiInflateView.findViewById(R.id.hot1);
                // Only the left tile of the first row gets the hot marker in placeholder mode.
                if (hotView!=null&&(j == 1)){
                    hotView.setVisibility(View.VISIBLE);
                }

                // 左偶说明
                TextView descView = (TextView) classfiInflateView.findViewById(R.id.des1);
                // The null checks let the row layout leave out any of these views without a crash.
                if (descView!=null)
                    descView.setText(categoryNames[(j - 1) * 2]);
                // 右奇说明
                descView = (TextView) classfiInflateView.findViewById(R.id.des2);
                if (descView!=null){
                    descView.setText(categoryNames[(j - 1) * 2 + 1]);}

                if (imageViewLeft!=null)
                    imageViewLeft.setImageBitmap(DisplayHelper.getLargeTileBitmap());
                if (imageViewRight!=null)
                    imageViewRight.setImageBitmap(DisplayHelper
                            .getLargeTileBitmap());

                // 左偶FrameLayout对象
                FrameLayout retFull = (FrameLayout) classfiInflateView
                        .findViewById(R.id.left);
                // The left tile gets CategoryOddListener and the right tile gets
                // CategoryEvenListener. Both are given the row number j, not an index into
                // categoryNames.
                if (retFull!=null)
                    retFull.setOnClickListener(new CategoryOddListener(this, j));
                // 右奇FrameLayout对象
                FrameLayout retFull2 = (FrameLayout) classfiInflateView
                        .findViewById(R.id.right);
                if (retFull2!=null)
                    retFull2.setOnClickListener(new CategoryEvenListener(this, j));
                // The row was inflated with no parent, so the layout_ attributes on its root are
                // dropped and the container's default layout params apply.
                classfiContainer.addView(classfiInflateView);
            }
            //若有网络，发送加载请求
            sendLoadMessageIfReady();
        } else {
            // A fresh instance has dataLoaded false, so the rows are built from the entries that
            // are already present.
            buildCategoryRows();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered. That happens whenever onResume found the data loaded or the network up, and
        // the catch absorbs it.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LifecycleTracker.onPause(this);
    }

    @Override
    public final int layoutId() {
        int ret = 1001;
        // The result is one of several fixed codes, chosen by what NavigationManager finds for
        // this activity. When nothing is found, it returns 1000 if slot 0 of ImageDataManager has
        // items and 1001 if not. A SearchView gives 4001 and any other activity gives 2500. A
        // SortView with items and a title extra may replace 2500 with a value from
        // sortthumbtracid.
        Activity currentv = NavigationManager.getInstance().findActivity(this);
        if (currentv == null) {
            ret = ImageDataManager.getInstance(0).getList().size() != 0 ? 1000 : 1001;
        } else if (currentv.getClass() == SearchView.class) {
            ret = 4001;
        } else {
            ret = 2500;
            if (currentv.getClass() == SortView.class) {
                if (ImageDataManager.getInstance(0).getList().size() == 0) {
                    // A SortView with no image items keeps 2500, even when a title extra is
                    // present.
                    return ret;
                }
                if (getIntent().hasExtra("title")) {
                    String title = getIntent().getExtras().getString("title");

                    String[] sortitems = getResources().getStringArray(
                            R.array.sortitems);

                    int[] sorttracitems = getResources().getIntArray(
                            R.array.sortthumbtracid);

                    // The two arrays are matched by position, so sortthumbtracid needs at least as
                    // many entries as sortitems. The title is compared ignoring case, and when
                    // nothing matches the result stays 2500.
                    for (int i = 0; i < sortitems.length; i++) {
                        if (title.equalsIgnoreCase(sortitems[i])) {
                            ret = sorttracitems[i];
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 隐藏底部状态栏
        activityStack.getMainActivity().getTabBar().setVisibility(View.GONE);
        // 数据完成加载
        if (dataManager.isLoaded()) {
            // Once rows have been built, this call returns at once because dataLoaded stays true.
            buildCategoryRows();
        } else { // 数据未加载
            // 网络可用，发送加载消息
            if (activityStack.getMainActivity().isNetworkAvailable()) {
                sendLoadMessageIfReady();
                // 网络不可用
            } else {
                // The receiver is only registered while data is missing and the network is down.
                // onPause always tries to unregister it.
                try {
                    // 注册网络状态广播接收器
                    registerReceiver(networkReceiver, new IntentFilter(
                            ConnectivityManager.CONNECTIVITY_ACTION));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        LifecycleTracker.onResume(this);
    }

    /**
     * Opens the URL in WebViews through the url extra. Any exception from starting the activity is
     * caught, and the user stays on this screen.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, WebViews.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    // 刷新分类
    public static void refreshCategories(HomeActivity wallAct) {
        // Static hook for callers outside the activity. It has no effect after the first full
        // build because of the dataLoaded guard.
        wallAct.buildCategoryRows();
    }

    /**
     * 从数据中构建分类选单
     */
    private void buildCategoryRows() {

        // 若分类未加载，构造分类列表
        if (dataLoaded)
            return;
        // 移除所有分类列表
        classfiContainer.removeAllViews();
        // 左偶、右奇
        for (int i = 0; i < dataManager.getEntries().size() / 2; i++) {
            // Integer division pairs the entries, so an odd last entry gets no tile. For example,
            // five entries give two rows showing entries 0 to 3, and entry 4 is left out.
            int j = i + 1;
            // 从分类列表模板文件实例化一个分类行对象
            LinearLayout classfiInflateView = (LinearLayout) getLayoutInflater().inflate(R.layout.classfi_line, null);
            // 取出本行的两个分类
            ConfigItem entry1 = (ConfigItem) dataManager.getEntries().get((j - 1) * 2);
            ConfigItem entry2 = (ConfigItem) dataManager.getEntries().get((j - 1) * 2 + 1);
            // 左偶
            ImageView imageViewLeft = (ImageView) classfiInflateView.findViewById(R.id.image_left);
            ImageView imageViewRight = (ImageView) classfiInflateView.findViewById(R.id.image_right);
            // 从网络下载图片
            loadThumbnail(imageViewLeft, entry1);
            // The downloads run later on the executor, after this method has returned.
            loadThumbnail(imageViewRight, entry2);
            ImageView hotView = (ImageView) classfiInflateView.findViewById(R.id.hot1);
            // 若为热点分类，显示热点图
            if (hotView!=null&&entry1.hot) {
                hotView.setVisibility(View.VISIBLE);
            }
            // The right tile has its own hot marker, set from entry2.hot. In placeholder mode,
            // only the first row's left tile is marked.
            hotView = (ImageView) classfiInflateView.findViewById(R.id.hot2);
            if (hotView!=null&&entry2.hot) {
                hotView.setVisibility(View.VISIBLE);
            }
            TextView descView = (TextView) classfiInflateView.findViewById(R.id.des1);
            // 左偶说明
            if (descView!=null)
                descView.setText(entry1.value);
            descView = (TextView) classfiInflateView.findViewById(R.id.des2);
            // 右奇说明
            if (descView!=null)
                descView.setText(entry2.value);
            // 左偶FrameLayout对象
            FrameLayout retFull = (FrameLayout) classfiInflateView.findViewById(R.id.left);
            if (retFull!=null){
                // 设置监听器
                retFull.setOnClickListener(itemClickListener);
                // Both tiles share the single itemClickListener, so the tag is the only per-tile
                // data attached here that ties a click to its entry.
                retFull.setTag(entry1);
            }
            // 右奇FrameLayout对象
            retFull = (FrameLayout) classfiInflateView.findViewById(R.id.right);
            if (retFull!=null){
                // 设置监听器
                retFull.setOnClickListener(itemClickListener);
                retFull.setTag(entry2);
            }
            classfiContainer.addView(classfiInflateView);
        }

        // cc caps the key count at six. Ten entries give six keys, and three entries give three.
        int cc = Math.min(6, dataManager.getEntries().size()); // 最多取6个tag
        String[] tags = new String[cc];
        for (int i = 0; i < cc; i++) {
            ConfigItem item = (ConfigItem) dataManager.getEntries().get(i);
            tags[i] = item.key;
        }

        tags = new String[] {"性感", "清新唯美", "美空", "妹子图","模特", "日韩"};
        // Tags are stored before dataLoaded is set. If an exception is thrown in the row loop,
        // neither happens and a later call runs the whole build again.
        TagStore.getInstance().setTags(tags);

        // 标记分类数据加载完成
        dataLoaded = true;
    }

    /**
     * 通知分类表单加载数据
     */
    public static void notifyLoadNeeded(HomeActivity homeActivity) {
        // Delegates to sendLoadMessageIfReady, which removes any pending 1001 message before
        // sending a new one. Repeated requests therefore leave at most one queued load, and
        // nothing is sent without a network.
        homeActivity.sendLoadMessageIfReady();

    }

    /**
     * 发送加载消息
     */
    private void sendLoadMessageIfReady() {
        // 若存在网络，发送加载消息
        if (activityStack.getMainActivity().isNetworkAvailable()) {
            // 移除之前的消息
            handler.removeMessages(1001);
            // 发送加载消息
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * 异步读入缩略图
     *
     * @param image
     * @param item
     */
    private void loadThumbnail(ImageView image, final ConfigItem item) {
        // A null ImageView or a null item is ignored.
        if (image != null) {
            // Only items whose visible flag is false are fetched. Other tiles keep the image they
            // already have.
            if (item != null && !item.visible) {
                // The placeholder bitmap is set before the task is queued, so the tile shows an
                // image while the download is pending.
                image.setImageBitmap(DisplayHelper
                        .getLargeTileBitmap());
                String url = ImageLoader2.buildFaceUrl(item);
                ImageLoadCallback imageUrlCallback = new ImageLoadCallback(this, item, image);
                // The single-thread executor runs the downloads one at a time, in the order the
                // tiles were built.
                executor.execute(new LoadImageTask(this, url, imageUrlCallback));
            }
        }
    }
}
