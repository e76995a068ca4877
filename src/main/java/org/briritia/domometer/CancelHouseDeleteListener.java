package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No of the delete confirmation: keeps the house.
 */
public class CancelHouseDeleteListener implements DialogInterface.OnClickListener {
	public CancelHouseDeleteListener(HousesListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
