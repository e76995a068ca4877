/*
 * Runs on its own thread. It reads the month list from the database, copies it into an int array
 * for the "Months" extra, and broadcasts it.
 */
package org.briritia.domometer.utils;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Reads the selected house's months, newest first, and broadcasts them as MONTHS_LIST_LOADED.
 */
final class MonthsListLoadRunnable implements Runnable {
	private final Context context;

	MonthsListLoadRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DatabaseHelper db = new DatabaseHelper(context);
		db.open();
		List<Integer> list = db.getMonths();
		// The database is closed before the copy and the broadcast, which use only the returned
		// list.
		db.close();
		int[] months = new int[list.size()];
		for (int i = 0; i < months.length; i++) {
			months[i] = list.get(i);
		}
		Intent intent = new Intent(Maintenance.MONTHS_LIST_LOADED);
		intent.putExtra("Months", months);
		context.sendBroadcast(intent);
	}
}
