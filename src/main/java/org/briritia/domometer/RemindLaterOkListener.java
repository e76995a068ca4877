/*
 * Reads the checked row of the delay list and delays the alarm by the matching entry of
 * delayValues, so the list rows and delayValues must be in the same order.
 */
package org.briritia.domometer;

import android.content.DialogInterface;
import android.widget.ListView;

import org.briritia.domometer.model.Alarm;

/**
 * OK of the delay list: delays the alarm by the checked value (milliseconds).
 */
final class RemindLaterOkListener implements DialogInterface.OnClickListener {
	private final BaseActivity activity;
	private final ListView listView;
	private final Alarm alarm;
	private final String[] delayValues;

	RemindLaterOkListener(BaseActivity activity, ListView listView, Alarm alarm, String[] delayValues) {
		this.activity = activity;
		this.listView = listView;
		this.alarm = alarm;
		this.delayValues = delayValues;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Example: with row 1 checked and delayValues[1] equal to "3600000", the alarm is delayed
		// by 3600000 ms, which is one hour.
		long delay = Long.parseLong(delayValues[listView.getCheckedItemPosition()]);
		BaseActivity.remindLater(activity, alarm, delay);
	}
}
