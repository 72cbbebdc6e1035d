/*
 * Draws a progress ring sized to the shorter side of the view: a full grey circle, an orange arc
 * for the stored percentage starting at the top, and the percentage text in the centre.
 */
package com.dalvomex.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投资进度圆环：灰色底环上画已售百分比的橙色圆弧，中间写百分数
 */
public class CircleProcess extends View {
	private int mProcessValue; // 已售百分比 0-100
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public CircleProcess(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the value; the ring shows it on the next onDraw.
	 */
	public void setmProcessValue(int processValue) {
		mProcessValue = processValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// For a 120 px square the stroke is 10 and the oval spans 10 to 110, so the centred stroke
		// stays inside the view.
		float stroke = size / 12;
		mOval.set(stroke, stroke, size - stroke, size - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.parseColor("#FFE0E0E0"));
		canvas.drawArc(mOval, 0, 360, false, mPaint);
		mPaint.setColor(Color.parseColor("#FFFF7A1A"));
		// The sweep is the value times 3.6 degrees, clockwise from -90 (the top): a value of 25
		// gives 90 degrees.
		canvas.drawArc(mOval, -90, 360 * mProcessValue / 100f, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(size / 5);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of descent plus ascent moves the baseline so the text is vertically
		// centred on the ring.
		canvas.drawText(mProcessValue + "%", size / 2, size / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
	}
}
