package com.auto.vcarguard.widget;
// SKELETON: to be replaced by the real implementation
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;
public class ViewFlow extends LinearLayout {
	public ViewFlow(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setAdapter(Adapter adapter, int position) { for (int i = 0; i < adapter.getCount(); i++) addView(adapter.getView(i, null, this)); }
	public void setFlowIndicator(android.view.View indicator) { }
	public void onConfigurationChanged(Configuration newConfig) { }
}
