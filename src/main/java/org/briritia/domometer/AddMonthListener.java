package org.briritia.domometer;

import android.view.View;

import org.briritia.domometer.utils.MonthActions;

/**
 * The add button of the empty months list.
 */
public class AddMonthListener implements View.OnClickListener {
	private final MonthsListActivity activity;

	public AddMonthListener(MonthsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MonthActions.addMonth(activity);
	}
}
