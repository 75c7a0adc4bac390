/*
 * Lays its children side by side, each as wide as the layout, and pages between them through
 * scrollX. onTouchEvent drags the content with the finger and on release picks the next, previous
 * or same page from fling speed and drag distance; scrollToPage starts the Scroller and
 * computeScroll steps it frame by frame. currentPage is the one state the measure, touch and
 * scroll paths share.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页的横向分页容器：子View并排，一次滑动一页；最后一页再向左滑动即结束引导
 */
public final class ScrollLayout extends ViewGroup {

    private Scroller scroller;
    private int currentPage;
    private float lastTouchX;
    /**
     * X at touch-down; the release compares against it to measure the whole drag, while lastTouchX
     * follows each move.
     */
    private float downX;
    /**
     * Obtained on the first event of a gesture and recycled on release, so it exists only while a
     * gesture is in progress.
     */
    private VelocityTracker velocityTracker;
    private OnPageChangeListener pageChangeListener;
    private OnGuideFinishListener guideFinishListener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
    }

    public final void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public final void setOnGuideFinishListener(OnGuideFinishListener listener) {
        this.guideFinishListener = listener;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Children sit at offsets 0, width, 2·width and so on; GONE children take no slot.
                child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
                childLeft += child.getMeasuredWidth();
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < this.getChildCount(); i++) {
            // Each child gets the layout's own width spec, so every page is measured as wide as
            // the layout.
            this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after a size change: page 2 at width 480 becomes scrollX
        // 960.
        this.scrollTo(this.currentPage * MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    /**
     * Animates to a page, clamped to 0..childCount-1, and tells the listener.
     */
    public final void scrollToPage(int whichPage) {
        // Example with 3 children: 5 becomes 2 and -1 becomes 0; with no children the result is 0.
        whichPage = Math.max(0, Math.min(whichPage, this.getChildCount() - 1));
        int delta = this.getWidth() * whichPage - this.getScrollX();
        // Duration equals the distance in ms, so a full 480-pixel page takes 480 ms.
        this.scroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta));
        this.currentPage = whichPage;
        this.invalidate();
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(whichPage);
        }
    }

    @Override
    public final void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!this.scroller.isFinished()) {
                // A touch stops a running page animation so the content follows the finger from
                // where it is.
                this.scroller.abortAnimation();
            }
            this.lastTouchX = x;
            this.downX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive when the finger moves left, which scrolls toward later pages.
            int deltaX = (int) (this.lastTouchX - x);
            this.lastTouchX = x;
            // 第一页不能再向右、最后一页不能再向左拖动
            if ((deltaX < 0 && this.getScrollX() > 0)
                    || (deltaX > 0 && this.getScrollX() < (this.getChildCount() - 1) * this.getWidth())) {
                this.scrollBy(deltaX, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Velocity in pixels per second; negative means a leftward fling.
            this.velocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) this.velocityTracker.getXVelocity();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
            // Example at width 480: a slow 200-pixel drag to the left passes the 160-pixel third
            // (integer division) and counts as next.
            boolean towardsNext = velocityX < -100 || (this.downX - x) > this.getWidth() / 3;
            if (towardsNext && this.currentPage == this.getChildCount() - 1) {
                if (this.guideFinishListener != null) {
                    // On the last page the swipe does not scroll; only the listener is told.
                    this.guideFinishListener.onFinish();
                }
            } else if (towardsNext) {
                this.scrollToPage(this.currentPage + 1);
            } else if ((velocityX > 100 || (x - this.downX) > this.getWidth() / 3) && this.currentPage > 0) {
                this.scrollToPage(this.currentPage - 1);
            } else {
                this.scrollToPage(this.currentPage);
            }
            break;
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }
}
