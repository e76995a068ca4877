/*
 * Does the same as MonthItemClickListener: it passes the tapped row's month id, together with the
 * activity, to MonthActions.viewMonth.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Month;
import org.briritia.domometer.utils.MonthActions;

/**
 * A tap on a month opens its journal.
 */
final class MonthSelectListener implements AdapterView.OnItemClickListener {
	private final MonthsListActivity activity;

	MonthSelectListener(MonthsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MonthActions.viewMonth(activity, ((Month) parent.getItemAtPosition(position)).id);
	}
}
