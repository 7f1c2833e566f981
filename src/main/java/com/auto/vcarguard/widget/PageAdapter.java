/*
 * Turns an array of layout resource ids into adapter pages, with one page per id in array order.
 */
package com.auto.vcarguard.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ViewFlow的页面: 每页由一个布局文件生成
 *
 */
class PageAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int[] layouts;

	PageAdapter(Context context, int[] layouts) {
		this.inflater = LayoutInflater.from(context);
		this.layouts = layouts;
	}

	public int getCount() {
		return layouts.length;
	}

	public Object getItem(int position) {
		// The item is the layout id itself, boxed.
		return layouts[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new view. attachToRoot is false because
		// ViewFlow adds the returned view itself.
		return inflater.inflate(layouts[position], parent, false);
	}
}
