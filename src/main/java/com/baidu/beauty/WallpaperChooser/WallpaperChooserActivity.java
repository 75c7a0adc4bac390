/*
 * Shows the downloaded wallpapers in two galleries, a large fling gallery and a small strip, both
 * backed by the same list of records read from the download database. onCreate builds the views
 * and adapters once. onResume then switches between a populated layout and an empty-state layout,
 * and selects the item whose source uid matches the one stored in the auto-set cache file.
 * Listener objects built with this activity reach its private widgets and state through the static
 * accessors. The bitmap helpers round the corners of images at a radius of ten density-independent
 * pixels.
 */
package com.baidu.beauty.WallpaperChooser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.beauty.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.ButtonClickListener;
import unnamed.ChooserGalleryAdapter;
import unnamed.DownloadRecordManager;
import unnamed.FileUtils;
import unnamed.FlingGallery;
import unnamed.GalleryItemClickListener;
import unnamed.HighlightSelectionListener;
import unnamed.Logger;
import unnamed.OnTimeOptionChangedListener;
import unnamed.ShowSelectDialog;
import unnamed.SmallGridAdapter;
import unnamed.StatEvent;
import unnamed.StatReporter;
import unnamed.TitleTextCallback;
import unnamed.WallpaperItem;
import unnamed.WallpaperSelectionListener;

public class WallpaperChooserActivity extends Activity {

    private final String tag = "WallpaperChooserActivity";
    private FlingGallery bigGallery;
    private Button loadMainAppButton;
    private Button loadMainAppButton2;
    private Gallery smallGallery;
    private Button selectButton;
    private Button setButton;
    private TextView infoTextView;

    /**
     * Built in initCore with the callback field as its change listener; onResume reads its
     * interval text for the select button.
     */
    private ShowSelectDialog autoChangeSetting = null;
    private ImageView imageView;
    private ArrayList wallpapers = null;

    /**
     * Private, so it is changed only through setSelectedView and read only through
     * getSelectedView.
     */
    private View selectedView = null;
    private final int pageSize = 10;
    private Handler handler = new Handler();

    // Accessors used by the listener classes
    public static FlingGallery getBigGallery(WallpaperChooserActivity activity) {
        return activity.bigGallery;
    }

    public static Button getLoadMainAppButton(WallpaperChooserActivity activity) {
        return activity.loadMainAppButton;
    }

    public static Button getLoadMainAppButton2(WallpaperChooserActivity activity) {
        return activity.loadMainAppButton2;
    }

    public static Gallery getSmallGallery(WallpaperChooserActivity activity) {
        return activity.smallGallery;
    }

    public static Button getSelectButton(WallpaperChooserActivity activity) {
        return activity.selectButton;
    }

    public static Button getSetButton(WallpaperChooserActivity activity) {
        return activity.setButton;
    }

    public static ShowSelectDialog getAutoChangeSetting(WallpaperChooserActivity activity) {
        return activity.autoChangeSetting;
    }

    public static ArrayList getWallpapers(WallpaperChooserActivity activity) {
        return activity.wallpapers;
    }

    public static void setSelectedView(WallpaperChooserActivity activity, View view) {
        activity.selectedView = view;
    }

    public static View getSelectedView(WallpaperChooserActivity activity) {
        return activity.selectedView;
    }

    public static Handler getHandler(WallpaperChooserActivity activity) {
        return activity.handler;
    }

