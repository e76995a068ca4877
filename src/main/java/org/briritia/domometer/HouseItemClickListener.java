/*
 * Tap handler for the houses list: it reads the House under the tapped row from the list's adapter
 * and passes it to HousesListActivity.editHouse, which opens the editor.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.House;

/**
 * A tapped house opens its editor.
 */
final class HouseItemClickListener implements AdapterView.OnItemClickListener {
	private final HousesListActivity activity;

	HouseItemClickListener(HousesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.editHouse((House) parent.getItemAtPosition(position));
	}
}
