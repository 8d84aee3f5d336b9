/*
 * Shows a remote picture in a list row, first checking the image cache and otherwise asking the ad
 * queue to download it. loadUrl records the wanted URL and shows either a cached bitmap or the
 * placeholder at once. It then sends a task that carries a message from this view's handler, and
 * when the download finishes that message comes back to handleMessage on the main thread.
 */
package com.rallerel.filemanager.adamw.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rallerel.filemanager.ads.AdApplication;
import com.rallerel.filemanager.adamw.ads.AdImage;
import com.rallerel.filemanager.adamw.core.AdDispatcher;
import com.rallerel.filemanager.adamw.util.AdImageCache;

/**
 * Shows the image at a URL: from AdImageCache when it is there, otherwise once the download
 * service answers. Rows are recycled, so an answer for an URL this view no longer shows is dropped.
 */
public class UrlImageView extends ImageView implements Handler.Callback {
	private String url;
	/** The layout's own picture, shown while an image loads and when it fails. */
	private final Drawable placeholder;
	/**
	 * Bound to the main looper, so a reply can set the image whatever thread sent it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	public UrlImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		placeholder = getDrawable();
	}

	public void loadUrl(Activity activity, String url) {
		this.url = url;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			bitmap = AdImageCache.load(AdImageCache.keyFor(url));
		}
		if (bitmap != null)
			setImageBitmap(bitmap);
		else
			setImageDrawable(placeholder);
		if (bitmap == null && !TextUtils.isEmpty(url)) {
			AdApplication app = (AdApplication) activity.getApplication();
			// The message comes from this view's handler, so the reply lands in handleMessage.
			app.getAdQueue().dispatch(AdDispatcher.createImageTask(url, handler.obtainMessage()));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		AdImage image = (AdImage) msg.obj;
		// A null result, a missing bitmap or a key that no longer equals the current url is
		// ignored, and the placeholder stays.
		if (image != null && image.bitmap != null && image.key.equals(url)) {
			setImageBitmap(image.bitmap);
		}
		return true;
	}
}
