/*
 * Stateless static helpers for the graph screens: a colour for each series, splitting of a month
 * key, dp conversion and the currency taken from Helpers.
 */
package org.briritia.domometer.common;

import android.content.Context;
import android.graphics.Color;

import org.briritia.domometer.utils.Helpers;

/**
 * Small helpers of the graph screens.
 */
public class Utils {

	// One colour per series, repeated after the last one
	private static final int[] SERIES_COLORS = { Color.BLUE, Color.RED, Color.rgb(0, 160, 0),
			Color.MAGENTA, Color.rgb(255, 140, 0), Color.CYAN, Color.DKGRAY, Color.rgb(128, 0, 128) };

	public static int getSeriesColor(int index) {
		// The index wraps: 9 % 8 = 1, so series 9 is red like series 1.
		return SERIES_COLORS[index % SERIES_COLORS.length];
	}

	// The year of a yyyymm month key
	public static int getYear(int month) {
		// Example: 201405 gives 2014 here and 5 from getMonth.
		return month / 100;
	}

	// The month (1-12) of a yyyymm month key
	public static int getMonth(int month) {
		return month % 100;
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
		// + 0.5 = 23 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getCurrency(Context context) {
		return Helpers.getCurrency(context);
	}
}
