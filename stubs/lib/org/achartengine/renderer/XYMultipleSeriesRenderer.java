// Stand-in for achartengine's XYMultipleSeriesRenderer (org.achartengine is served by no registry):
// one SimpleSeriesRenderer per series (same order as the dataset) and the x axis range.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	/**
	 * Left unset, the x range stays 0 to 0 and nothing is drawn; achartengine instead fits an
	 * unset range to the data.
	 */
	private double xMin;
	private double xMax;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getXAxisMax() {
		return xMax;
	}
}
