/*
 * Gallery image view that draws one bitmap through a matrix and supports animated zoom, animated
 * vertical scroll and a back key that undoes zoom. The drawn matrix is baseMatrix followed by
 * suppMatrix, and every zoom and pan goes into suppMatrix. The setImage entry points replace
 * suppMatrix before a new bitmap is loaded. Loading records the bitmap size, computes a scale
 * against LargePiclActivity's screen size, posts a short ZoomAnimator, centres the image and fades
 * it in. ZoomAnimator and ScrollAnimator run on this view's handler and call back into zoomTo and
 * translate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.baidu.beauty.ui.home.LargePiclActivity;

/**
 * 大图浏览View，由PictureAdapter创建
 */
public final class ZoomImageView2 extends ImageView
{
    /**
     * Only read in this class; getImageViewMatrix places it before suppMatrix.
     */
    protected Matrix baseMatrix = new Matrix();

    /**
     * Holds all zoom and pan applied by this view; its scale-X entry is what getScale reports.
     */
    protected Matrix suppMatrix = new Matrix();

    /**
     * Reused for every getImageViewMatrix call, so a returned matrix changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();

    /**
     * Created on the constructing thread; both animators post their frames here.
     */
    protected Handler handler = new Handler();

    /**
     * Lower zoom limit, set by every getScale call to half the screen width over the image width;
     * for example, a 720-pixel screen and a 1440-pixel image give 0.25.
     */
    float minScale;

    private final float[] matrixValues = new float[9];

    protected Bitmap bitmap = null;

    int fitWidth = -1;

    int fitHeight = -1;

    /**
     * Upper zoom limit enforced by zoomTo.
     */
    float maxScale = 6.0f;

    private int imageWidth = 0;

    private int imageHeight = 0;

    public boolean fitToScreen = true;

    /**
     * Static; each constructor call overwrites it with the newest view.
     */
    public static ZoomImageView2 current = null;

    public ZoomImageView2(Context context)
    {
        super(context);

        this.imageWidth = 0;
        this.imageHeight = 0;

        // MATRIX makes ImageView draw through setImageMatrix, which every transform here relies
        // on.
        super.setScaleType(ScaleType.MATRIX);

        this.clearAnimation();

        current = this;
    }

    /**
     * Offset already applied by the running ScrollAnimator.
     */
    float scrollOffset = 0.0f;

    /**
     * 缩放比例，按屏幕大小出现优先宽和长判定，
     */
    private float scaleRate;

    /**
     * The smaller of the two ratios, so the whole image fits. For a 720x1280 screen and a
     * 1440x1440 image, min(0.5, 0.889) gives 0.5.
     */
    private void computeScaleRate()
    {
        scaleRate = Math.min((float) LargePiclActivity.screenWidth / imageWidth, (float) LargePiclActivity.screenHeight / imageHeight);
    }

    public final float getScaleRate()
    {
        return scaleRate;
    }

    /**
     * Height-filling scale used by the wallpaper path; the width may then exceed the screen.
     */
    public final float getFullScreenScaleRate()
    {
        return (float) LargePiclActivity.screenHeight / imageHeight;
    }

    public final float getFullWithScreenScaleRate()
    {
        return (float) LargePiclActivity.screenWidth / imageWidth;
    }

    public final int getImageWidth()
    {
        return imageWidth;
    }

    public final void setImageWidth(int imageWidth)
    {
        this.imageWidth = imageWidth;
    }

    public final int getImageHeight()
    {
        return imageHeight;
    }

    public final void setImageHeight(int imageHeight)
    {
        this.imageHeight = imageHeight;
    }

