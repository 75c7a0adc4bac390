/*
 * A Gallery of full-size pictures that lets a zoomed picture be panned before the gallery itself
 * pages. Drags go to onScroll, which moves the selected ZoomImageView2 within its bounds and
 * passes the rest to Gallery scrolling. Flings become single left or right key presses. On finger
 * up, onTouchEvent zooms a too-small picture back and scrolls an overhanging one to the screen
 * edges. The class reads screen size, mode and the recommend list from static members of
 * LargePiclActivity, so LargePiclActivity.instance must be set before any fling, drag or full
 * load.
 */
package com.baidu.beauty.ui.home;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import unnamed.GestureListener;
import unnamed.LargePicDownloadCallback;
import unnamed.Logger;
import unnamed.PageActionListener;
import unnamed.PinchZoomListener;
import unnamed.WallpaperInfo;
import unnamed.ImageLoader3;
import unnamed.ZoomImageView2;

/**
 * 自定义大图Gallery
 */
public class LargePicGallery extends Gallery {

	/**
	 * 当前选中的图片
	 */
	private ZoomImageView2 currentPicView;
	/**
	 * 监听页面滚动的事件
	 */
	private PageActionListener scrollListener = null;
	/**
	 * 父容器中传来的调用标志
	 */
	private boolean managerMode = false;

	/**
	 * 手势监听对象
	 */
	private GestureDetector gestureDetector;
	/**
	 * Used by loadFullPicture. Only the two-argument constructor sets it.
	 */
	private Context context;

	public LargePicGallery(Context context) {
		super(context);
		this.gestureDetector = new GestureDetector(
				new GestureListener(this));
	}

