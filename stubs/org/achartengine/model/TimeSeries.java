// Small stand-in for achartengine (time series), written for this app, handing on
// to the Android framework (the chart view draws with android.graphics).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class is no XYSeries subclass, unlike achartengine's TimeSeries.
 */
public class TimeSeries {
	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	public TimeSeries(String title) {
		this.title = title;
	}

	/** Adds a point at the time x. */
	public void add(Date x, double y) {
		xs.add((double) x.getTime());
		ys.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return xs.size();
	}

	/** The time of point index, in milliseconds. */
	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
