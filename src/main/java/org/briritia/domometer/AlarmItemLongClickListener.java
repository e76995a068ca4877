/*
 * Records which alarm was long-pressed so that the alarms list's context menu acts on it.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import org.briritia.domometer.model.Alarm;

/**
 * A long press selects the alarm for the context menu; returning false lets the menu open.
 */
final class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final AlarmsListActivity activity;

	AlarmItemLongClickListener(AlarmsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The context menu handlers read selectedAlarm. It must be set here, before the menu is
		// built.
		activity.selectedAlarm = (Alarm) parent.getItemAtPosition(position);
		return false;
	}
}
