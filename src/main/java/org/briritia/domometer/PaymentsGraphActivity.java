package org.briritia.domometer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.GregorianCalendar;
import java.util.Map;

import org.briritia.domometer.common.Utils;

/**
 * The sum paid in each month of the selected house, as one time series.
 */
public class PaymentsGraphActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private ActionBarHelper actionBarHelper;

	// Month -> paid sum, read off the UI thread
	Map<Integer, Double> payments;
	org.achartengine.c.d chartRenderer;
	org.achartengine.b.e chartDataset;
	org.achartengine.b_2 chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBarHelper = new ActionBarHelper(this, getSupportActionBar(),
				getString(R.string.graph_payments_title), this);
		getSupportActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.graph_layout);
		load();
	}

	// Shows the wait view, reads the payments in the background, then redraws
	final void load() {
		findViewById(R.id.chart_wait).setVisibility(View.VISIBLE);
		new Thread(new PaymentsGraphLoadRunnable(this), "Payments graph").start();
	}

	final void updatePaymentsGraph() {
		chartRenderer = new org.achartengine.c.d();
		chartDataset = new org.achartengine.b.e();
		// Each point sits on the first day of its month
		org.achartengine.b.d series = new org.achartengine.b.d(getString(R.string.graph_paid));
		for (Map.Entry<Integer, Double> entry : payments.entrySet()) {
			int month = entry.getKey();
			series.a(new GregorianCalendar(Utils.getYear(month), Utils.getMonth(month) - 1, 1).getTime(),
					entry.getValue());
		}
		chartDataset.a(series);
		org.achartengine.c.f seriesRenderer = new org.achartengine.c.f();
		seriesRenderer.a(Utils.getSeriesColor(0));
		seriesRenderer.a(org.achartengine.a.h.POINT);
		chartRenderer.a(seriesRenderer);
		chartRenderer.b((float) Utils.dpToPx(this, 15));
		chartRenderer.a(new int[] { Utils.dpToPx(this, 10), Utils.dpToPx(this, 50), Utils.dpToPx(this, 30),
				Utils.dpToPx(this, 10) });
		chartRenderer.a(getString(R.string.chart_month));
		chartRenderer.b(getString(R.string.graph_paid) + ", " + Utils.getCurrency(this));

		chartView = new org.achartengine.b_2(this, chartDataset, chartRenderer);
		ViewGroup chart = (ViewGroup) findViewById(R.id.chart);
		chart.removeAllViews();
		chart.addView(chartView);
		findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}

	@Override
	public final void refresh() {
		load();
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
