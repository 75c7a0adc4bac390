/*
 * Hosts the app's main screen as an activity group: a title bar, a tab bar, a splash view and a
 * container in which NavigationManager embeds the child activity of each of four tabs. onCreate
 * wires these views to one MainEventHandler, runs the first-run guide and the network checks, and
 * posts MSG_* messages to its handler. showHome hides the splash and loads the home page, and
 * switchTab either reuses a tab's page or builds a new one, then posts a statistics event. The
 * title bar's visibility is animated and auto-hidden by a Timer, with titleBarVisible and
 * otherTitleShown as shared state. A network receiver lives between onResume and onPause, and the
 * link type is mapped to an image quality level.
 */
package com.baidu.beauty;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.beauty.search.SearchView;
import com.baidu.beauty.share.OAuthCallBackActivity;
import com.baidu.beauty.ui.downloadmanage.DownloadmanageAct;
import com.baidu.beauty.ui.home.HomeActivity;
import com.baidu.beauty.ui.home.RecommendActivity;
import com.baidu.beauty.ui.main.GuideActivity;
import com.baidu.beauty.ui.main.Splash;
import com.baidu.beauty.ui.main.TabBar;
import com.baidu.beauty.ui.main.TitleBar;
import com.baidu.beauty.ui.more.MoreView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.BaseView;
import unnamed.ConfigLoader;
import unnamed.DeviceInfo;
import unnamed.DisplayHelper;
import unnamed.DownloadDbHelper;
import unnamed.ExitDialogListener;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.MainActivityHandler;
import unnamed.MainEventHandler;
import unnamed.MainMessageTimerTask;
import unnamed.MainReceiver;
import unnamed.NavigationManager;
import unnamed.ShareManager;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.StoragePaths;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.UpdateCheckTask;
import unnamed.VisibilityAnimationListener;
import unnamed.VisitLinkListener;
import unnamed.WallpaperServiceManager;

/**
 * 生成主页的Activity
 *
 */
public class MainActivity extends ActivityGroup {
	// 归属于屏幕宽度
	public static int screenWidth = 0;
	// 归属于屏幕高度
	public static int screenHeight = 0;
	// 更新
	public AlertDialog updateDialog;
	// 网络相关
	public MainReceiver networkReceiver;
	/**
	 * Fetched in onCreate; isNetworkAvailable fetches it again if still null, but
	 * updateNetworkQuality uses it directly, so onCreate must have run first.
	 */
	private ConnectivityManager connectivityManager = null;
	private TelephonyManager telephonyManager = null;
	private IntentFilter connectivityFilter;
	// 统一管理页面切换事件
	private NavigationManager pageManager;
	// 控件
	private RelativeLayout containerBody;// 页面容器，所有Activity将显示在这里面
	private TabBar tabBar;
	private TitleBar titleBar;
	// 首页的splash页面
	private Splash splash;
	// Event管理cencer
	private MainEventHandler mainListener;
	public boolean titleBarVisible = true;
	// 消息标签，7个，普通消息，表示Splash页面完成
	private final int MSG_HOME = 0,MSG_RECOMMEND=1,MSG_DOWNLOAD=2,MSG_MORE=3,MSG_ACTIVATE=4;
	public final int MSG_SPLASH_DONE = 5;
	// MSG_SPLASH_DONE只在启动后第一页列表到达时发送一次
	public boolean splashDoneSent = false;
	/**
	 * Sent at once from onCreate when neither Wi-Fi nor mobile is connected, in place of the
	 * delayed MSG_HOME.
	 */
	private final int MSG_NET_UNAVAILABLE =6;
	
	// 首页展出子页面时，隐藏标题栏的等待时间，ms
	private final int HIDE_DELAY_MS = 5000;
	// 连接标志
	public String netState = "";
	/**
	 * netState holds "" or one of these two values; onCreate sets NET_UNAVAILABLE, and showHome
	 * forwards either value to the home page.
	 */
	public final String NET_UNAVAILABLE = "netunavail";
	public final String NET_EXCEPTION = "netexcept";
	// 网络状态在Bundle中的键
	public final String extraKey = "netState";
	// 子页面要求的返回按钮、TabBar显示状态
	public boolean backVisible = false;
	public boolean tabVisible = true;
	// 1: 搜索页下次显示时清空输入
	private int searchResetFlag = 0;
	
