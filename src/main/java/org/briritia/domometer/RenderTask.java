/*
 * run is the background half: it prepares the dataset and renderer on the activity, then posts
 * RenderShowRunnable, which calls showChart on the UI thread.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.achartengine.GraphicalView;

/**
 * Prepares the tariffs chart in the background, then shows it on the UI thread in place of the
 * wait view. With no tariffs the no_tariffs_info text is shown instead.
 */
final class RenderTask implements Runnable {

	private final TariffsGraphActivity activity;

	RenderTask(TariffsGraphActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TariffsGraphActivity.prepareChart(activity);
		activity.runOnUiThread(new RenderShowRunnable(this));
	}

	final void showChart() {
		// Setting the layout again drops any chart from an earlier render, so choosing another
		// tariff draws from scratch.
		activity.setContentView(R.layout.graph_layout);
		if (activity.tariffs.size() == 0) {
			TextView emptyText = (TextView) activity.findViewById(R.id.chart_empty);
			emptyText.setText(R.string.no_tariffs_info);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			// The view is made here, on the UI thread, from the dataset and renderer prepared in
			// the background.
			activity.chartView = new GraphicalView(activity, activity.chartDataset, activity.chartRenderer);
			((ViewGroup) activity.findViewById(R.id.chart)).addView(activity.chartView);
		}
		activity.findViewById(R.id.chart_wait).setVisibility(View.GONE);
	}
}
