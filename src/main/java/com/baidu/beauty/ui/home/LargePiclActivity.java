/*
 * Full-screen viewer that pages through large wallpapers. It shows either a recommended list or
 * the locally saved download records; onResume picks the source from the intent's "id" extra and
 * builds the matching adapter. onCreate binds views, fills the static screen metrics and publishes
 * the activity in the static instance. Helper listener classes reach private state through the
 * static accessors. The title bar and bottom tab bar slide in and out under a 5000 ms auto-hide
 * timer, and downloads started with startDownload are tracked in downloadingList until
 * removeDownloading clears them.
 */
package com.baidu.beauty.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.main.TitleBar;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ImageDataManager;
import unnamed.WallpaperItem;
import unnamed.DownloadRecordManager;
import unnamed.LargePicAdapter;
import unnamed.PageActionListener;
import unnamed.LargePicHandler;
import unnamed.ShareClickListener;
import unnamed.FavoriteClickListener;
import unnamed.DeleteClickListener2;
import unnamed.VisibilityAnimationListener2;
import unnamed.ThrottledClickListener;
import unnamed.BackKeyListener;
import unnamed.DownloadListener;
import unnamed.FavoriteListener;
import unnamed.LoadPicturesTask;
import unnamed.PageActionHandler;
import unnamed.HideTipClickListener;
import unnamed.ReportClickListener;
import unnamed.GalleryItemSelectListener;
import unnamed.ToggleInfoListener;
import unnamed.ActivityFinishListener;
import unnamed.ActivityExitListener;
import unnamed.DetailClickListener;
import unnamed.MessageTimerTask;
import unnamed.NetworkChangeReceiver;
import unnamed.DataSourceType;
import unnamed.PictureAdapter;
import unnamed.BaseActivity;
import unnamed.NavigationManager;
import unnamed.AppPreferences;
import unnamed.FileUtils;
import unnamed.ImageLoader2;
import unnamed.Logger;
import unnamed.NetworkState;
import unnamed.DisplayHelper;
import unnamed.UrlBuilder;
import unnamed.ImageLoader3;
import unnamed.LifecycleTracker;
import unnamed.ConfigLoader;
import unnamed.ItemData;
import unnamed.WallpaperInfo;
import unnamed.WallpaperServiceManager;

/**
 * Extends BaseActivity, which supplies activityStack, backTarget and deleteMode used below; those
 * members are not declared in this class.
 */
public class LargePiclActivity extends BaseActivity {

	private TitleBar titleBar;
	
	/**
	 * Screen size in pixels, shared statically. It is recomputed in onCreate, in
	 * onConfigurationChanged, and in onResume when the device is in landscape.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Top of the window's visible display frame, measured once in onCreate.
	 */
	public static int statusBarTop;
	
	/**
	 * Filled in onCreate and passed to both adapters; showPicInfo also reads it for its size line.
	 */
	public static DisplayMetrics displayMetrics = null;
	/**
	 * Set in onCreate, so hideControls, showControls and getInstance act on the most recently
	 * created viewer.
	 */
	public static LargePiclActivity instance = null;
	
	/**
	 * Created in the constructor, so it exists before onCreate runs.
	 */
	public Handler handler;

	public LargePicGallery gallery;
	private Button shareButton;
	private Button downloadButton;
	private Button deleteButton;
	private TableLayout specialTabBar;
	private TextView downloadNotifyView;
	private TextView downloadFailedNotifyView;
	public View infoView;
	private Button sourceButton;

	public LargePicAdapter recommendAdapter;
	private PictureAdapter managerAdapter;
	private DownloadRecordManager recordManager;
	public ProgressBar loadingBar;

	private Button dismissButton;
	private Timer timer;
	/**
	 * Last index reported through setCurrentIndex, which compares it with position.
	 */
	private int currentIndex;
	/**
	 * Saved download records from the database, loaded in onResume for the "Manager" source;
	 * deleteCurrentItem removes entries from it.
	 */
	private ArrayList managerList;
	/**
	 * WallpaperInfo items whose download has started. startDownload adds to it, removeDownloading
	 * drops the first matching entry, and resumeDownloads retries what is left.
	 */
	private ArrayList downloadingList;

	/**
	 * Read and written only through the static accessors, next to minPreloadInterval.
	 */
	private long lastPreloadTime;
	private Toast toast;
	/**
	 * Created lazily by showEdgeToast and reused, so repeated edge swipes update one toast instead
	 * of queuing new ones.
	 */
	private Toast edgeToast;
	
