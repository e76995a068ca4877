/*
 * Hands a tap on the empty months list's add button to MonthActions.addMonth, together with the
 * activity.
 */
package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.utils.MonthActions;

/**
 * The add button of the empty months list.
 */
final class AddMonthListener implements View.OnClickListener {
	private final MonthsListActivity activity;

	AddMonthListener(MonthsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MonthActions.addMonth(activity);
	}
}
