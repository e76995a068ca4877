/*
 * Confirm handler that deletes a counter by its id, then calls reloadList on CountersListActivity
 * so that the removed row disappears.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Yes of the delete dialog: removes the counter (its readings go by the schema's cascade) and
 * reloads the list.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final CountersListActivity activity;
	private final Counter counter;

	DeleteConfirmListener(CountersListActivity activity, Counter counter) {
		this.activity = activity;
		this.counter = counter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The helper is opened and closed within the click. The Counter object captured when the
		// dialog was built only supplies the id.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.deleteCounter(counter.id);
		db.close();
		activity.reloadList();
	}
}
