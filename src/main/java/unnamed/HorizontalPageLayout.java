/*
 * A horizontal pager that places its children left to right and scrolls between them one page at a
 * time. Touch drags scroll the pages directly and also shift a ZoomImageView background by a third
 * of the drag. On release, a fling or the nearest page picks the target, and scrollToPage animates
 * there with a Scroller that computeScroll steps each frame. Each page change also moves the
 * background by a fixed share of how far it overhangs the screen. setBackGroundImage must be
 * called before any touch or page change, since both read the background image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.baidu.beauty.MainActivity;

/**
 * 横向分页容器，翻页时同步平移背景图片
 */
public final class HorizontalPageLayout extends ViewGroup {
    
    /**
     * Drives the animated page scroll: scrollToPage starts it and computeScroll reads it.
     */
    private Scroller scroller;
    /**
     * Index of the page last chosen by scrollToPage; onMeasure uses it to keep that page in view
     * after a re-measure.
     */
    private int currentPage;
    private PageChangeListener pageChangeListener;
    /**
     * X of the last accepted touch point, so each move scrolls by the distance since then.
     */
    private float lastTouchX;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    /**
     * Background moved along with the pages; scrollToPage and drag handling dereference it without
     * a null check.
     */
    private ZoomImageView backgroundImage;
    
    public final void setBackGroundImage(final ZoomImageView backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
    
    @Override
	protected final void onLayout(final boolean changed, int leftX, final int t, int rightX, final int b) {
        // Children are placed at the top, each starting where the previous visible one ended, and
        // GONE children take no space.
        int topY = 0;
        
        // Children are positioned only when the layout's bounds changed; otherwise their old
        // positions stay.
        if (changed) {
            int childLeft = 0;
            final int childCount = this.getChildCount();
            
            for (int i = 0; i < childCount; i++) {
                final View childView = this.getChildAt(i);
                
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, topY, childLeft + childWidth, topY + childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }
    
    @Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        
        final int count = this.getChildCount();
        
        // Every child gets the layout's own measure specs, so with an exact width each page can be
        // as wide as the layout.
        for (int i = 0; i < count; i++) {
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        // Re-anchors the scroll on the current page; for example, page 1 at width 480 scrolls to x
        // = 480.
        this.scrollTo(this.currentPage * width, 0);
    }
    
    public final void scrollToPage(int whichPage) {
        // Clamps to the valid pages; with 3 children, -1 becomes 0 and 5 becomes 2.
        whichPage = Math.max(0, Math.min(whichPage, this.getChildCount() - 1));
        if (this.getScrollX() != (this.getWidth() * whichPage)) {
            final int delta = this.getWidth() * whichPage - this.getScrollX();
            // The duration is 5 ms per pixel, so a full 480-pixel page takes 2400 ms.
            this.scroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta) * 5);
            this.currentPage = whichPage;
            
            int convertDistance = 0;
            
            final float scrollImageWidth = this.backgroundImage.getScale() * this.backgroundImage.getImageWidth();
            // The shift is one seventh of the scaled image's overhang past the screen. With a
            // 1200-pixel image on a 720-pixel screen that is 480/7 = 68, and page 1 uses -68.
            if (this.currentPage == 1) {
                convertDistance = -(int) (scrollImageWidth - MainActivity.screenWidth) / 7;
            } else {
                convertDistance = (int) (scrollImageWidth - MainActivity.screenWidth) / 7;
            }
            
            final float[] m = new float[9];
            this.backgroundImage.getImageMatrix().getValues(m);
            
            // scrollWithinBounds receives the current translate X minus the shift as its deltaX,
            // without the one-third drag scaling, and clamps it to the image edges.
            this.scrollWithinBounds((int) m[Matrix.MTRANS_X] - convertDistance, false);
            
            this.invalidate();
            if (this.pageChangeListener != null) {
                final PageChangeListener listener = this.pageChangeListener;
                final int currentPage = this.currentPage;
            }
        }
    }
    
    @Override
	public final void computeScroll() {
        // While the Scroller animation runs, this moves to the animation's current position and
        // requests another frame; once the animation is finished it does nothing.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }
    
    @Override
	public final boolean onTouchEvent(final MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        event.getY();
        
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            Log.i("", "onTouchEvent  ACTION_DOWN");
            // A tracker is created only when none exists, and the down event is added to it only
            // in that case.
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
            }
            
            // Touching during an animated page scroll stops the animation where it is, so the drag
            // continues from that point.
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
            
            this.lastTouchX = x;
            
            break;
        
        case MotionEvent.ACTION_MOVE:
            // A positive deltaX means the finger moved left, which scrolls the content toward
            // later pages.
            final int deltaX = (int) (this.lastTouchX - x);
            
            boolean doScroll = false;
            // Drags past the first page's left edge or the last page's right edge are dropped;
            // lastTouchX is not updated then, so the next move measures from the last accepted
            // point.
            if ((this.getScrollX() <= 0) && (deltaX < 0)) {
                doScroll = false;
            } else if ((this.getScrollX() >= ((this.getChildCount() - 1) * this.getWidth())) && (deltaX > 0)) {
                doScroll = false;
            } else {
                doScroll = true;
            }
            
            if (doScroll) {
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }
                
                this.lastTouchX = x;
                
                this.scrollBy(deltaX, 0);
                // The background follows at one third of the page drag.
                this.scrollWithinBounds(deltaX, true);
            }
            break;
        
        case MotionEvent.ACTION_UP:
            int velocityX = 0;
            
            if (this.velocityTracker != null) {
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000);
                velocityX = (int) this.velocityTracker.getXVelocity();
            }
            
