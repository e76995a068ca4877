/*
 * Adapter backing the alarms list. It serves Alarm objects from the list it was given and fills a
 * reused or new alarm_row view for each one.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.briritia.domometer.model.Alarm;

/**
 * Rows of the alarms list: text, time and days, enabled state.
 */
final class AlarmsAdapter extends BaseAdapter {
	private final AlarmsListActivity activity;
	/**
	 * Held by reference, not copied. The activity can change it and then notify the adapter.
	 */
	private final List<Alarm> alarms;

	AlarmsAdapter(AlarmsListActivity activity, List<Alarm> alarms) {
		this.activity = activity;
		this.alarms = alarms;
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the alarms' database ids, not their positions.
		return alarms.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one, so each field must be set again on every
		// call.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.alarm_row, parent, false);
		Alarm alarm = alarms.get(position);
		((TextView) view.findViewById(R.id.alarm_row_text)).setText(alarm.text);
		// The days are kept as DayListPreference formats them, e.g. "3, 15"
		((TextView) view.findViewById(R.id.alarm_row_details)).setText(
				activity.getString(R.string.alarm_row_details, alarm.time, alarm.days));
		((CheckBox) view.findViewById(R.id.alarm_row_enabled)).setChecked(alarm.enabled);
		return view;
	}
}
