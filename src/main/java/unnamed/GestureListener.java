/*
 * Turns gestures on the large-picture gallery into view changes. A single tap shows the activity's
 * controls. A double tap on a ZoomImageView2 toggles the zoom. At or above the full-screen scale
 * it animates back to the base scale rate, in portrait mode only. Below that scale it loads the
 * full picture and animates to the full-screen rate. Before either step, the selected view is
 * stored as the gallery's current picture view, so every later getCurrentPicView lookup in that
 * call refers to it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.beauty.ui.home.LargePicGallery;
import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 大图浏览的手势监听器
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * 所属的画廊
     */
    final LargePicGallery gallery;

    /**
     * ctor
     * 
     * @param gallery 所属Gallery
     */
    public GestureListener(final LargePicGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        // GestureDetector also calls onSingleTapUp for the first tap of a double tap, so controls
        // shown here are then hidden by hideBars in onDoubleTap.
        LargePiclActivity.showControls();
        return super.onSingleTapUp(event);
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        LargePiclActivity.getInstance().hideBars();
        View view = this.gallery.getSelectedView();
        // Views that are not ZoomImageView2 get no zoom, but the double tap is still consumed
        // below.
        if (view instanceof ZoomImageView2) {
            LargePicGallery.setCurrentPicView(this.gallery,
                    (ZoomImageView2) view);
            // Example: scale 2.0 against a full-screen rate of 1.5 takes the restore branch, while
            // scale 1.0 takes the zoom-in branch.
            if (LargePicGallery.getCurrentPicView(
                    this.gallery).getScale() >= LargePicGallery
                    .getCurrentPicView(
                            this.gallery).getFullScreenScaleRate()) {
                // 当处于可缩放状态之后，点击后恢复原图状态
                if (LargePiclActivity.currentMode == LargePiclActivity.portraitMode) {
                    // In any other mode a zoomed picture stays as it is on a double tap.
                    LargePiclActivity.getInstance().setLoadingVisible(false);
                    // 复原
                    LargePicGallery.getCurrentPicView(
                            this.gallery).animateZoom(
                            LargePicGallery.getCurrentPicView(
                                            this.gallery).getScaleRate(),
                                    LargePiclActivity.screenWidth / 2,
                                    LargePiclActivity.screenHeight / 2, 200);
                    // 居中
                    LargePicGallery.getCurrentPicView(this.gallery)
                            .centerImage();
                }
            } else {
                // loadFullPicture must run before the zoom animation starts.
                this.gallery.loadFullPicture(
                        LargePicGallery.getCurrentPicView(this.gallery));
                // Both zooms pivot on the screen centre, which is half of screenWidth and
                // screenHeight, and pass 200 as the duration argument.
                LargePicGallery.getCurrentPicView(
                        this.gallery).animateZoom(
                        LargePicGallery.getCurrentPicView(
                                this.gallery).getFullScreenScaleRate(),
                        LargePiclActivity.screenWidth / 2,
                        LargePiclActivity.screenHeight / 2, 200);
                // 居中
                LargePicGallery.getCurrentPicView(this.gallery).centerImage();
            }
        }
        // Returning true marks the double tap as handled whether or not a zoom took place.
        return true;
    }
}
