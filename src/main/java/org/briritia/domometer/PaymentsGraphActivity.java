/*
 * Draws the paid sum per month as one time series chart. load shows the wait view and starts a
 * background thread that fills payments; that thread then posts the redraw back to the UI thread.
 * There, updatePaymentsGraph builds a fresh dataset and renderer, replaces whatever chart view is
 * in the container and hides the wait view. The action bar's reload calls refresh, which runs the
 * same path again.
 */
package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.GregorianCalendar;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.briritia.domometer.common.Utils;

/**
 * The sum paid in each month of the selected house, as one time series.
 */
public class PaymentsGraphActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private ActionBarHelper actionBarHelper;

	// Month -> paid sum, read off the UI thread
	Map<Integer, Double> payments;
	XYMultipleSeriesRenderer chartRenderer;
	XYMultipleSeriesDataset chartDataset;
	GraphicalView chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper = new ActionBarHelper(this, getSupportActionBar(),
				getString(R.string.graph_payments_title), this);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The layout must be set before load, because load looks up chart_wait in it.
		setContentView(R.layout.graph_layout);
		load();
	}

	// Shows the wait view, reads the payments in the background, then redraws
	final void load() {
		findViewById(R.id.chart_wait).setVisibility(View.VISIBLE);
		new Thread(new PaymentsGraphLoadRunnable(this), "Payments graph").start();
	}

	final void updatePaymentsGraph() {
		// Both are rebuilt on every call, so a reload never adds a second series to an old
		// dataset.
		chartRenderer = new XYMultipleSeriesRenderer();
		chartDataset = new XYMultipleSeriesDataset();
		// Each point sits on the first day of its month
		TimeSeries series = new TimeSeries(getString(R.string.graph_paid));
		for (Map.Entry<Integer, Double> entry : payments.entrySet()) {
			int month = entry.getKey();
			// Calendar months count from 0, hence the minus one. Key 201403 gives year 2014 and
			// month 3, so calendar month 2, which is March, on day 1.
			series.add(new GregorianCalendar(Utils.getYear(month), Utils.getMonth(month) - 1, 1).getTime(),
					entry.getValue());
		}
		chartDataset.addSeries(series);
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setColor(Utils.getSeriesColor(0));
		seriesRenderer.setPointStyle(PointStyle.POINT);
		chartRenderer.addSeriesRenderer(seriesRenderer);
		chartRenderer.b(Utils.dpToPx(this, 15));
		// The margins are given in dp and turned into pixels, so they keep their size on any
		// screen density.
		chartRenderer.setMargins(new int[] { Utils.dpToPx(this, 10), Utils.dpToPx(this, 50), Utils.dpToPx(this, 30),
				Utils.dpToPx(this, 10) });
		chartRenderer.setXTitle(getString(R.string.chart_month));
		chartRenderer.setYTitle(getString(R.string.graph_paid) + ", " + Utils.getCurrency(this));

		chartView = new GraphicalView(this, chartDataset, chartRenderer);
		ViewGroup chart = (ViewGroup) findViewById(R.id.chart);
		// Clearing first lets a reload replace the earlier chart instead of stacking a second one
		// beside it.
		chart.removeAllViews();
		chart.addView(chartView);
		findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}

	@Override
	public final void refresh() {
		// The action bar helper calls this on reload; it runs the whole background read again.
		load();
	}

	@Override
	public final boolean canSelect(long houseId) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button acts as back; the item still goes on to the superclass.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