	// 首页展出子页面时，隐藏标题栏的Timer
	Timer hideTimer = null;
	/**
	 * Both stay null while no hide is pending; cancelHideTimer resets them and scheduleHideTimer
	 * creates a fresh pair on each call.
	 */
	TimerTask hideTask = null;
	// 对于从首页到其它Activity的，切换Tab时无下划线，点击TabBar上首页时，才显示正常
	public boolean otherTitleShown = false;
	// 当前展出的是哪个Activity
	private int currentTab = 0;
	/**
	 * Set by onStop when it posts event 1603 and cleared by onRestart after posting 1604, so each
	 * such stop gets at most one matching restart event.
	 */
	private boolean stoppedForOAuth = false;
	/**
	 * Receives the MSG_* messages posted from onCreate; MainActivityHandler is given this
	 * activity.
	 */
	public Handler handler = new MainActivityHandler(this);
	String extraText = "";
	
	

	/**
	 * These static accessors expose the private pageManager and splash to code that holds a
	 * MainActivity.
	 */
	public static NavigationManager getPageManager(MainActivity mainActivity) {
		return mainActivity.pageManager;
	}

	public static Splash getSplash(MainActivity mainActivity) {
		return mainActivity.splash;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// DisplayHelper needs this context before getScreenWidth is read below.
		DisplayHelper.setContext(this);
		// 无标题栏，满屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayHelper.setContext(this);
		AppConfig.screenWidth = DisplayHelper.getScreenWidth();
		this.getWindowManager().getDefaultDisplay().getMetrics(AppConfig.displayMetrics);
		// One MainEventHandler receives the events of the tab bar, title bar, splash and page
		// manager.
		mainListener = new MainEventHandler(this);
		ShareManager.getInstance().loadAccounts(this);
		// 分界容器
		containerBody = ((RelativeLayout) this.findViewById(R.id.containerBody));
		// TAB容器
		tabBar = ((TabBar) this.findViewById(R.id.mainTabBar));
		tabBar.setListener(mainListener);
		// 标题栏容器
		titleBar = ((TitleBar) this.findViewById(R.id.mainTitleBar));
		titleBar.setListener(mainListener);
		titleBar.setTitle(this.getString(R.string.app_tabbar_wallpaper_home));
		titleBar.setConfirmVisible(false);
		titleBar.hideBack();

		// 设置splash界面
		splash = ((Splash) this.findViewById(R.id.mainSplash));
		splash.setListener(mainListener);
		splash.setVisibility(View.VISIBLE);

		// 页面管理器
		pageManager = NavigationManager.getInstance();
		// 将页面管理器指定container
		pageManager.setContainer(containerBody);
		// The container is set first, then attach hands the page manager this activity and the
		// shared event handler.
		pageManager.attach(this, mainListener);
		// 首次运行显示引导页，结果(请求9)隐藏splash
		if (AppPreferences.getInstance().getString(AppPreferences.firstRunKey, null) == null) {
			AppPreferences.getInstance().putString(AppPreferences.firstRunKey, "false");
			// A missing first-run key means first launch; the key is written before the guide
			// starts, so the guide shows once. Request code 9 is matched in onActivityResult.
			startActivityForResult(new Intent(this, GuideActivity.class), 9);
		}
		// 清空数据
		DownloadDbHelper sqliteOperate = new DownloadDbHelper(this);
		// The image data table is dropped on every creation, so its rows do not survive a restart
		// of this activity.
		sqliteOperate.dropImageDatasTable();
		sqliteOperate.close();
		
		// Publishes this instance through UiHelper's static field.
		UiHelper.mainActivity=this;
		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager    = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is only created here; onResume registers it and onPause unregisters it.
		networkReceiver = new MainReceiver(this);
		/**
		 * 激活时间只记录一次
		 */
		if (( ConfigLoader.hasFirstStartFlag() && ConfigLoader.readFirstStartPref())|| ConfigLoader.readFirstStartCached()) {
			// Reached when the first-start flag exists and is set, or when the cached first-start
			// value is true.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");  
			String    date = sDateFormat.format(new    Date());  
			// Writes only while the stored value is the literal default "null", so the first
			// activation time is never replaced. "HH" is the 24-hour clock.
			String activTime = AppPreferences.getInstance().getString("_ACTIVE_TIME", "null");
			if (activTime.equals("null")) {
				AppPreferences.getInstance().putString("_ACTIVE_TIME", date);
			}
		}
		
		// Offline, the state is flagged and MSG_NET_UNAVAILABLE goes out now; online, the update
		// check, config load and wallpaper service start run first, and MSG_HOME follows after
		// 1000 ms.
		if (!isNetworkAvailable()) {
			netState = NET_UNAVAILABLE;
			handler.sendEmptyMessage(MSG_NET_UNAVAILABLE);
		}else {
			//检查APP是否有新版本
            new UpdateCheckTask(this).execute("checkupdate");
            ConfigLoader.getInstance().load(null, this);
			// 停止后再启动服务
			WallpaperServiceManager.startWallpaperServiceIfStopped(this.getBaseContext());
			// 延时送消息
			handler.sendEmptyMessageDelayed(MSG_HOME, 1000);
		}
		// The static width and height come from the default display, read after the rest of setup.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        
	}

