/*
 * Long-press handler for the houses list: it stores the pressed House in the activity's
 * selectedHouse, which onCreateContextMenu and onContextItemSelected then read to build the menu
 * and to act on it.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.House;

/**
 * A long press selects the house for the context menu; returning false lets the menu open.
 */
final class HouseItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final HousesListActivity activity;

	HouseItemLongClickListener(HousesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedHouse = (House) parent.getItemAtPosition(position);
		return false;
	}
}
