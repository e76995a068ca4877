/*
 * Handles the dialog's remind-later button by passing the activity and the alarm to
 * BaseActivity.showRemindLaterDialog; which button was pressed is not checked.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import org.briritia.domometer.model.Alarm;

/**
 * Remind later of the alarm notification dialog: opens the delay list.
 */
final class RemindLaterListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;
	private final Alarm alarm;

	RemindLaterListener(BaseActivity activity, Alarm alarm) {
		this.activity = activity;
		this.alarm = alarm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseActivity.showRemindLaterDialog(activity, alarm);
	}
}
