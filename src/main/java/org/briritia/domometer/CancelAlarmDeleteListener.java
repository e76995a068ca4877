/*
 * Closes the alarm delete confirmation without deleting anything.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No of the delete confirmation: keeps the alarm.
 */
final class CancelAlarmDeleteListener implements DialogInterface.OnClickListener {
	CancelAlarmDeleteListener(AlarmsListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
		dialog.cancel();
	}
}
