// Small stand-in for achartengine (point style enum), written for this app,
// handing on to the Android framework (the chart view draws with android.graphics).
package org.achartengine.chart;

/**
 * Only POINT here; achartengine has more styles.
 */
public enum PointStyle {
	POINT
}
