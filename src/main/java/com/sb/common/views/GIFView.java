package com.sb.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, for the loading dialog.
 */
public class GIFView extends View {

	private Movie movie;
	private long startTime;

	public GIFView(Context context) {
		super(context);
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadGIFResource(Context context, int drawableId) {
		InputStream stream = context.getResources().openRawResource(drawableId);
		movie = Movie.decodeStream(stream);
		startTime = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) return;
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) startTime = now;
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - startTime) % duration));
		float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()), getHeight() / (float) Math.max(1, movie.height()));
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		invalidate();
	}
}
