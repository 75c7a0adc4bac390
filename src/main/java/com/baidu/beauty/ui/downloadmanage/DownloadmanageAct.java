/*
 * Shows downloaded wallpapers as a list of rows of three images, with a long-press context menu
 * and a delete mode for removing several images at once. Each normal onResume loads all records
 * from DownloadRecordManager, packs them into MediaItem rows with buildRows and binds a new
 * ImageGridAdapter. While deleteMode is set, onResume only puts the title bar and tab bar back
 * into the delete layout. enterDeleteMode and leaveDeleteMode switch the adapter's edit mode, the
 * title bar buttons, the tab bar and the footer. reloadData rebuilds images and rows from the
 * adapter's current items, and onTouch with the GestureDetector callbacks lets the list be pulled
 * past its ends and snap back on release.
 */
package com.baidu.beauty.ui.downloadmanage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.beauty.R;
import com.baidu.beauty.ui.home.LargePiclActivity;
import com.baidu.beauty.ui.main.TitleBar;
import com.baidu.beauty.ui.more.FeedbackView;
import com.baidu.beauty.ui.share.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.ClearBackgroundClickListener;
import unnamed.BackClickListener2;
import unnamed.DeleteClickListener;
import unnamed.FirstPageClickListener;
import unnamed.DownloadActionClickListener;
import unnamed.GridItemClickListener;
import unnamed.FirstPageTapListener;
import unnamed.DownloadActionTapListener;
import unnamed.DownloadCancelClickListener;
import unnamed.DeleteAllClickListener;
import unnamed.EditStateDialogListener;
import unnamed.EmptyDialogListener;
import unnamed.DownloadGridLongClickListener;
import unnamed.ImageGridAdapter;
import unnamed.DownloadRecordManager;
import unnamed.MediaItem;
import unnamed.WallpaperItem;
import unnamed.NavigationManager;
import unnamed.WallpaperServiceManager;
import unnamed.UiHelper;
import unnamed.ImageLoader2;
import unnamed.StatReporter;
import unnamed.StatEvent;
import unnamed.LifecycleTracker;