    /**
     * A first back press (repeat count 0) starts tracking and is consumed so onKeyUp receives it;
     * a repeated back press falls through to ImageView's own handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if (event.getRepeatCount() == 0)
                {
                    event.startTracking();
                    break;
                }
            }
            default:
            {
                result = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return result;
    }

    /**
     * A tracked, uncancelled back release while zoomed above 1.0 returns to 1.0 about the view
     * centre and is consumed. Any other release, including one at 1.0 or below, goes to ImageView.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean result = true;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                if (event.isTracking() && !event.isCanceled())
                {
                    if (this.getScale() > 1.0f)
                    {
                        zoomTo(1.0f, this.getWidth() / 2.0f, this
                                .getHeight() / 2.0f);

                        break;
                    }
                }
            }
            default:
            {
                result = super.onKeyUp(keyCode, event);
                break;
            }
        }

        return result;
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap)
    {
        // The size is recorded first so the scale helpers and getScale work from the new image. A
        // null bitmap throws here, before the try block.
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        super.setImageBitmap(bitmap);

        try
        {
            this.clearAnimation();

            this.bitmap = bitmap;

            computeScaleRate();
            // animateZoom only posts the first frame, so centerImage below runs at the current
            // scale before any zoom frame is applied.
            animateZoom(getScaleRate(), LargePiclActivity.screenWidth / 2.0f,
                    LargePiclActivity.screenHeight / 2.0f, 10.0f);

            centerImage();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            set.addAnimation(alphaAnimation);
            set.setDuration(200);
            // 200 ms fade in from fully transparent; exceptions in these steps are caught after
            // the bitmap has already been set.
            this.setAnimation(set);
            this.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Same steps as setImageBitmap, except that suppMatrix is reset first and the zoom targets the
     * height-filling scale instead of the fit scale.
     */
    public final void setImageBitmapToWallpaper(Bitmap bitmap)
    {
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        suppMatrix = new Matrix();

        super.setImageBitmap(bitmap);

        try
        {
            this.clearAnimation();

            this.bitmap = bitmap;

            computeScaleRate();

            animateZoom(getFullScreenScaleRate(), LargePiclActivity.screenWidth / 2.0f, LargePiclActivity.screenHeight / 2.0f, 10.0f);

            centerImage();

            AnimationSet set = new AnimationSet(false);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            set.addAnimation(alphaAnimation);
            set.setDuration(200);
            this.setAnimation(set);
            this.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Shifts each axis by half the space left when the scaled image is smaller than the screen,
     * and by 0 otherwise. A 1440x1440 image at 0.5 on a 720x1280 screen gets x 0 and y 280. The
     * shift is added to suppMatrix, not set absolutely.
     */
    public final void centerImage()
    {
        float width = imageWidth * getScale();
        float height = imageHeight * getScale();

        // Y axis
        float y;
        if (height < LargePiclActivity.screenHeight)
        { // not on top, and there's some available space
            y = (LargePiclActivity.screenHeight - height) / 2.0f;
        }
        else
        {
            y = 0.0f;
        }

        // X axis
        float x;
        if (width < LargePiclActivity.screenWidth)
        {
            x = (LargePiclActivity.screenWidth - width) / 2.0f;
        }
        else
        { // no space
            x = 0.0f;
        }
        translate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 得到当前缩放比例
     */
    public final float getScale()
    {
        // Side effect: refreshes minScale from the current image width, so zoomTo's lower clamp
        // follows the latest image.
        suppMatrix.getValues(matrixValues);
        minScale = LargePiclActivity.screenWidth / 2.0f / imageWidth;

        // Only X is read; zoomTo always scales X and Y by the same factor.
        return matrixValues[Matrix.MSCALE_X];
    }

    protected final Matrix getImageViewMatrix()
    {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Clamps to [minScale, maxScale] and applies the scale as a ratio to the current scale about
     * the given centre. If a bitmap is set, it then maps the bitmap's bounds and pans it. An axis
     * smaller than the view is centred, and a larger axis is moved so no gap shows at either edge.
     */
    protected final void zoomTo(float scale, float centerX, float centerY)
    {
        // Add some limits..
        if (scale > maxScale)
        {
            scale = maxScale;
        }
        else if (scale < minScale)
        {
            scale = minScale;
        }
        
        // Ratio to the current scale: going from 2.0 to 3.0 posts a factor of 1.5.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());

        if (bitmap != null)
        {

            Matrix matrix = getImageViewMatrix();

            float x, y;

            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rect);

            float height;
            float width;
            height = rect.height();
            width = rect.width();

            // Y axis
            if (height < getHeight())
            {
                // For a 1000-high view and a 600-high image with its top at 100: y = 200 - 100 =
                // 100, moving the top to 200.
                y = (getHeight() - height) / 2 - rect.top;
            }
            else if (rect.top > 0)
            {
                // Taller than the view: a gap above is closed by moving the top to 0, and a gap
                // below by moving the bottom to the view height.
                y = -rect.top;
            }
            else if (rect.bottom < getHeight())
            {
                y = getHeight() - rect.bottom;
            }
            else
            {
                y = 0;
            }

            // X axis
            int viewWidth = getWidth();
            if (width < viewWidth)
            {
                x = (viewWidth - width) / 2 - rect.left;
            }
            else if (rect.left > 0)
            {
                x = -rect.left;
            }
            else if (rect.right < viewWidth)
            {
                x = viewWidth - rect.right;
            }
            else
            {
                x = 0;
            }

            translate(x, y);

            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * 缩放动画
     */
    public final void animateZoom(float scale, float centerX, float centerY,
            float durationMs)
    {
        // Per-ms step from the current scale: going from 1.0 to 0.5 over 10 ms gives -0.05 per ms.
        float incrementPerMs = (scale - getScale()) / durationMs;
        float oldScale = getScale();
        long startTime = System.currentTimeMillis();
        handler.post(new ZoomAnimator(this, durationMs, startTime, oldScale,
                incrementPerMs, centerX, centerY));
    }

    public final void translate(float deltaX, float deltaY)
    {
        // Relative to the current matrix; the new matrix is applied immediately.
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    public final void animateScroll(float distance)
    {
        // Reset so the new animator's first step moves by the whole offset it has reached.
        scrollOffset = 0.0f;
        long startTime = System.currentTimeMillis();
        // Over 200 ms the total shift equals distance in pixels, since distance / 200 per ms is
        // applied for 200 ms.
        long duration = 200;
        handler.post(new ScrollAnimator(this, startTime, distance
                / (float) duration));
    }

    /**
     * 缺省缩放规则
     */
    public final void setImageOfDrawable(Drawable drawable)
    {
        // Converts the drawable, then resets suppMatrix so the previous picture's zoom and pan do
        // not carry over, then goes through setImageBitmap's fit-and-fade path.
        Bitmap bitmap = DisplayHelper.drawableToBitmap(drawable);

        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        suppMatrix = new Matrix();

        setImageBitmap(bitmap);
    }

    /**
     * 缺省缩放规则，接受传入的Bitmap
     */
    public final void setImageOfDrawable(Bitmap bitmap)
    {

        // Same reset-then-fit path for a bitmap already in hand.
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        suppMatrix = new Matrix();

        setImageBitmap(bitmap);
    }

    /**
     * Also clears fitToScreen, but the zoom still goes to the fit scale because setImageBitmap
     * does not read that flag.
     */
    public final void setImageOfDrawableToFull(Drawable drawable)
    {
        Bitmap bitmap = DisplayHelper.drawableToBitmap(drawable);

        fitToScreen = false;
        suppMatrix = new Matrix();
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        setImageBitmap(bitmap);
    }

    public final void setImageOfDrawableToFull(Bitmap bitMap)
    {

        fitToScreen = false;
        suppMatrix = new Matrix();
        imageHeight = bitMap.getHeight();
        imageWidth = bitMap.getWidth();
        setImageBitmap(bitMap);
    }

    /**
     * Relies on setImageBitmapToWallpaper, which resets suppMatrix itself and fills the screen
     * height.
     */
    public final void setImageDrawableToWallpaper(Drawable drawable)
    {
        Bitmap bitmap = DisplayHelper.drawableToBitmap(drawable);
        setImageBitmapToWallpaper(bitmap);
    }

    /**
     * 铺满屏幕
     */
    public final void setImageDrawableToWallpaper(Bitmap bitmap)
    {
        setImageBitmapToWallpaper(bitmap);
    }
}