    /**
     * Uses the clickListener and callback fields. These are set when the object is constructed, so
     * they already exist here even though they are declared lower down. Both galleries get
     * adapters over the same wallpapers list, so a position means the same record in each.
     */
    private void initCore() {
        setContentView(R.layout.chooser);

        loadMainAppButton = (Button)findViewById(R.id.buttonLoadMainApp);
        loadMainAppButton.setOnClickListener(clickListener);
        loadMainAppButton2 = (Button)findViewById(R.id.buttonLoadMainApp2);
        loadMainAppButton2.setOnClickListener(clickListener);

        infoTextView = (TextView)findViewById(R.id.textViewChooserInfor);
        selectButton = (Button)findViewById(R.id.buttonSelect);
        selectButton.setOnClickListener(clickListener);
        imageView = (ImageView)findViewById(R.id.imageView1);
        setButton = (Button)findViewById(R.id.buttonSet);
        setButton.setOnClickListener(clickListener);

        autoChangeSetting = new ShowSelectDialog(this, true);
        autoChangeSetting.changeListener = this.callback;

        bigGallery = (FlingGallery) findViewById(R.id.biggallery);
        smallGallery = (Gallery) findViewById(R.id.samllgallery);
        wallpapers = new ArrayList();

        // The helper is closed right after the read. The galleries then work from the list read
        // here, and onResume does not reload it.
        DownloadRecordManager recordManager = new DownloadRecordManager(this);
        wallpapers = recordManager.dbHelper.getAllRecords();
        recordManager.dbHelper.close();

        bigGallery.setAdapter(new ChooserGalleryAdapter(this, this, wallpapers));
        smallGallery.setAdapter(new SmallGridAdapter(this, this, wallpapers));
        smallGallery.setSpacing(24);
        // Selection in the big gallery, and selection or clicks in the small one, go to separate
        // listener classes, each built with this activity.
        bigGallery.setOnItemSelectedListener(new WallpaperSelectionListener(this));
        smallGallery.setOnItemSelectedListener(new HighlightSelectionListener(this));
        smallGallery.setOnItemClickListener(new GalleryItemClickListener(this));
    }

    OnTimeOptionChangedListener callback = new TitleTextCallback(this);

    View.OnClickListener clickListener = new ButtonClickListener(this);

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        initCore();
    }

    public void onResume() {
        super.onResume();

        // A null or empty list takes the else branch, which shows the info text and the second
        // load button instead of the chooser controls.
        if ((wallpapers != null) && (wallpapers.size() > 0)) {
            infoTextView.setVisibility(View.GONE);
            loadMainAppButton2.setVisibility(View.GONE);
            this.loadMainAppButton.setVisibility(View.VISIBLE);
            this.selectButton.setVisibility(View.VISIBLE);
            this.setButton.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.VISIBLE);

            // Stays -1 when the file cannot be read or no record matches, and then neither
            // gallery's selection is changed.
            int itemIndex = -1;
            File file = FileUtils.getOrCreateCacheFile(this, this.getResources().getString(R.string.autoset_config_path));
            try {
                // The cache file holds the source uid of the wallpaper last set, by the chooser or
                // the wallpaper service. The first item with an equal uid is selected.
                String rememberedUid = FileUtils.readFileToString(file,0);
                for (int i = 0; i < wallpapers.size(); i++) {
                    if (((WallpaperItem)wallpapers.get(i)).sourceUid.equals(rememberedUid)) {
                        itemIndex = i;
                        break;
                    }
                }
            }
            catch (IOException ex) {
                Logger.error(tag, ex.toString());
            }

            // Both galleries get the same index so the large view and the strip stay in step. For
            // example, a match at position 3 of 8 records selects item 3 in each. The modulo
            // leaves a found index unchanged, since it is already below the size.
            if (-1 != itemIndex) {
                itemIndex = itemIndex % wallpapers.size();
                smallGallery.setSelection(itemIndex);
                bigGallery.setSelection(itemIndex);
            }

            this.selectButton.setText(autoChangeSetting.getInterval());
        }
        else {
            this.loadMainAppButton.setVisibility(View.GONE);
            this.selectButton.setVisibility(View.GONE);
            this.setButton.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            infoTextView.setVisibility(View.VISIBLE);
            loadMainAppButton2.setVisibility(View.VISIBLE);
        }
        // Posted on every resume, whether or not the list is empty.
        StatReporter.post(new StatEvent(1801).withValue(7000));

    }

    /**
     * Draws an opaque rounded rectangle the size of the bitmap on a new transparent ARGB_8888
     * bitmap. It then draws the source bitmap with SRC_IN, so only pixels inside the rounded shape
     * keep their colour and the corners stay transparent. dipPx is used directly as the corner
     * radius in pixels on both axes, and the result is a new bitmap.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int dipPx) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float corner = dipPx;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, corner, corner, paint);
        // SRC_IN keeps source pixels scaled by the destination alpha, which is full inside the
        // rounded rectangle. The grey fill is therefore replaced by the bitmap and never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Converts a fixed 10 dp to pixels for the screen density, adding 0.5 before truncation to
     * round. At density 0.75 that is 7.5 + 0.5 = 8; at density 2.0 it is 20.5, which truncates to
     * 20.
     */
    public static int dipToPx(Context ctx) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int)((10 * scale) + 0.5f);
    }

}
