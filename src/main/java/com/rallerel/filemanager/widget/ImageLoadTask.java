/*
 * Runs on the view's thread after AsyncImageView.loadImage posts it. It takes the bitmap for one
 * path from ImageCache or decodes it, caching a fresh decode, and applies the result unless a
 * newer path was requested.
 */
package com.rallerel.filemanager.widget;

import android.graphics.Bitmap;

import com.rallerel.filemanager.cache.ImageCache;

class ImageLoadTask implements Runnable
{
  final AsyncImageView view;
  private final String path;

  ImageLoadTask(AsyncImageView view, String path)
  {
    this.view = view;
    this.path =path;
  }

  public void run()
  {
    // The view was asked for another path since this task was posted.
    if (!this.path.equals(view.wantedLocation))
      return;
    Bitmap bitmap = ImageCache.getBitmap(this.path);
    if (bitmap == null)
    {
      bitmap = view.decodeScaled(this.path);
      if (bitmap != null)
        ImageCache.putBitmap(this.path, bitmap);
    }
    // A null bitmap is still applied, which clears the image and sets hasImage to false.
    view.applyBitmap(bitmap, this.path);
  }
}