	@Override
	public void onResume() {
		// Network quality is refreshed on every resume, because the connection may have changed
		// while paused.
		super.onResume();
		// 重新更新网络状态
		updateNetworkQuality();
		// 启动同步
		ImageLoader2.startGapSync();
		// 添加网络change事件监听

		try{
			// Any exception from registering is printed and otherwise ignored.
			registerReceiver(networkReceiver, connectivityFilter);
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	}

	@Override
	public void onDestroy() {
		// Child pages and the hide timer are released before super.onDestroy, so no hide task
		// stays scheduled.
		pageManager.clearContainer();
		cancelHideTimer();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			// Paired with the register in onResume; an exception, such as for a receiver that is
			// not registered, is printed and ignored.
			unregisterReceiver(networkReceiver);
		}catch(Exception e){
    		e.printStackTrace();
    	} 
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handled starts true, so search and back are always reported as consumed; only other keys
		// reach the default handler.
		boolean handled = true;
		// The search key jumps to the Recommend tab and opens the search page on it.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {

			switchTab(1);
			pageManager.open("SearchView", SearchView.class, null);

		} else {
			Activity currentActivity = pageManager.getCurrentActivity();
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// Back goes to the current child first, and if it returns false the exit dialog is
				// shown over that child. With no child the key is still consumed and nothing
				// happens.
				if (currentActivity != null) {
					if(!currentActivity.onKeyDown(keyCode, event)){
					    UiHelper.showExitDialog(currentActivity);					    
					}
					
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	}

	/**
	 * 菜单交给当前子页面
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Activity currentActivity = pageManager.getCurrentActivity();
		// With no current child this returns false, so no menu is shown.
		return currentActivity != null && currentActivity.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Activity currentActivity = pageManager.getCurrentActivity();
		return currentActivity != null && currentActivity.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// 键盘是否可用
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		}

		// 键盘是否不可用
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
		}
	}

	/**
	 * start local a Activity function when back from Activity, it will call the
	 * onReume
	 * 
	 * @param id
	 * @param activity
	 * @param isClearTop
	 * @param bundle
	 * @return
	 */
	public final View startLocalActivity(String id, Class activity, boolean isClearTop, Bundle bundle) {
		// The flag is CLEAR_TOP when isClearTop is set and NEW_TASK otherwise; it is only used
		// once an intent is built.
		int flag = (isClearTop ? (Intent.FLAG_ACTIVITY_CLEAR_TOP) : (Intent.FLAG_ACTIVITY_NEW_TASK));

		if (activity == null) {
			return null;
		}

		Intent intent = new Intent(this, activity);
		intent.addFlags(flag);

		if (bundle != null) {

			intent.putExtras(bundle);

			// Extras are also merged into the intent of an activity already running under this id,
			// so a reused activity reads the new values from getIntent().
			Activity existing = this.getLocalActivityManager().getActivity(id);

			if (existing != null) {
				existing.getIntent().putExtras(bundle);

			}
		}

		// Returns the decor view of the started or reused activity so the caller can place it in a
		// container.
		return this.getLocalActivityManager().startActivity(id, intent).getDecorView();

	}

	/**
	 * 有用户点击Tab使用，作为其响应函数
	 * 
	 * @param index
	 */
	public final void onTabSelected(int index) {
		// 对于从首页到其它Activity的，切换Tab时无下划线，点击TabBar上首页时，才显示正常
		if (index != 0) {
			// The title bar is reached through the main activity registered with
			// NavigationManager, not through this instance.
			MainActivity mainActivity = NavigationManager.getInstance().getMainActivity();
			mainActivity.getTitleBar().hideBelle();
		}
		switchTab(index);
	}

	/**
	 * 核心方法，改变Tab
	 * 
	 * @param index
	 */
	private void switchTab(int index) {

		// A false result means the tab's page must be built, so a fresh page replaces the current
		// one and its tab button gets focus.
		if (!pageManager.switchTab(index)) {

			switch (index) {
			case 0:// home
				pageManager.replace("HomeActivity", HomeActivity.class, null);
				break;
			case 1:// Recommend
				// 需要添加个参数 为了判断是否请求网络
				Bundle savedInstanceState = new Bundle();
				// The Recommend page gets dataSource 0, its title, and notRetrived and resetColor
				// set to true.
				savedInstanceState.putInt("dataSource", 0);
				savedInstanceState.putString("title", "热榜");
				savedInstanceState.putBoolean("notRetrived", true);
				savedInstanceState.putBoolean("resetColor", true);
				pageManager.replace("RecommendActivity", RecommendActivity.class, savedInstanceState);

				break;
			case 2:// download
				pageManager.replace("Manager", DownloadmanageAct.class, null);
				break;
			case 3:// more
				pageManager.replace("MoreView", MoreView.class, null);
				break;

			}

			setFocusedTab(index);
		}
		// Maps the tab index to a statistics event: 0→1001, 1→1004, 2→1003, 3→1005. Any other
		// index throws, after the page switch above has already been tried.
		int event = -1;
		switch (index) {
		case 0:// home
			event = 1001;

			break;
		case 1:// Recommend
			event = 1004;
			break;
		case 2:// download
			event = 1003;
			break;
		case 3:// more
			event = 1005;
			break;
		default:
			throw new RuntimeException("illegal index ");

		}
		// pageId stays -1 unless the current page is a BaseActivity. Example: index 1 landing on a
		// RecommendActivity with layoutId L posts 1004 and then 1201, both with page id L. No
		// event is posted when there is no current activity.
		int pageId = -1;
		Activity cur = NavigationManager.getInstance().getCurrentActivity();
		if (null != cur) {

			if (cur instanceof BaseActivity) {
				pageId = ((BaseActivity) cur).layoutId();

			}

			StatReporter.post(new StatEvent(event).withPageId(pageId));

			if (cur.getClass() == RecommendActivity.class) {
				StatReporter.post(new StatEvent(1201).withPageId(pageId));

			}
		}

	}

	public final int getFocusedTab() {
		return tabBar.getFocusedButtonIndex();
	}

	/**
	 * 设置TabBar上获得焦点的按钮
	 * 
	 * @param index
	 */
	public final void setFocusedTab(int index) {
		tabBar.setFocusedButton(index);
	}

	public final void setTabBarVisible(boolean isShow) {
		tabBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 子页面恢复时按tabVisible显示TabBar
	 */
	public final void refreshTabs() {
		setTabBarVisible(tabVisible);
	}

	/**
	 * 离开子页面时结束otherTitleShown状态，标题栏动画恢复
	 */
	public final void saveState() {
		otherTitleShown = false;
	}

	/**
	 * 标题栏恢复为启动时的状态
	 */
	public final void resetTitleBar() {
		titleBar.setTitle(this.getString(R.string.app_tabbar_wallpaper_home));
		titleBar.setConfirmVisible(false);
		titleBar.hideBack();
	}

	public final int getSearchResetFlag() {
		return searchResetFlag;
	}

	public final void setSearchResetFlag(int flag) {
		searchResetFlag = flag;
	}

	/**
	 * 显示首页
	 */
    public final void showHome(){
		// Leaves full-screen mode: FLAG_FORCE_NOT_FULLSCREEN is added and FLAG_FULLSCREEN cleared,
		// so the status bar comes back along with the home page.
		splash.setVisibility(View.GONE);
		// 取消全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// 应用启动之后，将设备信息全部填充进DeviceInfo
	    DeviceInfo info = DeviceInfo.getInstance();
	    // Device info is filled only here, once the home page is about to show.
	    info.init(this);
		// StatReporter is initialised here, before the 1601 start event is posted.
		StatReporter.getInstance();
		// 发起启动日志
	    StatReporter.post(new StatEvent(1601));
		// The home page gets dataSource 0 and the home title, like the Recommend bundle built in
		// switchTab.
		Bundle bundle = new Bundle();
        
        bundle.putInt("dataSource", 0);
        
        bundle.putString("title", this.getString(R.string.app_tabbar_wallpaper_home));
        // The state goes under extraKey. When netState is empty, no entry is added.
        if (netState.equals(NET_UNAVAILABLE)) {
        	bundle.putString(extraKey, NET_UNAVAILABLE);
        } else if (netState.equals(NET_EXCEPTION)) {
        	bundle.putString(extraKey, NET_EXCEPTION);
        }
        
        // Replaces whatever page is shown with a new HomeActivity and focuses tab 0.
        pageManager.replace("HomeActivity", HomeActivity.class,
   				bundle);
        setFocusedTab(0);
	}

	/**
	 * 建立过度动画
	 * @param fromY
	 * @param toY
	 * @param fromAlpha
	 * @param toAlpha
	 * @param view
	 * @param visible
	 * @return
	 */
	private AnimationSet createSlideAnimation(int fromY,int toY, float fromAlpha,float toAlpha, BaseView view, boolean visible){
		// AnimationSet(false) lets each child keep its own interpolator; setDuration(700) applies
		// to both the slide and the fade.
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation transAnim = new TranslateAnimation(0, 0,fromY,toY);
		AlphaAnimation alphaAnim1 = new AlphaAnimation(fromAlpha, toAlpha);
		set.addAnimation(transAnim);
		set.addAnimation(alphaAnim1);
		set.setDuration(700);
		if (view != null) {
			// The listener, given the view and its target visibility, is attached only when a view
			// is passed; setTitleBarVisible passes one only when hiding.
			set.setAnimationListener(new VisibilityAnimationListener(this, view, visible));
		}
		return set;
	}

	/**
	 * 显示标题栏 显示标题栏过程中，状态为otherTitleShown
	 */
	public final void showOtherTitle() {
		// Unlike setTitleBarVisible, this shows the bar at once with no animation and schedules no
		// auto-hide; otherTitleShown stays true until saveState clears it.
		titleBar.clearAnimation();
		otherTitleShown = true;
		Logger.info("showOtherTitle", "mbIsOtherTitleShow is true");
		cancelHideTimer();
		if (!this.titleBarVisible) {
			this.titleBar.setVisibility(View.VISIBLE);
			this.titleBarVisible = true;
		}
	}

	public final void setTitleBarVisible(boolean isShow) {
		// Does nothing when the bar is already in the requested state, so repeated calls do not
		// restart animations or timers.
		if(titleBarVisible != isShow){
			this.titleBarVisible = isShow;
			AnimationSet set = null;
			this.titleBar.clearAnimation();
			// The animation runs unless otherTitleShown is set while DownloadmanageAct is not in
			// the foreground; titleBarVisible is updated either way.
			if(!otherTitleShown || DownloadmanageAct.isForeground){
				if(isShow){
					this.titleBar.setVisibility(View.VISIBLE);
					// Showing makes the bar visible first, then slides it in from one bar height
					// above while it fades in. Example: a height of 80 slides from -80 to 0 over
					// 700 ms.
					set = createSlideAnimation(-titleBar.getHeight(), 0, 0f, 1f,null,true);
				}else{
					// Hiding slides from 0 to minus the height while fading out, and the listener
					// receives titleBar with visible false.
					set = createSlideAnimation(0,-titleBar.getHeight(), 1f, 0f,this.titleBar,false);
				}
				this.titleBar.startAnimation(set);
			} else {
				Logger.info("doAnimOnTitleBar", "mbIsOtherTitleShow is true");
				
			}
			// Hiding cancels any pending hide, while showing cancels it and schedules a new one,
			// so the bar hides 5000 ms after the last show. Event 1203 is posted for each show.
			if (!isShow) {
				cancelHideTimer();
			} else {
				cancelHideTimer();
				scheduleHideTimer();
			}
			if (isShow) {
				StatReporter.post(new StatEvent(1203));
			}
		}
	}

	public final void cancelHideTimer(){
		
			// The task is cancelled before the timer, and both references are nulled, so calling
			// this again, or with nothing scheduled, does nothing.
			if(hideTask != null){
				hideTask.cancel();
				hideTask = null;
			}
			if(hideTimer != null){
				hideTimer.purge();
				hideTimer.cancel();
				hideTimer = null;
			}
	}
	
	public final void scheduleHideTimer() {
		// Creates a new Timer on every call; setTitleBarVisible calls cancelHideTimer just before
		// this.
		hideTimer = new Timer();
		hideTask = new MainMessageTimerTask(this);
		// MainMessageTimerTask runs once after HIDE_DELAY_MS on the Timer's own thread, not on the
		// UI thread.
		hideTimer.schedule(hideTask, HIDE_DELAY_MS);
	}
	
	public final TitleBar getTitleBar() {
		return this.titleBar;
	}
		
	public final TabBar getTabBar() {
		return this.tabBar;
	}
	
	public final boolean isNetworkAvailable() {
		// Wi-Fi is checked before mobile, and either connected network gives true. Any exception
		// leaves result false, so a failure reads as offline.
		boolean result = false;
		try {
			NetworkInfo mobNetInfo = null, wifiNetInfo = null;
			if (connectivityManager == null) {
				connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifiNetInfo!=null&&wifiNetInfo.isConnected()){
				result = true;
			}else if(mobNetInfo!=null&&mobNetInfo.isConnected()){
				result = true;
			} else {
				result = false;
			}
			
		} catch (Exception e) {

		}

		return result;

	}
	
	public final int getCurrentTab(){
		return this.currentTab;
	}

	public final void setCurrentTab(int currentTab)
	{
		this.currentTab = currentTab;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Reads the top activity of the most recent running task; 1603 is posted whenever that
		// activity is not OAuthCallBackActivity.
		ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
		String activityName = runningTaskInfo.topActivity.getClassName();

		if (!activityName.equalsIgnoreCase(OAuthCallBackActivity.class.getName())) {
			stoppedForOAuth = true;
			StatReporter.post(new StatEvent(1603));
		}
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		if (stoppedForOAuth) {
			StatReporter.post(new StatEvent(1604));
			stoppedForOAuth = false;
		}
	}
	/**
	 * 本地自动检测更新
	 * 
	 */
    public static String checkUpdate() {
    	// Returns "update_yes" only when the remote version compares greater than
    	// StoragePaths.versionName; an equal or older version gives "update_no".
    	String result = "update_no";
    	
        try {
            // version, time, note and isforce are required: a missing one throws and the result
            // stays "update_no", while values stored before the failing key remain saved.
            JSONObject o = AppConfig.loadJson(AppConfig.updateSource);
            String ver = o.getString("version");
            AppPreferences.getInstance().putString(AppPreferences.lastVersionKey, ver);
            AppPreferences.getInstance().putString(AppPreferences.updateTimeKey, o.getString("time"));
            AppPreferences.getInstance().putString(AppPreferences.apkNoteKey, o.getString("note"));
            AppPreferences.getInstance().putString(AppPreferences.forceUpdateKey, o.getString("isforce"));
           
            // appurl is optional; when it is null or absent, the URL saved earlier is kept.
            if (!o.isNull("appurl")) {
                AppPreferences.getInstance().putString(AppPreferences.apkUrlKey, o.getString("appurl"));
            }
            // Versions compare part by part as numbers, so "1.10" is after "1.9" and reports an
            // update.
            if (StringUtils.compareVersions(ver, StoragePaths.versionName) > 0) {
            	 // Example: remote "2.1" against local "2.0" compares above zero and returns here;
            	 // the version was saved above in either case.
            	 result = "update_yes";
            	
            	return result;//自动检测更新
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }

    public final void showUpdateDialog() {
        try {
            // Only the stored string "1" forces the update; a missing key reads as "0".
            boolean isForce = true;
            // 是否强制升级
            if (AppPreferences.getInstance().getString(AppPreferences.forceUpdateKey, "0").equals("1")) {
                isForce = true;
            } else {
                isForce = false;
            }
            // A forced update labels the second button with the exit string instead of
            // update_later, and ExitDialogListener receives the same flag.
            String cancelLabel = isForce ? this.getString(R.string.exit) : this.getString(R.string.update_later);
            updateDialog = new AlertDialog.Builder(this).create();
            updateDialog.setButton(this.getString(R.string.update), new VisitLinkListener(this));
            updateDialog.setButton2(cancelLabel, new ExitDialogListener(this, isForce));
            updateDialog.setTitle(R.string.new_version);
            TextView text = new TextView(this);
            text.setPadding(13, 10, 10, 10);
            text.setTextColor(Color.WHITE);
            text.setTextSize(16);
            // Shows the saved release note, or the net_setting string when none was saved.
            text.setText(AppPreferences.getInstance().getString(AppPreferences.apkNoteKey, this
                    .getString(R.string.net_setting)));
            updateDialog.setView(text);
            updateDialog.show();
        } catch (Exception e) {
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 is the guide started on first run; a successful result hides the splash, and
        // any other result leaves it visible.
        if(requestCode == 9 && 
                resultCode == RESULT_OK) {
            try {           
                splash.setVisibility(View.GONE);
            } catch(Exception e) {
                
            }
        }
    }

	/**
	 * Static entry to the private updateNetworkQuality, for callers that hold the activity.
	 */
	public static void refreshNetworkType(final MainActivity mainActivity) {
		
		mainActivity.updateNetworkQuality();

	}
	
	private void updateNetworkQuality() {
		// Wi-Fi counts only when it is both connected and available; it then sets quality 60 and
		// type "wifi".
		NetworkInfo net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (net != null && net.isConnected() && net.isAvailable()) {
			// WiFi下采用较高的图片质量
			ImageLoader2.quality = 60;
			AppConfig.networkType = "wifi";
		} else {
			net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (net != null && net.isConnected() && net.isAvailable()) {
				// Quality by link: Wi-Fi 60, 3G and faster 40, unknown 30, 2G 20.
				switch (telephonyManager.getNetworkType()) {
				// 未知网络类型按照2G网络来处理
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					ImageLoader2.quality = 30;
					AppConfig.networkType = "2g";
					break;
				
				// 2G网络
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					ImageLoader2.quality = 20;
					AppConfig.networkType = "2g";
					break;
				
				// 3G网络
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_NR:
					ImageLoader2.quality = 40;
					AppConfig.networkType = "3g";
					break;
				
				// Mobile types not listed set quality 30 and leave networkType as it was. With
				// neither network connected, both values stay unchanged.
				default:
					ImageLoader2.quality = 30;
					break;
				}
			}	
		}
	}
    
}
