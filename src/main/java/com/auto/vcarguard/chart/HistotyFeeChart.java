/*
 * Builds an AChartEngine bar chart with one series per fee category, where each point is the sum
 * of that category's amounts for one month. FLAGS, TITLES and COLORS are parallel arrays: index i
 * gives the flag queried, the series title and the bar color, so all three must keep the same
 * length and order. One readable database serves all four queries and is closed before the chart
 * view is made.
 */
package com.auto.vcarguard.chart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.auto.vcarguard.sqlite.SqliteDBConnect;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 历史费用柱状图: 每类费用(停车、加油、路费、保险)在1到12月各自的总和
 */
public class HistotyFeeChart {

	private static final String[] FLAGS = { "s", "o", "r", "i" };
	private static final String[] TITLES = { "停车费", "加油费", "路费", "保险费" };
	private static final int[] COLORS = { Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED };

	public GraphicalView generate(Context context) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		SQLiteDatabase db = new SqliteDBConnect(context).getReadableDatabase();
		for (int i = 0; i < FLAGS.length; i++) {
			XYSeries series = new XYSeries(TITLES[i]);
			// Grouping by month gives one row per month that has records, so a month without
			// records gets no point at all, not a zero bar.
			Cursor cursor = db.rawQuery(
					"select month, sum(amount) from fee_record where flag=? group by month order by month",
					new String[] { FLAGS[i] });
			while (cursor.moveToNext()) {
				series.add(cursor.getInt(0), cursor.getDouble(1));
			}
			cursor.close();
			// Series and renderer are added in the same loop step, so the i-th renderer colors the
			// i-th series.
			dataset.addSeries(series);
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(COLORS[i]);
			renderer.addSeriesRenderer(seriesRenderer);
		}
		db.close();
		// 横轴为1到12月
		renderer.setXAxisMin(0.5);
		// Half a unit of margin on each side keeps the bars for months 1 and 12 inside the axis
		// range.
		renderer.setXAxisMax(12.5);
		return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
	}
}
