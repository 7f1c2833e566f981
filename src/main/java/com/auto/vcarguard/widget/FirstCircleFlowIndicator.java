/*
 * Shows the same dots as CircleFlowIndicator in other colours, by repainting the inherited paints
 * after the parent constructor has set them to white and gray.
 */
package com.auto.vcarguard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 天气/保养页的页码圆点, 颜色与按钮页的不同
 *
 */
public class FirstCircleFlowIndicator extends CircleFlowIndicator {

	public FirstCircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		activePaint.setColor(Color.rgb(255, 153, 0));
		inactivePaint.setColor(Color.LTGRAY);
	}
}
