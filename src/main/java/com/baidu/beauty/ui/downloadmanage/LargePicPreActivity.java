/*
 * Shows one wallpaper full screen inside a HorizontalPageLayout, with two bundled sample images in
 * side image views. onCreate chooses the source from the "largepicstate" extra: 0 loads a
 * WallpaperInfo through ImageLoader3 with two callbacks, and any other value decodes the saved
 * source file of a WallpaperItem, or the cached large image when that file is missing. onResume
 * loads the sample images, onClick pages the layout to the tapped view's tag, and onDestroy drops
 * the bitmap and view references.
 */
package com.baidu.beauty.ui.downloadmanage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.beauty.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.WallpaperItem;
import unnamed.HorizontalPageLayout;
import unnamed.PageChangeListener;
import unnamed.WallpaperImageCallback;
import unnamed.PreviewImageCallback;
import unnamed.ZoomImageView;
import unnamed.FileUtils;
import unnamed.ImageLoader2;
import unnamed.ImageLoader3;
import unnamed.WallpaperInfo;

public class LargePicPreActivity extends Activity implements View.OnClickListener ,PageChangeListener
  
{
	public LinearLayout previewContainer;
	private HorizontalPageLayout scrollLayout;
	private ZoomImageView wallpaperView;
	private ImageView leftPreview;
	private ImageView rightPreview;
	public int position = 0;
	Bitmap previewBitmap1 = null;
	Bitmap previewBitmap2 = null;
	
	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		setContentView(R.layout.largepicpreview1);
		previewContainer = (LinearLayout) findViewById(R.id.previewbg);
		
		scrollLayout = (HorizontalPageLayout) findViewById(R.id.ScrollLayout1);
		leftPreview = (ImageView)findViewById(R.id.preview2);
		rightPreview = (ImageView)findViewById(R.id.preview3);
		
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 for a missing key; the preview menu in DownloadmanageAct puts no
		// "position", so it stays 0 there.
		position = bundle.getInt("position");	
		int largePicState = bundle.getInt("largepicstate");
		
		// A missing state also reads as 0; DownloadmanageAct passes 1, which takes the download
		// branch below.
		if (largePicState == 0)
		{
			wallpaperView = new ZoomImageView(this);
			wallpaperView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			previewContainer.addView(wallpaperView);
			
			/*show Large pic*/
			WallpaperInfo imagesInfo = (WallpaperInfo)bundle.getSerializable("Images");	
			String imageLargeHtmlURL = imagesInfo.getUrl();
			String imageSourceHtmlURL = imagesInfo.getUrl();

			if ((imageLargeHtmlURL != null) && !imageLargeHtmlURL.isEmpty()) 
			{
				// Two requests go to the same view, each with its own callback, keyed by the first
				// argument.
				ImageLoader3.getInstance().loadPicture(
						2, this, imagesInfo, wallpaperView, new WallpaperImageCallback(LargePicPreActivity.this));
			}
			if (imageSourceHtmlURL != null) 
			{
				ImageLoader3.getInstance().loadPicture(
						3, this, imagesInfo, wallpaperView, new PreviewImageCallback(LargePicPreActivity.this));
			}
			scrollLayout.setBackGroundImage(wallpaperView);
			scrollLayout.setPageChangeListener(this);
			
		}
		else // download
		{
			wallpaperView = new ZoomImageView(this);
			wallpaperView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			previewContainer.addView(wallpaperView);

			WallpaperItem wallpaperItem = (WallpaperItem)bundle.getSerializable("Images");
			File imagePath = ImageLoader2.findSavedFile(wallpaperItem.sourceUid);
	        // When the saved source file is gone, a toast is shown and the cached large image is
	        // decoded instead.
	        if (!imagePath.exists()) 
	        {
	        	// 如果原始文件不存在，使用原图代替
	        	Toast.makeText(this,"原始图片不存在，请重新下载！", Toast.LENGTH_SHORT).show();
	        	File largeImagePath = FileUtils.getOrCreateCacheFile(this,
	                    wallpaperItem.largeSavePath + wallpaperItem.largeUid);
	        	Bitmap bitmap = null;
	        	// A failed open or decode leaves bitmap null, and null is still handed to the
	        	// view.
	        	try (FileInputStream in = new FileInputStream(largeImagePath)) {
	        		bitmap = BitmapFactory.decodeStream(in);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
	        	wallpaperView.setImageBitmapToWallpaper(bitmap);
	        }
	        else 
	        {
	        	/*show Large pic*/
	            try (FileInputStream in = new FileInputStream(imagePath))
	            {
	                Bitmap bitmap1 = null;
	                // Default options, so the source is decoded at full size.
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                bitmap1 = BitmapFactory.decodeStream(in,null, options);
	                wallpaperView.setImageBitmapToWallpaper(bitmap1);
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	            }
	        }
			scrollLayout.setBackGroundImage(wallpaperView);
			scrollLayout.setPageChangeListener(this);
		}
		
		findViewById(R.id.llayout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloaded on every resume, replacing the previous bitmaps in these fields.
		previewBitmap1 = loadRawBitmap(this, R.drawable.preimage01);
		leftPreview.setImageBitmap(previewBitmap1);
		previewBitmap2 = loadRawBitmap(this, R.drawable.preimage02);
		rightPreview.setImageBitmap(previewBitmap2);
	}
	
	@Override
	public void onClick(View v) 
	{
		// Each clickable view must carry an Integer page index as its tag; any other tag fails the
		// cast and a null tag fails unboxing.
		int index = (Integer) v.getTag();
		scrollLayout.scrollToPage(index);
	}
	
	@Override
	public void onDestroy() {	
		// Only the references are dropped; recycle is not called on these bitmaps.
		if (previewBitmap1 != null && !previewBitmap1.isRecycled())
		{
			previewBitmap1 = null;
		}
		if (previewBitmap2 != null && !previewBitmap2.isRecycled())
		{
			previewBitmap2 = null;
		}
		leftPreview.destroyDrawingCache();
		rightPreview.destroyDrawingCache();
		leftPreview = null;
		rightPreview = null;

		if (wallpaperView.bitmap != null && !wallpaperView.bitmap.isRecycled())
		{
			wallpaperView.bitmap = null;
		}
		wallpaperView.destroyDrawingCache();
		wallpaperView = null;
		scrollLayout.destroyDrawingCache();
		scrollLayout = null;
		
		
        super.onDestroy();  
        
	}
	
	private static Bitmap loadRawBitmap(Context context, int resourceId) 
	{
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. The purgeable flags let
        // the decoder release pixel memory and share the input data.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // Only IOException, which here comes from closing the stream, yields null; a missing
            // resource throws out of this method.
            return null;
        }
    }
}
