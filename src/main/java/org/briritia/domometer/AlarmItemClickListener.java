/*
 * Opens the editor for a tapped alarm by passing the row's item to AlarmsListActivity.editAlarm.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Alarm;

/**
 * A tapped alarm opens its editor.
 */
final class AlarmItemClickListener implements AdapterView.OnItemClickListener {
	private final AlarmsListActivity activity;

	AlarmItemClickListener(AlarmsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because the list's adapter returns Alarm objects from getItem.
		activity.editAlarm((Alarm) parent.getItemAtPosition(position));
	}
}