	public LargePicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.gestureDetector = new GestureDetector(
                new GestureListener(this));
		// Only this constructor installs PinchZoomListener. The framework calls that listener
		// before onTouchEvent, and if it returns true, onTouchEvent is skipped.
		this.setOnTouchListener(new PinchZoomListener(this));
	}

	public LargePicGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.gestureDetector = new GestureDetector(
				new GestureListener(this));
	}

	/**
	 * currentPicView is refreshed from getSelectedView on each drag, zoom and finger up, so this
	 * returns the picture from the last of those.
	 */
	public static ZoomImageView2 getCurrentPicView(
			LargePicGallery selfGallery) {
		return selfGallery.currentPicView;
	}

	public static void setCurrentPicView(
			LargePicGallery selfGallery, ZoomImageView2 zoomImageView) {
		selfGallery.currentPicView = zoomImageView;
	}

	public static boolean isManagerView(LargePicGallery selfGallery) {
		return selfGallery.managerMode;
	}
	
	public void setOnScrollChangeLisener(PageActionListener listener) {
		scrollListener = listener;
	}
	/**
	 * 快速滑动时按方向键翻页
	 * @see android.widget.Gallery#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		// Controls are hidden on every fling before the page change is sent.
		LargePiclActivity.instance.hideControls();
		// A finger moving right pages back with DPAD_LEFT. Any other direction, including no
		// horizontal change, sends DPAD_RIGHT.
		int keyCode = e2.getX()>e1.getX()?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT;
		if(scrollListener != null) {
			scrollListener.onAction(keyCode);
		}
		// super.onFling is not called, so there is no Gallery coasting. The key press moves one
		// item per fling, with a null KeyEvent passed to onKeyDown.
		this.onKeyDown(keyCode, null);
		return false;
	}

	/**
	 * 忽略轻击事件
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// Returning false means the gallery does not consume taps.
		return false;
	}
	
	/**
	 * 重写滑动事件，拖动图片
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// distanceX is cast to int before it is negated, so scrollTip is true only for a positive
		// drag of at least one whole pixel. For example, 2.7 gives true and 0.6 gives false.
		boolean scrollTip = (int) distanceX * -1 < 0;
		/**
		 * 显示滑动到两端的提示
		 */
		LargePiclActivity.instance.showEdgeToast(scrollTip);
		View selectedView = this.getSelectedView();
		if (selectedView instanceof ZoomImageView2) {
			this.currentPicView = (ZoomImageView2) selectedView;
			
			float[] mapValues = new float[9];
			currentPicView.getImageMatrix().getValues(mapValues);
			// The displayed size is the scale times the image size. For example, an 800-pixel-wide
			// image at scale 1.5 covers 1200 pixels.
			float bitmwidth = currentPicView.getScale()
					* currentPicView.getImageWidth();
			float bitmheight = currentPicView.getScale()
					* currentPicView.getImageHeight();
			// 若小于等于屏幕高，不用移动
			if ((int) bitmheight <= LargePiclActivity.screenHeight) {
				// Vertical movement is dropped for a picture no taller than the screen, so only
				// horizontal panning is left.
				distanceY = 0;
			}

			// 若宽度和高度小于屏幕尺寸，就不用滚动
			if ((int) bitmwidth >= LargePiclActivity.screenWidth - 3
					|| (int) bitmheight >= LargePiclActivity.screenHeight
							- 3) {
				// MTRANS_X is the picture's left edge in view coordinates, so rightEdge is where
				// its right side lands.
				float leftEdge = mapValues[Matrix.MTRANS_X];
				float rightEdge = leftEdge + bitmwidth;

				Rect drawRect = new Rect();

				// The visible rect is in screen coordinates. A positive left means the gallery has
				// this picture only partly on screen from the right.
				currentPicView.getGlobalVisibleRect(drawRect);
				// 右偏移，底部和顶部不用操作
				if (distanceX > 0) {
					if (drawRect.left > 0) {
						// 控件可视区域x不为零，Gallery滚动
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// 可视区域左边已到底部，图片滚动
						if (rightEdge <= LargePiclActivity.screenWidth) {
							// 图片右边不大于屏幕右边，不用图片滚动，Gallery滚动
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							float transX = rightEdge
									- LargePiclActivity.screenWidth;// 偏移量
							// This clamp stops the right edge at the screen edge. With rightEdge
							// 1300 on a 1080-wide screen, transX is 220, so a drag of 300 moves
							// the picture only 220.
							if (distanceX > transX) {
								distanceX = transX;
							}
							// translate takes the negated distances, so the picture moves with the
							// finger.
							currentPicView.translate(-distanceX, -distanceY);
						}
					}

					// 左偏移，底部和顶部不用操作
				} else if(distanceX<0) {
					if (drawRect.right <LargePiclActivity.screenWidth) {
						// 可视区域右边没有到底部，Gallery滚动
						super.onScroll(e1, e2, distanceX, distanceY);
					} else {
						// 可视区域右边已到底部，向左偏移量最大只能等于leftEdge
						if (leftEdge >= 0) {
							// 图片左边到了屏幕左边(或超出)，向左不用滚动，Gallery滚动
							super.onScroll(e1, e2, distanceX, distanceY);
						} else {
							// With the left edge at -50, a drag of -80 is clamped to -50.
							if(distanceX<leftEdge) {
								distanceX = leftEdge;
							}
							currentPicView.translate(-distanceX, -distanceY);
						}
					}

				}

			}
		} else {
			// A selected view that is not a ZoomImageView2 scrolls the gallery normally.
			super.onScroll(e1, e2, distanceX, distanceY);
		}

		// If the picture is more than 3 pixels smaller than the screen in both directions, a drag
		// moves neither the picture nor the gallery.
		return false;
	}

	/**
	 * 对当前图片执行一定比例的放大、缩小操作
	 * @param mode 图片当前模式
	 */
	public final void zoomToScale(int mode) {
		View selectedView = this.getSelectedView();
		if (selectedView instanceof ZoomImageView2) {
			this.currentPicView = (ZoomImageView2) selectedView;

			// Portrait mode zooms to the fit-width rate and other modes zoom to the full-screen
			// rate, both centred on the middle of the screen.
			if (mode == LargePiclActivity.portraitMode) {
				this.currentPicView.animateZoom(currentPicView
						.getFullWithScreenScaleRate(),
						LargePiclActivity.screenWidth / 2,
						LargePiclActivity.screenHeight / 2, 400.0f);
			} else {
				this.currentPicView
						.animateZoom(currentPicView.getFullScreenScaleRate(),
								LargePiclActivity.screenWidth / 2,
								LargePiclActivity.screenHeight / 2, 400.0f);
			}

			this.currentPicView.centerImage();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every event goes to the gesture detector first. Its return value is ignored, and the
		// event still reaches Gallery at the end.
		gestureDetector.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			View selectedView = this.getSelectedView();
			if (selectedView instanceof ZoomImageView2) {
				this.currentPicView = (ZoomImageView2) selectedView;
				// A picture shrunk below getScaleRate snaps back when the finger lifts. In
				// portrait mode it returns to getScaleRate, and in other modes to the full-screen
				// rate, then it is centred.
				if (this.currentPicView.getScale() < this.currentPicView
						.getScaleRate()) {
					if (LargePiclActivity.currentMode == LargePiclActivity.portraitMode) {
						this.currentPicView
								.animateZoom(currentPicView.getScaleRate(),
										LargePiclActivity.screenWidth / 2,
										LargePiclActivity.screenHeight / 2,
										200.0f);
						this.currentPicView.centerImage();
						// The early return skips the edge correction below for a picture that has
						// just been snapped back.
						return super.onTouchEvent(ev);
					}
					this.currentPicView.animateZoom(currentPicView
							.getFullScreenScaleRate(),
							LargePiclActivity.screenWidth / 2,
							LargePiclActivity.screenHeight / 2, 200.0f);
					this.currentPicView.centerImage();
					return super.onTouchEvent(ev);
				}
				float width = this.currentPicView.getScale()
						* this.currentPicView.getImageWidth();
				float height = this.currentPicView.getScale()
						* this.currentPicView.getImageHeight();

				// Only a picture that overhangs the screen is adjusted, and only vertically. For
				// example, with a 1920-pixel screen, a height of 2400 and top at -600, bottom is
				// 1800, so the picture scrolls down by 120.
				if ((int) width > LargePiclActivity.screenWidth
						|| (int) height > LargePiclActivity.screenHeight) {// 水平或者垂直方向上超出了屏幕范围
					float[] mapValues = new float[9];
					this.currentPicView.getImageMatrix().getValues(mapValues);

					float top = mapValues[Matrix.MTRANS_Y];
					float bottom = mapValues[Matrix.MTRANS_Y] + height;

					if (height > LargePiclActivity.screenHeight) {
						if (top > 0) {
							this.currentPicView.animateScroll(-top);
						}
						Logger.notice("manga", "bottom:" + bottom);
						if (bottom < LargePiclActivity.screenHeight) {
							this.currentPicView
									.animateScroll(LargePiclActivity.screenHeight
											- bottom);
						}
					}
				}
			}
			break;
		}
		// Gallery still handles every event, including ACTION_UP after the corrections above.
		return super.onTouchEvent(ev);
	}

	/**
	 * 载入大图
	 * 
	 * @param iv
	 */
	public final void loadFullPicture(ImageView iv) {
		try {
			// In manager mode nothing is loaded.
			if (!managerMode) {
				// The selected position indexes recommendList, so that list must cover every
				// gallery item. Any exception here, including a bad index, is caught by the outer
				// catch.
				WallpaperInfo wi = (WallpaperInfo) LargePiclActivity.instance.recommendList
						.get(this.getSelectedItemPosition());

				// 显示loading
				if (!wi.favorite) {
					LargePiclActivity.getInstance().setLoadingVisible(true);
				}

				// 更新列表
				if (!((WallpaperInfo) LargePiclActivity.instance.recommendList
						.get(this.getSelectedItemPosition())).downloaded) {
					((WallpaperInfo) LargePiclActivity.instance.recommendList
							.get(this.getSelectedItemPosition())).downloaded = true;

					// 刷新列表
					LargePiclActivity.instance.refreshRecommendAll();

					// downloaded was set above before any request is made. Later calls for this
					// item skip both the refresh and the load, even if this request is skipped
					// because the URL or view is null.
					if (wi.getUrl() != null && iv != null) {
                        ImageLoader3.getInstance().loadSourcePicture(
                                context, wi, iv, LargePiclActivity.getInstance().position,
                                new LargePicDownloadCallback(this));
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param isManagerView the isManagerView to set
	 */
	public void setManagerView(boolean isManagerView) {
		// true turns loadFullPicture into a no-op, and isManagerView reads the value back.
		this.managerMode = isManagerView;
	}

}
