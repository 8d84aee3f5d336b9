/*
 * Draws a white outline on top of an ad picture without catching its taps.
 */
package com.rallerel.filemanager.adamw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A 7 px frame laid over the ad image. Its inside is see-through and it takes no touches, so taps
 * reach the image below.
 */
public class AdBorderView extends View {
	private static final int BORDER = 7;
	private Paint paint = new Paint();

	public AdBorderView(Context context) {
		super(context);
		setClickable(false);
		setFocusable(false);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(BORDER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centered on its path, so the rectangle is inset by half the width. With 7 px
		// the path runs at 3.5 px, and the stroke's outer edge lands on the view's edge.
		float half = BORDER / 2f;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}
}
