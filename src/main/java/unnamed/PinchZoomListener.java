/*
 * Implements two-finger zoom on the gallery's selected ZoomImageView2. ACTION_DOWN clears the
 * start distance and remembers the current scale. The first two-pointer move records the finger
 * distance, and each later one zooms to the start scale times the distance ratio around the screen
 * centre. Outside the manager view, each zoom also stores the new scale on the recommend list item
 * and refreshes the list. Spreading the fingers requests the full picture, and bringing the scale
 * back to the base rate or below hides the loading indicator. Returning false lets every event
 * reach the gallery.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.beauty.ui.home.LargePicGallery;
import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 缩放手势监听器组件
 */
public final class PinchZoomListener implements View.OnTouchListener {
    /**
     * 手势开始距离
     */
    float startDistance;
    /**
     * 记录开始时的缩放比
     */
    float startScale;
    /**
     * 所属Gallery
     */
    final LargePicGallery gallery;

    /**
     * ctor
     * 
     * @param gallery 所属Gallery
     */
    public PinchZoomListener(final LargePicGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // 当前图片属于ZoomImageView2时才响应多点缩放
        View selectedView = this.gallery.getSelectedView();
        if (selectedView instanceof ZoomImageView2) {
            LargePicGallery.setCurrentPicView(this.gallery,
                    (ZoomImageView2) selectedView);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A startDistance of 0 means no distance has been recorded yet for this gesture.
                startDistance = 0;
                startScale = LargePicGallery.getCurrentPicView(
                        this.gallery).getScale();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && event.getPointerCount() == 2) {
                float xDistance = event.getX(0) - event.getX(1);
                float yDistance = event.getY(0) - event.getY(1);
                // Straight-line distance between the two pointers; for example, dx 30 and dy 40
                // give 50.
                float distance =
                    (float) Math.sqrt(xDistance * xDistance + yDistance
                            * yDistance);
                // 计算事件开始的距离
                if (startDistance == 0) {
                    startDistance = distance;
                } else {
                    // Example: a start distance of 100 px, a current one of 150 px and startScale
                    // 1.2 give ratio 1.5 and a zoom to 1.8.
                    float ratio = distance / startDistance;
                    LargePicGallery.getCurrentPicView(
                            this.gallery).zoomTo(startScale * ratio,
                            LargePiclActivity.screenWidth / 2.0f,
                            LargePiclActivity.screenHeight / 2.0f);
                    if (!LargePicGallery.isManagerView(this.gallery)) {
                        ((WallpaperInfo) LargePiclActivity.instance
                                .recommendList.get(
                                        this.gallery.getSelectedItemPosition()))
                                .ratio = startScale * ratio;
                        LargePiclActivity.instance
                                .refreshRecommendAll();
                        // A ratio above 1 means the fingers have spread since the first recorded
                        // distance, and the full picture is requested on every such move.
                        if (ratio > 1) {
                            this.gallery.loadFullPicture(
                                    LargePicGallery.getCurrentPicView(this.gallery));
                        } else {
                            // The loading indicator is hidden only once the new scale is at or
                            // below the base scale rate.
                            if (startScale * ratio <= LargePicGallery
                                    .getCurrentPicView(this.gallery)
                                    .getScaleRate()) {
                                // 复原后设置状态
                                LargePiclActivity.getInstance()
                                        .setLoadingVisible(false);
                            }
                        }

                    }
                }
            }
        }
        return false;
    }
}
