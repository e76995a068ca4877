/*
 * Long-press handler for the counters list: it stores the adapter's Counter at the pressed
 * position in the activity's selectedCounter, replacing any earlier selection.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Counter;

/**
 * Remembers the pressed counter for the context menu. Returns false so the context menu opens.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CountersListActivity activity;

	ItemLongClickListener(CountersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes activity.adapter directly, so the list must show that adapter with
		// no header rows in front of it.
		activity.selectedCounter = (Counter) activity.adapter.getItem(position);
		return false;
	}
}
