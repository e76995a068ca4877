/*
 * Worker-thread body for DifferenceGraphActivity. It builds new title and consumption lists from
 * the database, assigns each to the activity in a single step, then posts the update runnable to
 * the UI thread.
 */
package org.briritia.domometer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Reads the consumption of each counter zone off the UI thread, then posts the redraw.
 */
final class DifferenceGraphLoadRunnable implements Runnable {
	private final DifferenceGraphActivity activity;
	private final Runnable update;

	DifferenceGraphLoadRunnable(DifferenceGraphActivity activity, Runnable update) {
		this.activity = activity;
		this.update = update;
	}

	@Override
	public void run() {
		// The lists are filled locally and assigned at the end, so the activity's fields change
		// only after all queries are done.
		List<String> newTitles = new ArrayList<String>();
		List<Map<Integer, Double>> newConsumption = new ArrayList<Map<Integer, Double>>();
		DatabaseHelper dbHelper = new DatabaseHelper(activity);
		dbHelper.open();
		for (Counter counter : dbHelper.getCounters(1)) {
			// Each tariff zone gets one series; a counter whose tarification is 0 adds none.
			for (int zone = 0; zone < counter.tarification; zone++) {
				// A month's consumption: its entered value less the previous one (the
				// initial value before the first), times the counter's factor
				Map<Integer, Double> values = new TreeMap<Integer, Double>();
				for (Map.Entry<Integer, Double> entry : dbHelper.getCounterValues(counter.id, zone).entrySet()) {
					values.put(entry.getKey(), (entry.getValue()
							- dbHelper.getPreviousValue(counter.id, zone, entry.getKey())) * counter.factor);
				}
				// Zone suffixes appear only on multi-tariff counters; zone 0 of a two-zone counter
				// gets " (T1)".
				newTitles.add(counter.name
						+ (counter.tarification > 1 ? String.format(" (T%d)", zone + 1) : ""));
				newConsumption.add(values);
			}
		}
		dbHelper.close();
		activity.titles = newTitles;
		activity.consumption = newConsumption;
		// Posted rather than called directly, because the update builds and attaches chart views,
		// which has to happen on the UI thread.
		activity.runOnUiThread(update);
	}
}
