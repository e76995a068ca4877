// Small stand-in for achartengine (series renderer), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics). It only keeps
// the settings it is given (q and u keep the names the app calls them by).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * This class extends nothing; achartengine's extends SimpleSeriesRenderer.
 */
public class XYSeriesRenderer {
	public int color = 0xFF0000FF;
	public PointStyle pointStyle;
	public boolean q;
	public boolean u;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void q() {
		q = true;
	}

	public void u() {
		u = true;
	}
}
