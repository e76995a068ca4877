/*
 * Confirm handler for alarm deletion that works in a fixed order. It removes the database row
 * first, then cancels the scheduled alarm through AlarmReceiver, then refreshes the list screen.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.notifications.AlarmReceiver;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Yes of the delete confirmation: deletes the alarm, cancels its schedule and reloads the list.
 */
final class DeleteAlarmConfirmListener implements DialogInterface.OnClickListener {
	private final AlarmsListActivity activity;
	private final Alarm alarm;

	DeleteAlarmConfirmListener(AlarmsListActivity activity, Alarm alarm) {
		this.activity = activity;
		this.alarm = alarm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A fresh helper is opened and closed around the single delete, so no connection outlives
		// the click.
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		db.deleteAlarm(alarm.id);
		db.close();
		// Cancelling uses the Alarm object captured when the dialog was built, so it does not
		// depend on the row that was just deleted.
		AlarmReceiver.cancelAlarm(activity, alarm);
		// The list reloads from the database on a new intent
		activity.onNewIntent(activity.getIntent());
	}
}
