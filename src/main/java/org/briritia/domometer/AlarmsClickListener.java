/*
 * Starts AlarmsListActivity when the alarms button is tapped.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.view.View;

/**
 * Alarms button: opens the alarms list.
 */
final class AlarmsClickListener implements View.OnClickListener {
	private final BaseActivity activity;

	AlarmsClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AlarmsListActivity.class);
		activity.startActivity(intent);
	}
}
