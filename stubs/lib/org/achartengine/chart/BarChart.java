// Stand-in for achartengine's BarChart (org.achartengine is served by no registry): only its Type,
// which ChartFactory.getBarChartView takes.
package org.achartengine.chart;

public class BarChart {

	/**
	 * Only DEFAULT; achartengine also has STACKED.
	 */
	public enum Type {
		DEFAULT
	}
}
