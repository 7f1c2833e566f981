/*
 * Gives PageAdapter the two layouts for the upper pages of the main screen, shown in array order.
 */
package com.auto.vcarguard.widget;

import android.content.Context;

import com.auto.vcarguard.R;

/**
 * 主界面上方的两页: 天气, 下次保养里程
 *
 */
public class FirstFlowViewAdapter extends PageAdapter {

	public FirstFlowViewAdapter(Context context) {
		super(context, new int[] { R.layout.first, R.layout.second });
	}
}
