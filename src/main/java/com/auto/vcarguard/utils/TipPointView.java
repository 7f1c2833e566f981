/*
 * Draws a row of dot bitmaps toward the right edge with one dot highlighted, to mark a position
 * out of pointCount. Both values come from two integer XML attributes. setCurrentPoint changes the
 * highlight but does not trigger a redraw on its own.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.auto.vcarguard.R;

public class TipPointView extends View {
	private int currentPoint;
	private int pointCount;
	private Bitmap lightBitmap;
	private Bitmap normalBitmap;

	public TipPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TipPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		Context context = getContext();

		int[] attrsLoc = { R.attr.activeColor, R.attr.inactiveColor };
		TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsLoc);
		// Indexes 0 and 1 follow the order of attrsLoc, so the first attribute sets currentPoint
		// (default 1) and the second sets pointCount (default 3).
		this.currentPoint = typedArray.getInteger(0, 1);
		this.pointCount = typedArray.getInteger(1, 3);
		typedArray.recycle();

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);

		normalBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.point_normal);
		lightBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.point_light);
	}

	public void setCurrentPoint(int point) {
		this.currentPoint = point;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		int normalWidth = normalBitmap.getWidth();
		int normalPosY = getHeight() / 2 - normalBitmap.getHeight() / 2;
		// Example: a width of 480, a dot width of 20 and three dots give left = 480 - 30 - 60 + 20
		// = 410. The dots then sit at 410, 430 and 450, and the last one ends at 470.
		int left = getWidth() - 30 - normalWidth * pointCount
				+ normalWidth;

		// The normal dots are drawn first, so the light dot, drawn last at left + (currentPoint -
		// 1) * width, covers the matching one.
		int i = 0;
		// 底色点
		while (i < pointCount) {
			canvas.drawBitmap(normalBitmap, left + i * normalWidth, normalPosY, paint);
			i++;
		}
		// 高亮点 (currentPoint counts from 1)
		canvas.drawBitmap(lightBitmap, left + (currentPoint - 1) * normalWidth, normalPosY, paint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
