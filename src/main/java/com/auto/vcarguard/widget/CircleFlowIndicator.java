/*
 * Draws one dot per page of a linked ViewFlow and fills the current page's dot with the active
 * paint. It keeps no page state of its own. Every onDraw reads the child count and current screen
 * from the ViewFlow, and ViewFlow calls onSwitched after each snap so the dots are redrawn.
 */
package com.auto.vcarguard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow的页码圆点: 每页一个圆点, 当前页的圆点高亮
 *
 */
public class CircleFlowIndicator extends View {

	protected final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius is 4 dp in pixels, for example 8 px at density 2.
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	public void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		invalidate();
	}

	// ViewFlow翻到新的一页时调用
	public void onSwitched(int position) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one dot's diameter plus vertical padding plus one pixel, and the width
		// always takes the full size the parent offers.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	// 圆点水平居中, 间距为一个直径
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setViewFlow links a pager.
		if (viewFlow == null) {
			return;
		}
		int count = viewFlow.getChildCount();
		// Each dot is 2r wide with a 2r gap, so n dots span (4n-2)r, and left is the first dot's
		// centre. With width 100, two pages and r 4: (100-24)/2+4 = 42, so the centres are 42 and
		// 58.
		float left = (getWidth() - (4 * count - 2) * radius) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + 4 * radius * i, cy, radius,
					i == viewFlow.getCurrentScreen() ? activePaint : inactivePaint);
		}
	}
}
