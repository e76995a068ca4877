/*
 * List-item handler for a delay picker. The tapped position indexes a parallel string array of
 * delays, and the entry is parsed and passed to BaseActivity.remindLater together with the alarm.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Alarm;

/**
 * A tapped delay: delays the alarm by its value (milliseconds) and closes the dialog.
 */
final class DelayItemClickListener implements AdapterView.OnItemClickListener {
	private final BaseActivity activity;
	private final Alarm alarm;
	private final String[] delayValues;
	private final AlertDialog dialog;

	DelayItemClickListener(BaseActivity activity, Alarm alarm, String[] delayValues, AlertDialog dialog) {
		this.activity = activity;
		this.alarm = alarm;
		this.delayValues = delayValues;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// delayValues must line up with the list's entries. A non-numeric entry throws
		// NumberFormatException before dismiss runs, which leaves the dialog open.
		BaseActivity.remindLater(activity, alarm, Long.parseLong(delayValues[position]));
		dialog.dismiss();
	}
}
