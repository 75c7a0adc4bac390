/*
 * Shows one bitmap that can be zoomed and panned through a matrix. The drawn matrix is baseMatrix
 * followed by supplementMatrix, and zooming and moving edit only supplementMatrix. Setting a
 * bitmap records its size, animates the scale towards a screen-fit or full-height target with
 * ZoomAnimation frames on this view's handler, centers the image and fades it in. zoomTo clamps
 * the scale, then pins the left edge and fits the image vertically.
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

import com.baidu.beauty.MainActivity;

public final class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
        baseMatrix = new Matrix();
        supplementMatrix = new Matrix();
        drawMatrix = new Matrix();
        matrixValues = new float[9];
        bitmap = null;
        fitWidth = -1;
        fitHeight = -1;
        imageHeight = 0;
        imageWidth = 0;
        maxScale = 6F;
        fillScreen = true;
        handler = new Handler();
        zoomBase = 0.0F;
        imageHeight = 0;
        imageWidth = 0;
        // The MATRIX scale type is required for setImageMatrix to take effect; with other scale
        // types the view computes its own matrix.
        setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        clearAnimation();
        current = this;
    }

    private void updateScaleRate()
    {
        // Fit-to-screen scale, the smaller of the width and height ratios: a 960x800 image on a
        // 480x800 screen gives min(0.5, 1.0) = 0.5. This is float division, so a zero image size
        // gives infinity, not an exception.
        scaleRate = Math.min((float)MainActivity.screenWidth / (float)imageWidth, (float)MainActivity.screenHeight / (float)imageHeight);
    }

    public final float getScaleRate()
    {
        return scaleRate;
    }

    public final float getFullScreenScaleRate()
    {
        return (float)MainActivity.screenHeight / (float)imageHeight;
    }

    public final float getFullWithScreenScaleRate()
    {
        return (float)MainActivity.screenWidth / (float)imageWidth;
    }

    public final int getImageWidth()
    {
        return imageWidth;
    }

    public final void setImageWidth(int _imageWidth)
    {
        imageWidth = _imageWidth;
    }

    public final int getImageHeight()
    {
        return imageHeight;
    }

    public final void setImageHeight(int _imageHeight)
    {
        imageHeight = _imageHeight;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Tracking starts on the first press so onKeyUp sees isTracking.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            event.startTracking();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back resets a zoomed-in image to scale 1 around the view's center and consumes the key;
        // at scale 1 or below the key is passed on.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1.0F)
        {
            zoomTo(1.0F, getWidth() / 2.0F, getHeight() / 2.0F);
            return true;
        } else
        {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public final void setImageBitmap(final Bitmap _bitmap)
    {
        // The dimensions are set first because updateScaleRate, getScale and centerImage all
        // compute from them.
        imageHeight = _bitmap.getHeight();
        imageWidth = _bitmap.getWidth();
        super.setImageBitmap(_bitmap);
        try
        {
            bitmap = _bitmap;
            updateScaleRate();
            // The zoom frames are posted to the handler, so they run after this method returns;
            // centerImage below still sees the scale from before the animation.
            animateZoom(scaleRate, (float)MainActivity.screenWidth / 2.0F, (float)MainActivity.screenHeight / 2.0F);
            centerImage();
            AnimationSet animationset = new AnimationSet(false);
            animationset.addAnimation(new AlphaAnimation(0.0F, 1.0F));
            animationset.setDuration(300L);
            setAnimation(animationset);
            setVisibility(View.VISIBLE);
        }
        catch(Exception e){
            return;
        }
        return;
    }

    public final void setImageBitmapToWallpaper(Bitmap _bitmap)
    {
        imageHeight = _bitmap.getHeight();
        imageWidth = _bitmap.getWidth();
        // A fresh supplementMatrix drops any earlier zoom and pan, so the target scale counts from
        // identity.
        supplementMatrix = new Matrix();
        super.setImageBitmap(_bitmap);
        try
        {
            bitmap = _bitmap;
            updateScaleRate();
            // Fills the screen height: a 400-pixel-tall image on an 800-pixel screen targets scale
            // 2.0.
            float scale = getFullScreenScaleRate();
            animateZoom(scale, (float)MainActivity.screenWidth / 2.0F, (float)MainActivity.screenHeight / 2.0F);
            centerImage();
            AnimationSet animationset = new AnimationSet(false);
            animationset.addAnimation(new AlphaAnimation(0.0F, 1.0F));
            animationset.setDuration(300L);
            setAnimation(animationset);
            setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            return;
        }
        return;
    }

    private void centerImage()
    {
        // Offsets are measured against the screen, not the view. A 240-wide image at scale 1 on a
        // 480-wide screen gives dx = 120, while an image wider than the screen gets 0. The offset
        // is added to the current translation.
        float scaledWidth = getScale() * (float)imageWidth;
        float scaledHeight = getScale() * (float)imageHeight;
        float dx = (float)MainActivity.screenWidth - scaledWidth;
        float dy = (float)MainActivity.screenHeight - scaledHeight;
        if(dx > 0.0F)
        {
            dx /= 2.0F;
        } else
        {
            dx = 0.0F;
        }
        if(dy > 0.0F)
        {
            dy /= 2.0F;
        } else
        {
            dy = 0.0F;
        }
        translateImage(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    // Also refreshes the minimum scale, which fits the image to half the screen width.
    public final float getScale()
    {
        // Entry 0 is the x scale of supplementMatrix, which equals the zoom factor while no
        // rotation or skew is applied. For the minimum, a 480 screen and a 960 image give 0.25.
        supplementMatrix.getValues(matrixValues);
        minScale = (float)MainActivity.screenWidth / 2.0F / (float)imageWidth;
        return matrixValues[0];
    }

    protected final Matrix getImageViewMatrix()
    {
        // Rebuilds drawMatrix on each call and returns that same shared instance, so a caller
        // holding it sees it change on the next call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(supplementMatrix);
        return drawMatrix;
    }

    protected final void zoomTo(float scale, float focusX, float focusY)
    {
        float offsetY = 0.0F;
        // The clamp reads minScale as last refreshed by getScale. getScale runs again just below
        // to turn the target into a relative factor: at scale 2.0, a target of 3.0 gives factor
        // 1.5.
        if(scale > maxScale)
            scale = maxScale;
        else
        if(scale < minScale)
            scale = minScale;
        float factor = scale / getScale();
        supplementMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(getImageViewMatrix());
        if(bitmap != null)
        {
            Matrix matrix = getImageViewMatrix();
            RectF rectf = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(rectf);
            float rectHeight = rectf.height();
            rectf.width();
            int viewHeight = getHeight();
            // An image shorter than the view is centered: view 800, top 100 and height 400 give
            // offsetY 100 and a new top of 200. A taller image is moved so that no gap shows above
            // or below it.
            if(rectHeight < (float)viewHeight)
                offsetY = ((float)viewHeight - rectHeight) / 2.0F - rectf.top;
            else
            if(rectf.top > 0.0F)
                offsetY = -rectf.top;
            else
            if(rectf.bottom < (float)viewHeight)
                offsetY = (float)getHeight() - rectf.bottom;
            // Horizontally the left edge is always moved to x = 0, whatever the width.
            translateImage(-rectf.left, offsetY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private void animateZoom(float scale, float focusX, float focusY)
    {
        // Ten equal steps match ZoomAnimation's ten-millisecond cap, so its last frame reaches the
        // target.
        int steps = 10;
        float step = (scale - getScale()) / (float)steps;
        float startScale = getScale();
        long currentTime = System.currentTimeMillis();
        handler.post(new ZoomAnimation(this, currentTime, startScale, step, focusX, focusY));
    }

    public final void translateImage(float dx, float dy)
    {
        supplementMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    public final void setImageOfDrawable(Drawable drawable)
    {
        Bitmap bitmap = DisplayHelper.drawableToBitmap(drawable);
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        // These loaders reset supplementMatrix so the new image starts with no zoom or pan before
        // setImageBitmap measures and animates it.
        supplementMatrix = new Matrix();
        setImageBitmap(bitmap);
    }

    public final void setImageOfDrawable(Bitmap bitmap)
    {
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        supplementMatrix = new Matrix();
        setImageBitmap(bitmap);
    }

    public final void setImageOfDrawableToFull(Drawable drawable)
    {
        Bitmap bitmap = DisplayHelper.drawableToBitmap(drawable);
        fillScreen = false;
        supplementMatrix = new Matrix();
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        setImageBitmap(bitmap);
    }

    public final void setImageOfDrawableToFull(Bitmap bitmap)
    {
        fillScreen = false;
        supplementMatrix = new Matrix();
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        setImageBitmap(bitmap);
    }

    public final void setImageDrawableToWallpaper(Drawable drawable)
    {
        setImageBitmapToWallpaper(DisplayHelper.drawableToBitmap(drawable));
    }

    public final void setImageDrawableToWallpaper(Bitmap bitmap)
    {
        setImageBitmapToWallpaper(bitmap);
    }

    protected Matrix baseMatrix;
    /**
     * Holds all user zoom and pan; the loaders replace it with a new identity Matrix.
     */
    protected Matrix supplementMatrix;
    private final Matrix drawMatrix;
    private final float matrixValues[];
    public Bitmap bitmap;
    int fitWidth;
    int fitHeight;
    private int imageHeight;
    private int imageWidth;
    float minScale;
    float maxScale;
    private float scaleRate;
    /**
     * Set by the constructor, so it refers to the most recently created instance.
     */
    public static ZoomImageView current = null;
    public boolean fillScreen;
    /**
     * Bound to the looper of the thread that constructed the view; ZoomAnimation frames are posted
     * and reposted through it.
     */
    protected Handler handler;
    float zoomBase;
}
