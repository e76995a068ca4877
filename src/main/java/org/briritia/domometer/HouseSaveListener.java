/*
 * Click handler that forwards to the static HouseActivity.save, which checks the name, stores the
 * house and leaves the editor.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Save button of the house editor.
 */
final class HouseSaveListener implements View.OnClickListener {
	private final HouseActivity activity;

	HouseSaveListener(HouseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HouseActivity.save(activity);
	}
}
