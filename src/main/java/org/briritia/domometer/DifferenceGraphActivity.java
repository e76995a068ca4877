/*
 * Graph screen that loads per-zone monthly consumption on a worker thread and draws it with
 * AChartEngine on the UI thread. load shows the wait indicator and starts
 * DifferenceGraphLoadRunnable, which fills titles and consumption and then runs the given update
 * runnable on the UI thread. updateDifferenceGraph turns those two lists into one time series and
 * one series renderer per entry. The ActionBarHelper calls refresh when a reload is wanted, which
 * repeats the same cycle with a different update runnable.
 */
package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.briritia.domometer.common.Utils;

/**
 * The consumption of each counter zone of the selected house in each month, one time series
 * per zone.
 */
public class DifferenceGraphActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	/**
	 * Created with this screen as its reload listener, so it calls back through refresh and
	 * canSelect.
	 */
	private ActionBarHelper actionBarHelper;

	// Parallel lists, read off the UI thread: a series title and its month -> consumption
	List<String> titles;
	List<Map<Integer, Double>> consumption;
	/**
	 * The renderer, dataset and view are rebuilt from scratch on every redraw. The old view is
	 * removed from the chart container before the new one is added.
	 */
	XYMultipleSeriesRenderer chartRenderer;
	XYMultipleSeriesDataset chartDataset;
	GraphicalView chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper = new ActionBarHelper(this, getSupportActionBar(),
				getString(R.string.graph_difference_title), this);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.graph_layout);
		load(DifferenceGraphUpdateRunnable.create(this));
	}

	// Shows the wait view, reads the readings in the background, then posts the redraw
	final void load(Runnable update) {
		// The wait view is hidden again only at the end of updateDifferenceGraph, so it stays up
		// for the whole load.
		findViewById(R.id.chart_wait).setVisibility(View.VISIBLE);
		new Thread(new DifferenceGraphLoadRunnable(this, update), "Difference graph").start();
	}

	/**
	 * Must run on the UI thread and only after a load has set titles and consumption. Both lists
	 * are read by the same index s, so they must be the same length.
	 */
	final void updateDifferenceGraph() {
		chartRenderer = new XYMultipleSeriesRenderer();
		chartDataset = new XYMultipleSeriesDataset();
		for (int s = 0; s < titles.size(); s++) {
			// Each point sits on the first day of its month
			TimeSeries series = new TimeSeries(titles.get(s));
			for (Map.Entry<Integer, Double> entry : consumption.get(s).entrySet()) {
				int month = entry.getKey();
				// GregorianCalendar counts months from 0, hence the minus one. A key whose
				// Utils.getMonth is 3 plots on day 1 of calendar month 2, which is March.
				series.add(new GregorianCalendar(Utils.getYear(month), Utils.getMonth(month) - 1, 1).getTime(),
						entry.getValue());
			}
			chartDataset.addSeries(series);
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			// Colours are picked by series index, so a zone's colour depends on its position in
			// the list rather than on the counter.
			seriesRenderer.setColor(Utils.getSeriesColor(s));
			seriesRenderer.setPointStyle(PointStyle.POINT);
			chartRenderer.addSeriesRenderer(seriesRenderer);
		}
		chartRenderer.b(Utils.dpToPx(this, 15));
		// The dp values are converted to pixels for the screen density. AChartEngine reads the
		// array as top, left, bottom, right, so the wider 50 dp gap sits on the left.
		chartRenderer.setMargins(new int[] { Utils.dpToPx(this, 10), Utils.dpToPx(this, 50), Utils.dpToPx(this, 30),
				Utils.dpToPx(this, 10) });
		chartRenderer.setXTitle(getString(R.string.chart_month));
		chartRenderer.setYTitle(getString(R.string.graph_consumption));

		// A new GraphicalView is needed because the dataset and renderer objects were replaced
		// above.
		chartView = new GraphicalView(this, chartDataset, chartRenderer);
		ViewGroup chart = (ViewGroup) findViewById(R.id.chart);
		chart.removeAllViews();
		chart.addView(chartView);
		findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}

	@Override
	public final void refresh() {
		// Takes the same background path as the first load; only the runnable posted afterwards
		// differs.
		load(DifferenceGraphReloadRunnable.create(this));
	}

	@Override
	public final boolean canSelect(long houseId) {
		// Every house can be selected on this screen.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button acts as Back, and the call still falls through to the superclass.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
