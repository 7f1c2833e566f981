// Stand-in for achartengine's ChartFactory (org.achartengine is served by no registry): only the bar
// chart factory HistotyFeeChart calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** A view drawing the dataset as bars side by side (DEFAULT is the only type). */
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// Unlike achartengine, no check that the dataset and renderer series counts match.
		return new GraphicalView(context, dataset, renderer);
	}
}
