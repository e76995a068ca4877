/*
 * Charts one month's payments, split per bill. load shows the wait view and starts a thread
 * running PaymentsDiagramLoadRunnable, which fills month and payments and then posts the given
 * update runnable to the UI thread. updatePaymentsDiagram rebuilds the whole chart from those two
 * fields and hides the wait view again. onCreate loads with the refresh runnable, and refresh, the
 * ReloadListener callback through ActionBarHelper, loads with the reload runnable.
 */
package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.briritia.domometer.common.Utils;
import org.briritia.domometer.utils.Helpers;

/**
 * The payments of the newest month of the selected house, split per bill.
 */
public class PaymentsDiagramActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private ActionBarHelper actionBarHelper;

	// The newest month (yyyymm), 0 without months; read off the UI thread with its payments
	int month;
	// Bill name -> paid sum
	Map<String, Double> payments;
	/**
	 * The chart renderer, series and view are all rebuilt from scratch on every update.
	 */
	XYMultipleSeriesRenderer chartRenderer;
	CategorySeries chartSeries;
	GraphicalView chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper = new ActionBarHelper(this, getSupportActionBar(),
				getString(R.string.diagram_payments_title), this);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.graph_layout);
		load(PaymentsDiagramRefreshRunnable.create(this));
	}

	// Shows the wait view, reads the payments in the background, then posts the redraw
	final void load(Runnable update) {
		findViewById(R.id.chart_wait).setVisibility(View.VISIBLE);
		// Each call starts a new thread; the thread sets month and payments before it posts
		// update, so update runs after both are set.
		new Thread(new PaymentsDiagramLoadRunnable(this, update), "Payments diagram").start();
	}

	final void updatePaymentsDiagram() {
		// With no months, month is 0, and both the subtitle and the series title are empty.
		String title = month == 0 ? "" : Helpers.getMonthTitle(this, month);
		getSupportActionBar().setSubtitle(title);
		chartRenderer = new XYMultipleSeriesRenderer();
		chartSeries = new CategorySeries(title);
		// index gives each bill the next series colour in the map's iteration order, so the
		// colours follow that order.
		int index = 0;
		for (Map.Entry<String, Double> entry : payments.entrySet()) {
			chartSeries.add(entry.getKey(), entry.getValue());
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(Utils.getSeriesColor(index++));
			chartRenderer.addSeriesRenderer(seriesRenderer);
		}
		chartRenderer.b(Utils.dpToPx(this, 15));

		// A new GraphicalView replaces the old one, and clearing the container first keeps only
		// one chart in it.
		chartView = new GraphicalView(this, chartSeries, chartRenderer);
		ViewGroup chart = (ViewGroup) findViewById(R.id.chart);
		chart.removeAllViews();
		chart.addView(chartView);
		findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}

	@Override
	public final void refresh() {
		load(PaymentsDiagramReloadRunnable.create(this));
	}

	@Override
	public final boolean canSelect(long houseId) {
		// Returns true for every house id, so no house is refused.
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
