/*
 * Forwards a tap on the houses list's add button to the activity's addHouse.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Add button of the houses list.
 */
final class AddHouseClickListener implements View.OnClickListener {
	private final HousesListActivity activity;

	AddHouseClickListener(HousesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addHouse();
	}
}
