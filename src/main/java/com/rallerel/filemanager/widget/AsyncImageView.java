/*
 * Shows a thumbnail decoded from a file path, reusing bitmaps from ImageCache and decoding a
 * downsampled copy on a miss. loadImage records the wanted path. When that path is already shown
 * it applies the bitmap at once; otherwise it posts an ImageLoadTask to the view's queue, which
 * applies nothing unless its path is still the latest wanted one. applyBitmap keeps imageLocation
 * and hasImage in step with the displayed bitmap. onDraw records the first draw time, which
 * decides whether a fade-in runs.
 */
package com.rallerel.filemanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.rallerel.filemanager.AppSettings;
import com.rallerel.filemanager.activities.BaseActivity;
import com.rallerel.filemanager.cache.ImageCache;

import java.io.FileInputStream;

public class AsyncImageView
  extends ImageView
{
  boolean fadeIn = false;
  boolean hasImage = false;
  /**
   * Stays zero until the first onDraw.
   */
  long firstDrawTime = 0L;
  private String imageLocation = null;
  /**
   * The path last asked for; a posted task for any other path is stale and applies nothing.
   */
  String wantedLocation = null;

  public AsyncImageView(Context context)
  {
    super(context);
  }

  public AsyncImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AsyncImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // Decodes the file with the largest power-of-two sample size that keeps both sides at least 45 dp.
  final Bitmap decodeScaled(String path) {
	  Bitmap bitmap = null;
	  int sampleSize = 1;
	  try {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        boundsOptions.inJustDecodeBounds = true;
        FileInputStream boundsStream = new FileInputStream(path);
        int minSize = (int)(45.0D * AppSettings.density);
        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
        boundsStream.close();
        // For 800x600 at density 2, minSize is 90: halving to 400x300 and then 200x150 passes, but
        // 100x75 fails, so sampleSize ends at 4.
        while ((boundsOptions.outWidth / sampleSize / 2 >= minSize) && (boundsOptions.outHeight / sampleSize / 2 >= minSize))
          sampleSize *= 2;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        FileInputStream decodeStream = new FileInputStream(path);
        bitmap = BitmapFactory.decodeStream(decodeStream, null, decodeOptions);
        decodeStream.close();
      }catch(Exception e){
    	  
      }
      // Null when the file is missing, unreadable or not a decodable image.
      return bitmap;
  }
  
  public String getImageLocation() {
	return imageLocation;
  }

  public void setImageLocation(String imageLocation) {
	this.imageLocation = imageLocation;
  }

  public void startFadeIn()
  {
    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
    animation.setDuration(300L);
    startAnimation(animation);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    if (this.firstDrawTime == 0L)
      this.firstDrawTime = System.currentTimeMillis();
    super.onDraw(canvas);
  }

  public void applyBitmap(Bitmap bitmap, String path) {
	    setImageBitmap(null);
	    this.imageLocation  = path;
	    super.setImageBitmap(bitmap);
	    // Fades only when enabled, when no image was shown before, and when the view was first
	    // drawn more than 100 ms ago.
	    if ((this.fadeIn) && (!this.hasImage) && (this.firstDrawTime > 0L) && (this.firstDrawTime < System.currentTimeMillis() - 100L))
	      startFadeIn();
	     // hasImage is true only after a non-null bitmap, which loadImage needs before taking its
	     // synchronous branch.
	     if (bitmap != null) {
	    	 hasImage=true ;
	    	 return;
	     }
	     hasImage = false;
  }
  
  // Reloads synchronously when the same image is already shown, otherwise defers loading to the view's queue.
  public void loadImage(BaseActivity activity, String path) {
    this.wantedLocation = path;
    // Any other case, including a shown path whose last bitmap was null, goes through the queued
    // task.
    if ((this.imageLocation != null) && (this.imageLocation.equals(path)) && (this.hasImage)) {
      Bitmap bitmap = ImageCache.getBitmap(path);
      if (bitmap == null) {
        bitmap = decodeScaled(path);
        if (bitmap != null)
          ImageCache.putBitmap(path, bitmap);
      }
      applyBitmap(bitmap, path);
    }
    else {
    	this.post(new ImageLoadTask(this,path));
	  
    }
  }
}