	public String sourceId = null;
	/**
	 * The bars' logical state. setTitleBarShown compares against it to skip requests that would
	 * change nothing.
	 */
	public boolean barsVisible = true;
	public boolean controlsHidden;
	/**
	 * Read in onResume to restore the title bar as it was left.
	 */
	public boolean titleBarVisible = true;
	/**
	 * Index of the shown item in whichever list is active. It comes from the intent's "position"
	 * extra, and deleteCurrentItem moves it back when the last item is removed.
	 */
	public int position = 0;
	
	/**
	 * Auto-hide timer and task. cancelAutoHide clears both, and scheduleAutoHide creates fresh
	 * ones.
	 */
	private Timer hideTimer = null;
	private final int autoHideDelay = 5000;
	TimerTask hideTask = null;
	
	public NetworkChangeReceiver connectivityReceiver;

	private Set observers = null;
	
	/**
	 * A single worker thread, so submitted LoadPicturesTask runs execute one at a time. It is shut
	 * down in onDestroy.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);

	static int initialFlag = 1;

	final int firstIndex = 0;
	private final int minIndex = 0;
	private final int stepSize = 1;
	private final int maxPreload = 4;

	/**
	 * Gate for preloadImages: no new task is submitted while either flag is true.
	 */
	public boolean preloading = false;
	public boolean preloadDone = false;

	public boolean paused = false;

	private DataSourceType dataSource;
	public ArrayList recommendList = null;

	/**
	 * Orientation codes stored in the static currentMode and passed to gallery.zoomToScale.
	 */
	public static int portraitMode = 0;
	public static int landscapeMode = 1;
	public static int currentMode = portraitMode;

	private long minPreloadInterval;
	private long minTapInterval;
	private int dataSourceType;
	private long lastTapTime;
	/**
	 * Starts at -2 and is then read and written only through the static accessors.
	 */
	private int lastNetworkType = -2;

	/**
	 * Besides the defaults, builds handler and scrollListener here so both exist before onCreate;
	 * onResume attaches scrollListener to the gallery.
	 */
	public LargePiclActivity() {
		managerList = null;
		currentIndex = 0;
		recommendList = null;
		recordManager = null;
		recommendAdapter = null;

		managerAdapter = null;
		downloadingList = null;
		observers = null;
		sourceButton = null;
		lastTapTime = 0;
		dismissButton = null;
		lastPreloadTime = 0;
		edgeToast = null;
		dataSourceType = 0;
		minPreloadInterval = 500;
		minTapInterval = 500;
		hideTask = null;

		handler = new LargePicHandler(this);
		this.scrollListener = new PageActionHandler(this);
	}

	public static TextView getDownloadNotify(LargePiclActivity activity) {
		return activity.downloadNotifyView;
	}

	public static TextView getDownloadFailedNotify(LargePiclActivity activity) {
		return activity.downloadFailedNotifyView;
	}

	public static int getCurrentIndex(LargePiclActivity activity) {
		return activity.currentIndex;
	}

	public static ArrayList getManagerList(LargePiclActivity activity) {
		return activity.managerList;
	}

	public static ArrayList getDownloadingList(LargePiclActivity activity) {
		return activity.downloadingList;
	}

	public static void setLastTapTime(LargePiclActivity activity, long lastTapTime) {
		activity.lastTapTime = lastTapTime;
	}

	public static long getLastTapTime(LargePiclActivity activity) {
		return activity.lastTapTime;
	}

	public static void setLastPreloadTime(LargePiclActivity activity, long lastPreloadTime) {
		activity.lastPreloadTime = lastPreloadTime;
	}

	public static long getLastPreloadTime(LargePiclActivity activity) {
		return activity.lastPreloadTime;
	}

	public static void setLastNetworkType(LargePiclActivity activity, int lastNetworkType) {
		activity.lastNetworkType = lastNetworkType;
	}

	public static int getLastNetworkType(LargePiclActivity activity) {
		return activity.lastNetworkType;
	}

	public static DataSourceType getDataSource(LargePiclActivity activity) {
		return activity.dataSource;
	}

	public static int getDataSourceType(LargePiclActivity activity) {
		return activity.dataSourceType;
	}

	public static long getMinTapInterval(LargePiclActivity activity) {
		return activity.minTapInterval;
	}

