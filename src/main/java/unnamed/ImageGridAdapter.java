/*
 * Shows a three-column grid of saved images, one row per MediaItem, and tracks which images are
 * checked for deletion. The constructor flattens each row's filled slots into items2, taking left,
 * then middle, then right. Each entry is a map whose "state" entry is the checked flag. getView
 * draws rows from the MediaItems but reads each slot's flag from items2. toggleChecked,
 * clearChecked and removeChecked change those flags and the running checkedCount. removeChecked
 * and deleteItem also delete the saved files and download records keyed by a map's sourceUid. Edit
 * mode decides whether toggling has any effect and whether unchecked images show the uncheck
 * marker.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.beauty.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageGridAdapter extends BaseListAdapter {
    /**
     * Gates toggleChecked, and in getView decides whether unchecked slots show uncheckBitmap.
     */
    boolean editMode = false;
    /**
     * Attached only when a row view is first inflated, so it must be set before the grid creates
     * its rows; recycled rows keep whichever listener they got then.
     */
    private View.OnLongClickListener longClickListener;
    /**
     * Number of maps in items2 whose state is true; toggleChecked keeps it in step, and
     * clearChecked and removeChecked reset it to zero.
     */
    private int checkedCount = 0;
    /**
     * Overwritten on every getView call, so it only holds the holder of the row bound last.
     */
    private GridViewHolder viewHolder = null;
    /**
     * Decoded once in the constructor and shared by every cell, scaled to the grid item size so it
     * covers a whole image view.
     */
    private Bitmap deleteOverlay = null;
    private Bitmap uncheckBitmap = null;
    /**
     * One map per filled slot, in row order and left, middle, right within a row; with two rows
     * where the first is full and the second has only a left image, it holds four maps and that
     * left image sits at index 3.
     */
    private ArrayList items2;

    public ImageGridAdapter(Context context, ArrayList items) {
        super(context, items);

        layoutResId = R.layout.griditems;
        items2 = new ArrayList();
        MediaItem mediaItem;
        HashMap hashMap=null;
        for(int i=0;i<this.items.size();i++){

            mediaItem=(MediaItem)this.items.get(i);
            // A slot becomes a map only when its thumbnail uid is non-null, so empty slots leave
            // no gap in items2.
            if(mediaItem.leftThumbUid!=null){
                hashMap=new HashMap();
                // Every image starts unchecked, which matches checkedCount starting at zero.
                hashMap.put("state",false);
                hashMap.put("largePath",mediaItem.leftLargePath);
                hashMap.put("largeUid",mediaItem.leftLargeUid);
                hashMap.put("thumPath",mediaItem.leftThumbPath);
                hashMap.put("thumUid",mediaItem.leftThumbUid);
                hashMap.put("sourcePath",mediaItem.leftSourcePath);
                hashMap.put("sourceUid", mediaItem.leftSourceUid);
                hashMap.put("objFromUrl", mediaItem.leftObjFromUrl);
                items2.add(hashMap);
            }
            if(mediaItem.middleThumbUid!=null){
                hashMap=new HashMap();
                hashMap.put("state",false);
                hashMap.put("largePath",mediaItem.middleLargePath);
                hashMap.put("largeUid",mediaItem.middleLargeUid);
                hashMap.put("thumPath",mediaItem.middleThumbPath);
                hashMap.put("thumUid",mediaItem.middleThumbUid);
                hashMap.put("sourcePath",mediaItem.middleSourcePath);
                hashMap.put("sourceUid", mediaItem.middleSourceUid);
                hashMap.put("objFromUrl", mediaItem.middleObjFromUrl);
                items2.add(hashMap);
            }
            if(mediaItem.rightThumbUid!=null){
                hashMap=new HashMap();
                hashMap.put("state",false);
                hashMap.put("largePath",mediaItem.rightLargePath);
                hashMap.put("largeUid",mediaItem.rightLargeUid);
                hashMap.put("thumPath",mediaItem.rightThumbPath);
                hashMap.put("thumUid",mediaItem.rightThumbUid);
                hashMap.put("sourcePath",mediaItem.rightSourcePath);
                hashMap.put("sourceUid", mediaItem.rightSourceUid);
                hashMap.put("objFromUrl", mediaItem.rightObjFromUrl);
                items2.add(hashMap);
            }

        }

        checkedCount = 0;
        deleteOverlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_delete_image_overlay);
        deleteOverlay = Bitmap.createScaledBitmap(deleteOverlay, DisplayHelper.getGridItemWidth(), DisplayHelper.getGridItemHeight(), false);

        uncheckBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_uncheck);
        uncheckBitmap = Bitmap.createScaledBitmap(uncheckBitmap, DisplayHelper.getGridItemWidth(), DisplayHelper.getGridItemHeight(), false);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // First use of this row view: find the six image views once, attach the listeners, size
        // each image to one grid cell, then keep the holder in the view's tag so recycled views
        // skip this work.
        if (convertView == null) {

            convertView = inflater.inflate(layoutResId, null);
            viewHolder = new GridViewHolder(this);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.imgGridLeft);
            viewHolder.middleImage = (ImageView) convertView.findViewById(R.id.imgGridMiddle);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.imgGridRight);

            viewHolder.leftUncheckedImage = (ImageView) convertView.findViewById(R.id.left_unchecked);
            viewHolder.middleUncheckedImage = (ImageView) convertView.findViewById(R.id.middle_unchecked);
            viewHolder.rightUncheckedImage = (ImageView) convertView.findViewById(R.id.right_unchecked);

            viewHolder.leftImage.setVisibility(View.VISIBLE);
            viewHolder.middleImage.setVisibility(View.VISIBLE);
            viewHolder.rightImage.setVisibility(View.VISIBLE);

            viewHolder.leftImage.setOnClickListener(clickListener);
            viewHolder.middleImage.setOnClickListener(clickListener);
            viewHolder.rightImage.setOnClickListener(clickListener);

            viewHolder.leftImage.setOnLongClickListener(longClickListener);
            viewHolder.middleImage.setOnLongClickListener(longClickListener);
            viewHolder.rightImage.setOnLongClickListener(longClickListener);

            ViewGroup.LayoutParams para;
            para = viewHolder.leftImage.getLayoutParams();
            // The layout params are changed in place, so each image takes the fixed cell size from
            // DisplayHelper when it is laid out.
            para.height = DisplayHelper.getGridItemHeight();
            para.width = DisplayHelper.getGridItemWidth();

            para = viewHolder.middleImage.getLayoutParams();
            para.height = DisplayHelper.getGridItemHeight();
            para.width = DisplayHelper.getGridItemWidth();

            para = viewHolder.rightImage.getLayoutParams();
            para.height = DisplayHelper.getGridItemHeight();
            para.width = DisplayHelper.getGridItemWidth();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }

        if (viewHolder != null) {
            viewHolder.position = position;
            // A recycled view may last have shown another row, so each image view's tag is reset
            // to this row's position on every bind.
            viewHolder.leftImage.setTag(position);
            viewHolder.middleImage.setTag(position);
            viewHolder.rightImage.setTag(position);

            viewHolder.leftImage.setAdjustViewBounds(true);
            viewHolder.middleImage.setAdjustViewBounds(true);
            viewHolder.rightImage.setAdjustViewBounds(true);

            // Overlays are hidden first because a recycled view keeps the visibility from its last
            // row; only the checks below turn them back on.
            viewHolder.leftUncheckedImage.setVisibility(View.GONE);
            viewHolder.middleUncheckedImage.setVisibility(View.GONE);
            viewHolder.rightUncheckedImage.setVisibility(View.GONE);
            // Here position is a row in items, not an index into items2.
            MediaItem mediaItem=(MediaItem) items.get(position);
            ImageLoader3 imageLoader3=ImageLoader3.getInstance();

            if (mediaItem.leftThumbUid!= null) {
                viewHolder.leftImage.setScaleType(ImageView.ScaleType.CENTER);
                // The slot's map is read at position*3, which lines up with items2 only if every
                // earlier row gave all three maps; for row 2, left, middle and right read indices
                // 6, 7 and 8.
                HashMap hashMap=(HashMap)items2.get(position*3);
                // Try the thumbnail first, then fall back to the large and source images
                Bitmap bitmap = imageLoader3.loadSampledPicture(context, mediaItem.leftThumbUid, 1);
                // CENTER shows the thumbnail unscaled; each fallback switches to FIT_CENTER so a
                // larger decoded image is shrunk to fit the cell.
                if (bitmap == null) {
                    viewHolder.leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.leftLargeUid, 2);
                }
                if (bitmap == null) {
                    viewHolder.leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.leftSourceUid, 4);
                }
                if (bitmap == null) {
                    viewHolder.leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.leftSourceUid, 3);
                }

                // If every load returned null, the shared placeholder from DisplayHelper is shown
                // instead.
                if (bitmap != null)
                    viewHolder.leftImage.setImageBitmap(bitmap);
                else
                    viewHolder.leftImage.setImageBitmap(DisplayHelper.getGridItemBitmap());

                // A checked slot shows the delete overlay only when an image actually loaded; an
                // unchecked slot shows the uncheck marker only in edit mode, and otherwise stays
                // GONE as set above.
                if ((Boolean)hashMap.get("state")) {
                    if (bitmap != null) {
                        viewHolder.leftUncheckedImage.setVisibility(View.VISIBLE);
                        viewHolder.leftUncheckedImage.setImageBitmap(deleteOverlay);
                    }
                } else if(editMode){
                    viewHolder.leftUncheckedImage.setVisibility(View.VISIBLE);
                    viewHolder.leftUncheckedImage.setImageBitmap(uncheckBitmap);
                }
            } else {
                // Clears any bitmap a recycled view still shows, since an empty slot has no map to
                // draw.
                viewHolder.leftImage.setImageBitmap(null);
            }

            // The middle slot repeats the left slot's steps with its own uids and reads its map at
            // position*3+1.
            if (mediaItem.middleThumbUid != null) {
                viewHolder.middleImage.setScaleType(ImageView.ScaleType.CENTER);

                Bitmap bitmap = imageLoader3.loadSampledPicture(context, mediaItem.middleThumbUid, 1);
                if (bitmap == null) {
                    viewHolder.middleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.middleLargeUid, 2);
                }
                if (bitmap == null) {
                    viewHolder.middleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.middleSourceUid, 4);
                }
                if (bitmap == null) {
                    viewHolder.middleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.middleSourceUid, 3);
                }
                if (bitmap != null)
                    viewHolder.middleImage.setImageBitmap(bitmap);
                else
                    viewHolder.middleImage.setImageBitmap(DisplayHelper.getGridItemBitmap());
                if ((Boolean)((HashMap)items2.get(position*3+1)).get("state")) {
                    if (bitmap != null) {
                        viewHolder.middleUncheckedImage.setVisibility(View.VISIBLE);
                        viewHolder.middleUncheckedImage.setImageBitmap(deleteOverlay);
                    }
                } else if(editMode){
                    viewHolder.middleUncheckedImage.setVisibility(View.VISIBLE);
                    viewHolder.middleUncheckedImage.setImageBitmap(uncheckBitmap);
                }
            } else {
                viewHolder.middleImage.setImageBitmap(null);
            }
            // The right slot does the same, with its map at position*3+2.
            if (mediaItem.rightThumbUid!= null) {
                viewHolder.rightImage.setScaleType(ImageView.ScaleType.CENTER);
                Bitmap bitmap = imageLoader3.loadSampledPicture(context, mediaItem.rightThumbUid, 1);
                if (bitmap == null) {
                    viewHolder.rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap = imageLoader3.loadSampledPicture(context, mediaItem.rightLargeUid,2);
                }
                if (bitmap == null) {
                    viewHolder.rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap =imageLoader3.loadSampledPicture(context, mediaItem.rightSourceUid,4);
                }
                if (bitmap == null) {
                    viewHolder.rightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    bitmap =imageLoader3.loadSampledPicture(context, mediaItem.rightSourceUid,3);
                }
                if (bitmap != null)
                    viewHolder.rightImage.setImageBitmap(bitmap);
                else
                    viewHolder.rightImage.setImageBitmap(DisplayHelper.getGridItemBitmap());

                if ((Boolean)((HashMap)items2.get(position*3+2)).get("state")) {
                    if (bitmap != null) {
                        viewHolder.rightUncheckedImage.setVisibility(View.VISIBLE);
                        viewHolder.rightUncheckedImage.setImageBitmap(deleteOverlay);
                    }
                } else if(editMode){
                    viewHolder.rightUncheckedImage.setVisibility(View.VISIBLE);
                    viewHolder.rightUncheckedImage.setImageBitmap(uncheckBitmap);
                }
            } else {
                viewHolder.rightImage.setImageBitmap(null);
            }
        }

        return convertView;
    }

    /**
     * The position here indexes items2, not a grid row; the cast relies on every map holding a
     * Boolean under "state", as the constructor sets.
     */
    public final boolean isChecked(int position) {
        return (Boolean)((HashMap)items2.get(position)).get("state");
    }

    /**
     * Outside edit mode the flag stays as it is, but the grid is still told to redraw.
     */
    public final void toggleChecked(int position) {
        if (editMode) {
            HashMap hashMap=(HashMap)items2.get(position);
            hashMap.put("state",!(Boolean)hashMap.get("state"));
            // The new value decides the step: turning a flag on adds one, turning it off removes
            // one.
            if ((Boolean)hashMap.get("state"))
                checkedCount++;
            else
                checkedCount--;
        }
        // The redraw makes getView show or hide the delete overlay for the changed slot.
        notifyDataSetChanged();
    }

    public final int getCheckedCount() {
        return checkedCount;
    }

    /**
     * Walks items2 once, keeping unchecked maps in their order; for each checked one it deletes
     * the saved files and the download record found by its sourceUid.
     */
    public final void removeChecked(DownloadRecordManager recordManager) {
        ArrayList otherItems = new ArrayList();
        for (int i = 0; i < items2.size(); i++) {
            if (!(Boolean)((HashMap)items2.get(i)).get("state")) {
                otherItems.add((HashMap)items2.get(i));
            } else {
                // toString() needs a non-null sourceUid in every checked map, or a
                // NullPointerException stops the loop partway, after the earlier deletions are
                // done.
                ImageLoader2.deleteSavedFiles(context, ((HashMap)items2.get(i)).get("sourceUid").toString());
                recordManager.deleteRecord(((HashMap)items2.get(i)).get("sourceUid").toString());
            }
        }
        items2.clear();
        // clone makes a shallow copy, so clearing otherItems afterwards leaves the new items2 and
        // its maps intact.
        items2 = (ArrayList) otherItems.clone();
        otherItems.clear();
        // Every checked map was dropped, so the count restarts at zero.
        checkedCount = 0;
    }

    /**
     * The position indexes items2; the files and record go first because the map holding sourceUid
     * is removed last.
     */
    public final void deleteItem(int position, DownloadRecordManager manager) {
        // The saved files are found by sourceUid, as in removeChecked.
        ImageLoader2.deleteSavedFiles(context, ((HashMap)items2.get(position)).get("sourceUid").toString());
        manager.deleteRecord(((HashMap)items2.get(position)).get("sourceUid").toString());
        items2.remove(position);
    }

    /**
     * Returns the live list, so callers share later changes; after removeChecked replaces the
     * list, a reference returned earlier no longer follows the adapter.
     */
    public final ArrayList getItems() {
        return items2;
    }

    /**
     * Sets every flag to false and zeroes the count but does not redraw, so the caller must
     * refresh the grid to hide the overlays.
     */
    public final void clearChecked() {
        for (int i = 0; i < items2.size(); i++) {
            if ((Boolean)((HashMap)items2.get(i)).get("state")) {
                ((HashMap)items2.get(i)).put("state",false);
            }
        }
        checkedCount = 0;
    }

    /**
     * Takes effect on the next getView or toggleChecked, because nothing is redrawn here.
     */
    public final void setEditMode(boolean enableEdit) {
        editMode = enableEdit;
    }

    public final void setLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }
}
