package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.briritia.domometer.common.Utils;

/**
 * The consumption of each counter zone of the selected house in each month, one time series
 * per zone.
 */
public class DifferenceGraphActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private ActionBarHelper actionBarHelper;

	// Parallel lists, read off the UI thread: a series title and its month -> consumption
	List<String> titles;
	List<Map<Integer, Double>> consumption;
	org.achartengine.c.d chartRenderer;
	org.achartengine.b.e chartDataset;
	org.achartengine.b_2 chartView;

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
		findViewById(R.id.chart_wait).setVisibility(View.VISIBLE);
		new Thread(new DifferenceGraphLoadRunnable(this, update), "Difference graph").start();
	}

	final void updateDifferenceGraph() {
		chartRenderer = new org.achartengine.c.d();
		chartDataset = new org.achartengine.b.e();
		for (int s = 0; s < titles.size(); s++) {
			// Each point sits on the first day of its month
			org.achartengine.b.d series = new org.achartengine.b.d(titles.get(s));
			for (Map.Entry<Integer, Double> entry : consumption.get(s).entrySet()) {
				int month = entry.getKey();
				series.a(new GregorianCalendar(Utils.getYear(month), Utils.getMonth(month) - 1, 1).getTime(),
						entry.getValue());
			}
			chartDataset.a(series);
			org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
			seriesRenderer.a(Utils.getSeriesColor(s));
			seriesRenderer.a(org.achartengine.a.h.POINT);
			chartRenderer.a(seriesRenderer);
		}
		chartRenderer.b((float) Utils.dpToPx(this, 15));
		chartRenderer.a(new int[] { Utils.dpToPx(this, 10), Utils.dpToPx(this, 50), Utils.dpToPx(this, 30),
				Utils.dpToPx(this, 10) });
		chartRenderer.a(getString(R.string.chart_month));
		chartRenderer.b(getString(R.string.graph_consumption));

		chartView = new org.achartengine.b_2(this, chartDataset, chartRenderer);
		ViewGroup chart = (ViewGroup) findViewById(R.id.chart);
		chart.removeAllViews();
		chart.addView(chartView);
		findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}

	@Override
	public final void refresh() {
		load(DifferenceGraphReloadRunnable.create(this));
	}

	@Override
	public final boolean canSelect(long houseId) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