public class DownloadmanageAct extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Static, so it is shared by every instance. It is set true in onCreate, onResume and
     * leaveDeleteMode, and false in onPause, onStop and enterDeleteMode, and layoutId reads it.
     */
    public static boolean isForeground = false;
    private final int listType = 1;
    private View.OnLongClickListener longClickListener = new DownloadGridLongClickListener(this);

    private View.OnClickListener clickListener = new GridItemClickListener(this);

    private ImageGridAdapter adapter;

    private ListView gridView;

    private TitleBar titleBar;

    /**
     * True while the gesture detector consumed the last touch event, so onScroll keeps pulling
     * once a pull has started even after the edge row moves.
     */
    private boolean scrolling = false;

    /**
     * Tracks the title bar state, true in delete mode; onKeyDown and onPrepareOptionsMenu branch
     * on it. deleteMode is the separate flag that onResume checks.
     */
    private boolean editMode;

    /**
     * Flat list of WallpaperItem records in display order; selectedPosition indexes into it, not
     * into the rows.
     */
    private ArrayList images = null;

    public DownloadRecordManager database = null;

    /**
     * Set by buildRows to the number of images, not the number of rows.
     */
    private int imageCount = 0;

    /**
     * Set true on resume and leaving delete mode, false on entering delete mode and on the first
     * touch outside edit mode.
     */
    private boolean listEnabled = true;

    /**
     * Index into images used by the preview menu item; set from outside through
     * setSelectedPosition.
     */
    private int selectedPosition = 0;

    /**
     * Rows of up to three images built by buildRows and passed to the adapter; reloadData clears
     * and refills this same list before notifyDataSetChanged.
     */
    private ArrayList itemRows;

    private GestureDetector gestureDetector = null;

    /**
     * -1 means no press is recorded; it is reset on release, cancel and fling.
     */
    private float downY = -1;

    private float lastY = 0;

    /**
     * Raw screen Y where the current pull began, captured on the first scroll event while
     * scrolling is false.
     */
    private int touchStartY;

    /**
     * Finger distance since touchStartY; the list is shifted by half of it.
     */
    private int moveOffset;
    
    private Button discoverButton;
    
    /**
     * Read by the wallpaper and share menu items, so it must be set before either is chosen or
     * they dereference null.
     */
    public WallpaperItem selectedImage;

    Menu optionsMenu = null;

    DisplayMetrics metrics;

    /**
     * Keeps addFooterView to one call, because onResume runs on every return to this screen.
     */
    boolean footerAdded = false;
    public LinearLayout footerView;
    private TextView noDataText = null;

    private ImageView noDataPic = null;

    /**
     * These static accessors give code outside the class, such as the listener classes built with
     * this activity, access to its private state.
     */
    public static NavigationManager getHelper(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.activityStack;
    }

    public static ImageGridAdapter getAdapter(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.adapter;
    }

    public static ListView getGridView(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.gridView;
    }

    public static TitleBar getTitleBar(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.titleBar;
    }

    public static boolean isEditMode(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.editMode;
    }

    public static void clearEditMode(DownloadmanageAct downloadmanageAct) {
        downloadmanageAct.editMode = false;
    }

    public static ArrayList getImages(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.images;
    }

    public static int getImageCount(DownloadmanageAct downloadmanageAct) {
        return downloadmanageAct.imageCount;
    }

    public static void setSelectedPosition(DownloadmanageAct downloadmanage, int i) {
        downloadmanage.selectedPosition = i;
    }

    public static int getSelectedPosition(DownloadmanageAct downloadmanage) {
        return downloadmanage.selectedPosition;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.downloadmanagerview);
        // Filled once here; onResume sets the list height to its heightPixels.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The title bar belongs to the main activity and is shared; this screen rewires its
        // buttons and resets it in onPause and onStop.
        titleBar = activityStack.getMainActivity().getTitleBar();
        // This activity is its own OnGestureListener; onTouch feeds each list touch event to this
        // detector.
        gestureDetector = new GestureDetector(this);
        isForeground = true;
        // The footer is inflated once and attached to the list on the first normal onResume.
        footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.managepage_list_footer, null);
        footerView.setOnClickListener(new ClearBackgroundClickListener(this));
    }

    /**
     * Static, so it uses the navigation manager's current activity to start LargePiclActivity with
     * the tapped position and the id "Manager".
     */
    public static void openLargePic(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("id", "Manager");
        final BaseActivity activity = (BaseActivity) NavigationManager.getInstance().getCurrentActivity();
        Intent intent = new Intent();
        intent.setClass(activity, LargePiclActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LifecycleTracker.onResume(this);
        isForeground = true;
        listEnabled = true;
        // deleteMode is true only between enterDeleteMode and leaveDeleteMode. A resume while
        // deleting keeps the existing adapter and its checked items and does not reload from the
        // database. That branch relies on an adapter built by an earlier normal resume.
        if (deleteMode != true) {
            // Each normal resume replaces the list and opens a new record manager; onPause closes
            // its helper again.
            images = new ArrayList();
            database = new DownloadRecordManager(this);
            images = database.dbHelper.getAllRecords();
            itemRows = new ArrayList();
            // Must run before the adapter is created, since it fills itemRows and imageCount;
            // itemRows was just replaced, so the rows are not appended to old ones.
            buildRows(images);
            adapter = new ImageGridAdapter(this, itemRows);
            adapter.setEditMode(false);
            gridView = (ListView) findViewById(R.id.manager_grid);
            noDataText = (TextView) findViewById(R.id.NoDataText);
            noDataPic = (ImageView) findViewById(R.id.NoDataPic);
            
            discoverButton = (Button) findViewById(R.id.discover);
           
            if (!footerAdded) {
                gridView.addFooterView(footerView, null, true);
                footerAdded = true;
            }

            footerView.setVisibility(View.VISIBLE);

            // With no records the empty-state text, picture and discover button are shown instead
            // of the list content.
            if (images.isEmpty() == true) {
                noDataText.setVisibility(View.VISIBLE);
                noDataPic.setVisibility(View.VISIBLE);
                discoverButton.setVisibility(View.VISIBLE);
                discoverButton.setOnClickListener(new FirstPageTapListener(this));  
            } else {
                noDataText.setVisibility(View.GONE);
                noDataPic.setVisibility(View.GONE);
                discoverButton.setVisibility(View.GONE);
            }

            gridView.setAdapter(adapter);
            // The list height is forced to the full screen height in pixels.
            ViewGroup.LayoutParams para = gridView.getLayoutParams();
            para.height = metrics.heightPixels;
            gridView.setLayoutParams(para);
            titleBar.setTitle(getString(R.string.app_manager_title));
            titleBar.hideBelle();
            titleBar.setEditVisible(true);
            titleBar.setCancelVisible(false);
            gridView.setLongClickable(true);
            gridView.setOnTouchListener(this);
            activityStack.setTabBarVisible(true);
            adapter.setClickListener(clickListener);
            adapter.setLongClickListener(longClickListener);
            registerForContextMenu(gridView);

            // Edit is disabled when there is nothing to delete.
            if (images.size() == 0) {
                titleBar.getEditButton().setEnabled(false);
            } else {
                titleBar.getEditButton().setEnabled(true);
            }

            titleBar.setEditButton(new DownloadActionTapListener(this));
            titleBar.setCancleButton(new DownloadCancelClickListener(this));
            editMode = false;
            // Outside delete mode the delete button is always disabled.
            titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
        } else {
            titleBar.setEditVisible(false);
            titleBar.setCancelVisible(true);
            titleBar.setTitle(getString(R.string.app_manager_delete_title));
            titleBar.setDeleteVisible(true);
            // With, for example, 2 checked items the label becomes the delete string followed by
            // "(2)"; with 0 the text is left unchanged.
            int checkedCount = adapter.getCheckedCount();
            titleBar.setDeleteButton(new DeleteAllClickListener(this));
            if (checkedCount != 0) {
                titleBar.getDeleteButton().setText(new StringBuilder(String.valueOf(getString(R.string.delete))).append("(").append(checkedCount).append(")")
                        .toString());
                titleBar.setDeleteButton(null);
            }
            editMode = true;
            activityStack.setTabBarVisible(false);
            titleBar.setButtonEnabled(titleBar.getDeleteButton(), true);
        }
    }

    @Override
    public final int layoutId() {
        // Returns 3000 while isForeground is set and 3002 otherwise, so entering delete mode
        // changes the value.
        return isForeground ? 3000 : 3002;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem menuitem) {
        super.onMenuItemSelected(featureId, menuitem);
        // Titles are compared as strings against those added in onCreateContextMenu, so both
        // places must use the same text.
        if ("\u8BBE\u4E3A\u58C1\u7EB8".equals(menuitem.getTitle())) {
            File saveFile = ImageLoader2.findSavedFile(selectedImage.sourceUid);
            // A missing saved file shows the same failure toast as a failed wallpaper call.
            if (saveFile.exists()) {
                if (WallpaperServiceManager.setWallpaperFromFile(this,saveFile.getPath())) {
                    Toast.makeText(this,"\u8BBE\u7F6E\u6210\u529F\uFF01",Toast.LENGTH_SHORT).show();
                }
                else
                {
                  Toast.makeText(this,"\u8BBE\u7F6E\u5931\u8D25\uFF01",Toast.LENGTH_SHORT).show();  
                }
            }
            else
            {
                Toast.makeText(this,"\u8BBE\u7F6E\u5931\u8D25\uFF01",Toast.LENGTH_SHORT).show();
            }
        } 
        else if("\u9884\u89C8".equals(menuitem.getTitle())) 
        {
            Bundle bundle = new Bundle();
            // Preview uses selectedPosition, while share and wallpaper use selectedImage.
            // largepicstate 1 makes LargePicPreActivity take its branch that reads a WallpaperItem
            // and its saved files.
            WallpaperItem item = (WallpaperItem)images.get(selectedPosition);
            bundle.putSerializable("Images", item);
            bundle.putInt("largepicstate",1);
            final BaseActivity activity = (BaseActivity) NavigationManager.getInstance().getCurrentActivity();
            Intent intent = new Intent();
            intent.setClass(activity, LargePicPreActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } 
        else if ("\u5206\u4EAB".equals(menuitem.getTitle())) 
        {
            Bundle bundle = new Bundle();
            WallpaperItem item = selectedImage; 
            // Each path is a save directory and a uid joined with plain string concatenation, so
            // the stored paths must end in a separator.
            bundle.putString("SmallImageFile", item.thumbSavePath+item.thumbUid);
            bundle.putString("LargeImageFile", item.largeSavePath + item.largeUid);
            bundle.putString("SourceImageFile", getString(R.string.download_source_save_path) + item.sourceUid);
            bundle.putString("SourceImageURL", item.objFromUrl);
            bundle.putString("dataSource",item.largeUid);
            final BaseActivity activity = (BaseActivity) NavigationManager.getInstance().getCurrentActivity();
            Intent intent = new Intent();
            intent.setClass(activity, ShareActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } 
        else if ("\u5220\u9664".equals(menuitem.getTitle())) 
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete);
            builder.setMessage("\u60A8\u786E\u5B9A\u8981\u5220\u9664\u8FD9\u5F20\u56FE\u7247\u5417?");

            // Nothing is deleted here; the positive button's listener handles the confirmation.
            builder.setPositiveButton(R.string.confirm, new EditStateDialogListener(this));
            builder.setNegativeButton(R.string.cancel, new EmptyDialogListener(this));
            builder.show();
        }
        else if("\u53D6\u6D88".equals(menuitem.getTitle())) 
        {
        }
        // Returns false whatever branch ran.
        return false;
    }


    // The long-press menu; onMenuItemSelected matches these titles.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add("\u8BBE\u4E3A\u58C1\u7EB8");
        menu.add("\u9884\u89C8");
        menu.add("\u5206\u4EAB");
        menu.add("\u5220\u9664");
        menu.add("\u53D6\u6D88");
    }

    // Packs the flat image list into rows of three for the grid adapter.
    private void buildRows(ArrayList list) {
        // Appends to itemRows without clearing it, so callers clear or replace it first. Example
        // with 7 images: indices 0 to 2 and 3 to 5 fill two full rows, and index 6 starts a third
        // row holding only a left image. An empty list adds no rows and sets imageCount to 0.
        MediaItem mediaitem = null;
        int column = 0;
        imageCount = list.size();
        for (int i = 0; i < list.size(); i++) {
            column = i % 3;
            switch (column) {
            default:
                break;
            case 0:
                mediaitem = new MediaItem();
                mediaitem.leftLargePath = ((WallpaperItem) list.get(i)).largeSavePath;
                mediaitem.leftLargeUid = ((WallpaperItem) list.get(i)).largeUid;
                mediaitem.leftThumbPath = ((WallpaperItem) list.get(i)).thumbSavePath;
                mediaitem.leftThumbUid = ((WallpaperItem) list.get(i)).thumbUid;
                mediaitem.leftSourceUid = ((WallpaperItem) list.get(i)).sourceUid;
                mediaitem.leftObjFromUrl = ((WallpaperItem) list.get(i)).objFromUrl;
                // A partial row is added only when its image is the last one; full rows are added
                // in the right-hand case.
                if(i == list.size() - 1)
                {
                    itemRows.add(mediaitem);
                }
                break;

            case 1:
                // The middle and right cases reuse the row that was created at the previous column
                // 0.
                mediaitem.middleLargePath = ((WallpaperItem) list.get(i)).largeSavePath;
                mediaitem.middleLargeUid = ((WallpaperItem) list.get(i)).largeUid;
                mediaitem.middleThumbPath = ((WallpaperItem) list.get(i)).thumbSavePath;
                mediaitem.middleThumbUid = ((WallpaperItem) list.get(i)).thumbUid;
                mediaitem.middleSourceUid = ((WallpaperItem) list.get(i)).sourceUid;
                mediaitem.middleObjFromUrl = ((WallpaperItem) list.get(i)).objFromUrl;
                if(i == list.size() - 1)
                {
                    itemRows.add(mediaitem);
                }
                break;

            case 2:
                mediaitem.rightLargePath = ((WallpaperItem) list.get(i)).largeSavePath;
                mediaitem.rightLargeUid = ((WallpaperItem) list.get(i)).largeUid;
                mediaitem.rightThumbPath = ((WallpaperItem) list.get(i)).thumbSavePath;
                mediaitem.rightThumbUid = ((WallpaperItem) list.get(i)).thumbUid;
                mediaitem.rightSourceUid = ((WallpaperItem) list.get(i)).sourceUid;
                mediaitem.rightObjFromUrl = ((WallpaperItem) list.get(i)).objFromUrl;
                itemRows.add(mediaitem);
                break;
            }
        }
    }

    /**
     * Switches to delete mode. Setting deleteMode keeps the next onResume from rebuilding the list
     * and dropping the checked items. The delete button stays disabled until something is checked.
     */
    public final void enterDeleteMode() {
        titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
        StatReporter.post(new StatEvent(1701).withValue(3002));
        Toast.makeText(this, "\u8BF7\u70B9\u51FB\u9009\u62E9\u8981\u5220\u9664\u7684\u56FE\u7247", Toast.LENGTH_SHORT).show();
       
        // Clearing isForeground switches layoutId to its second value while deleting.
        isForeground = false;
        listEnabled = false;
        adapter.setEditMode(true);
        // Redraws the rows in edit mode.
        adapter.notifyDataSetChanged();
        titleBar.setEditVisible(false);
        titleBar.setCancelVisible(false);
        titleBar.setLargePicBackVisible(true);
        titleBar.setIconButtonOnClicker(new BackClickListener2(this));
        titleBar.setDeleteVisible(true);
        titleBar.setDeleteButton(new DeleteClickListener(this));
        activityStack.setTabBarVisible(false);
        editMode = true;
        deleteMode = true;
        // The footer is hidden while deleting and shown again by leaveDeleteMode.
        footerView.setVisibility(View.GONE);
    }

    /**
     * Reads the adapter's items as HashMaps keyed largePath, largeUid, thumPath, thumUid,
     * sourceUid and objFromUrl. The first five are converted with toString, so a missing key
     * throws NullPointerException, while objFromUrl may be null.
     */
    public static void reloadData(DownloadmanageAct downloadmanageAct) {
        ArrayList entries = downloadmanageAct.adapter.getItems();
        int count = entries.size();
        WallpaperItem item = null;
        ArrayList remaining = new ArrayList();
        for (int i = 0; i < count; i++) {
            item = new WallpaperItem();
            item.largeSavePath = ((HashMap) entries.get(i)).get("largePath").toString();
            item.largeUid = ((HashMap) entries.get(i)).get("largeUid").toString();
            item.thumbSavePath = ((HashMap) entries.get(i)).get("thumPath").toString();
            item.thumbUid = ((HashMap) entries.get(i)).get("thumUid").toString();
            item.sourceUid = ((HashMap) entries.get(i)).get("sourceUid").toString();
            item.objFromUrl = (String) ((HashMap) entries.get(i)).get("objFromUrl");
            remaining.add(item);
        }

        // Both lists are emptied and refilled in place, so the adapter and other holders of these
        // lists see the new contents.
        downloadmanageAct.itemRows.clear();
        downloadmanageAct.images.clear();
        for (int i = 0; i < remaining.size(); i++) {
            downloadmanageAct.images.add(remaining.get(i));
        }
        downloadmanageAct.buildRows(remaining);
        downloadmanageAct.adapter.notifyDataSetChanged();
        WallpaperServiceManager.reloadWallpaperList(downloadmanageAct);
        // When nothing is left, leaving delete mode shows the empty state and disables edit.
        if (remaining.size() == 0) {
            downloadmanageAct.leaveDeleteMode();
        }
    }

    public final void leaveDeleteMode() {
        isForeground = true;
        listEnabled = true;
        titleBar.setLargePicBackVisible(false);
        // Checked items are cleared so a later delete mode starts with none selected.
        adapter.clearChecked();
        if (images.isEmpty() == true) {
            titleBar.getEditButton().setEnabled(false);
            noDataText.setVisibility(View.VISIBLE);
            noDataPic.setVisibility(View.VISIBLE);
            discoverButton.setVisibility(View.VISIBLE);
            discoverButton.setOnClickListener(new FirstPageClickListener(this)); 
        } else {
            titleBar.getEditButton().setEnabled(true);
            noDataText.setVisibility(View.GONE);
            noDataPic.setVisibility(View.GONE);
            discoverButton.setVisibility(View.GONE);
        }
        titleBar.setEditButton(new DownloadActionClickListener(this));
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        titleBar.setCancelVisible(false);
        titleBar.setDeleteVisible(false);
        titleBar.setEditVisible(true);
        titleBar.setTitle("Manager");
        activityStack.setTabBarVisible(true);

        editMode = false;
        deleteMode = false;
        // This overwrites the literal title set a few lines above.
        titleBar.setTitle(getString(R.string.app_manager_title));
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Closes the helper opened by the last normal onResume; the next normal resume opens a new
        // one.
        LifecycleTracker.onPause(this);
        isForeground = false;
        activityStack.getMainActivity().resetTitleBar();
        titleBar.setEditVisible(false);
        titleBar.setCancelVisible(false);
        titleBar.setDeleteVisible(false);
        database.dbHelper.close();
        activityStack.setTabBarVisible(true);
        super.onPause();
    }

    @Override
    public void onStop() {
        isForeground = false;
        activityStack.getMainActivity().resetTitleBar();
        titleBar.setEditVisible(false);
        titleBar.setCancelVisible(false);
        titleBar.setDeleteVisible(false);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean captured = false;
        // In edit mode Back only leaves delete mode. Otherwise false is
        // returned and the key is not consumed here.
        if (editMode == true && keyCode == KeyEvent.KEYCODE_BACK) {
            leaveDeleteMode();
            captured = true;
        } 
        return captured;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns false so the detector still reports later scroll events without this claiming
        // the press.
        this.downY = e.getY();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        downY = -1;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    // Lets the list be pulled past its top or bottom edge by half the finger distance.
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = false;
        int first = gridView.getFirstVisiblePosition();
        int count = gridView.getCount() - 1;
        int last = gridView.getLastVisiblePosition();
        // Already pulling but neither end is visible, so the offset resets to 0.
        if (scrolling && (first != 0 && last != count)) {
            gridView.scrollTo(0, 0);
            handled = true;
        } else {
            View topView = gridView.getChildAt(first);
            if (!scrolling) {
                touchStartY = (int) e2.getRawY();
            }
            if (topView != null && ((scrolling == true) 
                || (first == 0 && topView.getTop() == 0 && distanceY < 0))) {
                // Example: touchStartY 500 and finger at raw Y 560 give moveOffset -60, and
                // scrollTo(0, -30) shows the top of the list 30 pixels lower.
                moveOffset = touchStartY - (int) e2.getRawY();
                gridView.scrollTo(0, moveOffset / 2);
                handled = true;
            } else {
                // At the bottom edge with the finger moving up (distanceY positive) the same
                // half-distance shift pulls the list past its end.
                if (last == count && distanceY > 0) {
                    moveOffset = touchStartY - (int) e2.getRawY();
                    gridView.scrollTo(0, moveOffset / 2);
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action;
        int first;
        int last;
        int count;
        // The first touch outside edit mode clears listEnabled.
        if (listEnabled && !editMode) {
            listEnabled = false;
        }
        action = event.getAction();
        first = gridView.getFirstVisiblePosition();
        last = gridView.getLastVisiblePosition();
        count = gridView.getCount() - 1;
        // On release any pull at an edge snaps back to offset 0.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downY = -1;
            scrolling = false;
            if (first == 0 || last == count) {
                gridView.scrollTo(0, 0);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A move without a recorded press takes its own Y as the start.
            if (downY == -1) {
                downY = event.getY();
            }
            lastY = event.getY();
        }
        // Returning true consumes the event, so the list's own touch handling is skipped while a
        // pull is active.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (!handled) {
            scrolling = false;
        } else {
            scrolling = true;
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before each inflate so items are not added again on each showing;
        // delete mode gets the selection menu.
        if (editMode) {
            menu.clear();
            getMenuInflater().inflate(R.menu.editpagemenu, menu);
            optionsMenu = menu;
        } else {
            menu.clear();
            getMenuInflater().inflate(R.menu.mainmenu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClicked = true;
        switch (item.getItemId()) {
        case R.id.SelectAll:
        // Every image position from 0 to images.size() - 1 is toggled only if unchecked, so
        // already checked items stay checked. With 4 images the label becomes the delete string
        // followed by "(4)" and the button is enabled.
        for (int i = 0; i < images.size(); i++) {
            if (!adapter.isChecked(i)) {
                adapter.toggleChecked(i);
            }
        }

        int checkedCount = adapter.getCheckedCount();
        if (checkedCount != 0) {
            titleBar.getDeleteButton().setText(new StringBuilder(String.valueOf(getString(R.string.delete))).append("(").append(adapter.getCheckedCount())
                    .append(")").toString());
            titleBar.setDeleteButton(null);
            titleBar.setButtonEnabled(titleBar.getDeleteButton(), true);
        }
        break;
        case R.id.CancelSelAll:
            clearSelection();
            break;
        case R.id.exitapp:
            UiHelper.showExitDialog(this);
            break;
        case R.id.feedback:
            activityStack.open("FeedbackView", FeedbackView.class, null);
            StatReporter.post(new StatEvent(1504).withValue(5020));
            break;
        // Unhandled items return false.
        default:
            isClicked = false;
        }
        return isClicked;
    }

    private void clearSelection() {
        // Unchecks every checked position; once the count is 0 the plain delete label comes back
        // and the button is disabled.
        for (int i = 0; i < images.size(); i++) {
            if (adapter.isChecked(i) == true) {
                adapter.toggleChecked(i);
            }
        }

        if (adapter.getCheckedCount() == 0) {
            titleBar.getDeleteButton().setText(getString(R.string.delete));
            titleBar.setDeleteButton(null);
            titleBar.setButtonEnabled(titleBar.getDeleteButton(), false);
        }
    }
}
