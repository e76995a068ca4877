package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Map;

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
	org.achartengine.c.d chartRenderer;
	org.achartengine.b.a chartSeries;
	org.achartengine.b_2 chartView;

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
		new Thread(new PaymentsDiagramLoadRunnable(this, update), "Payments diagram").start();
	}

	final void updatePaymentsDiagram() {
		String title = month == 0 ? "" : Helpers.getMonthTitle(this, month);
		getSupportActionBar().setSubtitle(title);
		chartRenderer = new org.achartengine.c.d();
		chartSeries = new org.achartengine.b.a(title);
		int index = 0;
		for (Map.Entry<String, Double> entry : payments.entrySet()) {
			chartSeries.a(entry.getKey(), entry.getValue());
			org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
			seriesRenderer.a(Utils.getSeriesColor(index++));
			chartRenderer.a(seriesRenderer);
		}
		chartRenderer.b((float) Utils.dpToPx(this, 15));

		chartView = new org.achartengine.b_2(this, chartSeries, chartRenderer);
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
