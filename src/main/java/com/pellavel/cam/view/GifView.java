/*
 * Decodes a raw resource into a Movie and sizes itself to the movie. While not paused, it sets the
 * movie's time from elapsed uptime and redraws on every frame. It starts paused, showing a still
 * frame until setPaused(false).
 */
package com.pellavel.cam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource with Movie. Nothing is drawn while there is no Movie.
 */
public class GifView extends View {

	private Movie movie;
	private long movieStart;
	private boolean paused = true;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// 0 marks a movie not yet drawn; the first draw starts the clock, and setMovieResource
		// resets it.
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!paused) {
			// Time counts from the first draw, paused stretches included: an 800 ms movie 2100 ms
			// in shows time 500. A zero duration uses 1000 so the modulo never divides by zero.
			movie.setTime((int) ((now - movieStart) % duration));
		}
		movie.draw(canvas, 0, 0);
		if (!paused) {
			invalidate();
		}
	}
}
