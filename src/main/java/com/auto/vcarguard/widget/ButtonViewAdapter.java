/*
 * Gives PageAdapter the two button-group layouts, so a ViewFlow shows the main screen's module
 * buttons as two pages.
 */
package com.auto.vcarguard.widget;

import android.content.Context;

import com.auto.vcarguard.R;

/**
 * 主界面的两页模块按钮
 *
 */
public class ButtonViewAdapter extends PageAdapter {

	public ButtonViewAdapter(Context context) {
		super(context, new int[] { R.layout.first_button_group, R.layout.second_button_group });
	}
}
