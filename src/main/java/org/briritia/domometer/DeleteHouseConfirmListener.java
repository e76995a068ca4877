/*
 * Confirm handler that deletes a house by id in the database, then refreshes HousesListActivity
 * through loadHouses.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.model.House;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Yes of the delete confirmation: deletes the house (its data goes with it) and reloads.
 */
final class DeleteHouseConfirmListener implements DialogInterface.OnClickListener {
	private final HousesListActivity activity;
	private final House house;

	DeleteHouseConfirmListener(HousesListActivity activity, House house) {
		this.activity = activity;
		this.house = house;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The house is captured when the dialog is built, and only its id reaches the database.
		// The helper is closed before the reload.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.deleteHouse(house.id);
		db.close();
		activity.loadHouses();
	}
}
