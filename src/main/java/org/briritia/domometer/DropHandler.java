/*
 * Drag-sort drop callback that moves a counter within the adapter's own list, writes the whole new
 * order to the database, then refreshes the rows.
 */
package org.briritia.domometer;

import com.mobeta.android.dslv.DragSortListView;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;

import java.util.List;

/**
 * A dropped row moves to its new place in the list, and the new order is stored.
 */
final class DropHandler implements DragSortListView.DropListener {

	private final CountersListActivity activity;

	DropHandler(CountersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		List<Counter> counters = activity.adapter.counters;
		// The item is removed, then inserted at to. Dragging from 0 to 2 in [A, B, C] gives [B, C,
		// A], because after the removal index 2 is the end of the list.
		counters.add(to, counters.remove(from));
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.saveCounterOrder(counters);
		db.close();
		activity.adapter.notifyDataSetChanged();
	}
}
