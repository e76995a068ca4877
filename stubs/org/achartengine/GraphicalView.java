// Small stand-in for achartengine (the chart view), written for this app,
// handing on to the Android framework: it keeps the dataset and renderer it is given and draws
// the series simply, as lines through their points (or a category series as a pie).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Unlike achartengine's chart view, this one draws no titles, axis labels, grid or legend, so the
 * renderer's text and title settings change nothing on screen.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final CategorySeries categories;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.categories = null;
		this.renderer = renderer;
	}

	public GraphicalView(Context context, CategorySeries categories, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = null;
		this.categories = categories;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public CategorySeries getCategorySeries() {
		return categories;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	private int color(int index) {
		return renderer.renderers.get(index).color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.margins != null ? renderer.margins : new int[] {20, 30, 10, 20};
		RectF area = new RectF(m[1], m[0], getWidth() - m[3], getHeight() - m[2]);
		if (categories != null) {
			drawPie(canvas, area);
		} else {
			drawLines(canvas, area);
		}
	}

	private void drawPie(Canvas canvas, RectF area) {
		double total = 0;
		for (int i = 0; i < categories.getItemCount(); i++) {
			total += categories.getValue(i);
		}
		float radius = Math.min(area.width(), area.height()) / 2;
		RectF oval = new RectF(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
		float angle = -90;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < categories.getItemCount() && total > 0; i++) {
			float sweep = (float) (360 * categories.getValue(i) / total);
			paint.setColor(color(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}

	private void drawLines(Canvas canvas, RectF area) {
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		// Bounds set on the renderer win over those of the data.
		minX = Double.isNaN(renderer.xMin) ? minX : renderer.xMin;
		maxX = Double.isNaN(renderer.xMax) ? maxX : renderer.xMax;
		minY = Double.isNaN(renderer.yMin) ? minY : renderer.yMin;
		maxY = Double.isNaN(renderer.yMax) ? maxY : renderer.yMax;
		double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
		paint.setColor(0xFF888888);
		paint.setStrokeWidth(1);
		canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
		canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
		paint.setStrokeWidth(3);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			paint.setColor(color(s));
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = area.left + (float) ((series.getX(i) - minX) / spanX * area.width());
				float y = area.bottom - (float) ((series.getY(i) - minY) / spanY * area.height());
				// Every point is drawn as a circle of radius 4 whatever point style the series
				// renderer holds, unlike achartengine, which draws the style that is set.
				canvas.drawCircle(x, y, 4, paint);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
