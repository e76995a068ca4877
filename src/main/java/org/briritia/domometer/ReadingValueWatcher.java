/*
 * Reacts after each edit of a reading field: it parses the text, saves the reading and refreshes
 * the consumption label. It updates the same Reading object the fragment built the row from. The
 * previous value is fixed when the row is built and does not follow later edits.
 */
package org.briritia.domometer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * A value field of the readings page: saves the entered value and shows the consumption it gives.
 */
final class ReadingValueWatcher implements TextWatcher {
	private final ReadingsFragment fragment;
	private final Counter counter;
	private final Reading reading;
	private final double previous;
	private final TextView consumption;

	ReadingValueWatcher(ReadingsFragment fragment, Counter counter, Reading reading, double previous, TextView consumption) {
		this.fragment = fragment;
		this.counter = counter;
		this.reading = reading;
		this.previous = previous;
		this.consumption = consumption;
	}

	/**
	 * Empty; the interface requires it.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// An empty field is a value not entered
			reading.value = s.length() == 0 ? null : Double.valueOf(s.toString());
		} catch (NumberFormatException e) {
			// An unfinished number such as "."
			return;
		}
		// Reached only after a successful parse, so text that fails to parse leaves reading.value
		// and the stored row as they were.
		DatabaseHelper db = new DatabaseHelper(fragment.getActivity());
		db.open();
		db.saveReading(reading);
		db.close();
		fragment.showConsumption(consumption, counter, reading, previous);
	}
}
