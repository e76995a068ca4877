// Small stand-in for achartengine (multiple series renderer), written for this app, handing on to
// the Android framework (the chart view draws with android.graphics). It only keeps the settings it
// is given. The one-letter setters keep the names the app calls them by, since their use does not
// show which setting each one is; their field names give the likely meaning.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * This class extends nothing, unlike achartengine's, which extends DefaultRenderer.
 */
public class XYMultipleSeriesRenderer {
	public final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public float chartTitleTextSize, labelsTextSize, axisTitleTextSize;
	/** Top, left, bottom, right. */
	public int[] margins;
	public String xTitle, yTitle;
	/** NaN = taken from the data. */
	public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
	public Paint.Align yLabelsAlign;
	public int xLabels, yLabels, marginsColor;
	public boolean e, h, j, s, ah;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void a(float size) {
		chartTitleTextSize = size;
	}

	public void b(float size) {
		labelsTextSize = size;
	}

	public void d(float size) {
		axisTitleTextSize = size;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/**
	 * The title is only stored; this stub's view draws no axis titles, where achartengine draws
	 * them.
	 */
	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setXAxisMin(double value) {
		xMin = value;
	}

	public void setXAxisMax(double value) {
		xMax = value;
	}

	public void setYAxisMin(double value) {
		yMin = value;
	}

	public void setYAxisMax(double value) {
		yMax = value;
	}

	public void a(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void k(int count) {
		xLabels = count;
	}

	public void m(int count) {
		yLabels = count;
	}

	public void n(int color) {
		marginsColor = color;
	}

	public void e() {
		e = true;
	}

	public void h() {
		h = true;
	}

	public void j() {
		j = true;
	}

	public void s() {
		s = true;
	}

	public void ah() {
		ah = true;
	}
}
