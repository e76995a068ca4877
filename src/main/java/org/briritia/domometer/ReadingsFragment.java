/*
 * Builds the readings page from Maintenance.readings, one row for each reading whose counter has
 * mode 1 and is enabled. Each row shows the previous value read from the database. Each row also
 * gets a ReadingValueWatcher, which saves edits and calls showConsumption to refresh the row's
 * label, with getConsumption giving the number.
 */
package org.briritia.domometer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;

/**
 * The readings page: a row per enabled counter zone of the month, with the previous value, the
 * value to enter (saved as it changes) and the consumption.
 */
public class ReadingsFragment extends JournalFragment {

	/**
	 * A counter's value less the previous one, times its transformation factor; a service's
	 * monthly value; 0 while the value is not entered.
	 */
	static double getConsumption(Counter counter, Reading reading, double previous) {
		if (reading.value == null) {
			return 0;
		}
		// Example: value 1250, previous 1200 and factor 10 give (1250 - 1200) * 10 = 500; with
		// mode 2 the value 1250 itself is returned.
		return counter.mode == 2 ? reading.value : (reading.value - previous) * counter.factor;
	}

	final void showConsumption(TextView view, Counter counter, Reading reading, double previous) {
		// A value not entered shows "-" rather than the 0 that getConsumption returns.
		view.setText(getString(R.string.journal_reading_consumption, reading.value == null ? "-"
				: Helpers.formatNumber(getConsumption(counter, reading, previous))));
	}

	@Override
	void addRows(LayoutInflater inflater, LinearLayout rows) {
		// One database connection serves the whole loop and is closed after the last row.
		DatabaseHelper db = new DatabaseHelper(getActivity());
		db.open();
		for (Reading reading : Maintenance.readings) {
			Counter counter = db.getCounter(reading.counterId);
			// Services have no readings to enter
			if (counter.mode != 1 || !counter.enabled) {
				continue;
			}
			// Looked up by counter, zone and month, then handed to the watcher, so it stays fixed
			// while the value is edited.
			double previous = db.getPreviousValue(counter.id, reading.zone, reading.month);
			View row = inflater.inflate(R.layout.journal_reading_row, rows, false);
			((TextView) row.findViewById(R.id.journal_reading_name)).setText(counter.tarification > 1
					? getString(R.string.journal_reading_zone, counter.name, reading.zone + 1) : counter.name);
			((TextView) row.findViewById(R.id.journal_reading_previous)).setText(getString(
					R.string.journal_reading_previous, Helpers.formatValue(getActivity(), counter.format, previous)));
			TextView consumption = (TextView) row.findViewById(R.id.journal_reading_consumption);
			showConsumption(consumption, counter, reading, previous);
			EditText value = (EditText) row.findViewById(R.id.journal_reading_value);
			// Set before the watcher is added, so filling the field does not save the reading
			// again.
			value.setText(reading.value == null ? "" : Helpers.formatNumber(reading.value));
			value.addTextChangedListener(new ReadingValueWatcher(this, counter, reading, previous, consumption));
			rows.addView(row);
		}
		db.close();
	}
}