	public static long getMinPreloadInterval(LargePiclActivity activity) {
		return activity.minPreloadInterval;
	}

	public static Toast getToast(LargePiclActivity activity) {
		return activity.toast;
	}

	public static LargePiclActivity getInstance() {
		return instance;
	}

	/**
	 * Returns true only when the preference "ISFIRSTSHOWSUCCESSNOTE" is still the string "false"
	 * (also the default when the preference is missing) and the download notice is visible. Once
	 * the preference holds anything else, the result is false.
	 */
	public static boolean shouldShowFirstSuccessNote(LargePiclActivity activity) {
		boolean noticeVisible = (activity.downloadNotifyView.getVisibility() == TextView.VISIBLE);
				
		String shownBefore = AppPreferences.getInstance().getString("ISFIRSTSHOWSUCCESSNOTE", "false");
		if (shownBefore.equals("false")) {
			return noticeVisible;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		// Only landscape and portrait are handled; any other orientation value leaves the sizes,
		// the mode and the zoom unchanged.
		if (newConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			currentMode = landscapeMode;
			screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			gallery.zoomToScale(landscapeMode);
		} else if (newConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			currentMode = portraitMode;
			screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			gallery.zoomToScale(portraitMode);
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.largepic );
		// The layout must contain a LargePicGallery under img_gallery; the cast fails otherwise.
		this.gallery = (LargePicGallery) findViewById( R.id.img_gallery );
		this.gallery.setVerticalFadingEdgeEnabled(false);
		this.gallery.setHorizontalFadingEdgeEnabled(false);
		this.gallery.setSpacing(20);
		this.shareButton = (Button) findViewById(R.id.share);
		this.specialTabBar = (TableLayout) findViewById(R.id.Specialtabbar);
		this.downloadButton = (Button) findViewById(R.id.down);
		this.deleteButton = (Button) findViewById(R.id.delete);
		this.downloadNotifyView = (TextView) findViewById(R.id.downloadnotify);
		this.downloadFailedNotifyView = (TextView) findViewById(R.id.downloadfailednotify);
		this.infoView = findViewById(R.id.informationnotify);
		this.dismissButton = (Button) findViewById(R.id.dissmissbutton);
		this.loadingBar = (ProgressBar) findViewById(R.id.loading_large_pic);
		this.toast = Toast.makeText(getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		
		this.dismissButton.setOnClickListener(new HideTipClickListener(this));
				
		// Screen size is taken before the display metrics below are filled.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight(); 
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top;
		this.sourceButton = (Button) findViewById(R.id.source);
		this.sourceButton.setOnClickListener(new ReportClickListener(this));		
		this.titleBar = (TitleBar) findViewById(R.id.mainTitleBar);
		this.titleBar.setTitle("");
		this.titleBar.setConfirmVisible(false);
		this.titleBar.hideBack();
		this.barsVisible = true;
		this.titleBar.setVisibility(View.VISIBLE);

		// Cancelling first ensures only one auto-hide timer exists; the visible bars then hide
		// after 5000 ms unless something reschedules.
		cancelAutoHide();
		scheduleAutoHide();

		this.loadingBar.setVisibility(View.GONE);		
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.recommendList = new ArrayList();
		this.managerList = new ArrayList();
		// Published before the adapters exist; they are only built in onResume.
		instance = this;
		this.downloadingList = new ArrayList();
		this.gallery.setOnItemSelectedListener(new GalleryItemSelectListener(this));
		this.recordManager = new DownloadRecordManager(this);
		// Copy-on-write set, so iterating it while it is being modified does not throw.
		this.observers = new CopyOnWriteArraySet();
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onResume()
	 */
	@Override
	public void onResume() {
		LifecycleTracker.onResume(this);
		super.onResume();
		
		this.paused = false;
		// Hides the main activity's tab bar while the viewer is in front; onPause shows it again.
		activityStack.setTabBarVisible(false);
		activityStack.getMainActivity().getTabBar().setVisibility(View.INVISIBLE);
		
		this.titleBar.setTitle(null);
		this.titleBar.setLargePicBackVisible(true);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.getString("id").equalsIgnoreCase("Banner")) {
				this.titleBar.setTitle("首页推荐");
			}
			// "Banner" and "RecommendActivity" both take the recommended path; "Banner" also sets
			// a title.
			if (extras.getString("id").equalsIgnoreCase("RecommendActivity") || extras.getString("id").equalsIgnoreCase("Banner")) {
				this.dataSourceType = extras.getInt("dataSource");
				this.dataSource = DataSourceType.mRecommand;
				// Source type 3 builds the list from ConfigLoader's map, looking up Integer keys 0
				// to size-1 and skipping entries marked selected. Each entry's title serves as
				// both url and title, count becomes height and index becomes width. A three-entry
				// map whose key 1 is selected yields two items, from keys 0 and 2.
				if (this.dataSourceType == 3) {
					if (this.recommendList != null) {
						this.recommendList.clear();
					} else {
						this.recommendList = new ArrayList();
					}
					HashMap configMap = ConfigLoader.getInstance().getConfigMap();
					if (configMap != null) {
						for (int i = 0; i < configMap.size(); i++) {
							ItemData itemData = (ItemData) configMap.get(i);
							if (!itemData.selected) {
								WallpaperInfo wallpaperInfo = new WallpaperInfo();
								wallpaperInfo.setUrl(((ItemData) configMap.get(i)).title);
								wallpaperInfo.setTitle(((ItemData) configMap.get(i)).title);
								wallpaperInfo.thumbnailUrl = UrlBuilder.buildThumbnailUrl(((ItemData) configMap.get(i)).title);
								wallpaperInfo.setHeight(itemData.count);
								wallpaperInfo.setWidth(itemData.index);
								this.recommendList.add(wallpaperInfo);
							}
						}
					}
				} else {
					// Any other source type uses the list that ImageDataManager returns for that
					// type.
					this.recommendList = ImageDataManager.getInstance(this.dataSourceType).getList();
				}
				this.sourceId = extras.getString("id");
				this.position = extras.getInt("position");
				// Only warns with a toast; the list is still shown when the network is down.
				if (!activityStack.getMainActivity().isNetworkAvailable()) {// 当前网络不可用,网络错误提示
					Toast.makeText(getBaseContext(), "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
				}
			} else if (extras.getString("id").equalsIgnoreCase("Manager")) {
				this.dataSource = DataSourceType.mManager;
				this.sourceId = extras.getString("id");
				this.position = extras.getInt("position");
				// Record order here defines the indices that position and deleteCurrentItem use.
				this.managerList = this.recordManager.dbHelper.getAllRecords();
			} else {
				// Reached on later resumes after "id" has been rewritten to "Default"; dataSource
				// and the lists keep their previous values.
				this.gallery.setSelection(this.position);
			}
			// Rewrites the extra so that returning to this activity does not rebuild the list or
			// reset position; the next onResume takes the branch above.
			getIntent().putExtra("id", "Default");
		}

		// Any dataSource other than mRecommand, including null when no extras were ever present,
		// takes the manager branch.
		if (this.dataSource == DataSourceType.mRecommand) {
			this.recommendAdapter = new LargePicAdapter(this, displayMetrics, this.recommendList);
			this.gallery.setAdapter(this.recommendAdapter);
			this.gallery.setManagerView(false);
			// Requests the neighbours of the shown picture ahead of time: position 5 requests 6, 7
			// and 4.
			this.recommendAdapter.loadImage(this.position + 1);
			this.recommendAdapter.loadImage(this.position + 2);
			this.recommendAdapter.loadImage(this.position - 1);
			ImageLoader3.loadingPaused = false;
		} else {
			this.managerAdapter = new PictureAdapter(this, displayMetrics, this.managerList);
			this.gallery.setAdapter(this.managerAdapter);
			this.gallery.setManagerView(true);
		}
		this.gallery.setSelection(this.position);
		this.titleBar.setIconButtonOnClicker(new ToggleInfoListener(this));
		this.gallery.setOnScrollChangeLisener(this.scrollListener);
		this.titleBar.setDetailVisible(true);
		this.titleBar.getDetailButton().setEnabled(true);
		this.titleBar.getBackButton().setOnClickListener(new ActivityFinishListener(this));
		this.titleBar.setIconButtonOnClicker(new ActivityExitListener(this));
		this.titleBar.setDetailBtnOnClicker(new DetailClickListener(this));
		if (this.titleBarVisible) {
			this.titleBar.setVisibility(View.VISIBLE);
		} else {
			this.titleBar.setVisibility(View.GONE);
		}		
		this.shareButton.setOnClickListener(new ShareClickListener(this));
		// Saved records can be deleted but not downloaded again; recommended pictures are the
		// reverse.
		if (this.dataSource == DataSourceType.mManager) {
			this.deleteButton.setVisibility(View.VISIBLE);
			this.downloadButton.setVisibility(View.GONE);
		} else {
			this.deleteButton.setVisibility(View.GONE);
			this.downloadButton.setVisibility(View.VISIBLE);
		}
		this.downloadButton.setOnClickListener(new FavoriteClickListener(this));
		this.deleteButton.setOnClickListener(new DeleteClickListener2(this));
		// Cleared again by goBack after a successful pop.
		this.backTarget = "back";
		NetworkState.getInstance(this).detectNetworkType();
		// A failure to register is ignored. onPause also unregisters inside a try, so a receiver
		// that was never registered only prints a stack trace there.
		try {
			this.connectivityReceiver = new NetworkChangeReceiver(this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(this.connectivityReceiver, intentFilter);
		} catch (Exception e) {
		}
		// Applies landscape scaling when the activity resumes already rotated, because
		// onConfigurationChanged does not fire for an orientation set before the activity
		// appeared.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			currentMode = landscapeMode;
			screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			this.gallery.zoomToScale(landscapeMode);
		}
	}

	/**
	 * Acts only when the requested state differs from barsVisible. Showing makes both bars visible
	 * first, then slides the title bar down from minus its height and the tab bar up from plus its
	 * height while fading in. A 48 px title bar moves from y=-48 to 0. Hiding slides them out and
	 * passes each view to createSlideAnimation so its listener can handle the end of the
	 * animation. Showing restarts the 5000 ms auto-hide countdown; hiding cancels it.
	 */
	public final void setTitleBarShown(boolean shown) {
		if (this.barsVisible != shown) {
			if (!shown) {
				cancelAutoHide();
			} else {
				cancelAutoHide();
				scheduleAutoHide();
			}
			AnimationSet titleBarAnimation, tabBarAnimation;
			if (shown) {
				this.titleBar.setVisibility(View.VISIBLE);
				this.specialTabBar.setVisibility(View.VISIBLE);				
				titleBarAnimation = createSlideAnimation( -this.titleBar.getHeight(), 0, 0, 1, null, true);
				tabBarAnimation = createSlideAnimation( this.specialTabBar.getHeight(), 0, 0, 1, null, true);
				this.controlsHidden = false;
				this.titleBarVisible = true;
			} else {
				titleBarAnimation = createSlideAnimation(0, -titleBar.getHeight(), 1, 0, this.titleBar, false);
				tabBarAnimation = createSlideAnimation(0, this.specialTabBar.getHeight(), 1, 0, this.specialTabBar, false);
				this.controlsHidden = true;
				this.titleBarVisible = false;
			}
			this.titleBar.startAnimation(titleBarAnimation);	
			this.specialTabBar.startAnimation(tabBarAnimation);
			this.barsVisible = shown;
		}
	}

	/**
	 * Hides both bars at once with no animation, clearing any running animation first.
	 * controlsHidden ends true in portrait and false in landscape.
	 */
	public final void hideBars() {
		cancelAutoHide();
		this.titleBar.clearAnimation();		
		this.specialTabBar.clearAnimation();
		this.titleBar.setVisibility( View.GONE);		
		this.specialTabBar.setVisibility( View.GONE);
		this.controlsHidden = false;
		this.barsVisible = false;
		this.titleBarVisible = false;
		if (currentMode == portraitMode)
			controlsHidden = true;
	}
	
	/**
	 * Runs a vertical translate and an alpha fade together for 700 ms without a shared
	 * interpolator. A visibility listener is attached only when a view is passed, which
	 * setTitleBarShown does only when hiding.
	 */
	private AnimationSet createSlideAnimation(int fromY, int toY, float fromAlpha, float toAlpha, LinearLayout view, boolean shown) {
        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(700);
        if (view != null)
            animationSet.setAnimationListener(new VisibilityAnimationListener2(this, view, shown));
        return animationSet;
    }
	
	/**
	 * Does nothing when nothing is scheduled. Cancelling the Timer also ends its background
	 * thread, so a replaced timer does not leak.
	 */
	private void cancelAutoHide() {
		if (this.hideTask != null) {
			this.hideTask.cancel();
			this.hideTask = null;
		}
		if (this.hideTimer != null) {
			this.hideTimer.purge();
			this.hideTimer.cancel();
			this.hideTimer = null;
		}
	}
	
	/**
	 * Always creates a new Timer, because a cancelled Timer cannot be scheduled again. Callers
	 * cancel first, and MessageTimerTask runs on the timer thread after 5000 ms.
	 */
	private void scheduleAutoHide() {
		this.hideTimer = new Timer();
		this.hideTask = new MessageTimerTask(this);
		this.hideTimer.schedule(this.hideTask, this.autoHideDelay);
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onPause()
	 */
	@Override
	public void onPause() {
		LifecycleTracker.onPause(this);
		super.onPause();
		// Restores the title bar and the main tab bar for the screen that comes back into view.
		this.titleBar.setLargePicBackVisible(false);
		this.titleBar.setDetailVisible(false);
		this.titleBar.setVisibility(View.VISIBLE);
		activityStack.setTabBarVisible(true);
		if (this.timer != null) {
			this.timer.cancel();
		}
		this.downloadNotifyView.setVisibility(View.GONE);
		this.downloadFailedNotifyView.setVisibility(View.GONE);
		// Resets the inherited deleteMode flag whenever the viewer leaves the foreground.
		deleteMode = false;
		try {
			unregisterReceiver(this.connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onStop()
	 */
	@Override
	public void onStop() {
		this.titleBar.setLargePicBackVisible(false);
		this.titleBar.setDetailVisible(false);
		// Closes the database helper that onResume's Manager branch and deleteCurrentItem read
		// through recordManager.
		this.recordManager.dbHelper.close();
		cancelAutoHide();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// shutdown lets an already submitted LoadPicturesTask finish but rejects new submissions.
		this.executor.shutdown();
		super.onDestroy();
	}

	public static void showPicInfo(LargePiclActivity activity) {
		// The size line shows the display metrics' width and height, not the picture's. The file
		// line is the path segment of getCurrentPicUrl.
		String size = "尺寸： " + displayMetrics.widthPixels + " × " + displayMetrics.heightPixels;
		String filePath = DisplayHelper.getPathSegment(activity.getCurrentPicUrl());
		((TextView) activity.infoView.findViewById(R.id.picsize)).setText(size);
		((TextView) activity.infoView.findViewById(R.id.filefrom)).setText(filePath);
		activity.infoView.setVisibility(View.VISIBLE);
		activity.infoView.setOnClickListener(new ThrottledClickListener(activity));
		activity.infoView.setOnKeyListener(new BackKeyListener(activity));
	}

	/**
	 * Shows a toast, then asks ImageLoader3 again for every non-null pending entry. Entries stay
	 * in the list until removeDownloading drops them.
	 */
	public final void resumeDownloads() {
		if ( this.downloadingList != null && this.downloadingList.size() > 0) {
			this.toast.setText("网络恢复，正在重新下载图片");
			this.toast.show();
			for (int i = 0; i < this.downloadingList.size(); i++) {
				if (this.downloadingList.get(i) != null) {
					ImageLoader3.getInstance().loadDrawable(this, (WallpaperInfo) this.downloadingList.get(i),
							new DownloadListener(this));
				}
			}
		}
	}

	/**
	 * Reads recommendList at position, so it applies only in recommended mode. There are three
	 * outcomes: already pending shows a notice; a cached image that also has a database record
	 * under thumbnailUrl shows "already downloaded"; otherwise the item is added to
	 * downloadingList and loaded with a FavoriteListener.
	 */
	public static void startDownload(LargePiclActivity activity) {
		WallpaperInfo wallpaperInfo = (WallpaperInfo) activity.recommendList.get(activity.position);
		wallpaperInfo.getUrl();
		String thumbnailUrl = wallpaperInfo.thumbnailUrl;
		if (activity.downloadingList.contains(wallpaperInfo)) {
			activity.toast.setText(activity.getResources().getString(R.string.downloadingnotify));
			activity.toast.show();
		} else if (FileUtils.hasCachedImage(wallpaperInfo.thumbnailUrl) && activity.recordManager.dbHelper.hasRecord(thumbnailUrl)) {
			activity.toast.setText(activity.getResources().getString(R.string.downloadednotify));
			activity.toast.show();
		} else {
			activity.downloadingList.add(wallpaperInfo);
			activity.toast.setText(activity.getResources().getString(R.string.startdownloadnotify));
			activity.toast.show();
			ImageLoader3.getInstance().loadDrawable(activity, wallpaperInfo, new FavoriteListener(activity));
		}
	}

	/**
	 * thumbnailUrl is stored as both largeUid and sourceUid, and the title as objFromUrl.
	 * deleteCurrentItem later deletes by sourceUid, and getCurrentPicUrl returns objFromUrl in
	 * manager mode.
	 */
	public final void saveDownloadRecord(WallpaperInfo wallpaperInfo) {
		WallpaperItem wallpaperItem = new WallpaperItem();
		wallpaperItem.thumbUid = wallpaperInfo.thumbUid;
		wallpaperItem.thumbSavePath = getString(R.string.download_thum_save_path);
		wallpaperItem.largeUid = wallpaperInfo.thumbnailUrl;
		wallpaperItem.largeSavePath = getString(R.string.download_large_save_path);
		wallpaperItem.sourceUid = wallpaperInfo.thumbnailUrl;
		wallpaperItem.objFromUrl = wallpaperInfo.getTitle();
		this.recordManager.dbHelper.insertRecord(wallpaperItem);
		// Reloads the wallpaper list after each insert so it includes the new record.
		WallpaperServiceManager.reloadWallpaperList(this);
	}

	/**
	 * Goes through the static instance, not this, for the bars; the loading bar is hidden on this
	 * activity.
	 */
	public final void hideControls() {
		instance.setTitleBarShown(false);
		setLoadingVisible(false);
	}

	public static void showControls() {
		instance.setTitleBarShown(true);
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#goBack()
	 */
	@Override
	public final void goBack() {
		Logger.notice("BaseActivity", "goBack");
		if (this.activityStack.canGoBack()) {
			try {
				Bundle extras = getIntent().getExtras();
				// Passes position divided by 3 back to the previous page, so position 7 becomes 2.
				// An empty stack only prints a trace.
				extras.putInt("position", this.position / 3);
				this.activityStack.popPage(extras);
				this.backTarget = null;
			} catch (EmptyStackException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets only preloading here. The method does nothing while either flag is true, so at most one
	 * LoadPicturesTask is submitted per cycle.
	 */
	public final void preloadImages() {
		if (!this.preloading && !this.preloadDone) {
			this.preloading = true;
			this.executor.submit(new LoadPicturesTask(this));
			return;
		}
		return;
	}

	public final void refreshRecommendAdded() {
		this.recommendAdapter.setItems(this.recommendList);
	}

	public final void refreshRecommendAll() {
		this.recommendAdapter.setItemsSilently(this.recommendList);
	}

	/**
	 * Deletes the database record and the saved files by sourceUid before changing the list. When
	 * the only item is deleted, the activity finishes and the list is left unchanged. When the
	 * last of several is deleted, it is removed and position steps back: with 3 items at position
	 * 2, position becomes 1. Otherwise position stays, so the following item moves into view.
	 */
	public final void deleteCurrentItem() {
		this.recordManager.deleteRecord(((WallpaperItem) this.managerList.get(this.position)).sourceUid);
		ImageLoader2.deleteSavedFiles(this, ((WallpaperItem) this.managerList.get(this.position)).sourceUid);
		WallpaperServiceManager.reloadWallpaperList(this);
		if (this.position >= this.managerList.size() - 1) {
			if (this.position == 0) {
				finish();
			} else {
				this.managerList.remove(this.position);
				this.position -= 1;
				this.managerAdapter.setData(this.managerList);
				this.gallery.setSelection(this.position, true);
			}
		} else {
			this.managerList.remove(this.position);
			this.managerAdapter.setData(this.managerList);
			this.gallery.setSelection(this.position, true);
		}
	}

	/**
	 * Matches thumbnailUrl case-insensitively and removes only the first match; returning right
	 * after remove avoids the shifted indices.
	 */
	public final void removeDownloading(String thumbnailUrl) {
		for (int i = 0; i < this.downloadingList.size(); i++) {
			if (((WallpaperInfo) this.downloadingList.get(i)).thumbnailUrl.equalsIgnoreCase(thumbnailUrl)) {
				this.downloadingList.remove(i);
				return;
			}
		}
	}

	public static void flushObservers(LargePiclActivity activity) {
		for (Object observer : activity.observers) {
		}
	}

	/**
	 * Opens the current picture's URL with ACTION_VIEW. When position is out of range,
	 * getCurrentPicUrl yields "" and that empty URI is sent.
	 */
	public final void openInBrowser() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getCurrentPicUrl()));
		startActivity(intent);
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#layoutId()
	 */
	@Override
	public final int layoutId() {
		// Derives this page's layout code from the activity NavigationManager finds for it. For
		// example, 2010 gives 2011, 2100 gives 2111, 2101 gives 2110, and 3000 or 3002 give 3001.
		// An unmatched code or no activity gives 1002.
		int result = 1002;
		BaseActivity activity = (BaseActivity) NavigationManager.getInstance().findActivity(this);
		if (activity != null) {
			switch (activity.layoutId()) {
			case 1000:
			case 1001:
				result = 1002;
				break;
			case 2010:
				result = 2011;
				break;
			case 2020:
				result = 2021;
				break;
			case 2030:
				result = 2031;
				break;
			case 2040:
				result = 2041;
				break;
			case 2050:
				result = 2051;
				break;
			case 2060:
				result = 2061;
				break;
			case 2070:
				result = 2071;
				break;
			case 2080:
				result = 2081;
				break;
			case 2090:
				result = 2091;
				break;
			case 2100:
				result = 2111;
				break;
			case 2101:
				result = 2110;
				break;
			case 2120:
				result = 2121;
				break;
			case 2130:
				result = 2131;
				break;
			case 2140:
				result = 2141;
				break;
			case 2150:
				result = 2151;
				break;
			case 2160:
				result = 2161;
				break;
			case 2170:
				result = 2171;
				break;
			case 2180:
				result = 2181;
				break;
			case 2190:
				result = 2191;
				break;
			case 3000:
			case 3002:
				result = 3001;
				break;
			case 4001:
				result = 4003;
				break;
			}
		}
		return result;
	}

	public static String getCurrentPicUrlOf(LargePiclActivity activity) {
		return activity.getCurrentPicUrl();
	}

	/**
	 * Recommended items return their title, which for source type 3 equals their url. Saved
	 * records return objFromUrl. An out-of-range position returns "".
	 */
	private String getCurrentPicUrl() {
		String url = "";
		if (this.dataSource == DataSourceType.mRecommand) {
			if (this.position < this.recommendList.size()) {
				url = ((WallpaperInfo) this.recommendList.get(this.position)).getTitle();
			}
		} else {
			if (this.position < this.managerList.size()) {
				url = ((WallpaperItem) this.managerList.get(this.position)).objFromUrl;
			}
		}
		return url;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the info panel when it is showing and only otherwise finishes.
		// Returning true for back consumes the key so the superclass never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.infoView.isShown()) {
				this.infoView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * imageLoaded is true only when the reported index equals position. Exceptions from the
	 * adapter are swallowed.
	 */
	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		try {
			if (this.recommendAdapter != null) {
				if (currentIndex != this.position) {
					this.recommendAdapter.imageLoaded = false;
				} else {
					this.recommendAdapter.imageLoaded = true;
				}
			}
			return;
		} catch (Exception e) {
			
		}
	}

	/**
	 * With isLast, a toast appears only when position is the last index of the active list;
	 * without it, only when position is 0. Positions in between show nothing.
	 */
	public final void showEdgeToast(boolean isLast) {
		boolean atEdge = false;
		if (isLast) {
			if (this.dataSource == DataSourceType.mRecommand) {
				if (this.position == this.recommendList.size() - 1) {
					atEdge = true;
				}
			} else if (this.dataSource == DataSourceType.mManager) {
				if (this.position == this.managerList.size() -1) {
					atEdge = true;
				}
			}
			if (atEdge) {
				if (this.edgeToast == null) {
					this.edgeToast = Toast.makeText(this, getResources().getString(R.string.lasttimage), Toast.LENGTH_SHORT);
				} else {
					this.edgeToast.setText(R.string.lasttimage);
				}
				this.edgeToast.show();
				return;
			}
		} else if (this.position == 0) {
			if (this.edgeToast == null) {
				this.edgeToast = Toast.makeText(this, getResources().getString(R.string.firstimage), Toast.LENGTH_SHORT);
			} else {
				this.edgeToast.setText(R.string.firstimage);
			}
			this.edgeToast.show();
		}
	}

	public final void setLoadingVisible(boolean loadingVisible) {
		if (loadingVisible)
			this.loadingBar.setVisibility(View.VISIBLE);
		else
			this.loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Package-private and created in the constructor; onResume passes it to the gallery as its
	 * scroll listener.
	 */
	PageActionListener scrollListener;

}
