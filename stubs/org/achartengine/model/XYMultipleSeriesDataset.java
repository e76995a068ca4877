// Small stand-in for achartengine (series dataset), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	/**
	 * Only TimeSeries here; achartengine's takes any XYSeries.
	 */
	public void addSeries(TimeSeries series) {
		this.series.add(series);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
