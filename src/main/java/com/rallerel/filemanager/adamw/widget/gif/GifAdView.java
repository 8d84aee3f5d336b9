/*
 * Decodes a GIF into a Movie and redraws it continuously, picking the frame from the elapsed time.
 * setGifImage replaces the movie and restarts the clock, and onMeasure asks for the movie's size
 * plus padding. onDraw then stretches the frame to fill the inner area.
 */
package com.rallerel.filemanager.adamw.widget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.rallerel.filemanager.adamw.util.AssetStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF ad, scaled to the space inside its padding.
 */
public class GifAdView extends View {
	private Movie movie;
	private long startTime;

	public GifAdView(Context context) {
		super(context);
		// Movie does not draw on a hardware-accelerated canvas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Reads and closes the stream. Throws when it holds no image that can be decoded, so the
	 * caller can show a plain image instead.
	 */
	public void setGifImage(InputStream in) throws IOException {
		Movie decoded;
		try {
			decoded = Movie.decodeStream(in);
		} finally {
			AssetStreams.close(in);
		}
		// A zero width or height would make the scale factors in onDraw divide by zero, so such
		// images are refused as well.
		if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
			throw new IOException("cannot decode the GIF image");
		}
		movie = decoded;
		// Zero marks the clock as unset. The next draw takes its own time as the start, so a new
		// image plays from its first frame.
		startTime = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = movie.width() + getPaddingLeft() + getPaddingRight();
		int height = movie.height() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		int duration = movie.duration();
		// This is the time within one loop: with a 1000 ms GIF and 2350 ms elapsed, the frame at
		// 350 ms is shown. A zero duration means a still image, which is held at time 0.
		movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);

		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// Each axis is stretched on its own: a 100x50 movie in a 200x200 inner area is scaled by 2
		// across and 4 down.
		canvas.scale((float) innerWidth / movie.width(), (float) innerHeight / movie.height());
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0) {
			// Only an animated movie schedules the next frame. A still one is redrawn only when
			// something else invalidates the view.
			invalidate();
		}
	}
}
