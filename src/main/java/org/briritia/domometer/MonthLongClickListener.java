/*
 * Long-press handler for the months list: it stores the Month under the pressed row, read from the
 * list's adapter, in the activity's selectedMonth field, replacing any earlier selection.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Month;

/**
 * A long press selects the month for the context menu; returning false lets the menu open.
 */
final class MonthLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MonthsListActivity activity;

	MonthLongClickListener(MonthsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedMonth = (Month) parent.getItemAtPosition(position);
		return false;
	}
}
