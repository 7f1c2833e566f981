package com.auto.vcarguard.chart;
// SKELETON: to be replaced by the real implementation
import android.content.Context;
import org.achartengine.GraphicalView;
public class HistotyFeeChart {
	public GraphicalView generate(Context context) { return new GraphicalView(context); }
}
