/*
 * Shows a three-column wallpaper list whose data comes from an ImageDataManager chosen by the
 * dataSource index in the launching intent. onResume reads intent extras to set the title, back
 * behaviour and scroll position, and it requests the first page when the list is empty.
 * loadHandler receives the results, and updateFooter or reload then copy the loader's list into
 * items and decide whether the footer appears. Vertical drags show or hide the host's tab bar, and
 * flings are reported as stat events. Load-more requests are throttled through lastClickTime, and
 * static accessors at the end expose private state and methods to code outside the class.
 */
package com.baidu.beauty.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.ui.main.TitleBar;
import com.baidu.beauty.ui.more.FeedbackView;
import com.baidu.beauty.ui.sort.SortView;

import java.util.ArrayList;

import unnamed.BackPressListener;
import unnamed.BaseActivity;
import unnamed.ClearBackgroundListener;
import unnamed.DisplayHelper;
import unnamed.FadeOutAnimationListener;
import unnamed.ImageDataManager;
import unnamed.ImageGridAdapter2;
import unnamed.ItemClickListener;
import unnamed.LifecycleTracker;
import unnamed.LoadMoreClickListener;
import unnamed.Logger;
import unnamed.NavigationManager;
import unnamed.RecommendEventListener;
import unnamed.RecommendHandler;
import unnamed.RecommendInvalidateTask;
import unnamed.RecommendItemClickListener;
import unnamed.RecommendMoreClickListener;
import unnamed.RecommendRefreshTask;
import unnamed.RecommendScrollCallback;
import unnamed.ReloadRunnable;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.UiHelper;
import unnamed.WallpaperInfo;
import unnamed.WirelessSettingsListener;

/**
 * Activity implementation of “推荐”.
 */
