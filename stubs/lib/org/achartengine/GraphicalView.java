// Stand-in for achartengine's GraphicalView (org.achartengine is served by no registry): draws the
// dataset as plain bars, the series of one x value side by side, each bar's value above it, the
// series titles as a legend and the whole x values of the axis range below it.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.DecimalFormat;

public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint();

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		paint.setAntiAlias(true);
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = paint.getTextSize();
		float left = text, right = getWidth() - text;
		float top = text * 3, bottom = getHeight() - text * 2;
		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		int count = dataset.getSeriesCount();
		if (xMax <= xMin || count == 0 || bottom <= top) {
			return;
		}
		// Unlike achartengine, the y scale always runs from 0 to the largest value, and there is
		// no y range setting.
		double yMax = 0;
		for (int i = 0; i < count; i++) {
			XYSeries series = dataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				yMax = Math.max(yMax, series.getY(k));
			}
		}
		float unit = (float) ((right - left) / (xMax - xMin));
		float barWidth = unit * 0.8f / count;
		DecimalFormat format = new DecimalFormat("0.##");

		// Only the x axis line and whole-number x labels are drawn here, with no y axis or chart
		// title.
		paint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, paint);
		for (long x = (long) Math.ceil(xMin); x <= xMax; x++) {
			canvas.drawText(String.valueOf(x), left + (float) (x - xMin) * unit - text / 3, bottom + text * 1.5f, paint);
		}
		for (int i = 0; i < count; i++) {
			XYSeries series = dataset.getSeriesAt(i);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawText(series.getTitle(), left + i * (right - left) / count, text * 1.5f, paint);
			for (int k = 0; k < series.getItemCount(); k++) {
				float x = left + (float) (series.getX(k) - xMin) * unit - unit * 0.4f + i * barWidth;
				float height = yMax > 0 ? (float) (series.getY(k) / yMax) * (bottom - top) : 0;
				canvas.drawRect(x, bottom - height, x + barWidth, bottom, paint);
				canvas.drawText(format.format(series.getY(k)), x, bottom - height - text / 3, paint);
			}
		}
	}
}
