package com.galvetec.makkalauto.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills one degree per incrementProgress() call. It may be called from a background
 * thread: the redraw goes through postInvalidate().
 */
public class ProgressWheel extends View {

	private volatile int progress = 0;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(12);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(12);
		barPaint.setColor(Color.rgb(255, 193, 7));
	}

	public void incrementProgress() {
		progress = (progress + 1) % 361;
		postInvalidate();
	}

	public void resetCount() {
		progress = 0;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(12, 12, getWidth() - 12, getHeight() - 12);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
