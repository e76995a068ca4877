package org.briritia.domometer;

import android.view.View;

/**
 * Add button of the houses list.
 */
public class AddHouseClickListener implements View.OnClickListener {
	private final HousesListActivity activity;

	public AddHouseClickListener(HousesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addHouse();
	}
}
