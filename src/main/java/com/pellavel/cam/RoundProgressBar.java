/*
 * Draws a full light-grey ring, then an arc from twelve o'clock covering progress/max of the
 * circle. The arc is teal until progress reaches max and red from then on. The setters redraw at
 * once and share the object's lock with onDraw.
 */
package com.pellavel.cam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws progress out of max as a ring: a grey track with the used part over it.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		// Insetting by the full stroke keeps the half of the stroke outside the path inside the
		// view; a 200x100 view gives stroke 10 and an oval from (10,10) to (190,90), an ellipse
		// rather than a circle.
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(progress >= max ? Color.RED : Color.rgb(0, 150, 136));
		// Progress is capped at max, so 30 of 120 sweeps 90 degrees and 150 of 120 a full circle;
		// a max of 0 or less draws no arc.
		canvas.drawArc(oval, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, paint);
	}
}
