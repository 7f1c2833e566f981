package com.auto.vcarguard.widget;
// SKELETON: to be replaced by the real implementation
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
public class FirstFlowViewAdapter extends BaseAdapter {
	public FirstFlowViewAdapter(Context context) { }
	public int getCount() { return 0; }
	public Object getItem(int position) { return position; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
