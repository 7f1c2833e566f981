/*
 * Multi-line EditText that draws a rule under each text line and then draws its text. onDraw asks
 * getLineBounds for each line's baseline and reuses mRect for the bounds, so nothing is allocated
 * per frame.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 多行输入框, 每行文字下画一条横线
 *
 */
public class LinedEditText extends EditText {

	private Rect mRect;
	private Paint mPaint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x800000FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		for (int i = 0; i < count; i++) {
			int baseline = getLineBounds(i, mRect);
			// One pixel below the baseline keeps the rule off the bottom of the glyphs.
			canvas.drawLine(mRect.left, baseline + 1, mRect.right, baseline + 1, mPaint);
		}
		// Called after the rules, so the text is drawn over them.
		super.onDraw(canvas);
	}
}
