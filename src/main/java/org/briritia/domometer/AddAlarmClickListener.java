/*
 * Forwards a tap on the alarms list's add button to the activity's addAlarm.
 */
package org.briritia.domometer;

import android.view.View;

/**
 * Add button of the alarms list.
 */
final class AddAlarmClickListener implements View.OnClickListener {
	private final AlarmsListActivity activity;

	AddAlarmClickListener(AlarmsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addAlarm();
	}
}
