package org.briritia.domometer;

import android.view.View;

/**
 * Add button of the alarms list.
 */
public class AddAlarmClickListener implements View.OnClickListener {
	private final AlarmsListActivity activity;

	public AddAlarmClickListener(AlarmsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addAlarm();
	}
}
