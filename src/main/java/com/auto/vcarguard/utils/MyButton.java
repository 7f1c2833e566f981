/*
 * Builds StateListDrawable backgrounds from drawable resource ids, resolved through the stored
 * context. A StateListDrawable uses the first state that matches, so pressed comes first and the
 * empty state, which matches everything, comes last.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮背景: 由图片id组成按下、获得焦点时的状态背景
 *
 */
public class MyButton {

	private Context context;

	public MyButton(Context context) {
		this.context = context;
	}

	// ids: 正常, 按下
	public StateListDrawable setbg(Integer[] ids) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, drawable(ids[1]));
		bg.addState(new int[] {}, drawable(ids[0]));
		return bg;
	}

	// ids: 正常, 按下, 获得焦点
	public StateListDrawable setCommonbg(Integer[] ids) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, drawable(ids[1]));
		// E.g. {btn, btn_hover, btn_hover} shows btn_hover when pressed or focused and btn
		// otherwise.
		bg.addState(new int[] { android.R.attr.state_focused }, drawable(ids[2]));
		bg.addState(new int[] {}, drawable(ids[0]));
		return bg;
	}

	private Drawable drawable(Integer id) {
		return context.getResources().getDrawable(id);
	}
}