public class RecommendActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /** Backing adapter for the main wallpaper list view. */
    private ImageGridAdapter2 adapter = null;

    /** Gesture detector used to recognize swipes on the list. */
    private GestureDetector gestureDetector = null;

    /** Select bar dismissed by the back key. */
    private BelleSelectBar selectBar = null;

    /** Loading tips popping up when extending the page. */
    private PopupWindow loadingPopup = null;

    /** Flag indicates whether items on the list are in dragging. */
    private boolean isDragging = false;

    /** The next wanted page of the list view. */
    private int page = 0;

    private int spareCounter = 0;

    /** Data source index of the list; 2 means search results. */
    private int dataSource = -1;

    /** Row count at the time of the last load-more request. */
    private int lastRowCount = 0;

    /** Valid row count in the wallpaper list view. */
    private int rowCount = 0;

    /** Valid item (wallpaper) count in the wallpaper list view. */
    private int loadedCount = 0;

    /** Cleared on the first touch once items are loaded. */
    private boolean firstLoad = true;

    /** First visible item index of the main wallpaper list. */
    private int firstVisibleItem = 0;

    /** Title of the recommend list. */
    private String title = "";

    /** Vertical offset in dp used when scrolling the list to the top. */
    private int scrollOffset = 0;

    /** Marks whether current activity is resume. */
    private boolean isResumed = false;

    /** Time of the last load-more request. */
    private long lastClickTime = 0;

    /** Load mode passed to data requests; 0 for the first page, 1 when loading more. */
    private int loadState = 0;

    /** Interval unit between load-more requests; a request needs four of them. */
    private long clickIntervalMs = 5 * 100;

    /** Whether the title bar shows a back button. */
    private boolean showBackButton = false;

    /** Marks whether selection bar is shown. */
    private boolean selectBarShown = false;

    /** Scrolling state of the main wallpaper list. */
    private int scrollState = 0;

    private int spareIndex = 0;

    /**
     * Taken in onCreate from the parent activity's base context and used to inflate the loading
     * popup and the footer.
     */
    private LayoutInflater layoutInflater = null;

    /** Column index of the last touch. */
    private int touchIndex = -1;

    /** Wallpapers currently loaded to the information list. */
    private ArrayList items = new ArrayList();

    /** Handler receiving the results of data requests. */
    public Handler loadHandler = new RecommendHandler(this);

    /** Listener for clicks on the footerView. */
    private View.OnClickListener footerClickListener = new ClearBackgroundListener(this);

    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    /** y axis of screen touch down point. */
    private float downY = -1;

    /** y axis of screen touch move point. */
    private float moveY = 0;

    Runnable reloadRunnable = new ReloadRunnable(this);

    Runnable refreshRunnable = new RecommendRefreshTask(this);

    private RecommendEventListener eventListener;

    /**
     * Main wallpaper list; when the layout supplies a GridListView it also gets a draw callback.
     */
    private ListView listView;

    /**
     * Made visible by loadPage and by the first-page requests in onResume.
     */
    private ProgressBar progressBar;

    /**
     * Set in onScroll to touchStartY minus the current raw y, so it is positive when the finger
     * has moved up.
     */
    private int scrollDistance;

    /**
     * Raw screen y captured in onScroll whenever no drag is in progress; it is the baseline for
     * scrollDistance.
     */
    private int touchStartY;

    /**
     * Hidden together with the select bar when the back key dismisses it.
     */
    private Button actionButton;

    /**
     * One entry per column, zeroed whenever fillItems clears the list.
     */
    private int[] rowHeights = new int[3];

    /**
     * Footer row that holds the load-more button. It is hidden while a request runs, and
     * updateFooter or reload show it only when more data exists or when search results can be
     * continued on the web.
     */
    private LinearLayout footerView;

    /*
     * (non-Javadoc)
     * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.notice("RecommendActivity", "Recommand = onCreate");
        super.onCreate(savedInstanceState);
        isResumed = true;
        setContentView(R.layout.recommend);
        this.progressBar = (ProgressBar)findViewById(R.id.progressBarload);
        // getParent() is null for an activity that is not embedded in another, so this line
        // requires the activity to be hosted as a child.
        this.layoutInflater = (LayoutInflater)getParent().getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The popup matches its parent in both directions; true makes it focusable.
        this.loadingPopup = new PopupWindow(layoutInflater.inflate(R.layout.loadmorenotify, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Inflated with no parent; ListView gives it its layout params when it is added as a
        // footer.
        this.footerView = (LinearLayout)layoutInflater.inflate(R.layout.list_footer, null);
        this.listView = (ListView)findViewById(R.id.imagegridview);
        if (listView instanceof GridListView) {
            ((GridListView) listView).setOnDrawListener(new RecommendScrollCallback(this));
        }
        // onTouch always returns false, so the list keeps its own scrolling and item clicks.
        listView.setOnTouchListener(this);
        this.listView.setOnItemClickListener(new RecommendItemClickListener(this));
        this.adapter = new ImageGridAdapter2(this, items, new RecommendInvalidateTask(this));
        // The footer starts hidden and stays so until updateFooter or reload find something to
        // offer.
        this.footerView.setVisibility(View.GONE);
        this.footerView.setOnClickListener(footerClickListener);
        // The footer is added before setAdapter because older platform versions reject
        // addFooterView once an adapter is set.
        this.listView.addFooterView(this.footerView, null, true);
        this.listView.setAdapter(this.adapter);
        ((Button) this.footerView.findViewById(R.id.buttonLoadmore)).setOnClickListener(new RecommendMoreClickListener(this));
        // The activity is its own gesture listener, and onTouch feeds every list touch event into
        // this detector.
        this.gestureDetector = new GestureDetector(this);
        this.eventListener = new RecommendEventListener(this);

        Bundle bundle = null;
        bundle = getIntent().getExtras();
        // The extra's key comes from the main activity. Both recognised values show the network
        // error view, and "netexcept" also shows a short toast.
        if (getIntent().hasExtra(activityStack.getMainActivity().extraKey)) {
            String extra = bundle.getString(activityStack.getMainActivity().extraKey);
            if (extra.equals("netunavail")) {
                showErrorView(true, 1);
            } else if (extra.equals("netexcept")) {
                showErrorView(true, 1);
                Toast.makeText(this.getBaseContext(), getResources().getString(R.string.app_network_loadfailed),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * @param type data source index
     * @return the correspond image data loader
     * @see ImageDataManager
     */
    private ImageDataManager getDataLoader(int type) {
        // Types 0, 1 and 2 map to the same manager index, and any other value passes -1 to
        // getInstance.
        int index = -1;
        if(0 == type){
            index = 0;
            // Asking for loader 0 also hides the main title bar, so every caller with type 0,
            // layoutId included, has this visible side effect.
            this.activityStack.getMainActivity().getTitleBar().setVisibility(View.GONE);
        }else if(1 == type){
            index = 1;
        }else if(2 == type){
            index = 2;
        }
        return ImageDataManager.getInstance(index);
    }

    /**
     * Clears the list and requests the given page again.
     * @param page page to request
     */
    public final void loadPage(int page) {
        // Empties the list and the footer first, so the old rows disappear while the request is
        // pending.
        this.page = page;
        this.footerView.setVisibility(View.GONE);
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        // loadState 0 tells the data request that this is a first-page load rather than an append.
        this.loadState = 0;
        this.progressBar.setVisibility(View.VISIBLE);
        // On the home title the type filter is empty; any other title passes the intent's "type"
        // extra to the request.
        if (this.activityStack.getMainActivity().getTitleBar().getTitle().equals(getString(R.string.app_tabbar_wallpaper_home))) {
            this.getDataLoader(this.dataSource).requestData(true, page, this.getDataLoader(this.dataSource).getKeyword(), "", this.loadHandler, this.loadState);
        } else {
            this.getDataLoader(this.dataSource).requestData(true, page, this.getDataLoader(this.dataSource).getKeyword(), getIntent().getStringExtra("type"), this.loadHandler, this.loadState);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        Logger.notice("RecommendActivity", "Recommand - onResume");
        super.onResume();
        LifecycleTracker.onResume(this);
        // Paging state restarts on every resume, so a later load-more after resuming starts again
        // from page 0.
        loadState = 0;
        scrollState = 0;
        page = 0;
        firstLoad = true; 
        activityStack.getMainActivity().backVisible = false;
        activityStack.getMainActivity().tabVisible = true;
        TitleBar titleBar = this.activityStack.getMainActivity().getTitleBar();
        titleBar.setVisibility(View.VISIBLE);
        activityStack.setTabBarVisible(true);
        getIntent().putExtra("this", 0);
        Bundle bundle = getIntent().getExtras();
        // dataSource is taken from the intent only while it is still -1. Afterwards the stored
        // value is written back, so later extras cannot change it: a first resume with 2 keeps 2
        // even if a later intent carries 0.
        if(getIntent().hasExtra("dataSource")){
            if(-1 == this.dataSource){
                this.dataSource = bundle.getInt("dataSource");
            }else{
                this.getIntent().putExtra("dataSource", this.dataSource);
            }
        }
        // A supplied title hides the belle layout and replaces the home title, which loadPage
        // compares against to pick the type filter.
        if (getIntent().hasExtra("title")) {
            //hide belle latout
            titleBar.hideBelle();
            title = bundle.getString("title");
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(getString(R.string.app_tabbar_wallpaper_home));
        }
        // "notRetrived" forces a fresh first-page request even when items exist, and the extra is
        // removed afterwards so this happens once.
        if (getIntent().hasExtra("notRetrived")) {
            showErrorView(false, 1);
            this.footerView.setVisibility(View.GONE);
            this.items.clear();
            this.adapter.notifyDataSetChanged();
            // scrollOffset is in dp, so it is converted to pixels before scrolling.
            listView.scrollTo(0, dpToPx(this, this.scrollOffset));
            this.progressBar.setVisibility(View.VISIBLE);
            // The first page is requested with page 0, a fixed keyword and the intent's "type"
            // extra.
            this.getDataLoader(this.dataSource).requestData(true, 0, "性感", bundle.getString("type"), this.loadHandler, this.loadState);
            getIntent().removeExtra("notRetrived");
        } else {
            // Data is fetched only when the list is empty; whether the network is available decides
            // between loading and showing the network error.
            if (0 == this.items.size()) {
                // An empty list triggers a request only when the network is available; otherwise
                // the network error view appears instead.
                if (activityStack.getMainActivity().isNetworkAvailable()) {
                    showErrorView(false, 1);
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.getDataLoader(this.dataSource).requestData(true, 0, "性感", bundle.getString("type"), this.loadHandler, this.loadState);
                } else {
                    showErrorView(true, 1);
                }
            }
            // Rebuilds items from the loader's current list even when no request was sent, so data
            // the loader already holds reappears at once.
            this.updateFooter();
        }
        if (getIntent().hasExtra("scrollToTop")) {
            // A negative top offset with a duration of 0 moves the first row to the top
            // immediately.
            listView.smoothScrollToPositionFromTop(0, -dpToPx(this, this.scrollOffset), 0);
            getIntent().removeExtra("scrollToTop");
        }

        if (getIntent().hasExtra("position")) {
            int index = bundle.getInt("position");
            Logger.notice("RecommendActivity", "bundle position:" + index);
            // Only positions above 3 move the list, and the row before the one named is selected:
            // position 10 selects 9, while positions up to 3 leave the list where it is.
            if (index > 3) {
                listView.setSelection(index - 1);
            }
            getIntent().removeExtra("position");
        }
        if (getIntent().hasExtra("needBack")) {
            // backTarget is a BaseActivity field; setting it here changes how back navigation
            // behaves there.
            backTarget = "back";
            getIntent().removeExtra("needBack");
        }
        if (getIntent().hasExtra("needBackButton")) {
            // Once set, showBackButton stays true for later resumes because this class only ever
            // sets it to true.
            showBackButton = true;
            getIntent().removeExtra("needBackButton");
        }
        if (showBackButton) {
            titleBar.setLargePicBackVisible(true);
            titleBar.setIconButtonOnClicker(new BackPressListener(this));
        }
        // Sources other than 0 also refresh the main activity's tabs and switch it to its other
        // title.
        if(this.dataSource !=0){
            this.activityStack.getMainActivity().refreshTabs();
            this.activityStack.getMainActivity().showOtherTitle();
        }
        // Resets the adapter state and redraws the visible rows so they match data that may have
        // changed while paused.
        if (this.adapter != null)
            this.adapter.refresh();
        if (this.listView != null)
            this.listView.invalidateViews();
    }

    /**
     * @param visible view visibility
     * @param type kind of failure to show
     */
    private void showErrorView(boolean visible, int type) {
        Button refresh = (Button) findViewById(R.id.buttonRefresh);
        Button setNet = (Button) findViewById(R.id.buttonSetNetwork);
        ImageView image = (ImageView) findViewById(R.id.imgFailedSmile);
        TextView textFailed = (TextView) findViewById(R.id.textViewloadfailed);
        TextView textSetNetwork = (TextView) findViewById(R.id.textview_notify_set_network);
        // Type 1 is the network failure, type 2 a colour-filter failure and type 3 no compatible
        // data; any other type leaves the texts unchanged.
        if (type == 1) {
            textFailed.setText(R.string.load_mainpage_failed);
            textSetNetwork.setText(R.string.check_network_retry);
            refresh.setText(R.string.retry);
        } else if (type == 2) {
            textFailed.setText(R.string.load_color_failed);
            refresh.setText("显示全部颜色");
        } else if (type == 3) {
            textFailed.setText(R.string.no_compatiable_data);
            textSetNetwork.setText(R.string.retry_later);
            refresh.setText(R.string.retry);
        }
        // When hiding, the type only changes the texts, and every widget, including the network
        // button, is set to GONE.
        if (visible) {
            refresh.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            if (type == 1) {
                setNet.setVisibility(View.VISIBLE);
                textSetNetwork.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                setNet.setVisibility(View.GONE);
                textSetNetwork.setVisibility(View.GONE);
            } else if (type == 3) {
                setNet.setVisibility(View.GONE);
                textSetNetwork.setVisibility(View.VISIBLE);
            }
            textFailed.setVisibility(View.VISIBLE);
            // Each visible call installs new listeners, replacing the earlier ones, so the retry
            // listener always gets the current type and widgets.
            refresh.setOnClickListener(new LoadMoreClickListener(this, type, refresh, image, textFailed));
            setNet.setOnClickListener(new WirelessSettingsListener(this));
        } else {
            refresh.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            textFailed.setVisibility(View.GONE);
            textSetNetwork.setVisibility(View.GONE);
            setNet.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // The popup is dismissed before destruction so it does not remain attached to the window
        // of a finished activity.
        this.loadingPopup.dismiss();
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Counts how many grid item widths fit into x to find the touched column. With a width of
        // 160 and x of 200, the loop runs twice (200→40→-120), so touchIndex goes from -1 to 1,
        // the second column.
        this.touchIndex = -1;
        float x = event.getX();

        while (x > -0.1f) {
            x = x - DisplayHelper.getGridItemWidth();
            this.touchIndex++;
        }
        // firstLoad is cleared only once items exist, so touches on an empty list leave it set.
        if (this.firstLoad && this.items.size() > 0)
            this.firstLoad = false;


        int action = event.getAction();
        // Resets downY to its -1 sentinel at the end of a gesture, so the next move starts a new
        // baseline.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.downY = -1;
            this.isDragging = false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move that arrives without a recorded down uses its own y as the start.
            if (this.downY == -1) {
                this.downY = event.getY();
            }
            this.moveY = event.getY();
            // A drag of more than 20 px down shows the tab bar and more than 20 px up hides it.
            // For example, downY 300 and moveY 330 give 30, which shows it. Source 0 never toggles
            // the bar.
            if ((this.moveY - this.downY) > 20) {
                if (0 != dataSource) {
                    this.activityStack.getMainActivity().setTabBarVisible(true);
                }
            } else if ((this.moveY - this.downY) < -20) {
                if (0 != dataSource)
                    this.activityStack.getMainActivity().setTabBarVisible(false);
            }
        }

        // The event also goes to the gesture detector, and returning false lets the list handle it
        // too.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent ev) {
        // Returning false keeps the detector from claiming the gesture; onTouch's return value
        // already decides that for the list.
        this.downY = ev.getY();
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Clears the drag baseline because a fling ends the current drag.
        this.downY = -1;
        if (e1 != null && e2 != null) {
            // A fling whose end lies below its start posts event 1206, and any other fling posts
            // 1207.
            int event = e2.getY() > e1.getY() ? 1206 : 1207;
            StatReporter.post(new StatEvent(event));
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent ev) {
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean ret = true;

        this.firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        int count = listView.getCount();
        // While dragging in the middle of the list, the method returns true without measuring.
        if (this.isDragging && this.firstVisibleItem != 0 && lastVisibleItem != (count - 1))
            return ret;

        View firstChild = listView.getChildAt(this.firstVisibleItem);
        if (!this.isDragging) {
            // A new baseline is taken unless a drag is already in progress.
            this.touchStartY = (int) e2.getRawY();
        }
        // The distance is measured only at the edges: at the top (first item with its top at 0 and
        // the finger moving down, distanceY < 0) or while dragging, and at the bottom when the
        // finger moves up. Example: start 500 and current 560 give -60.
        if (firstChild != null
                && (this.isDragging || (this.firstVisibleItem == 0 && firstChild.getTop() == 0 && distanceY < 0))) // at the top of the list reaching by zero offset or
                                                                                                                   // dragging
            this.scrollDistance = this.touchStartY - (int) e2.getRawY();
        else if (lastVisibleItem == (count - 1) && distanceY > 0) // at the bottom of the list
            this.scrollDistance = this.touchStartY - (int) e2.getRawY();
        else
            ret = false;
        // Returns true only when a distance was measured or the early drag return applied.
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent ev) {
    }

    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        LifecycleTracker.onPause(this);
        // The main activity's large back button and saved state are handled on every pause,
        // whichever tab is showing.
        this.activityStack.getMainActivity().getTitleBar().setLargePicBackVisible(false);
        this.activityStack.getMainActivity().saveState();
        // When tab button 1 is focused, the error view is hidden with type 2, which also sets the
        // colour-failure texts.
        if(this.activityStack.getMainActivity().getTabBar().getFocusedButtonIndex() == 1){
            showErrorView(false, 2);
        }
        isResumed = false;
        // deleteMode is inherited state, reset so that a later resume starts outside delete mode.
        deleteMode = false;
        if (this.adapter != null)
            this.adapter.reset();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        activityStack.getMainActivity().getTitleBar().setLargePicBackVisible(false);
        activityStack.getMainActivity().getTitleBar().clearAnimation();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each preparation, so the sort item added in code is never
        // duplicated.
        menu.clear();
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        menu.add(0, R.id.sort, 0, R.string.app_view_sortview);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.feedback: // feedback
                this.activityStack.open("FeedbackView", FeedbackView.class, null);
                // Feedback also posts stat event 1504 with value 5020.
                StatReporter.post(new StatEvent(1504).withValue(5020));
                break;
            case R.id.exitapp:
                UiHelper.showExitDialog(this); // exit
                break;
            case R.id.sort:
                this.activityStack.open("SortView", SortView.class, null);
                break;
            default:
                // Unknown items return false so the default menu handling can run.
                ret = false;
                break;
        }
        return ret;

    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseActivity#layoutId()
     */
    @Override
    public final int layoutId() {
        int ret = -1;
        // The returned code depends on which activity NavigationManager reports for this one.
        Activity lastActivity = NavigationManager.getInstance().findActivity(this);

        if (lastActivity == null) {
            // With no such activity, the result is 1000 if home loader 0 already has data and 1001
            // otherwise.
            ret = getDataLoader(0).getList().size() != 0 ? 1000 : 1001;
        } else if (lastActivity.getClass() == SearchView.class) {
            ret = 4001;
        } else if (lastActivity.getClass() == SortView.class) {
            // Coming from SortView with an empty home loader always yields 2500, before any title
            // match is tried.
            if(getDataLoader(0).getList().size() == 0){
                ret = 2500;
                return ret;
            }
            if (getIntent().hasExtra("title")) {
                String key = getIntent().getExtras().getString("title");
                String[] names = this.getResources().getStringArray(R.array.sortitems);
                int[] ids = this.getResources().getIntArray(R.array.sortthumbtracid);
                // The title is matched case-insensitively against the sort names, and the id at
                // the same index is returned. A match at names[2] returns ids[2], so the two
                // arrays must stay aligned.
                for (int j=0; j<names.length; ++j) {
                    if (key.equalsIgnoreCase(names[j]))
                        return ids[j];
                }
            }
            // No title, or no match, falls back to 2500, as does any other previous activity.
            ret = 2500;
        } else {
            ret = 2500;
        }

        return ret;
    }

    /*
     * (non-Javadoc)
     * @see unnamed.BaseActivity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back with a visible select bar only dismisses the bar. The bar shrinks toward a
            // point horizontally centred and 10% from its top while fading over 300 ms, and
            // returning true here skips the default back handling.
            if (this.selectBar != null && this.selectBar.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
                this.selectBarShown = false;
                final BelleSelectBar bar = this.selectBar;
                AnimationSet set = new AnimationSet(false);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.1f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                set.addAnimation(scaleAnimation);
                set.addAnimation(alphaAnimation);
                set.setDuration(300);
                // The listener receives the bar so it can finish hiding it when the animation
                // ends.
                if (null != bar)
                    set.setAnimationListener(new FadeOutAnimationListener(this, bar));
                this.selectBar.startAnimation(set);
                this.actionButton.setVisibility(View.GONE);
                return ret;
            }
            // Back from search results switches the main activity to tab 1 and then continues with
            // the default handling.
            if (2 == dataSource)
                activityStack.getMainActivity().setCurrentTab(1);
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * @param context Application context reference.
     * @param dipValue Source "dp" value to be transformed.
     * @return Transformed value of "px".
     */
    private static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * @param activity Activity to load more items into.
     */
    public static void onLoadMoreClick(RecommendActivity activity) {

        long curClickTime = System.currentTimeMillis();
        // Requests must be at least four interval units apart (4 × 500 = 2000 ms). A click 1500 ms
        // after the last accepted one is ignored, and lastClickTime changes only when a click is
        // accepted.
        if ((curClickTime - activity.lastClickTime) >= activity.clickIntervalMs * 4) {
            activity.lastClickTime = curClickTime;
            if (activity.getDataLoader(activity.dataSource) != null && !activity.getDataLoader(activity.dataSource).isExhausted()) {
                // lastRowCount records the row count before the append so the result handler can
                // compare against it.
                activity.lastRowCount = activity.rowCount;
                View view = activity.activityStack.getMainActivity().getWindow().getDecorView();
                activity.loadState = 1;
                if (!activity.getDataLoader(activity.dataSource).isExhausted())
                    activity.loadingPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 650);
                activity.footerView.setVisibility(View.GONE);
                // Load-more passes a null keyword and an empty type, unlike the first-page
                // requests.
                activity.getDataLoader(activity.dataSource).requestData(false, activity.page, null, "", activity.loadHandler, activity.loadState);
                StatReporter.post(new StatEvent(1205));
            }else if(2 == activity.dataSource){
                String url = activity.getResources().getString(R.string.app_search_more_url);
                Uri uri = Uri.parse(url + Uri.encode(activity.title));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        }
    }

    /**
     * Refills the list from scratch and updates the footer.
     */
    private void updateFooter() {
        this.footerView.setVisibility(View.GONE);
        // Passing true rebuilds items from scratch, unlike reload, which appends.
        fillItems(true);
        this.adapter.notifyDataSetChanged();

        // An empty list keeps the footer hidden. Otherwise it shows the loading text while more
        // data exists, or the search-more text for exhausted search results.
        if (0 != this.items.size()) {
            Button buttonLoadmore = (Button) this.footerView.findViewById(R.id.buttonLoadmore);
            if (!getDataLoader(this.dataSource).isExhausted()) {
                this.footerView.setVisibility(View.VISIBLE);
                buttonLoadmore.setText("正在加载，请稍后...");
            }else if(2 == this.dataSource){
                this.footerView.setVisibility(View.VISIBLE);
                buttonLoadmore.setText(R.string.app_search_more_txt);
            }
        }
    }

    /**
     * Appends newly loaded items and updates the footer.
     */
    public final void reload() {
        this.footerView.setVisibility(View.GONE);
        // Passing false appends only the entries the loader gained since the last fill.
        fillItems(false);
        this.adapter.notifyDataSetChanged();

        if (0 != this.items.size()) {
            Button buttonLoadmore = (Button) this.footerView.findViewById(R.id.buttonLoadmore);
            if (!getDataLoader(this.dataSource).isExhausted()) {
                this.footerView.setVisibility(View.VISIBLE);
                buttonLoadmore.setText("正在加载，请稍后...");
            }else if(2 == this.dataSource){
                this.footerView.setVisibility(View.VISIBLE);
                buttonLoadmore.setText(R.string.app_search_more_txt);
            }
        }
    }

    /**
     * @param clear whether to drop the loaded items first
     */
    private void fillItems(boolean clear) {
        // Clearing resets the counters, so the copy below starts at index 0.
        if (clear) {
            this.items.clear();
            this.loadedCount = 0;
            this.rowCount = 0;
            for (int j = 0; j < this.rowHeights.length; ++j) {
                this.rowHeights[j] = 0;
            }
        }
        ArrayList datas = getDataLoader(this.dataSource).getList();
        int total = datas.size();
        Object item = null;
        // Copying starts at loadedCount, so entries already shown are not added twice as long as
        // the loader's list only grows at its end.
        for (int j = this.loadedCount; j < total; ++j) {
            item = datas.get(j);
            ((WallpaperInfo) item).resetOffsetX();
            ((WallpaperInfo) item).resetOffsetY();
            this.items.add(item);
        }

        this.loadedCount = total;
        // rowCount is loadedCount divided by three, rounded up: 7 items give 2 + 1 = 3 rows.
        this.rowCount = (this.loadedCount / 3) + ((this.loadedCount % 3) == 0 ? 0 : 1);

    }

    /**
     * Unlike onLoadMoreClick, this neither throttles nor shows the popup, and it requests the next
     * page for any source except exhausted search results, which open the web search instead.
     */
    public static void loadNextPage(RecommendActivity activity) {

        if(2 == activity.dataSource && activity.getDataLoader(2).isExhausted()){
            String url = activity.getResources().getString(R.string.app_search_more_url);
            Uri uri = Uri.parse(url + Uri.encode(activity.title));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }else{
            activity.lastRowCount = activity.rowCount;
            activity.loadState = 1;
            activity.getDataLoader(activity.dataSource).requestData(false, activity.page, null, "", activity.loadHandler, activity.loadState);
        }
    }

    /**
     * Static accessors expose private state to code outside the class. setLastClickTime is the
     * only direct setter, and the last three run methods that have side effects, such as
     * getLoaderFor(a, 0) hiding the title bar.
     */
    public static ProgressBar getProgressBar(RecommendActivity a) { return a.progressBar; }
    public static NavigationManager getNavigator(RecommendActivity a) { return a.activityStack; }
    public static PopupWindow getLoadingPopup(RecommendActivity a) { return a.loadingPopup; }
    public static ArrayList getItems(RecommendActivity a) { return a.items; }
    public static int getDataSource(RecommendActivity a) { return a.dataSource; }
    public static int getLastRowCount(RecommendActivity a) { return a.lastRowCount; }
    public static ListView getListView(RecommendActivity a) { return a.listView; }
    public static LinearLayout getFooterView(RecommendActivity a) { return a.footerView; }
    public static int getTouchIndex(RecommendActivity a) { return a.touchIndex; }
    public static long getLastClickTime(RecommendActivity a) { return a.lastClickTime; }
    public static void setLastClickTime(RecommendActivity a, long t) { a.lastClickTime = t; }
    public static long getClickIntervalMs(RecommendActivity a) { return a.clickIntervalMs; }
    public static ImageGridAdapter2 getAdapter(RecommendActivity a) { return a.adapter; }
    public static int getPage(RecommendActivity a) { return a.page; }
    public static ImageDataManager getLoaderFor(RecommendActivity a, int type) { return a.getDataLoader(type); }
    public static void showErrorViewFor(RecommendActivity a, boolean visible, int type) { a.showErrorView(visible, type); }
    public static void refreshFooterStatic(RecommendActivity a) { a.updateFooter(); }

}
