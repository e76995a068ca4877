/*
 * Callback for the sort action mode. Opening it turns on dragging in the activity's list, it adds
 * no menu items, and closing it by any means hands control to CountersListActivity.leaveSortMode.
 */
package org.briritia.domometer;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action mode of sort mode: rows can be dragged while it is open, and closing it leaves sort
 * mode.
 */
final class ActionModeCallback implements ActionMode.Callback {

	private final CountersListActivity activity;

	ActionModeCallback(CountersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning true is what lets the action mode start. If it returned false, dragging would
		// never be switched on.
		mode.setTitle(activity.getString(R.string.counter_sort_title));
		activity.listView.setDragEnabled(true);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Runs however the mode ends, so leaving sort mode happens for the back key and the done
		// button alike.
		CountersListActivity.leaveSortMode(activity);
	}
}