            // A fling faster than 100 px/s changes the page by one: positive velocity, with the
            // finger moving right, goes back, and negative velocity goes forward.
            if ((velocityX > 100) && (this.currentPage > 0)) {
                this.scrollToPage(this.currentPage - 1);
            } else if ((velocityX < -100) && (this.currentPage < (this.getChildCount() - 1))) {
                this.scrollToPage(this.currentPage + 1);
            } else {
                final int tempWidth = this.getWidth();
                // Otherwise the layout snaps to the nearest page; at width 480, a scrollX of 700
                // gives (700+240)/480 = 1.
                this.scrollToPage((this.getScrollX() + (tempWidth / 2)) / tempWidth);
            }
            
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
            
            break;
        }
        // Always returns true, so this layout consumes every touch event it receives.
        return true;
    }
    
    public final void setPageChangeListener(final PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
    
    /** 按位移平移背景图片，图片边缘不离开屏幕 */
    private void scrollWithinBounds(int deltaX, final boolean fromDrag) {
        if (fromDrag) {
            // Drags move the background at a third of the page speed, and integer division drops
            // the remainder, so 10 becomes 3.
            deltaX = deltaX / 3;
        }
        
        final float[] m1 = new float[9];
        this.backgroundImage.getImageMatrix().getValues(m1);
        final float scrollImageWidth = this.backgroundImage.getScale() * this.backgroundImage.getImageWidth();
        // rightEdge is where the image's right side sits on screen: its scaled width plus
        // translate X.
        final float rightEdge = scrollImageWidth + m1[Matrix.MTRANS_X];
        
        final Rect rect = new Rect();
        this.backgroundImage.getGlobalVisibleRect(rect);
        
        // A positive delta moves the image left by at most its overhang past the right screen
        // edge; for example, rightEdge 800 on a 720 screen allows at most 80.
        if (deltaX > 0) {
            // Nothing moves if the image's left edge is already inside the screen or its right
            // edge does not extend past it.
            if (rect.left > 0 || rightEdge <= MainActivity.screenWidth) {
                
            } else if (rightEdge - MainActivity.screenWidth >= deltaX) {
                this.backgroundImage.translateImage(-deltaX, 0);
            } else {
                deltaX = (int) (rightEdge - MainActivity.screenWidth);
                this.backgroundImage.translateImage(-deltaX, 0);
            }
        } else if (deltaX < 0) {
            
            // A negative delta moves the image right, clamped so translate X does not go above 0;
            // for example, translate -30 with delta -50 moves only 30.
            if (rect.right < MainActivity.screenWidth || m1[Matrix.MTRANS_X] >= 0) {
                
            } else if (m1[Matrix.MTRANS_X] <= deltaX) {
                this.backgroundImage.translateImage(-deltaX, 0);
            } else {
                deltaX = (int) m1[Matrix.MTRANS_X];
                this.backgroundImage.translateImage(-deltaX, 0);
            }
        }
    }
    
    /**
     * The (Context, AttributeSet) signature is the one layout inflation uses, and it is the only
     * constructor here.
     */
    public HorizontalPageLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The Scroller is created here because computeScroll and scrollToPage use it without a
        // null check.
        this.scroller = new Scroller(context);
    }
}
